package com.sun.media.renderer.audio;

import com.sun.media.AudData;
import com.sun.media.Format;
import com.sun.media.InputPort;
import com.sun.media.MediaProcessor;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.util.LoopThread;

import java.util.Vector;

import javax.media.EndOfMediaEvent;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.BooleanControl;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays linear PCM through a Java Sound line. It lends its buffers to the node before it through
 * the "AudioIn" port and plays the filled ones on a thread of its own while started; a buffer of
 * negative length is the end of media: the line is drained and EndOfMediaEvent sent. Where no
 * line can be opened (no sound card), the samples go to StandInLine, which takes them at
 * real-time pace.
 */
public class AudioRenderer extends MediaProcessor {
    private Vector free = new Vector();
    private Vector full = new Vector();
    private SourceDataLine line;
    private AudioFormat lineFormat;
    private float gain = 1.0f;
    private boolean mute = false;
    private LoopThread renderThread;
    private AudData playing;

    public AudioRenderer() {
	registerInput("AudioIn", new AudioIn());
	allocBuffers(0, 2);
    }

    /**
     * Replaces the buffers with n of the given size.
     */
    public synchronized void allocBuffers(int size, int n) {
	free.removeAllElements();
	full.removeAllElements();
	for (int i = 0; i < n; i++)
	    free.addElement(new AudData((Format)null, size));
	notifyAll();
    }

    protected boolean doRealize() {
	return true;
    }

    protected void doStart() {
	if (line != null)
	    line.start();
	if (renderThread == null) {
	    renderThread = new LoopThread() {
		protected void process() {
		    processPutData();
		}
	    };
	    renderThread.setName("AudioRenderer");
	    renderThread.useAudioPriority();
	    renderThread.start();
	} else {
	    renderThread.restart();
	}
    }

    protected void doStop() {
	if (renderThread != null)
	    renderThread.pause();
	if (line != null)
	    line.stop();
    }

    protected void doClose() {
	if (renderThread != null)
	    renderThread.kill();
	if (line != null)
	    line.close();
	synchronized (this) {
	    notifyAll();
	}
    }

    /**
     * Plays one filled buffer, waiting a little for one if there is none.
     */
    public void processPutData() {
	AudData d;
	synchronized (this) {
	    if (full.isEmpty()) {
		try {
		    wait(50);
		} catch (InterruptedException e) {
		}
		return;
	    }
	    d = (AudData)full.elementAt(0);
	    playing = d;
	}
	if (d.getLength() < 0) {
	    if (line != null)
		line.drain();
	    release(d);
	    stop();
	    sendEvent(new EndOfMediaEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
	    return;
	}
	AudioFormat f = (AudioFormat)d.getFormat();
	if (f != lineFormat)
	    openLine(f);
	line.write((byte[])d.getBuffer(), 0, d.getLength() - d.getLength() % line.getFormat().getFrameSize());
	release(d);
    }

    private synchronized void release(AudData d) {
	if (playing == d)
	    playing = null;
	if (full.removeElement(d))
	    free.addElement(d);
	notifyAll();
    }

    private void openLine(AudioFormat f) {
	javax.sound.sampled.AudioFormat jf = new javax.sound.sampled.AudioFormat(
	    f.getSampleRate(), f.getSampleSize(), f.getChannels(), f.isSigned(), f.isBigEndian());
	if (line != null && line.getFormat().matches(jf)) {
	    lineFormat = f;
	    return;
	}
	if (line != null)
	    line.close();
	try {
	    line = AudioSystem.getSourceDataLine(jf);
	    line.open(jf);
	} catch (Exception e) {
	    line = new StandInLine(jf);
	}
	lineFormat = f;
	setGain(gain);
	setMute(mute);
	if (state == Started)
	    line.start();
    }

    public void setGain(float level) {
	gain = level;
	if (line != null && line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
	    FloatControl c = (FloatControl)line.getControl(FloatControl.Type.MASTER_GAIN);
	    float db = level <= 0 ? c.getMinimum() : (float)(20 * Math.log10(level));
	    c.setValue(Math.max(c.getMinimum(), Math.min(c.getMaximum(), db)));
	}
    }

    public void setMute(boolean mute) {
	this.mute = mute;
	if (line != null && line.isControlSupported(BooleanControl.Type.MUTE))
	    ((BooleanControl)line.getControl(BooleanControl.Type.MUTE)).setValue(mute);
    }

    public boolean getMute() {
	return mute;
    }

    private synchronized AudData take(Format f, boolean block) {
	while (free.isEmpty()) {
	    if (!block || isClosed())
		return null;
	    try {
		wait();
	    } catch (InterruptedException e) {
		return null;
	    }
	}
	AudData d = (AudData)free.remove(0);
	d.ensureBufferSize(f instanceof AudioFormat ? ((AudioFormat)f).getFrameSize() : 0);
	d.setFormat(f);
	d.setLength(0);
	return d;
    }

    class AudioIn extends InputPort {
	AudioIn() {
	    super(AudioRenderer.this);
	}

	public void putData(Object p) {
	    synchronized (AudioRenderer.this) {
		AudData d = (AudData)p;
		if (d.getLength() == 0)
		    free.addElement(d);
		else
		    full.addElement(d);
		AudioRenderer.this.notifyAll();
	    }
	}

	public Object tryGetContainer(Format f) {
	    return take(f, false);
	}

	/**
	 * Blocks until a buffer is free; after close it gives a fresh one, so no caller hangs.
	 */
	public Object getContainer(Format f) {
	    AudData d = take(f, true);
	    return d != null ? d : new AudData(f, 0);
	}

	public void putContainer(Object p) {
	    synchronized (AudioRenderer.this) {
		free.addElement(p);
		AudioRenderer.this.notifyAll();
	    }
	}

	/**
	 * Drops the buffers not yet played.
	 */
	public void flush() {
	    synchronized (AudioRenderer.this) {
		int i = 0;
		while (i < full.size()) {
		    if (full.elementAt(i) == playing)
			i++;
		    else
			free.addElement(full.remove(i));
		}
		AudioRenderer.this.notifyAll();
	    }
	    if (line != null)
		line.flush();
	}
    }
}
