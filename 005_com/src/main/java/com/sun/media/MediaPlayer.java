package com.sun.media;

import com.sun.media.controls.BooleanControl;
import com.sun.media.controls.PlaybackControl;
import com.sun.media.controls.ProgressControl;
import com.sun.media.controls.RegionControl;
import com.sun.media.controls.StringControl;

import java.awt.Component;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

import javax.media.CachingControlEvent;
import javax.media.Control;
import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.GainChangeEvent;
import javax.media.GainChangeListener;
import javax.media.GainControl;
import javax.media.IncompatibleSourceException;
import javax.media.IncompatibleTimeBaseException;
import javax.media.Player;
import javax.media.StopByRequestEvent;
import javax.media.SystemTimeBase;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;

/**
 * The base of the content handlers: a player made of nodes (a source node, decoders,
 * renderers). A handler creates and joins its nodes in createNodes and connectNodes; the player
 * realizes, prefetches, starts and stops them with itself, and reaches end of media when every
 * node has.
 */
public abstract class MediaPlayer extends MediaController implements Player {
    public static final TimeBase systemTimeBase = new SystemTimeBase();

    /**
     * The native audio mixer's time base stays out of the build; the audio line keeps real time,
     * so the system time base stands in for it.
     */
    protected TimeBase mixerTimeBase = systemTimeBase;

    protected ProgressControl progressControl = new ProgressControl();
    protected RegionControl regionControl = new RegionControl();
    protected BooleanControl playControl = new BooleanControl();
    protected BooleanControl stopControl = new BooleanControl();
    protected BooleanControl seekControl = new BooleanControl();
    protected PlaybackControl playbackControl =
	new PlaybackControl(playControl, stopControl, seekControl);
    protected StringControl frameRate = progressControl.getFrameRate();

    private DataSource source;
    private Vector nodes = new Vector();
    private Vector finished = new Vector();
    private Vector controls = new Vector();
    private Gain gainControl = new Gain();
    private ControllerListener nodeListener = new ControllerListener() {
	public void controllerUpdate(ControllerEvent evt) {
	    nodeEvent(evt);
	}
    };

    public void setSource(DataSource source) throws IOException, IncompatibleSourceException {
	this.source = source;
    }

    public DataSource getSource() {
	return source;
    }

    /**
     * Creates the nodes and adds them with addNode.
     */
    protected abstract boolean createNodes();

    /**
     * Joins the realized nodes' ports.
     */
    protected abstract boolean connectNodes();

    protected abstract boolean audioEnabled();

    protected abstract boolean videoEnabled();

    protected abstract TimeBase getMasterTimeBase();

    protected void addNode(MediaController node) {
	addNode(node, false);
    }

    /**
     * The flag marks a node whose device may be busy; the player asks deviceBusy when it fails to
     * prefetch.
     */
    protected void addNode(MediaController node, boolean device) {
	nodes.addElement(node);
	node.addControllerListener(nodeListener);
    }

    protected void removeNode(MediaController node) {
	nodes.removeElement(node);
	node.removeControllerListener(nodeListener);
    }

    protected void addControls(Control[] c) {
	for (int i = 0; c != null && i < c.length; i++)
	    controls.addElement(c[i]);
    }

    public Control[] getControls() {
	Vector all = (Vector)controls.clone();
	all.addElement(progressControl);
	all.addElement(playbackControl);
	if (audioEnabled())
	    all.addElement(gainControl);
	Control[] c = new Control[all.size()];
	all.copyInto(c);
	return c;
    }

    private MediaController[] nodes() {
	MediaController[] n = new MediaController[nodes.size()];
	nodes.copyInto(n);
	return n;
    }

    protected boolean doRealize() {
	if (!createNodes())
	    return false;
	MediaController[] n = nodes();
	for (int i = 0; i < n.length; i++)
	    if (!n[i].syncRealize())
		return false;
	return connectNodes();
    }

    protected boolean doPrefetch() {
	MediaController[] n = nodes();
	for (int i = 0; i < n.length; i++)
	    if (!n[i].syncPrefetch() && !deviceBusy(n[i]))
		return false;
	try {
	    slaveToMasterTimeBase(getMasterTimeBase());
	} catch (IncompatibleTimeBaseException e) {
	    return false;
	}
	return true;
    }

