/*
 * Labels a media track's encoding with an Encoding constant plus a description held by MediaType,
 * and toString joins the two.
 */
package com.sun.media.jmc.type;

/**
 * The EncodingType class contains supported known encodings for media tracks.
 * 
 */
public class EncodingType extends MediaType {
    /**
     * The constants cover audio codecs, video codecs and text forms, with CUSTOM for anything not
     * listed.
     */
    public enum Encoding {
        PCM, VORBIS, ADPCM, IMA_ADPCM, IEEE_FLOAT,  ALAW, MULAW, DRM, 
        WMSP1, TRUESPEECH, GSM610, MNSAUDIO, MPEG1AUDIO,  MPEG1LAYER3, MPEG4AUDIO,
        VOXWARE, ACELPnet, MSAUDIO1, WMAUDIO8, WMAUDIO9, WMAUDIO_LOSSLESS,
        MPEG2AUDIO, DVD_LPCM_AUDIO,
        DOLBY_AC2, DOLBY_AC3, DOLBY_AC3_SPDIF, DTS, SDDS,
        MIDI, AAC,
        RAWVIDEO, THEORA, MPEG1VIDEO, MPEG2VIDEO, MSMPEG4, ISOMPEG4,
        WMSCREEN, WMSCREEN2, WMIMAGE, WMIMAGE2, WMVIDEO7, WMVIDEO8,
        WMVIDEO9, WMVIDEO9ADV, VC1, THREEIVX, DIVX, DIVX5, H263, H264,
        INDEO2, INDEO3, INDEO4, INDEO5, XVID, VP5, VP6, VP7, MJPEG,
        ANSITEXT, UNICODETEXT, CUSTOM
    };

    private final Encoding encoding;
    
    public EncodingType(Encoding encoding, String description) {
        super(description);
        this.encoding = encoding;
    }

    /** 
     * Returns the Encoding associated with this object.
     */    
    public Encoding getEncoding() {
        return encoding;
    }
    
    /**
     * For example Encoding.PCM with description "Linear" gives "encoding: PCM (Linear)", and a
     * null description prints as null.
     */
    public String toString() {
	return "encoding: " + encoding + " (" + description + ")";
    }   
}
