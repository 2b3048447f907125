/*
 * Maps the format tag from a WAV file's "fmt " chunk to the codec name the player uses.
 */
package com.sun.media.content;

/**
 * The format tags of the "fmt " chunk of WAV files and the encodings they stand for.
 */
public class WaveFormatTag {
    public static final int WAVE_FORMAT_PCM = 0x0001;
    public static final int WAVE_FORMAT_ADPCM = 0x0002;
    public static final int WAVE_FORMAT_ALAW = 0x0006;
    public static final int WAVE_FORMAT_MULAW = 0x0007;
    public static final int WAVE_FORMAT_DVI_ADPCM = 0x0011;
    public static final int WAVE_FORMAT_GSM610 = 0x0031;

    public static String getCodecString(int formatTag) {
	switch (formatTag) {
	case WAVE_FORMAT_PCM:
	    return "JAUDIO_LINEAR";
	case WAVE_FORMAT_ALAW:
	    return "JAUDIO_G711_ALAW";
	case WAVE_FORMAT_MULAW:
	    return "JAUDIO_G711_ULAW";
	case WAVE_FORMAT_ADPCM:
	    return "msadpcm";
	case WAVE_FORMAT_DVI_ADPCM:
	    return "dvi";
	case WAVE_FORMAT_GSM610:
	    return "gsm";
	default:
	    // Any tag not listed, including 0, gives this name instead of an exception.
	    return "unknown";
	}
    }
}
