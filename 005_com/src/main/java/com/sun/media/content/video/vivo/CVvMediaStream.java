/*
 * Base for one stream of a Vivo movie. The constructor fills in timing and size defaults chosen by
 * the master index, and computeMillisecondTimestamp turns raw record timestamps into milliseconds
 * using those settings and the previous raw value. connect stores the downstream InputConnectable
 * here and in the record sink. process then pulls each finished buffer from the sink, stamps it
 * with the subclass's format and pushes it on. setDiscard switches both the stream and its sink
 * between forwarding and dropping data.
 */
package com.sun.media.content.video.vivo;

import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.InputConnectable;

/** Base class for one stream from a movie */
public abstract class CVvMediaStream implements IVvMediaStream, IVvTimebase, MediaStream
{
	protected int		mMasterIndex;
	protected int		mTimestampType;
	protected int		mTimeUnitNumerator;
	protected int		mTimeUnitDenominator;
	protected int		mTimeOffset;
	protected int		mTimestampMaxValue;

	protected int		mLength;
	protected CVvMovieHeader	mHeader;
	protected int		mInitialFrameLength;
	protected int		mNominalBitrate;

	private String		mMIME;
	private String		mStreamType;
	private boolean discard=false;
	/**
	 * Static, so it is shared by every stream; process sets it when any discarding stream is asked
	 * to process, and this class never clears it.
	 */
	private static boolean anyDiscard;
	
	/**
	 * State carried between conversions: whether a raw value has been seen yet, and the last raw
	 * value, which later modulo, relative and inferred timestamps build on.
	 */
	private boolean	mTimestampInitialized;
	private	int		mPreviousRawTimestamp;

	protected IVvRecordSink mSink;

	public int		getTimestampType() { return mTimestampType; }
	
	public int		getTimeUnitNumerator() { return mTimeUnitNumerator; }
	
	public int		getTimeUnitDenominator() { return mTimeUnitDenominator; }
	
	public int		getTimeOffset() { return mTimeOffset; }
	
	public int		getTimestampMaxValue() { return mTimestampMaxValue; }

	public long 	computeMillisecondTimestamp(int timestamp)
	{
	    int		rawTimestamp = 0;

	    switch (getTimestampType())
	    {
		case ABSOLUTE: // Absolute timestamps
		    rawTimestamp = timestamp;
		    break;
		case ABSOLUTE_MODULO: // Cyclical timestamps

			/* Carry into the high bits when the low bits wrap around */
		    
		    if (mTimestampInitialized)
		    {
			// With max 15 and a previous raw value of 37, lo is 5 and hi is 32. A new timestamp of
			// 3 is at or below 5, so hi becomes 48 and raw is 51; a new timestamp of 9 gives 41.
			int lo = mPreviousRawTimestamp & getTimestampMaxValue();
			int hi = mPreviousRawTimestamp & ~getTimestampMaxValue();
			if (timestamp <= lo)
			    hi += getTimestampMaxValue() + 1;
			
			rawTimestamp = hi | timestamp;
		    }
		    else
			rawTimestamp = timestamp;
		    break;
		case RELATIVE: // Relative timestamps
		    // Relative timestamps add the delta to the previous raw value, and inferred ones count
		    // up by one. Both start from zero, because the field starts at zero.
		    rawTimestamp = mPreviousRawTimestamp + timestamp;
		    break;
		case INFERRED: // No timestamps
		    rawTimestamp = mPreviousRawTimestamp + 1;
		    break;
	    }

	    /* Convert to milliseconds */
	    
	    int denom = getTimeUnitDenominator();
	    // A zero denominator would make the division throw, so it is treated as 1.
	    if (denom == 0)
		denom = 1;

	    long convert = 0;
	    // Widened to long before multiplying so the product cannot overflow int. For example, raw
	    // 30 with 1001/30 gives 30030 / 30 = 1001 ms, and then the offset is added.
	    convert = (long)rawTimestamp * (long)getTimeUnitNumerator();

	    convert /= denom;

	    convert += (long)getTimeOffset();

	    // Only the raw value is saved, not the millisecond result, so the next modulo or relative
	    // call builds on raw units.
	    mPreviousRawTimestamp = rawTimestamp;
	    mTimestampInitialized = true;
	    return convert;
	}

	
	public int		getLength() { return mLength; }
	
	public int		getInitialFrameLength() { return mInitialFrameLength; }
	
	public int		getNominalBitrate() { return mNominalBitrate; }
	
	public String	getMIMEType() { return mMIME; }
	
	public String	getStreamType() { return mStreamType; }
	
	public IVvTimebase	getTimebase() { return this; }

	public void setDiscard(boolean dis) {
		discard = dis;
		mSink.setDiscard(dis);
	}

