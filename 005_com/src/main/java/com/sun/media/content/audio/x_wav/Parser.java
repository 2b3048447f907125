/*
 * Parses a RIFF/WAVE header into a single audio track. readHeader checks the magic tag, reads the
 * RIFF size, then walks chunks: chunks before "fmt " are skipped, the fmt fields are read
 * little-endian through rllong and rlshort, and chunks after fmt are skipped until "data". The
 * inherited header counter tracks every byte consumed, so the track's format records where the
 * samples start along with their size.
 */
package com.sun.media.content.audio.x_wav;

import com.sun.media.BadHeaderException;
import com.sun.media.Track;
import com.sun.media.content.WaveFormatTag;
import com.sun.media.content.audio.ContainerParser;
import com.sun.media.format.audio.AudioFormat;

import java.io.IOException;

import javax.media.Time;

public class Parser extends ContainerParser {
    public boolean DEBUG = false;

    public void readHeader() throws BadHeaderException, IOException {
	int nBlockAlign = 1;
	int sampleSize = -1;
	int bitsPerSample = 0;
	// bitsPerSample ends up at 2 (bit 0 clear, bit 1 set); only 8-bit samples clear bit 1 below.
	bitsPerSample &= ~0x00000001;
	bitsPerSample |= 0x00000002;
	String encoding = "none";
	String s;
	int length;

	checkIfWavFormatStream();
	// found wav file - read the rest of the header
	header = 4;
	totalBytes = rllong();
	header += 4;
	// The RIFF size excludes the 8 bytes of tag and size field, so adding them gives the full
	// stream length.
	totalBytes += 8;
	s = readString();
	header += 4;
	if (!s.equals("WAVE"))
	    throw new BadHeaderException("Unexpected atom " + s);

	// read all chunks
	while (true) {
	    // The loop ends only through the return after the data chunk or by an exception.
	    s = readString();
	    header += 4;
	    if (s.startsWith("fmt ")) {
                    int wFormatTag;
                    int channels;
                    int sampleRate;
                    int bytesPerSec;

		    if (DEBUG)
                        System.out.println("fmt is found. ");

		    length = rllong(); // length of fmt
                    header += 4;

		    if (DEBUG)
                        System.out.println("length is " + length);

		    wFormatTag = rlshort(); // wFormatTag.
                    header += 2;

		    encoding = WaveFormatTag.getCodecString(wFormatTag );

    		    channels = rlshort();
                    header += 2;

		    sampleRate = rllong();
                    header += 4;

		    bytesPerSec = rllong();
                    header += 4;
		    // bytesPerSec divides the duration below, so zero or negative values are rejected
		    // here.
		    if (bytesPerSec <= 0)
			throw new BadHeaderException("Invalid bytes per second " + bytesPerSec);

		    nBlockAlign = rlshort();
                    header += 2;

		    sampleSize = rlshort();
                    header += 2;

                    if (DEBUG) {
		        System.out.println("Encoding: " + encoding);
		        System.out.println("wFormatTag is " + wFormatTag);
		        System.out.println("Channels: " + channels);
		        System.out.println("Sample Rate: " + sampleRate);
		        System.out.println("bytesPerSec: " + bytesPerSec);
		        System.out.println("nBlock Align: " + nBlockAlign);
		        System.out.println("sample size : " + sampleSize);
                    }

		    // default to signed
		    if (sampleSize == 8) {
			bitsPerSample &= ~0x00000002;
		    }
	
		    // The standard fields take 16 bytes; an 18-byte fmt chunk leaves 2 to skip so the next
		    // read lands on a chunk tag.
		    if ( (length -= 16) > 0) {
		        // skip rest of fmt
		        skipBytes(length);
		        header += length;
	            }

		    if (DEBUG)
		    	System.out.println("BEFORE INFO = " + header);  

		    s = readString();
	 	    header += 4;

		    // Chunks between fmt and data are skipped by their declared size, and each skipped
		    // byte is added to header.
		    while (!s.equals("data")) {
		        int size;
		        size = rllong();
		        header += 4;
		        if (DEBUG)
		            System.out.println("atom = " + s + "; size = " + size);
		        if (size < 0)
			    throw new BadHeaderException("Invalid chunk size " + size);
		        skipBytes(size);
		        header += size;
		        s = readString();
		        header += 4;
		    }

		    // it's "data" - finish up header
		    int datasize = rllong();
		    header += 4;
		    if (datasize < 0)
			throw new BadHeaderException("Invalid data size " + datasize);
		    if (DEBUG){
		    	System.out.println("data atom = " + s);
		    	System.out.println("data atom's size = " + datasize);
		    }
		    AudioFormat audioFormat = new AudioFormat(sampleRate,
			encoding, sampleSize, channels, bitsPerSample, datasize, header);
		    audioFormat.setnBlockAlign(nBlockAlign);
                    audioFormat.setBytesPerSec(bytesPerSec);
		    // Example: 88200 data bytes at 44100 bytes per second give two seconds.
		    audioFormat.setDuration(datasize * Time.ONE_SECOND /
			audioFormat.getBytesPerSec());
		    audioFormat.setType(2);
		    // Frame size is at most one second of data, rounded down to whole blocks; e.g.
		    // datasize 1001 with nBlockAlign 4 gives 1000. A zero nBlockAlign skips rounding to
		    // avoid a modulo by zero.
		    if (nBlockAlign != 0) {
			if (bytesPerSec < datasize) {
			    audioFormat.setFrameSize(bytesPerSec -
				bytesPerSec % nBlockAlign);
			} else {
			    audioFormat.setFrameSize(datasize -
                            	datasize % nBlockAlign);
			}
		    } else {
			if (bytesPerSec < datasize) {
			    audioFormat.setFrameSize(bytesPerSec);
			} else {
			    audioFormat.setFrameSize(datasize);
			}
		    }


		    if (DEBUG) {
		    	System.out.println("totalBytes = " + totalBytes);
		    	System.out.println("Header size: " + header);
		    	System.out.println("framesize = " + audioFormat.getFrameSize());
		    }

		    Track tk = new Track();
		    tk.setFormat(audioFormat);
		    addTrack(tk);          
		    return;
		    
	    } else {
                    // in case when the fmt is a chunk after "data", this
		    // should make the parser seek the fmt chunk.
		    length = rllong();
		    header += 4;
		    if (length < 0)
			throw new BadHeaderException("Invalid chunk size " + length);
		    skipBytes(length);
		    header += length;
		}
	}
    }

