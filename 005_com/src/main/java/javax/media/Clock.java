package javax.media;

/**
 * Maps a time base to media time: media time runs at the rate from the moment the clock starts.
 */
public interface Clock {
    public static final Time RESET = new Time(Long.MAX_VALUE);

    public void setTimeBase(TimeBase master) throws IncompatibleTimeBaseException;

    public TimeBase getTimeBase();

    public void syncStart(Time at);

    public void stop();

    public void setStopTime(Time stopTime);

    public Time getStopTime();

    public void setMediaTime(Time now);

    public Time getMediaTime();

    public long getMediaNanoseconds();

    public float setRate(float factor);

    public float getRate();
}
