/*
 * Header stream of a Vivo movie. Its setters ignore their arguments, its getters and getFormat
 * return fixed 0 or null, and its records are built from one record type made with index 0.
 */
package com.sun.media.content.video.vivo;

import com.sun.media.Format;

/** Vivo header stream */
public class CVvHeaderStream extends CVvMediaStream
{
	private CVvRecordType	mHeaderType = new CVvRecordType(0);

	public CVvHeaderStream(IVvRecordSink s) {
		super(0, s);
	}

	public void	setTimestampType(int x)
	{
		return;
	}

	public void	setTimeUnitNumerator(int x)
	{
		return;
	}

	public void	setTimeUnitDenominator(int x)
	{
		return;
	}

	public void	setLength(int x)
	{
		return;
	}

	public void	setInitialFrameLength(int x)
	{
		return;
	}

	public void	setNominalBitrate(int x)
	{
		return;
	}

	public void	setSamplingFrequency(int x)
	{
		return;
	}

	public void	setGainFactor(int x)
	{
		return;
	}

	public int	getSamplingFrequency()
	{
		return 0;
	}

	public int	getGainFactor()
	{
		return 0;
	}
	
	/**
	 * Only filter 0 yields a record bound to this sink and stream; any other filter returns null.
	 */
	public CVvFileRecord	createRecord(int filt)
	{
		switch (filt) {
			case 0:
				return new CVvFileRecord(mSink, this, mHeaderType);
			default:
				return null;
		}
	}

	public Format getFormat() { return null; }
	
}
