package com.sun.media.renderer.video;

import com.sun.media.Format;
import com.sun.media.InputPort;
import com.sun.media.MediaProcessor;
import com.sun.media.VidData;
import com.sun.media.controls.StringControl;
import com.sun.media.format.video.IndexColorFormat;
import com.sun.media.format.video.RGBFormat;
import com.sun.media.format.video.VidFormat;
import com.sun.media.format.video.YUVFormat;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.DirectColorModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

import javax.media.EndOfMediaEvent;

/**
 * Shows packed RGB pictures in its visual component, or in the component a player hands in. It
 * lends its buffers to the node before it through the "VideoIn" port and shows the filled ones on
 * its VideoTimer thread while started, each when the clock reaches its presentation time (unless
 * it is told not to wait for it); a buffer of negative length is the end of media, and
 * EndOfMediaEvent is sent.
 */
public class VideoRenderer extends MediaProcessor {
    boolean controllerClosed = false;
    private Vector free = new Vector();
    private Vector full = new Vector();
    private int buffers = 2;
    private int lent = 0;
    private VideoIn input = new VideoIn();
    private VideoTimer timer;
    private boolean slaveToPTS = true;
    private BufferedImage image;
    private Component component = new VideoComponent();
    private Rectangle bounds;
    private Dimension size = new Dimension(0, 0);
    private StringControl frameRateControl;
    private int frames;
    private long frameRateStart;

    public VideoRenderer() {
	registerInput("VideoIn", input);
    }

    /**
     * At most n buffers are lent out at a time; they are made as the pictures' formats need.
     */
    public synchronized void allocBuffers(int size, int n) {
	buffers = Math.max(n, 1);
	free.removeAllElements();
	notifyAll();
    }

    public void setInputFormat(VidFormat f) {
	input.setFormat(f);
    }

    /**
     * Whether a picture waits for the clock to reach its presentation time.
     */
    public void slaveToPTS(boolean slave) {
	slaveToPTS = slave;
    }

    public void setFrameRateControl(StringControl c) {
	frameRateControl = c;
    }

    /**
     * The size the pictures are shown at.
     */
    public void setSize(int width, int height) {
	size = new Dimension(width, height);
	component.setSize(size);
	component.invalidate();
    }

    public Component getVisualComponent() {
	return component;
    }

    /**
     * The pictures go to c, within r (all of c for null), in place of the own component.
     */
    public void setVisualComponent(Component c, Rectangle r) {
	component = c != null ? c : new VideoComponent();
	bounds = r;
    }

    protected boolean doRealize() {
	return true;
    }

    protected void doStart() {
	if (timer == null)
	    timer = new VideoTimer(this);
	else
	    timer.restart();
    }

    protected void doStop() {
	if (timer != null)
	    timer.pause();
    }

    protected void doClose() {
	if (timer != null)
	    timer.kill();
	controllerClosed = true;
	synchronized (this) {
	    notifyAll();
	}
    }

