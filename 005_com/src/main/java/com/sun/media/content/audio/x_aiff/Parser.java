/*
 * Parses an AIFF or AIFC stream header into one track format. After the leading FORM tag,
 * readHeader reads the form size and type, then walks the chunks by their 4-character IDs. FVER is
 * skipped, and COMM gives channels, sample size, rate and, for AIFC, the compression type. Unknown
 * chunks are skipped byte by byte, and SSND ends the walk by building the track. The header field
 * counts the bytes read so far and is passed to AudioFormat.
 */
package com.sun.media.content.audio.x_aiff;

import com.sun.media.BadHeaderException;
import com.sun.media.Track;
import com.sun.media.content.audio.ContainerParser;
import com.sun.media.format.audio.AudioFormat;

import java.io.IOException;

public class Parser extends ContainerParser {

    public boolean DEBUG = false;
        
    public void readHeader() throws BadHeaderException, IOException {
	int sampleRate = -1;
	int channels = -1;
	// Stays as this literal unless an AIFC compression type replaces it. The SSND branch compares
	// it with ==, which holds because equal string literals are interned.
	String encoding = "JAUDIO_LINEAR";
	int sampleSize = -1;
	int flags = 0;
	boolean aifc = false;
	byte[] bytes =  new byte[4];
	int blocksize=0 ,offset=0 ;
	
	checkIfAiffFormatStream();
	if (DEBUG) System.out.println("Valid aiff header");
	header = 4; // The header is 4 bytes long
	// Every AIFF stream starts with these flags; there is no byte-order test as in the AU parser.
	flags = 3;
	
	// Read the FORM chunk size
	totalBytes = readInt();
	header += 4; 
	String s = readString(); // this is always AIFF or AIFC
	header += 4;
	if (s.startsWith("AIFC"))
	    aifc =true;
	// The loop leaves normally only through the SSND branch, so chunks after SSND are never read.
	read :
	do {
	    s = readString();
	    header += 4;
	    if (s.startsWith("FVER")) {
		// The 8 added below covers both this size integer and the version integer read next.
		readInt(); // size of the FVER block
		header += 8;
		readInt(); 
		continue read;
	    } else if (s.startsWith("COMM")) {
		int chunksize = readInt(); // this is size of COMM block
		header += 4; 
		channels = readShort();
		header += 2; 
		if (DEBUG) System.out.println("Channels = "+channels) ;
		int numFrames = readInt(); // not used 
		// The 2 added here and the 4 added after sampleSize together cover the 4-byte frame count
		// and the 2-byte sample size.
		header += 2;
		sampleSize = readShort();
		header += 4;
                if (DEBUG)
                {
                    System.out.println("numFrames = "+numFrames) ;
                    System.out.println("sampleSize = "+sampleSize) ;
                }
		sampleRate = (int) read_ieee_extended() ;
		header += 10;
		if (DEBUG) System.out.println("sampleRate = "+sampleRate) ;
		if (aifc) {
		    s = readString();
		    header += 4;
		    if (s.equalsIgnoreCase("NONE")) {
			encoding = "none";
		    } else if (s.equalsIgnoreCase("G722")) {
		        encoding = "g722";
		    } else if (s.equalsIgnoreCase("ULAW")) {
			encoding = "JAUDIO_G711_ULAW";
		    } else if (s.equalsIgnoreCase("ALAW")) {
			encoding = "JAUDIO_G711_ALAW";
		    } else if (s.equalsIgnoreCase("MAC3")) {
		        encoding = "mac3";
		    } else if (s.equalsIgnoreCase("MAC6")) {
		        encoding = "mac6";
		    } else if (s.equalsIgnoreCase("IMA4")) {
			encoding = "ima4";
		    } else {
			throw new BadHeaderException("Unsupported encoding" + s);
		    }
		    if (DEBUG) System.out.println("encoding = "+encoding) ;
		    // skip extra info
		    int remainder = (chunksize - 18 - 4);
		    // Skips what follows the compression type in 4-byte words. The basic COMM fields take
		    // 18 bytes and the type takes 4, so a 38-byte chunk leaves (38 - 22) / 4 = 4 words.
		    remainder = remainder/4;
		    for (int k=0 ; k <remainder ; k++) {
			s = readString() ;
			header += 4;
		    }
		}
		
		continue read ;
	    } else if (s.startsWith("SSND")) { 
		readInt(); // do nothing with the chunkSize ;
		header += 4;
		// Reading offset and blocksize leaves header just past the SSND fields, where the sample
		// data starts.
		offset = readInt();
		header += 4;
		blocksize = readInt();
		header += 4;
		
		if (sampleSize == 8 && encoding == "JAUDIO_LINEAR")
		    flags |= 2;
		AudioFormat audioFormat = new AudioFormat(sampleRate,
							  encoding,
							  sampleSize,
							  channels,
							  flags,
							  totalBytes,
							  header);
		// A zero block size becomes bytes per frame: 2 channels of 16-bit samples give 4.
		if (blocksize == 0) 
		    blocksize = (channels * sampleSize) / 8;
		audioFormat.setnBlockAlign(blocksize);
		Track tk = new Track();
		tk.setFormat(audioFormat);
		
		addTrack(tk);
		
                if (DEBUG) {
                    System.out.println("encoding = "+encoding) ;
                    System.out.println("offset = "+offset) ;
                    System.out.println("blocksize = "+blocksize) ;
                    System.out.println("header = "+header) ;
                }
		break;  // so this breaks out of the loop. since all the
	               // the header information has been read.
	    } else { // This is a header block we are not interested in
		// The loop skips the chunk body one byte at a time and counts each byte into header; a
		// size of 0 or less skips nothing.
		int chunksize = 		readInt();
		header += 4;
		// skip unknown chunks
		while (--chunksize >= 0) {
		    readByte();
		    header++;
		}
	    }
	} while  (true) ;
    }

