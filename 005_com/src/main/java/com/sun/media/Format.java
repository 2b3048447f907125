package com.sun.media;

/**
 * A base format structure to be refined by all stream formats.  A format describes
 * the information to read data and turn it into something useful.
 * This would describe information like mpeg-1, Ufixed<8,0> samples, etc
 */
public
interface Format {
    /**
     * A match method.  Given a partial specification of a Format, the match function returns
     * an instance of the fully qualified format.
     * The match format that is returned could either have unspecified values filled with
     * some default values. 
     * @param seed The format to match a class/format with.
     * @return Returns the fully qualified instance of a format.
     */
    Format match(Format seed);
}