    /**
     * Shows the next filled picture when its time has come, waiting a little otherwise.
     */
    public void processPutData() {
	VidData d;
	synchronized (this) {
	    if (full.isEmpty()) {
		try {
		    wait(20);
		} catch (InterruptedException e) {
		}
		return;
	    }
	    d = (VidData)full.elementAt(0);
	}
	if (d.getLength() < 0) {
	    if (!claim(d))
		return;
	    release(d);
	    stop();
	    sendEvent(new EndOfMediaEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
	    return;
	}
	long early = (d.getPresentationTime() - getMediaNanoseconds()) / 1000000;
	if (slaveToPTS && early > 0) {
	    try {
		Thread.sleep(Math.min(early, 20));
	    } catch (InterruptedException e) {
	    }
	    return;
	}
	if (!claim(d))
	    return;
	if (d.getFormat() instanceof RGBFormat)
	    show(d);
	release(d);
    }

    private synchronized boolean claim(VidData d) {
	return full.removeElement(d);
    }

    private void show(VidData d) {
	RGBFormat f = (RGBFormat)d.getFormat();
	synchronized (component) {
	    if (image == null || image.getWidth() != f.getWidth() || image.getHeight() != f.getHeight()) {
		DirectColorModel cm = new DirectColorModel(24, f.getRedMask(), f.getGreenMask(),
							   f.getBlueMask());
		WritableRaster r = cm.createCompatibleWritableRaster(f.getWidth(), f.getHeight());
		image = new BufferedImage(cm, r, false, null);
		if (size.width <= 0)
		    setSize(f.getWidth(), f.getHeight());
	    }
	    image.getRaster().setDataElements(0, 0, f.getWidth(), f.getHeight(), d.getBuffer());
	}
	Graphics g = component.getGraphics();
	if (g != null) {
	    paintImage(g);
	    g.dispose();
	}
	frames++;
	long now = System.currentTimeMillis();
	if (now - frameRateStart >= 1000) {
	    if (frameRateControl != null && frameRateStart > 0)
		frameRateControl.setValue(frames * 1000 / (now - frameRateStart) + " fps");
	    frameRateStart = now;
	    frames = 0;
	}
    }

    private void paintImage(Graphics g) {
	synchronized (component) {
	    if (image == null)
		return;
	    Rectangle r = bounds != null ? bounds : new Rectangle(component.getSize());
	    if (r.width <= 0 || r.height <= 0)
		r = new Rectangle(size);
	    g.drawImage(image, r.x, r.y, r.width, r.height, null);
	}
    }

    private synchronized VidData take(Format f, boolean block) {
	while (lent >= buffers) {
	    if (!block || controllerClosed)
		return null;
	    try {
		wait();
	    } catch (InterruptedException e) {
		return null;
	    }
	}
	lent++;
	for (int i = 0; i < free.size(); i++) {
	    VidData d = (VidData)free.elementAt(i);
	    if (d.getFormat().match(f) != null
		&& d.getBufferSize() >= ((VidFormat)f).getBufferSize()) {
		free.removeElementAt(i);
		d.setLength(0);
		return d;
	    }
	}
	VidData d;
	if (f instanceof RGBFormat)
	    d = new RGBData(f);
	else if (f instanceof YUVFormat)
	    d = new YUVData(f);
	else if (f instanceof IndexColorFormat)
	    d = new IndexColorData(f);
	else {
	    d = new VidData();
	    d.setFormat(f);
	    d.allocateBuffer();
	}
	return d;
    }

    private synchronized void release(VidData d) {
	full.removeElement(d);
	lent = Math.max(lent - 1, 0);
	if (free.size() < buffers)
	    free.addElement(d);
	notifyAll();
    }

    class VideoComponent extends Canvas {
	public Dimension getPreferredSize() {
	    return size;
	}

	public void update(Graphics g) {
	    paint(g);
	}

	public void paint(Graphics g) {
	    paintImage(g);
	}
    }

    class VideoIn extends InputPort {
	VideoIn() {
	    super(VideoRenderer.this);
	}

	public void putData(Object p) {
	    synchronized (VideoRenderer.this) {
		VidData d = (VidData)p;
		if (d.getLength() == 0)
		    release(d);
		else
		    full.addElement(d);
		VideoRenderer.this.notifyAll();
	    }
	}

	public Object tryGetContainer(Format f) {
	    return take(f, false);
	}

	/**
	 * Blocks until a buffer is free; after close it gives a fresh one, so no caller hangs.
	 */
	public Object getContainer(Format f) {
	    VidData d = take(f, true);
	    if (d != null)
		return d;
	    d = new VidData();
	    d.setFormat(f);
	    d.allocateBuffer();
	    return d;
	}

	public void putContainer(Object p) {
	    release((VidData)p);
	}

	/**
	 * Drops the pictures not yet shown.
	 */
	public void flush() {
	    synchronized (VideoRenderer.this) {
		while (!full.isEmpty())
		    release((VidData)full.elementAt(0));
	    }
	}
    }
}
