package com.sun.media.content.video.vivo;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import javax.media.protocol.PullSourceStream;

/**
 * One record of a Vivo file. A record starts with a byte whose high four bits give its type (the
 * index of CVvRecordType) and whose low four bits its timestamp. A record of variable length then
 * gives its length, seven bits a byte, most significant first, the top bit set on all bytes but
 * the last; a record of fixed length is as long as its stream says. The data follows. parse reads
 * the data into the sink's buffer after what the buffer holds; dispatch hands it to the sink,
 * marked complete where the record is the last of its frame.
 */
public class CVvFileRecord {
    /**
     * The state of a record read in full.
     */
    static final int COMPLETE = 16;

    private IVvRecordSink mSink;
    private IVvMediaStream mStream;
    private CVvRecordType mType;
    private int mState;
    private int mTimestamp;
    private byte[] mBuffer;
    private int mEnd;

    public CVvFileRecord(IVvRecordSink sink, IVvMediaStream stream, CVvRecordType type) {
	mSink = sink;
	mStream = stream;
	mType = type;
    }

    private static int readByte(PullSourceStream pss) throws IOException {
	byte[] b = new byte[1];
	int n;
	while ((n = pss.read(b, 0, 1)) == 0)
	    ;
	if (n < 0)
	    throw new EOFException();
	return b[0] & 0xff;
    }

    /**
     * Reads the first byte of a record; false if it names no record type.
     */
    public static boolean parseRecordType(PullSourceStream pss, int[] recordindex,
					  int[] timestamp, int[] state) throws IOException {
	int b = readByte(pss);
	recordindex[0] = b >> 4;
	timestamp[0] = b & 15;
	state[0] = 0;
	return recordindex[0] <= IVvRecordType.G723_SILENCE_RECORD;
    }

    /**
     * Reads the rest of the record; 0, or -2 when it does not fit the sink's buffer.
     */
    public int parse(PullSourceStream pss, int timestamp, int state) throws IOException {
	mTimestamp = timestamp;
	mState = state;
	int length = mStream.getLength();
	if (mType.getLengthType() == IVvRecordType.VARIABLE) {
	    int b;
	    length = 0;
	    do {
		b = readByte(pss);
		length = length << 7 | b & 0x7f;
	    } while ((b & 0x80) != 0);
	}
	mBuffer = mSink.getBuffer();
	int offset = mSink.getBufferOffset();
	if (offset + length > mBuffer.length)
	    return -2;
	for (int got = 0, n; got < length; got += n)
	    if ((n = pss.read(mBuffer, offset + got, length - got)) < 0)
		throw new EOFException();
	mEnd = offset + length;
	// a header record is text read to the buffer's end: what an earlier record left is cleared
	if (mType.getIndex() == IVvRecordType.HEADER_RECORD)
	    Arrays.fill(mBuffer, mEnd, mBuffer.length, (byte)0);
	mSink.setLength(mEnd);
	mState = COMPLETE;
	return 0;
    }

    public int state() {
	return mState;
    }

    /**
     * Hands the record to the sink; the last record of a frame carries the frame's time (ns).
     */
    public void dispatch() {
	boolean last = mType.getIsLastRecord();
	long pts = last ? mStream.getTimebase().computeMillisecondTimestamp(mTimestamp) * 1000000L : 0;
	mSink.setData(mBuffer, pts, last);
	mSink.setLength(mEnd);
	mState = 0;
    }
}
