/*
 * Loop thread that starts itself at video priority as soon as it is built. On each pass it drives
 * the renderer's data processing and then yields the processor.
 */
package com.sun.media.renderer.video;

import com.sun.media.util.LoopThread;

class VideoTimer extends LoopThread {
  
    VideoRenderer renderer;

    public VideoTimer(VideoRenderer r) {	
	setName("VideoRenderer processing loop");

	useVideoPriority();

	renderer = r;
	start();
    }

    protected void process()  {
	if (renderer.controllerClosed)
	    System.err.println("Hey! Controller is closed");

	renderer.processPutData();
	Thread.yield();
    }

}
