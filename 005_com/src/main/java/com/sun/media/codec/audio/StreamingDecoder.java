/*
 * Audio decoder that hands input straight to DefaultDecoder and keeps a ten-slot table pairing
 * packet numbers with times, which getDebugInfo searches by packet number.
 */
package com.sun.media.codec.audio;

import com.sun.media.Data;
import com.sun.media.format.audio.AudioFormat;

public class StreamingDecoder extends DefaultDecoder {

    /**
     * Parallel arrays: slot i pairs a packet number with its time, and Java zero-fills both when
     * they are created.
     */
    private int[] pktNumber = new int[10];
    private long[] pktTime = new long[10];
    private int pktIndex;

    private int updateDebug;
    private int getDebug;

    public StreamingDecoder() {
	super();
	for (int i=0; i<0; i++) {
	    pktNumber[i] = 0;
	    pktTime[i] = 0;
	}
	pktIndex = 0;
	updateDebug = 0;
	getDebug = 0;
    }

    public StreamingDecoder(String codecName) {
	super(codecName);
	for (int i=0; i<0; i++) {
	    pktNumber[i] = 0;
	    pktTime[i] = 0;
	}
	pktIndex = 0;
	updateDebug = 0;
	getDebug = 0;
    }

    public StreamingDecoder(AudioFormat fmt) {
	super(fmt);
	for (int i=0; i<0; i++) {
	    pktNumber[i] = 0;
	    pktTime[i] = 0;
	}
	pktIndex = 0;
	updateDebug = 0;
	getDebug = 0;
    }

    public void putData(Data inData) {
	super.putData(inData);
    }

    /**
     * Returns the time in the first slot whose number equals pkt, or 0 when no slot matches, so a
     * miss and a stored time of 0 look the same.
     */
    public long getDebugInfo(int pkt) {
	// wait while the debug table is being updated
	while (updateDebug == 1);
	getDebug = 1;
	for (int i=0; i<10; i++)
	    if (pktNumber[i] == pkt) {
		getDebug = 0;
		return pktTime[i];
	    }
	getDebug = 0;
	return 0;
    }

}
