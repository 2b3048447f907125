/*
 * Decodes GSM audio into 16-bit linear audio, through the native jmgsm library when it loads and
 * through the Java GsmDec otherwise. initialize clones the input format, marks the packed
 * two-frames-in-65-bytes layout for format types 5 and 2, and prepares the chosen decoder.
 * checkFormat builds the output format from the first data it sees, sizing it from the input
 * length. decode sends the data to javaDecode or to one of the two native decoders, then stamps
 * the output format on the result.
 */
package com.sun.media.codec.audio.gsm;

import com.sun.media.AudData;
import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.MediaFormat;
import com.sun.media.MediaFrameCodec;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.util.JMFSecurity;

public class Codec extends MediaFrameCodec {

    long codec;
    private AudioFormat inputFormat;
    private AudioFormat outputFormat;
    private boolean MS65GSM = false; // 640 samples packed

    static boolean  fUseJava = false; // true when the native library is unavailable

    private native boolean    initGSMCodec();
    private native boolean    freeGSMCodec();
    private native boolean    decodeGSM(AudData inData, AudData outData);
    private native boolean    decode49GSM(AudData inData, AudData outData);
    private native int	getEndianess(int flags);

    static {
	// Only UnsatisfiedLinkError is caught; when it occurs, every instance uses the Java GsmDec.
	try {
	    JMFSecurity.loadLibrary("jmgsm");
	} catch (UnsatisfiedLinkError ule) {
	    fUseJava = true;
	}
    }

    private GsmDec decoder;
	private boolean flushFlag = false;

	protected boolean initialize(MediaFormat format) {

		if( format instanceof AudioFormat)
		{
			// initialize expects an AudioFormat, and only then is inputFormat replaced by a clone
			// of it.
			inputFormat = (AudioFormat)format.clone();
		}
		// output format to be decided after checkformat
		outputFormat = new AudioFormat(); // empty format

		int type = inputFormat.getType();
		// Format types 5 and 2 select the packed layout that javaDecode and decode49GSM handle.
		if (type == 5 || type == 2)
		    MS65GSM = true;

		if (!fUseJava) {
		    initGSMCodec();
		} else {
		    decoder = new GsmDec();
		    decoder.decoderInit();
		}	

	    return true;
	}
    
    public boolean supports(MediaFormat fmt) {
	return fmt.getCodec().equals("gsm");
    }

	public void finalize() throws Throwable
	{
		if (!fUseJava)
		    freeGSMCodec();
		else 
		    decoder = null;
	}

	public boolean checkFormat(Data data) {
	
		if( data.getFormat() == null || !(data.getFormat() instanceof AudioFormat))
			return false;
		AudioFormat fmt = (AudioFormat)data.getFormat();
		// The output format is rebuilt only when the current one does not match the data's format;
		// otherwise the earlier one is kept, including its frame size.
		if( outputFormat.match(fmt) == null )
		{
			outputFormat	= (AudioFormat)fmt.clone();
			outputFormat.setEncoding("JAUDIO_LINEAR");
			outputFormat.setSampleSize(16);
			outputFormat.setnBlockAlign(1);
			if (!fUseJava)
			    outputFormat.setFlags(getEndianess(outputFormat.getFlags()));
			else
			    outputFormat.setFlags(2);
			// Scales the input length to output bytes: 330 standard bytes (10 frames of 33) give
			// 3200, and 130 packed bytes (4 frames) give 1280.
			if (MS65GSM)
			    outputFormat.setFrameSize(((data.getLength() * 640)/65));
			else
			    outputFormat.setFrameSize(((data.getLength() * 320)/33));
		}
		
		return true;
	}
    
	public boolean decode(Data inData, Data outData) {
	    boolean retVal = false;
		// Cleared first, so decode returns false only when a flush sets the flag again before this
		// call finishes.
		flushFlag = false;
	    if (fUseJava) {
		retVal = javaDecode((AudData)inData, (AudData)outData, MS65GSM);
	    } else { 
		if (MS65GSM) {
		    retVal = decode49GSM((AudData)inData, (AudData)outData);
		} else {
		    retVal = decodeGSM((AudData)inData, (AudData)outData);
		}
	    }
	    outData.setFormat(outputFormat);
		if (flushFlag)
			return false;
	    return retVal;
	}
    
	public Format getInputFormat() {
		return inputFormat;
	}
    
	public Format getOutputFormat() {
		return outputFormat;
	}

    private boolean javaDecode(AudData inData, AudData outData, boolean msFormat) {
	    byte[] inputBuffer = (byte[])inData.getBuffer();
	    byte[] outputBuffer = (byte[])outData.getBuffer();
	    int inputLength = inData.getLength();

	    // Standard GSM reads 33 input bytes and writes 320 output bytes per frame.
	    int numberOfFrames = inputLength/33;
	    int readPtr = 0;
	    int writePtr = 0;
	    // MS GSM packs two frames into 65 bytes
	    if (msFormat)
			numberOfFrames = ((inputLength * 2)/65);
	    // For example, 130 packed bytes give 260/65, which is 4 frames.
	    for (int i = 1; i <= numberOfFrames; i++) {
			// A failed frame sets the output length to 0, which discards the frames already
			// decoded in this call.
			if (!decoder.decodeFrame(inputBuffer, readPtr, outputBuffer, writePtr,
						msFormat)) {
		    	outData.setLength(0);
		    	return false;
			}
			// Odd-numbered packed frames advance 32 bytes and even-numbered ones 33, so frames
			// start at 0, 32, 65 and 97, and each pair takes 65 bytes.
			if (msFormat && ((i & 01) == 01)) {
		    	readPtr += 32;
			} else {
		    	readPtr += 33;
			}
			writePtr += 320;
	    }
	    // The length is 320 bytes per decoded frame, for example 3200 for 10 frames.
	    outData.setLength(writePtr);
	    return true;
	}

	public void flush()
	{
	    if (fUseJava) {
	    	// Reinitialises the Java decoder in the same way initialize does; the native codec is
	    	// not reset here.
	    	decoder.decoderInit();
	    }
		flushFlag = true;
		super.flush();
	}

}
