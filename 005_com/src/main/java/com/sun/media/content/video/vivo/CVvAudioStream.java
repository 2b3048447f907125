package com.sun.media.content.video.vivo;

import com.sun.media.Format;
import com.sun.media.format.audio.AudioFormat;

/**
 * An audio stream of a movie: G.723.1 (index 4) or Siren (index 3), 16-bit mono speech.
 */
public class CVvAudioStream extends CVvMediaStream
{
	private CVvRecordType	mType;
	private int		mSamplingFrequency = 8000;
	private int		mGainFactor;
	private AudioFormat	af;

	public	CVvAudioStream(int n, IVvRecordSink s)
	{
		super(n, s);
		mType = new CVvRecordType(n);
		makeFormat();
	}

	/**
	 * A buffer holds 33 records, as many frames as the G.723.1 decoder's output buffer.
	 */
	private void makeFormat() {
		af = new AudioFormat(mSamplingFrequency, mMasterIndex == IVvRecordType.G723_HIGH_RECORD ? "g723" : "siren", 16, 1, 2);
		af.setFrameSize(33 * mLength);
		if (mHeader != null)
			af.setDuration(mHeader.mDuration * 1000000L);
		mSink.setFormat(af);
	}

	public	void	setTimestampType(int x) {mTimestampType = x;}
	public	void	setTimeUnitNumerator(int x) {mTimeUnitNumerator = x;}
	public	void	setTimeUnitDenominator(int x) {mTimeUnitDenominator = x;}
	public	void	setLength(int x) { mLength = x; makeFormat(); }
	public	void	setInitialFrameLength(int x) { mInitialFrameLength = x; }
	public	void	setNominalBitrate(int x) { mNominalBitrate = x; }
	public	int		getSamplingFrequency() { return mSamplingFrequency; }
	public	void	setSamplingFrequency(int x) { mSamplingFrequency = x; makeFormat(); }
	public	int		getGainFactor() { return mGainFactor; }
	public	void	setGainFactor(int x) { mGainFactor = x; }

	public void setMovieHeader(CVvMovieHeader h) {
		super.setMovieHeader(h);
		makeFormat();
	}

	/**
	 * Only this stream's own index yields a record; others return null.
	 */
	public CVvFileRecord	createRecord(int filt)
	{
		return filt == mMasterIndex ? new CVvFileRecord(mSink, this, mType) : null;
	}

	public Format getFormat() { return af; }
}
