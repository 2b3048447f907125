package com.sun.media.content.video.vivo;

public class CVvRecordType implements IVvRecordType
{
	private	int		mIndex;
	private String	mRecordType;

	private	int		mLengthType;
	private	int		mDefaultLength;
	private	int		mErrorDetectionType;
	private	boolean	mIsLastRecord;

	/**
	 * The index matches the stream record filters: 0 header, 1 and 2 for video records that are
	 * not last and last, 3–6 for audio. Among known indices, only 1 is not a last record. Length
	 * type 0 applies to the header and last video records. The default lengths equal the matching
	 * stream's mLength.
	 */
	public CVvRecordType(int filt)
	{
		mIndex = filt;
		switch (mIndex) {
		case 0:
			mLengthType = 0;
			mDefaultLength = 2048;
			mErrorDetectionType = 0;
			mIsLastRecord = true;
			mRecordType = "header";
			break;
		case 1:
			mLengthType = 1;
			mDefaultLength = 128;
			mErrorDetectionType = 0;
			mIsLastRecord = false;
			mRecordType = "video-non-last";
			break;
		case 2:
			mLengthType = 0;
			mDefaultLength = 128;
			mErrorDetectionType = 0;
			mIsLastRecord = true;
			mRecordType = "video-last";
			break;
		case 3:
			mLengthType = 1;
			mDefaultLength = 40;
			mErrorDetectionType = 0;
			mIsLastRecord = true;
			mRecordType = "audio";
			break;
		case 4:
			mLengthType = 1;
			mDefaultLength = 24;
			mErrorDetectionType = 0;
			mIsLastRecord = true;
			mRecordType = "audio";
			break;
		case 5:
			mLengthType = 1;
			mDefaultLength = 20;
			mErrorDetectionType = 0;
			mIsLastRecord = true;
			mRecordType = "audio";
			break;
		case 6:
			mLengthType = 1;
			mDefaultLength = 4;
			mErrorDetectionType = 0;
			mIsLastRecord = true;
			mRecordType = "audio-silence";
			break;
		default:
			mLengthType = 1;
			mDefaultLength = 2048;
			mErrorDetectionType = 0;
			mIsLastRecord = true;
			mRecordType = "???";
		}
	}

	public	int		getLengthType() { return mLengthType; }
	public	int		getDefaultLength() { return mDefaultLength; }
	public	int		getErrorDetectionType() { return mErrorDetectionType; }
	public	boolean	getIsLastRecord() { return mIsLastRecord; }
	public	int		getIndex() { return mIndex; }
	public	String	getRecordType() { return mRecordType; }
}
