/*
 * Plain holder for movie properties read from a header. Its public fields start at defaults: -1 or
 * 0 for unknown numbers, 30000 for both playtimes, 1000 for preroll, and placeholder text for the
 * four string fields.
 */
package com.sun.media.content.video.vivo;

public class CVvMovieHeader
	{
	/* Info derived from the header */
	public int		mDuration = -1;
	public int		mLength = -1;
	public int		mRate = -1;
	public int		mPlaytime1 = 30000;
	public int		mPlaytime2 = 30000;
	public int		mBuffer = -1;
	public int		mPreroll = 1000;
	public int		mIndicatePause = 0;
	public int		mLipsync = 0;
	public int		mWidth = 0;
	public int		mHeight = 0;
	public int		mDisplayWidth = 0;
	public int		mDisplayHeight = 0;
	public double	mVersion = 0.0;
	public double	mFPS = 0.0;
	public String	mCopyright = "<No Copyright>";
	public String	mAuthor = "<Unknown>";
	public String	mTitle = "<No Title>";
	public String	mProducer = "<Unknown>";
	
	public boolean	mGotStats = false;

	/**
	 * Builds a one-line summary of the numeric fields only; the four string fields and mGotStats
	 * are left out.
	 */
	public	String	toString()
		{
		String		ret;
		ret = "Duration "+mDuration;
		ret += " Length "+mLength;
		ret += " Rate "+mRate;
		ret += " Playtimes: "+mPlaytime1+" "+mPlaytime2;
		ret += " Buffer "+mBuffer;
		ret += " Preroll "+mPreroll;
		ret += " IndPause "+mIndicatePause;
		ret += " Lipsync "+mLipsync;
		ret += " Width "+mWidth;
		ret += " Height "+mHeight;
		ret += " DWidth "+mDisplayWidth;
		ret += " DHeight "+mDisplayHeight;
		ret += " Version "+mVersion;
		ret += " FPS "+mFPS;
		
		return ret;
		}
	}
