/*
 * Extends the audio renderer so that each handled packet bumps a counter and records the
 * wall-clock finish time, both of which callers can poll.
 */
package com.sun.media.renderer.audio;

public class StreamingAudioRenderer extends com.sun.media.renderer.audio.AudioRenderer
{
    private volatile int donepktNumber = 0;
    private volatile long donepktTime = 0;
    private volatile int updateDebug = 0;
    private int getDebug = 0;

    public void processPutData() {
	super.processPutData();

	while (getDebug == 1) {}
	// While updateDebug is 1, both getters spin, so they never read a half-finished update.
	updateDebug = 1;
	donepktTime = System.currentTimeMillis();
	donepktNumber ++;
	updateDebug = 0;
    }

    public long getFinishTimeInfo() {
	while (updateDebug == 1) {};
	return donepktTime; 
    }

    public int getFinishPktInfo() {
	while (updateDebug == 1) {};
	return donepktNumber;
    }
}
