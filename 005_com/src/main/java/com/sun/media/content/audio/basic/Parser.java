/*
 * Parses the header of an AU-style audio stream into one track format. readHeader first checks the
 * 4-byte magic value, whose byte order sets the starting flags. It then reads five integers:
 * header size, data size, encoding code, sample rate and channel count. The encoding code maps to
 * an encoding name and bits per sample, and unknown codes are rejected before any track is added.
 */
package com.sun.media.content.audio.basic;

import com.sun.media.BadHeaderException;
import com.sun.media.Track;
import com.sun.media.content.audio.ContainerParser;
import com.sun.media.format.audio.AudioFormat;

import java.io.IOException;

public class Parser extends ContainerParser {

    static final int        AU_ULAW_8 = 1;
    static final int        AU_LINEAR_8 = 2;
    static final int        AU_LINEAR_16 = 3;
    static final int        AU_LINEAR_24 = 4;
    static final int        AU_LINEAR_32 = 5;
    static final int        AU_FLOAT = 6;
    static final int        AU_DOUBLE = 7;
    static final int        AU_ADPCM_G721 = 23;
    static final int        AU_ADPCM_G722 = 24;
    static final int        AU_ADPCM_G723_3 = 25;
    static final int        AU_ADPCM_G723_5 = 26;
    static final int        AU_ALAW_8 = 27;

    static final int        AU_SUN_MAGIC     = 0x2e736e64;
    static final int        AU_SUN_INV_MAGIC = 0x646e732e;
    static final int        AU_DEC_MAGIC     = 0x2e736400;
    static final int        AU_DEC_INV_MAGIC = 0x0064732e;

    public boolean DEBUG = false;

    public void readHeader() throws BadHeaderException, IOException 
    {
	int sampleRate = -1;
	int channels = -1;
	String encoding = "none";
	int sampleSize = -1;
	int flags = 0;

	reReadStream();
	// Returns 3 when the magic matches in normal byte order and 2 when it matches reversed. For
	// 8-bit linear data the OR with 2 further down leaves 3 as 3 and 2 as 2.
	flags = checkIfAuFormatStream();
	if (DEBUG) System.out.println("Valid au header");
	header = 4; // The header is 4 bytes long

	// Read the header size
	header = readInt();
	if (header < 24) 
	{
	    throw new BadHeaderException("AU Parser: header size should be atleast 24 but is " + header);
	}
	totalBytes = readInt();
	if (DEBUG) System.out.println("audio size = " + totalBytes);
	// Find the encoding
	int encoding_local = readInt();
	if (DEBUG) System.out.println("encoding_locale = " + encoding_local);
	sampleRate = readInt();
	if (DEBUG) System.out.println("sampleRate = " + sampleRate);
	channels = readInt();
	if (DEBUG) System.out.println("channels = " + channels);

	// Now address the encoding and other derived issues
	switch (encoding_local) 
	{

	  case AU_LINEAR_8:
	    encoding = "JAUDIO_LINEAR";
	    sampleSize = 8;
	    flags |= 2;
	    break;

	  case AU_ULAW_8:
	    encoding = "JAUDIO_G711_ULAW";
	    sampleSize = 8;
	    break;

	  case AU_LINEAR_16:
	    encoding = "JAUDIO_LINEAR";
	    sampleSize = 16;
	    break;

	  case AU_LINEAR_24:
	    encoding = "JAUDIO_LINEAR";
	    sampleSize = 24;
	    break;

	  case AU_LINEAR_32:
	    encoding = "JAUDIO_LINEAR";
	    sampleSize = 32;
	    break;

	  case AU_FLOAT:
	    encoding = "float";
	    sampleSize = 32;
	    break;

	  case AU_DOUBLE:
	    encoding = "double";
	    sampleSize = 64;
	    break;

	  case  AU_ADPCM_G723_3:
	    encoding = "g723";
	    sampleSize = 3;
	    break;

	  case  AU_ADPCM_G723_5:
	    encoding = "g723";
	    sampleSize = 5;
	    break;

	  case  AU_ALAW_8:
	    encoding = "JAUDIO_G711_ALAW";
	    sampleSize = 8;
	    break;

	  case  AU_ADPCM_G721:
	    encoding = "g721_adpcm";
	    sampleSize = 4;
	    break;

	  // Any code with no case here, 24 among them, ends parsing with a BadHeaderException and no
	  // track.
	  default:
	    throw new BadHeaderException("Unsupported encoding: " + encoding_local);
	}

	if (DEBUG) System.out.println("sampleSize = " + sampleSize);
	AudioFormat audioFormat = new AudioFormat(sampleRate, encoding, sampleSize, channels, flags,
						  totalBytes, header);

	// Bytes per frame use integer division: 2 channels of 16-bit samples give 4, and 2 channels of
	// 4-bit G.721 give 1.
	audioFormat.setnBlockAlign((channels * sampleSize) / 8);

	Track tk = new Track();
	tk.setFormat(audioFormat);

	addTrack(tk);
    }

    /**
     * Reads one integer and compares it with the normal and the byte-reversed magic value of each
     * of the two variants.
     */
    private int checkIfAuFormatStream() throws BadHeaderException, IOException 
    {
	int format = 0;
	int magic = readInt();
	header += 4 ;

	if (magic == AU_SUN_MAGIC || magic == AU_DEC_MAGIC) {
	    format = 3;
	} else if (magic == AU_SUN_INV_MAGIC || magic == AU_DEC_INV_MAGIC) {
	    format = 2;
	} else {
	    throw new BadHeaderException("Invalid magic number");
	}
	return format;
    }
}
