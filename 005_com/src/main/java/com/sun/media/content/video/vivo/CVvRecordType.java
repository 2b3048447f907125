/*
 * Describes one record kind by index. The constructor picks the length type, default length, error
 * detection, whether the record is a last record, and a name, and the getters return them
 * unchanged.
 */
package com.sun.media.content.video.vivo;

public class CVvRecordType implements IVvRecordType
{
	private	int		mIndex;
	private String	mRecordType;

	private	int		mLengthType;
	private	int		mDefaultLength;
	private	int		mErrorDetectionType;
	private	boolean	mIsLastRecord;

	public CVvRecordType(int filt)
	{
		mIndex = filt;
		switch (mIndex) {
		// Only the header and the last video record have variable length. Every other index,
		// unknown ones included, is fixed, and every case uses NO_CRC.
		case HEADER_RECORD:
			mLengthType = VARIABLE;
			mDefaultLength = 2048;
			mErrorDetectionType = NO_CRC;
			mIsLastRecord = true;
			mRecordType = "header";
			break;
		// This is the only kind whose mIsLastRecord is false; every other index, unknown ones too,
		// counts as a last record.
		case H263_NON_LAST_RECORD:
			mLengthType = FIXED;
			mDefaultLength = 128;
			mErrorDetectionType = NO_CRC;
			mIsLastRecord = false;
			mRecordType = "video-non-last";
			break;
		case H263_LAST_RECORD:
			mLengthType = VARIABLE;
			mDefaultLength = 128;
			mErrorDetectionType = NO_CRC;
			mIsLastRecord = true;
			mRecordType = "video-last";
			break;
		case SIREN_RECORD:
			mLengthType = FIXED;
			mDefaultLength = 40;
			mErrorDetectionType = NO_CRC;
			mIsLastRecord = true;
			mRecordType = "audio";
			break;
		case G723_HIGH_RECORD:
			mLengthType = FIXED;
			mDefaultLength = 24;
			mErrorDetectionType = NO_CRC;
			mIsLastRecord = true;
			mRecordType = "audio";
			break;
		case G723_LOW_RECORD:
			mLengthType = FIXED;
			mDefaultLength = 20;
			mErrorDetectionType = NO_CRC;
			mIsLastRecord = true;
			mRecordType = "audio";
			break;
		case G723_SILENCE_RECORD:
			mLengthType = FIXED;
			mDefaultLength = 4;
			mErrorDetectionType = NO_CRC;
			mIsLastRecord = true;
			mRecordType = "audio-silence";
			break;
		// Unknown indexes get a fixed default length of 2048 and the name "???".
		default:
			mLengthType = FIXED;
			mDefaultLength = 2048;
			mErrorDetectionType = NO_CRC;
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
