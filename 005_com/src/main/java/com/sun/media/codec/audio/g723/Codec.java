/*
 * Decodes G.723 frames into 8 kHz mono 16-bit linear audio. It uses the native jmg723 library when
 * the static initializer loads it, and otherwise falls back to the Java G723Dec; fUseJava chooses
 * the path in each method. initialize must run before decode because it builds both formats and
 * opens the decoder. checkFormat reads the frame type from the first input byte and sets
 * frameSize, which decodeData then uses to step through the input. flush resets the Java decoder
 * and raises flushFlag.
 */
package com.sun.media.codec.audio.g723;

import com.sun.media.AudData;
import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.MediaFormat;
import com.sun.media.MediaFrameCodec;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.util.JMFSecurity;

public class Codec extends MediaFrameCodec {

    static boolean fUseJava = false; // true when the native library is unavailable

    int postFilter = 1;
    int errFlag;
    int codec; // codec descriptor
    /**
     * Starts at 24. checkFormat resets it from each buffer's frame type, and decodeData steps by
     * it.
     */
    int frameSize = 24; // number of bytes per frame
    private static native boolean clinitDecoder();
    private native boolean initDecoder();
    private native boolean freeDecoder();
    private native int getEndianness();
    private native boolean decodeFrame(Data inData, Data outData);

    private AudioFormat inputFormat;
    private AudioFormat outputFormat;
    private G723Dec decoder;
    private boolean flushFlag = false;

    static {
	try {
	    // Any Exception or UnsatisfiedLinkError, from loading the library or from clinitDecoder,
	    // switches every instance to the Java decoder.
	    JMFSecurity.loadLibrary("jmg723");
	    clinitDecoder();
	} catch (Exception e) {
	    fUseJava = true;
	} catch (UnsatisfiedLinkError ule) {
	    fUseJava = true;
	}
    }

    public boolean initialize(MediaFormat format) {
	
	inputFormat = new AudioFormat(8000, "g723", 16, 1, 2);
	outputFormat = new AudioFormat(8000, "JAUDIO_LINEAR", 16, 1, 2 | getOutputEndianness());
	if (!fUseJava) {
	    initDecoder();
	} else {
	    decoder = new G723Dec();
	    decoder.decoderOpen();
	}
	inputFormat.setnBlockAlign(frameSize);
	// The input frame size covers 33 frames of 24 bytes, which is 792 bytes; the output size of
	// 15840 is those 33 frames at 480 output bytes each.
	inputFormat.setFrameSize(frameSize*33);
	outputFormat.setFrameSize(15840);
	return true;
    }

    public boolean supports(MediaFormat fmt) {
	return fmt.getCodec().equals("g723");
    }

    public void finalize() {
	if (!fUseJava) {
	    freeDecoder();
	} else {
	    decoder = null;
	}
    }

    public boolean checkFormat(Data data) {

	if (data.getFormat() == null || !(data.getFormat() instanceof AudioFormat))
	    return false;

	AudioFormat fmt = (AudioFormat)data.getFormat();
	byte [] buffer = (byte[])data.getBuffer();
	// the low two bits of the first byte give the frame type
	int type = buffer[0] & 0x3;
	// Types 0, 1 and 3 map to 24, 20 and 4 bytes per frame; type 2 is rejected.
	if (type == 0) {
	    frameSize = 24;
	} else if (type == 1) {
	    frameSize = 20;
	} else if (type == 3) {
	    frameSize = 4;
	} else 
	    return false;

	// frameSize has already changed at this point, even if the format is then rejected.
	if (outputFormat.match(fmt) == null)
	    return false;

	return true;
    }

    public boolean decode(Data inData, Data outData) {
	// Cleared first, so decode returns false only when a flush sets the flag again before this
	// call finishes.
	flushFlag = false;
	if (!fUseJava) {
	    decodeFrame((AudData)inData, (AudData)outData);
	} else {
	    decodeData((AudData)inData, (AudData)outData);
	}
	outData.setFormat(outputFormat);
	if (flushFlag)
	    return false;
	return true;
    }

    public Format getInputFormat() {
	return inputFormat;
    }

    public Format getOutputFormat() {
	return outputFormat;
    }

    private int getOutputEndianness() {
	// The Java path adds no endianness bits, so the output flags stay at 2.
	if (fUseJava)
	    return 0;
	return getEndianness();
    }

    /**
     * Each input frame of the size checkFormat set (24, 20 or 4 bytes) yields 480 output bytes,
     * e.g. 72 bytes of 24-byte frames in gives 3 frames and 1440 bytes out. Any other frameSize
     * throws.
     */
    private boolean decodeData(AudData inData, AudData outData) {
	byte[] inpBuffer =  (byte [])inData.getBuffer();
	byte[] outBuffer =  (byte [])outData.getBuffer();

	int size = inData.getLength();
	int fr = 0;
	int frameCnt = 0;
	int sampleCnt = 0;

	if (frameSize == 24 || frameSize == 20 || frameSize == 4) {
	    // Trailing bytes short of a whole frame are ignored; for example, 50 bytes of 24-byte
	    // frames decode 2 frames and leave 2 bytes unread.
	    while (fr + frameSize <= size) {
		    decoder.decodeFrame(inpBuffer, fr, outBuffer, sampleCnt);
		    frameCnt++;
		    fr += frameSize;
		    // This is an output offset in bytes, not a count of samples.
		    sampleCnt += 480;
	    }
	} else 
	    throw new RuntimeException("Unknown G.723 frame size " + frameSize);

	outData.setLength(sampleCnt);
	return true;
    }

    public void flush() {
	if (fUseJava) {
	    // Only the Java decoder is reset here; the native decoder keeps its state.
	    decoder.decoderReset();
	}
	flushFlag = true;
	super.flush();
    }

}
