/*
 * Video renderer that is set up at construction so it does not follow presentation timing. It
 * passes processing straight to its parent and offers packet-count and finish-time getters. Each
 * getter spins while updateDebug is 1 before it returns its stored value.
 */
package com.sun.media.renderer.video;

import javax.media.SystemTimeBase;

public class StreamingVideoRenderer extends com.sun.media.renderer.video.VideoRenderer {
    private int donepktNumber;
    private long donepktTime;
    private int updateDebug;
    private int getDebug;

    public StreamingVideoRenderer() {
	super();

	// Render frames without slaving to presentation timestamps
	slaveToPTS(false);
	donepktNumber = 0;
	donepktTime = 0;
	updateDebug = 0;
	getDebug = 0;
    }

    private SystemTimeBase timer = new SystemTimeBase();

    public void processPutData() {

	super.processPutData();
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
