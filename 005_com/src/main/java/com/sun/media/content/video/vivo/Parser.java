/*
 * Reads a Vivo movie from a pull stream one record at a time and sends each record to a media
 * stream chosen by its record type; that stream passes the data on to a sink. The constructor
 * wires a video stream, a G.723 high audio stream and a discarded Siren audio stream to their
 * sinks. It also builds a header stream that takes this parser as its record sink, and it
 * allocates one file record for each supported record type. readHeader must run first: it consumes
 * header records until the first media record, then saves that record's type, timestamp and state
 * for the first parseRecord call. Header text that reaches setData fills the shared movie header
 * and sets the audio and video flags that getLogicalStreams reads; parseRecord is then called
 * repeatedly until it returns -1 at end of stream.
 */
package com.sun.media.content.video.vivo;

import com.sun.media.BadHeaderException;
import com.sun.media.Data;
import com.sun.media.ExtendedParser;
import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.Track;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.media.protocol.PullSourceStream;

/**
 * Mostly, the Vivo parser just verifies and passes the media streams
 * to the appropriate "decoder" (or in our case merely data sink)
 *
 */
public class
Parser
    implements IVvRecordSink, ExtendedParser
{
    /**
     * Builds the exposed streams from the two flags set by setData and readHeader, putting video
     * before G.723 audio when both are present. Siren audio is never returned. With neither flag
     * set, the result is an empty array, not null.
     */
    public MediaStream [] getLogicalStreams ()
    {
        if (audioEnable && videoEnable) {
            MediaStream [] ret = new MediaStream[2];
            ret[0] = (MediaStream)mVideo;
            ret[1] = (MediaStream)mG723HighAudio;
            return ret;
        } else if (audioEnable || videoEnable) {
            MediaStream [] ret = new MediaStream[1];
            if (audioEnable)
                ret[0] = (MediaStream)mG723HighAudio;
            else
                ret[0] = (MediaStream)mVideo;
            return ret;
        } else
            return new MediaStream[0];
    }
    /**
     * Interface methods with nothing to do here; the name and format are ignored.
     */
    public void setName (String forname) {}
    public void setFormat (Format format) {}
    /**
     * Upper bound accepted by verifyVersion; the lower bound there is 0.9.
     */
    private final static double CURRENT_FILE_VERSION = 2.0;
    /**
     * Filled by setData from the header text and handed to every media stream by readHeader once
     * the header ends.
     */
    public CVvMovieHeader mMovieHeader;
    private IVvMediaStream mHeader;
    private IVvMediaStream mVideo;
    private IVvMediaStream mG723HighAudio;
    private IVvMediaStream mSirenAudio;
    /**
     * Sinks that receive the media data; the Siren sink discards what it gets, and all three are
     * flushed with a length of -1 at end of stream.
     */
    public IVvRecordSink mVideoSink;
    public IVvRecordSink mG723HighSink;
    private 
    IVvRecordSink mSirenSink;
    
    private PullSourceStream pss;
    
    /**
     * Indexed by record type, with seven slots; a slot stays null when getMediaStream has no
     * stream for that type.
     */
    private CVvFileRecord [] mRecords;
    /**
     * Holds the length last reported through setLength; readHeader resets it to 0 when the header
     * ends.
     */
    private int mOffset;
    private byte[] mBuffer;
    /**
     * Switched on by G.723 high records in setData or readHeader; it also gates the audio flush in
     * parseRecord.
     */
    private boolean audioEnable = false;
    /**
     * Switched on only by an H.263 last-record entry in the header text.
     */
    private boolean videoEnable = false;

    public 
    Parser()
    {
        mVideoSink = new CVvMediaSink(true);
        mVideoSink.setName("/tmp/frames/vf");

        mG723HighSink = new CVvAudioSink(false);
        mG723HighSink.setName("/tmp/frames/af");


        // A sink still exists for Siren so that its records can be parsed and counted in
        // getBitsRead.
        mSirenSink = new CVvMediaSink(false);
        // We don't need it so ignore Siren
        mSirenSink.setDiscard(true);

        mVideo = new CVvVideoStream(mVideoSink);
        mG723HighAudio = new CVvAudioStream(IVvRecordType.G723_HIGH_RECORD,
                                            mG723HighSink);
        mSirenAudio = new CVvAudioStream(IVvRecordType.SIREN_RECORD,
                                         mSirenSink);

        // The header stream is built with this parser as its sink, so header records are delivered
        // through getBuffer, setLength and setData.
        mHeader = new CVvHeaderStream(this);
        mMovieHeader = new CVvMovieHeader();

        mRecords = new CVvFileRecord[7];
        // Asks each stream for its record once, up front; createNewRecord and getCurrentRecord
        // only look up these preallocated records.
        for (int i = 0; i < 7; i++) {
            IVvMediaStream x = getMediaStream(i);
            if (x != null)
                mRecords[i] = x.createRecord(i);
        }

        mBuffer = new byte[8192];
        mOffset = 0;
    }

    /**
     * The same 8192-byte array is returned on every call, and its start is always offset 0.
     */
    public byte[]
    getBuffer()
    {
        return mBuffer;
    }

    public int
    getBufferOffset()
    {
        return 0;
    }

    public void
    setLength(int length)
    {
        mOffset = length;
    }

    public void
    setSourceStream(PullSourceStream inpss)
    {
        pss = inpss;
    }



    /**
     * This verifies the version string is present,
     * and also pulls it out.
     */
    private Double
    verifyVersion(String versionstr)
    {
    
        // The loop test does not depend on i, so it stops at 0 when the lower-cased text starts
        // with "vivo/" and otherwise runs to the end, which gives null. For example, "Vivo/1.0"
        // becomes "vivo/1.0", then "1.0", then 1.0, which is accepted. "vivo/0.8" is rejected
        // because it is below 0.9. A remainder that is not a number makes Double.valueOf throw
        // NumberFormatException, and setData does not catch it.
        String vivo = new String("vivo/");
        int i;
        versionstr = versionstr.toLowerCase();
        for (i =0; i< versionstr.length() && !versionstr.startsWith(vivo);i++);
        if (i == versionstr.length())
            return null;
        versionstr = versionstr.substring(i+vivo.length());
        Double dversion = Double.valueOf(versionstr);
        if (dversion == null)
            return null;
        else if (dversion.doubleValue() > CURRENT_FILE_VERSION)
            return null;
        else if (dversion.doubleValue() < 0.75)
            return null;
        else if (dversion.doubleValue() < 0.9)
            return null;
        return dversion;
    }

    /**
     * Acts only on marked data; unmarked calls return at once. The whole input buffer is parsed
     * into named fields. A RecordType field means the text describes one media stream, and a
     * Version field means it describes the movie header.
     */
    public void
    setData(byte[] inputbuffer, long timestamp, boolean mark)
    {
        if (!mark)
            return;

        CVvParse822 parser = new CVvParse822(new
                                             ByteArrayInputStream(inputbuffer));
        if (parser.getIntegerValue("RecordType") != null) {
            switch (parser.getIntegerValue("RecordType").intValue()) {
                // Falls through on purpose: a G.723 high entry enables audio and then shares the
                // Siren branch, which copies the audio fields into the stream chosen by the record
                // type. A Siren entry alone never enables audio.
                case IVvRecordType.G723_HIGH_RECORD: // G.723 high audio
                    audioEnable = true;
                case IVvRecordType.SIREN_RECORD: // Siren audio
                    IVvMediaStream audio = getMediaStream(parser.getIntegerValue("RecordType").intValue());
                    Integer tempInt;
                    
                    if ((tempInt = parser.getIntegerValue("Length")) != null)
                        audio.setLength(tempInt.intValue());
                    if ((tempInt = parser.getIntegerValue("InitialFrameLength")) != null)
                        audio.setInitialFrameLength(tempInt.intValue());
                    if ((tempInt = parser.getIntegerValue("NominalBitrate")) != null)
                        audio.setNominalBitrate(tempInt.intValue());
                    if ((tempInt = parser.getIntegerValue("GainFactor")) != null)
                        audio.setGainFactor(tempInt.intValue());
                    if ((tempInt = parser.getIntegerValue("SamplingFrequency")) != null)
                        audio.setSamplingFrequency(tempInt.intValue());
                    break;
                // Fields that are missing leave the timebase unchanged, and a TimestampType string
                // that matches none of the four names is ignored.
                case IVvRecordType.H263_LAST_RECORD: // video
                    videoEnable = true;
                    IVvMediaStream video = getMediaStream(parser.getIntegerValue("RecordType").intValue());
                    String tempStr;
                    if ((tempStr = parser.getStringValue("TimestampType")) != null)
                        if (tempStr.compareTo("absolute") == 0)
                            video.getTimebase().setTimestampType(IVvTimebase.ABSOLUTE);
                        else if (tempStr.compareTo("absoluteModulo") == 0)
                            video.getTimebase().setTimestampType(IVvTimebase.ABSOLUTE_MODULO);
                        else if (tempStr.compareTo("relative") == 0)
                            video.getTimebase().setTimestampType(IVvTimebase.RELATIVE);
                        else if (tempStr.compareTo("inferred") == 0)
                            video.getTimebase().setTimestampType(IVvTimebase.INFERRED);
                    if ((tempInt = parser.getIntegerValue("TimeUnitNumerator")) != null)
                        video.getTimebase().setTimeUnitNumerator(tempInt.intValue());
                    if ((tempInt = parser.getIntegerValue("TimeUnitDenominator")) != null)
                        video.getTimebase().setTimeUnitDenominator(tempInt.intValue());
                    break;
                default:
            }
        } else if (parser.getStringValue("Version") != null) {
            // An unsupported or malformed version leaves the movie header untouched and mGotStats
            // unset.
            Double dversion = verifyVersion(parser.getStringValue("Version"));
            if (dversion == null) return;
            String tempString;
            Integer tempInt;
            mMovieHeader.mVersion = dversion.doubleValue();
            
            if ( (tempString = parser.getStringValue("Author")) != null)
                mMovieHeader.mAuthor = tempString;
            if ( (tempString = parser.getStringValue("Title")) != null)
                mMovieHeader.mTitle  = tempString;
            if ( (tempString = parser.getStringValue("Copyright")) != null)
                mMovieHeader.mCopyright = tempString;
            if ( (tempString = parser.getStringValue("Producer")) != null)
                mMovieHeader.mProducer  = tempString;
            if ( (tempInt = parser.getIntegerValue("Duration")) != null)
                mMovieHeader.mDuration    = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Length")) != null)
                mMovieHeader.mLength      = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Rate")) != null)
                mMovieHeader.mRate        = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Playtime1")) != null)
                mMovieHeader.mPlaytime1   = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Playtime2")) != null)
                mMovieHeader.mPlaytime2   = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Buffer")) != null)
                mMovieHeader.mBuffer      = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Preroll")) != null)
                mMovieHeader.mPreroll     = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("IndicatePause")) != null)
                mMovieHeader.mIndicatePause = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Lipsync")) != null)
                mMovieHeader.mLipsync     = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Width")) != null)
                mMovieHeader.mWidth       = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("Height")) != null)
                mMovieHeader.mHeight      = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("DisplayWidth")) != null)
                mMovieHeader.mDisplayWidth = tempInt.intValue();
            if ( (tempInt = parser.getIntegerValue("DisplayHeight")) != null)
                mMovieHeader.mDisplayHeight = tempInt.intValue();

            // dversion is reused here to hold the optional FPS value after the version has been
            // stored.
            if ( (dversion = parser.getDoubleValue("FPS")) != null)
                mMovieHeader.mFPS         = dversion.doubleValue();
            
            mMovieHeader.mGotStats    = true;

            // Some sanity check here
            if (mMovieHeader.mPreroll > mMovieHeader.mLength) {
                mMovieHeader.mPreroll = mMovieHeader.mLength;
            }
            // Calculate rate if not present and possible
            if (mMovieHeader.mRate < 0 && mMovieHeader.mDuration > 0
                && mMovieHeader.mLength > 0
                && mMovieHeader.mPreroll > 0) {
                // bytes - prerollbytes / ( duration / 1000 )
                mMovieHeader.mRate = (int)(((long)(mMovieHeader.mLength - mMovieHeader.mPreroll) * 1000)/ mMovieHeader.mDuration) ;
            }

            // Set rate, playtime and buffer defaults
            if (mMovieHeader.mRate < 0) 
                mMovieHeader.mRate = 2933;

            // Both play times are raised to at least 1000 even when they were given.
            if (mMovieHeader.mPlaytime1 < 1000)
                mMovieHeader.mPlaytime1 = 1000;

            if (mMovieHeader.mPlaytime2 < 1000)
                mMovieHeader.mPlaytime2 = 1000;

            // A buffer left negative becomes three times the rate, so the default rate 2933 gives
            // 8799.
            if (mMovieHeader.mRate > 0 && mMovieHeader.mBuffer < 0) {
                int buffer_time = 3;
                mMovieHeader.mBuffer = mMovieHeader.mRate * buffer_time;
            }

            // Set the defaults
            if (parser.getIntegerValue("Height") == null)
                mMovieHeader.mHeight = 144;
            if (parser.getIntegerValue("Width") == null)
                mMovieHeader.mWidth = 176;
            if (parser.getIntegerValue("DisplayHeight") == null)
                mMovieHeader.mDisplayHeight = mMovieHeader.mHeight;
            if (parser.getIntegerValue("DisplayWidth") == null)
                mMovieHeader.mDisplayWidth = mMovieHeader.mWidth;
        }
    }

    /**
     * Maps a record type to its stream. Both H.263 record kinds share the video stream, and
     * unknown types give null.
     */
    private IVvMediaStream
    getMediaStream(int recordindex)
    {
        switch (recordindex) {
            case IVvRecordType.HEADER_RECORD: // header
                return mHeader;
            case IVvRecordType.H263_NON_LAST_RECORD:
            case IVvRecordType.H263_LAST_RECORD: // video
                return mVideo;
            case IVvRecordType.SIREN_RECORD: // Siren audio
                return mSirenAudio;
            case IVvRecordType.G723_HIGH_RECORD: // G.723 high audio
                return mG723HighAudio;
            default:
                return null;
        }
    }
    /**
     * The first media record seen by readHeader, saved so that parseRecord can use it without
     * reading its type again.
     */
    private int mTimestamp, mIndex, mState;
    private boolean mGotHeader = false;

    private CVvFileRecord mCurrentRecord;
    
    /**
     * Returns null for an index outside the seven slots, as well as for a slot with no stream.
     */
    private CVvFileRecord
    getCurrentRecord(int recordindex)
    {
        if (recordindex < 0 || recordindex >= mRecords.length)
            return null;
        return mRecords[recordindex];
    }

    /**
     * Allocates nothing; it returns true only when the index has both a stream and a record
     * preallocated by the constructor.
     */
    private boolean
    createNewRecord(int recordindex)
    {
        if (getMediaStream(recordindex) == null)
            return false;
        CVvFileRecord newRecord = getCurrentRecord(recordindex);
        if (newRecord == null)
            return false;
        return true;
    }

    /**
     * The index must have a record, or the call throws NullPointerException; callers check this
     * first.
     */
    private void
    dispatchCurrentRecord(int recordindex)
    {
        getCurrentRecord(recordindex).dispatch();
        mCurrentRecord = null;
    }


    public void
    readHeader()
        throws BadHeaderException, IOException
    {
        int [] recordindex = new int[1];
        int [] timestamp = new int[1];
        int [] state = new int[1];
        int error;
        
        // Failed type reads are simply retried. Any index other than 0 ends the header, and the
        // type, timestamp and state just read are kept for parseRecord.
        while (true) {
            if (CVvFileRecord.parseRecordType(pss, recordindex, timestamp,
                                              state) == false)
                continue;
            if (recordindex[0] != 0) {
                // First non-header record: keep it for parseRecord()
                mGotHeader = true;
                mIndex = recordindex[0];
                mTimestamp = timestamp[0];
                mState = state[0];
                
                if (recordindex[0] == IVvRecordType.G723_HIGH_RECORD) {
                    audioEnable = true;
                }
                // Every stream gets the same movie header object, so values set later by setData
                // are visible to them.
                for (int i =0 ; i< 7;i++) {
                    if (getMediaStream(i) != null) {
                        getMediaStream(i).setMovieHeader(mMovieHeader);
                    }
                }
                mOffset = 0;
                return;
            }
            if (getCurrentRecord(recordindex[0]) == null)
                if (createNewRecord(recordindex[0]) == false)
                    throw new BadHeaderException("Error allocating header record");
            // Unlike parseRecord, this parses a header record repeatedly until it is complete, so
            // one header record is fully dispatched before the next type is read. Any nonzero
            // result aborts with BadHeaderException.
            while ( (error = getCurrentRecord(recordindex[0]).parse(pss, timestamp[0], state[0])) == 0 ) {
                // If we didn't return an error we have some data; state 16 means the record is complete
                if (getCurrentRecord(recordindex[0]).state() == CVvFileRecord.COMPLETE)
                    break;
            }
            if (error != 0)
                throw new BadHeaderException("Error while reading header: " + error);
            dispatchCurrentRecord(recordindex[0]);
        }

    }

    /*
     *
     * Normal interface methods
     *
     */

    public void setMovieHeader(CVvMovieHeader mMovieHeader) {}
    /**
     * Tracks are not used; the media is exposed through getLogicalStreams instead.
     */
    public Track[] getTracks() { return new Track[0]; }
    public void addTrack (Track t) {}
    
    /**
     * Returns the length from the header text; it is 0 only if the public header field has been
     * set to null.
     */
    public int getLength() {
        if (mMovieHeader != null)
            return mMovieHeader.mLength;
        return 0;
    }
    public boolean isStreamable() {
        return true;
    }
    public boolean isInterleaved() {
        return true;
    }


    public int parseRecord()
    {
        int [] recordindex,timestamp, state;
    /*
     * Reads and dispatches one record.
     * Returns 0 on success, the parse error code or -5 on errors,
     * and -1 at end of stream.
     */
        /*
         * If readHeader already read the type of the first
         * media record, use that instead of reading a new one
         */
        try {
            recordindex = new int[1];
            timestamp = new int[1];
            state = new int[1];
            // The saved record is used once, and the flag is cleared so that later calls read new
            // types from the stream.
            if (mGotHeader) {
                recordindex[0] = mIndex;
                timestamp[0] = mTimestamp;
                state[0] = mState;
                mGotHeader = false;
            } else if (CVvFileRecord.parseRecordType(pss, recordindex,
                                                     timestamp, state) == false)
            {
                // A failed type read returns 0 without consuming a record, so the caller simply
                // calls again.
                return 0;
            }
            if (getCurrentRecord(recordindex[0]) == null)
                if (createNewRecord(recordindex[0]) == false)
                    return -5;
            // Only one parse step happens per call, so a record can span several calls and is
            // dispatched only on the call that completes it.
            int error = getCurrentRecord(recordindex[0]).parse(pss, timestamp[0], state[0]);
            if ( error != 0 )
                return error;

            // Flush out the audio data if we hit a video frame and we have audio
            if (recordindex[0] == IVvRecordType.H263_LAST_RECORD &&
                audioEnable) {
                ((CVvAudioSink)mG723HighSink).flush();
            }
            // The G.723 flush above runs after each parse step of a last H.263 record, before that
            // record is dispatched.
            if (getCurrentRecord(recordindex[0]).state() == CVvFileRecord.COMPLETE)
                dispatchCurrentRecord(recordindex[0]);
            return 0;
        } catch (IOException ioexcept) {
            // We are done flush out what we have and get out of here
            byte[] tempbuf = mG723HighSink.getBuffer();
            ((CVvMediaSink)mG723HighSink).setData(tempbuf, 0L, true);
            ((CVvMediaSink)mG723HighSink).setLength(-1);

            // End of stream: each sink gets a final marked call with its own buffer and then a
            // length of -1. The G.723 sink is cast to CVvMediaSink, so CVvAudioSink must be one.
            tempbuf = mSirenSink.getBuffer();
            mSirenSink.setData(tempbuf, 0L, true);
            mSirenSink.setLength(-1);
            
            tempbuf = mVideoSink.getBuffer();
            mVideoSink.setData(tempbuf, 0L, true);
            mVideoSink.setLength(-1);
            
            return -1;
        }
    }
    
    /**
     * Input connection, discard and dispose are no-ops for this parser.
     */
    public void setIC(InputConnectable ic) {};
    public Data feedIC() { return null; }
    public void setDiscard(boolean discard) {};
    public void dispose() {};
    /**
     * Includes the Siren sink, so discarded Siren data still counts toward the total.
     */
    public long getBitsRead() {
        return mVideoSink.getBitsRead() +
            mG723HighSink.getBitsRead() +
            mSirenSink.getBitsRead();
    }
    
}