    // Reads an 80-bit IEEE extended precision number.
    private double read_ieee_extended() throws IOException {
	
	double f;
	int expon;
	
	long hiMant;
	long loMant;
	
	final double HUGE = 3.4028234663852886e+38;
	
	// The 80-bit value is a 16-bit exponent field followed by a 64-bit mantissa, read as two
	// 32-bit halves that are made unsigned by adding 2^32 when negative.
	expon = readShort();
	hiMant = readInt();
	if (hiMant < 0) hiMant += 4294967296L;
	loMant = readInt();
	if (loMant < 0) loMant += 4294967296L;	
	
	if (expon == 0 && hiMant == 0 && loMant == 0) {
	    f = 0;
	} else {
	    // An all-ones exponent maps to the largest float value rather than to infinity or NaN.
	    if (expon == 0x7FFF) {
		f = HUGE;
	    } else {
		// The result is hiMant * 2^(e - 16383 - 31) + loMant * 2^(e - 16383 - 63). For 44100 Hz, e
		// is 16398 and hiMant is 0xAC440000, so 2890137600 * 2^-16 = 44100, and loMant is 0.
		expon -= 16383;
		expon -= 31;
		f = (hiMant * Math.pow(2, expon));
		expon -= 32;
		f += (loMant * Math.pow(2, expon));
	    }
	}
	//// to debug  / check the values 
        if (DEBUG) System.out.println("hiMant = "+hiMant);
        if (DEBUG) System.out.println("loMant = "+loMant);        
        // This prints the adjusted exponent, not the raw field.
        if (DEBUG) System.out.println("expon = "+expon);        
        if (DEBUG) System.out.println("f = "+f);
	return f;
    }

    /**
     * Only the first four characters are tested here; readHeader reads the form type later.
     */
    private void checkIfAiffFormatStream() throws BadHeaderException, IOException {
	String s = null;
	s = readString();
	if (DEBUG) System.out.println("checkIfAiffFile: header is "+s);
	if (!s.startsWith("FORM")) {
	    throw new BadHeaderException("Invalid magic number");
	}
    }
}
