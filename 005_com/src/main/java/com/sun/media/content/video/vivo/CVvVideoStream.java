/*
 * Video stream that keeps two record types, made from indexes 1 and 2, and builds its format from
 * the movie header. The constructor passes getFormat to the sink while vf is still null, so the
 * sink receives a real format only after setMovieHeader runs.
 */
package com.sun.media.content.video.vivo;

import com.sun.media.Format;
import com.sun.media.format.video.VideoFormat;

public class CVvVideoStream extends CVvMediaStream
{
	private CVvRecordType	mNonLastType;
	private CVvRecordType	mLastType;
	private VideoFormat vf;

	public	CVvVideoStream(IVvRecordSink s)
	{
		super(2, s);
		mNonLastType = new CVvRecordType(1);
		mLastType = new CVvRecordType(2);
		s.setFormat(getFormat());
	}

	public	void	setTimestampType(int x) {mTimestampType = x;}
	public	void	setTimeUnitNumerator(int x) {mTimeUnitNumerator = x;}
	public	void	setTimeUnitDenominator(int x) {mTimeUnitDenominator = x;}

	public void setMovieHeader(CVvMovieHeader h) {
		super.setMovieHeader(h);
		// The third argument is 1000000 / FPS, and the fourth is FPS times duration over 1000; for
		// example, 15 fps and 10000 give 66666 and 150. The duration is multiplied by 1000000 for
		// setDuration.
		vf = new VideoFormat("h263",
			24, (int) (1000000 / h.mFPS), (int) (h.mFPS * h.mDuration / 1000.0),
			49152, h.mWidth, h.mHeight);
		vf.setDuration(h.mDuration * 1000000L);
		mSink.setFormat(vf);
	}

	public	void	setLength(int x) { return; }
	public	void	setInitialFrameLength(int x) { return; }
	public	void	setNominalBitrate(int x) { return; }
	public	void	setSamplingFrequency(int x) { return; }
	public	void	setGainFactor(int x) { return; }
	public	int		getSamplingFrequency() { return 0; }
	public	int		getGainFactor() { return 0; }

	public CVvFileRecord	createRecord(int filt)
	{
		// Filter 1 yields a non-last record and filter 2 a last record; any other filter returns
		// null.
		switch (filt) {
			case 1:
				return new CVvFileRecord(mSink, this, mNonLastType);
			case 2:
				return new CVvFileRecord(mSink, this, mLastType);
			default:
				return null;
		}
	}

	public Format getFormat() { return vf; }
}
