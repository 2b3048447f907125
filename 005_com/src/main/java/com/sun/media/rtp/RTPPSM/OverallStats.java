/*
 * Keeps sixteen int counters for a whole RTP session, addressed by the index constants. update
 * adds an amount to one counter under the object's lock, and each getter reads one slot.
 */
package com.sun.media.rtp.RTPPSM;

import javax.media.rtp.session.GlobalReceptionStats;

/**
 * The counters of a whole session, by index; update adds to one of them.
 */
public class OverallStats implements GlobalReceptionStats
{
    /**
     * These are indices into counts, 0 to 15, one per counter.
     */
    public static final int PACKETRECD = 0;
    public static final int BYTESRECD = 1;
    public static final int BADRTPPKTS = 2;
    public static final int LOCALCOLLS = 3;
    public static final int REMOTECOLLS = 4;
    public static final int PACKETSLOOPED = 5;
    public static final int TRANSMITFAILED = 6;
    public static final int RTCPRECD = 7;
    public static final int SRRECD = 8;
    public static final int BADRTCPPKTS = 9;
    public static final int UNKNOWNTYPES = 10;
    public static final int MALFORMEDRR = 11;
    public static final int MALFORMEDSDES = 12;
    public static final int MALFORMEDBYE = 13;
    public static final int PAYLOADCHANGES = 14;
    public static final int MALFORMEDSR = 15;

    /**
     * One instance is shared through a static field, so its counts add up across every caller that
     * updates it.
     */
    public static OverallStats defaultstats = new OverallStats();

    /**
     * The array is sized to the sixteen indices, and an index outside 0 to 15 makes update throw
     * ArrayIndexOutOfBoundsException.
     */
    private int[] counts = new int[16];

    public synchronized void update(int which, int amount)
    {
	// Amounts accumulate and may be negative, and the int wraps on overflow. Example:
	// update(BYTESRECD, 1500) twice gives getBytesRecd() 3000.
	counts[which] += amount;
    }

    /**
     * Each getter returns the running total of one slot.
     */
    public int getPacketsRecd() { return counts[PACKETRECD]; }
    public int getBytesRecd() { return counts[BYTESRECD]; }
    public int getBadRTPkts() { return counts[BADRTPPKTS]; }
    public int getLocalColls() { return counts[LOCALCOLLS]; }
    public int getRemoteColls() { return counts[REMOTECOLLS]; }
    public int getPacketsLooped() { return counts[PACKETSLOOPED]; }
    public int getTransmitFailed() { return counts[TRANSMITFAILED]; }
    public int getRTCPRecd() { return counts[RTCPRECD]; }
    public int getSRRecd() { return counts[SRRECD]; }
    public int getBadRTCPPkts() { return counts[BADRTCPPKTS]; }
    public int getUnknownTypes() { return counts[UNKNOWNTYPES]; }
    public int getMalformedRR() { return counts[MALFORMEDRR]; }
    public int getMalformedSDES() { return counts[MALFORMEDSDES]; }
    public int getMalformedBye() { return counts[MALFORMEDBYE]; }
    public int getMalformedSR() { return counts[MALFORMEDSR]; }
}