    /**
     * Called when a node fails to prefetch; true if the player can do without it.
     */
    protected boolean deviceBusy(MediaController mc) {
	return false;
    }

    protected void slaveToMasterTimeBase(TimeBase master) throws IncompatibleTimeBaseException {
	if (master == null)
	    return;
	setTimeBase(master);
	MediaController[] n = nodes();
	for (int i = 0; i < n.length; i++)
	    n[i].setTimeBase(master);
    }

    protected void doStart() {
	finished.removeAllElements();
	playControl.setValue(true);
	stopControl.setValue(false);
	MediaController[] n = nodes();
	Time now = getTimeBase().getTime();
	for (int i = 0; i < n.length; i++)
	    n[i].syncStart(now);
    }

    protected void doStop() {
	playControl.setValue(false);
	stopControl.setValue(true);
	MediaController[] n = nodes();
	for (int i = 0; i < n.length; i++)
	    n[i].stop();
    }

    public void stop() {
	synchronized (this) {
	    if (state != Started)
		return;
	    super.stop();
	    setTargetState(Prefetched);
	}
	sendEvent(new StopByRequestEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
    }

    public void setMediaTime(Time now) {
	super.setMediaTime(now);
	if (state < Realized)
	    return;
	MediaController[] n = nodes();
	for (int i = 0; i < n.length; i++)
	    n[i].setMediaTime(now);
	flush();
    }

    /**
     * Drops the data on its way through the nodes, as after a seek.
     */
    public void flush() {
    }

    public void close() {
	super.close();
	MediaController[] n = nodes();
	for (int i = 0; i < n.length; i++)
	    n[i].close();
    }

    /**
     * The player reaches end of media when every node has; errors and download progress of the
     * nodes are passed on; doProcessEvent sees every event of the nodes.
     */
    private void nodeEvent(ControllerEvent evt) {
	if (evt instanceof EndOfMediaEvent) {
	    boolean end = false;
	    synchronized (this) {
		if (!finished.contains(evt.getSource()))
		    finished.addElement(evt.getSource());
		if (state == Started && finished.size() >= nodes.size()) {
		    super.stop();
		    setTargetState(Prefetched);
		    end = true;
		}
	    }
	    if (end)
		sendEvent(new EndOfMediaEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
	} else if (evt instanceof ControllerErrorEvent || evt instanceof CachingControlEvent
		   || evt instanceof UnsupportedFormatEvent) {
	    sendEvent(evt);
	}
	doProcessEvent(evt);
    }

    protected void doProcessEvent(ControllerEvent evt) {
    }

    public Component getVisualComponent() {
	return null;
    }

    /**
     * Handlers that show video take the component where it is to be drawn.
     */
    public void setVisualComponent(Component c, Rectangle r) {
    }

    public Component getControlPanelComponent() {
	return null;
    }

    public GainControl getGainControl() {
	return audioEnabled() ? gainControl : null;
    }

    /**
     * Hears the gain control's level changes.
     */
    public void gainChange(GainChangeEvent gce) {
    }

    public void muteChange(boolean mute) {
    }

    class Gain implements GainControl {
	private float level = 1.0f;
	private boolean mute = false;
	private Vector listeners = new Vector();

	public void setMute(boolean mute) {
	    this.mute = mute;
	    muteChange(mute);
	    changed();
	}

	public boolean getMute() {
	    return mute;
	}

	public float setLevel(float level) {
	    this.level = Math.max(0f, Math.min(1f, level));
	    changed();
	    return this.level;
	}

	public float getLevel() {
	    return level;
	}

	private void changed() {
	    GainChangeEvent e = new GainChangeEvent(this, mute, level);
	    gainChange(e);
	    Object[] l = listeners.toArray();
	    for (int i = 0; i < l.length; i++)
		((GainChangeListener)l[i]).gainChange(e);
	}

	public void addGainChangeListener(GainChangeListener listener) {
	    listeners.addElement(listener);
	}

	public void removeGainChangeListener(GainChangeListener listener) {
	    listeners.removeElement(listener);
	}

	public Component getControlComponent() {
	    return null;
	}
    }
}