    // read and return the long with the right byte order
    // this is specific to win, hence the name
    private int rllong() throws IOException {
	int i = 0;
	i = readInt();

	// Reverses the four bytes of readInt's result, e.g. 0x44AC0000 becomes 0x0000AC44 (44100); >>>
	// keeps the top byte from sign-extending.
	int b1 = (i & 0x000000ff) << 24;
	int b2 = (i & 0x0000ff00) << 8;
	int b3 = (i & 0x00ff0000) >> 8;
	int b4 = (i & 0xff000000) >>> 24;

	i = b1 |
	    b2 |
	    b3 |
	    b4
	    ;

	return (i);
    }

    // read and return the short with the right byte order
    // this is specific to win, hence the name
    private short rlshort() throws IOException {
	short s = 0;
	s = readShort();
	
	// Swaps the two bytes, e.g. 0x0100 becomes 0x0001; values of 0x8000 or more come back
	// negative.
	short b1 = (short)((s & 0x00ff) << 8);
	short b2 = (short)((s & 0xff00) >>> 8);

	s = (short) (b1 | b2);
	return (s);
    }

    private void checkIfWavFormatStream()
    throws BadHeaderException, IOException {
	String s = null;
	s = readString();
	if (DEBUG)
	    System.out.println("checkIfWavFile: header is " + s );
	// Only the prefix is compared against the tag.
	if (!s.startsWith("RIFF"))
	    throw new BadHeaderException("Invalid magic number");
    }

}
