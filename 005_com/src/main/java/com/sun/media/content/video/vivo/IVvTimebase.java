/*
 * Describes how a stream's timestamps are read: absolute, absolute modulo a maximum, relative or
 * inferred. It also gives a time unit held as a numerator and denominator and an optional offset,
 * and turns a stream's timestamp into milliseconds.
 */
package com.sun.media.content.video.vivo;

public interface IVvTimebase {

    // for getTimestampType 
    public static final int ABSOLUTE = 0;
    public static final int ABSOLUTE_MODULO = 1;
    public static final int RELATIVE = 2;
    public static final int INFERRED = 3;

    /**
     * Returns one of ABSOLUTE, ABSOLUTE_MODULO, RELATIVE or INFERRED.
     */
    public int getTimestampType(); 
    public void setTimestampType(int timestampType);

    public int getTimeUnitNumerator(); 
    public void setTimeUnitNumerator(int timeUnitNumerator);
    public int getTimeUnitDenominator(); 
    public void setTimeUnitDenominator(int timeUnitDenominator);
    public int getTimeOffset();     // 0 if none 
    public int getTimestampMaxValue();   // 0 if infinite 

    public long computeMillisecondTimestamp(int stream);
}