	/**
	 * Returns the length of the buffer taken from the sink, or 1 while discarding. feedIC blocks
	 * until the sink marks a buffer finished, and flush chooses putContainer over putData. connect
	 * must have run first, because ic is used here.
	 */
	public int process(boolean flush) {
		int ret = 1;
		if (!discard) {
			Data tmp = mSink.feedIC();
			ret = tmp.getLength();
			tmp.setFormat(getFormat());
			if (flush)
				ic.putContainer(tmp);
			else
				ic.putData(tmp);
		} else
			anyDiscard = true;
		return ret;
	}

	protected InputConnectable ic;

	public	CVvMediaStream(int n, IVvRecordSink s)
	{
		mMasterIndex = n;
		mSink = s;
		// Defaults for each record kind. The modulo audio kinds use a timestamp mask of 15 and a
		// tick of 20 or 30 ms, video uses 1001/30 ms per tick, and unknown indexes fall back to
		// inferred settings with placeholder names.
		switch (mMasterIndex) {
		case IVvRecordType.HEADER_RECORD:
			mTimestampType = INFERRED;
			mTimeUnitNumerator = 1;
			mTimeUnitDenominator = 1;
			mTimeOffset = 0;
			mTimestampMaxValue = 255;
			mLength = 2048;
			mInitialFrameLength = 2048;
			mNominalBitrate = 0;
			mMIME = "text/7bit";
			mStreamType = "header";
			break;
		case IVvRecordType.H263_LAST_RECORD:
			mTimestampType = ABSOLUTE_MODULO;
			mTimeUnitNumerator = 1001;
			mTimeUnitDenominator = 30;
			mTimeOffset = 0;
			mTimestampMaxValue = 15;
			mLength = 128;
			mInitialFrameLength = 256;
			mNominalBitrate = 0;
			mMIME = "video/x-h263";
			mStreamType = "video";
			break;
		case IVvRecordType.SIREN_RECORD:
			mTimestampType = ABSOLUTE_MODULO;
			mTimeUnitNumerator = 20;
			mTimeUnitDenominator = 1;
			mTimeOffset = 0;
			mTimestampMaxValue = 15;
			mLength = 40;
			mInitialFrameLength = 40;
			mNominalBitrate = 2000;
			mMIME = "audio/siren";
			mStreamType = "audio";
			break;
		case IVvRecordType.G723_HIGH_RECORD:
			mTimestampType = ABSOLUTE_MODULO;
			mTimeUnitNumerator = 30;
			mTimeUnitDenominator = 1;
			mTimeOffset = 0;
			mTimestampMaxValue = 15;
			mLength = 24;
			mInitialFrameLength = 24;
			mNominalBitrate = 800;
			mMIME = "audio/g723-hi";
			mStreamType = "audio";
			break;
		case IVvRecordType.G723_LOW_RECORD:
			mTimestampType = ABSOLUTE_MODULO;
			mTimeUnitNumerator = 30;
			mTimeUnitDenominator = 1;
			mTimeOffset = 0;
			mTimestampMaxValue = 15;
			mLength = 20;
			mInitialFrameLength = 20;
			mNominalBitrate = 667;
			mMIME = "audio/g723-lo";
			mStreamType = "audio";
			break;
		case IVvRecordType.G723_SILENCE_RECORD:
			mTimestampType = ABSOLUTE_MODULO;
			mTimeUnitNumerator = 30;
			mTimeUnitDenominator = 1;
			mTimeOffset = 0;
			mTimestampMaxValue = 15;
			mLength = 4;
			mInitialFrameLength = 4;
			mNominalBitrate = 120;
			mMIME = "audio/g723-silent";
			mStreamType = "audio";
			break;
		default:
			mTimestampType = INFERRED;
			mTimeUnitNumerator = 1;
			mTimeUnitDenominator = 1;
			mTimeOffset = 0;
			mTimestampMaxValue = 255;
			mLength = 2048;
			mInitialFrameLength = 2048;
			mNominalBitrate = 0;
			mMIME = "???";
			mStreamType = "???";
			break;
		}
	}

	/**
	 * The sink also needs the connectable, so that getBuffer can fetch containers from it.
	 */
	public	void	connect(InputConnectable i) {
		ic = i;
		mSink.setIC(i);
	}

	public	abstract void		setTimestampType(int x);
	
	public	abstract void		setTimeUnitNumerator(int x);
	
	public	abstract void		setTimeUnitDenominator(int x);
	
	public	void		setMovieHeader(CVvMovieHeader h) { mHeader = h; }

	public	abstract void		setLength(int x);
	
	public	abstract void		setInitialFrameLength(int x);
	
	public	abstract void		setNominalBitrate(int x);
	
	public	abstract int		getSamplingFrequency();
	
	public	abstract void		setSamplingFrequency(int x);
	
	public	abstract int		getGainFactor();
	
	public	abstract void		setGainFactor(int x);

	public	abstract CVvFileRecord	createRecord(int filt);
	public abstract Format getFormat();
	
	
}
