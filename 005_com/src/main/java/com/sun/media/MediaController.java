/*
 * Runs the Controller state machine and the media clock for players and their nodes. realize,
 * prefetch and start raise targetState and hand the climb to a single transition thread, which
 * realizes, then prefetches, then starts; a failed step posts a ResourceUnavailableEvent. State
 * and clock fields are read and changed under lock. Events go into a queue that one event thread
 * empties in order, calling each listener outside the queue's monitor.
 */
package com.sun.media;

import java.util.Vector;

import javax.media.Clock;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.IncompatibleTimeBaseException;
import javax.media.PrefetchCompleteEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.ResourceUnavailableEvent;
import javax.media.StartEvent;
import javax.media.SystemTimeBase;
import javax.media.Time;
import javax.media.TimeBase;

import com.sun.media.util.MediaThread;

/**
 * The base of players and of the nodes inside them: the states, the clock and the listeners.
 * realize and prefetch run on a thread of their own and end in their completion event (or in a
 * ResourceUnavailableEvent); events reach the listeners in order on the controller's event thread.
 * Subclasses do the work in doRealize, doPrefetch, doStart, doStop and doClose.
 */
public abstract class MediaController implements Controller {
    /**
     * Guards the state and the clock; subclasses may hold their own monitor while they wait.
     */
    private final Object lock = new Object();
    /**
     * The code compares states with < and >=, so it depends on the Controller constants being
     * ordered Unrealized, Realizing, Realized, Prefetching, Prefetched, Started.
     */
    protected int state = Unrealized;
    private int targetState = Unrealized;
    /**
     * Keeps the number of transition threads to at most one at a time.
     */
    private boolean transitionRunning = false;
    private Vector listeners = new Vector();
    private Vector eventQueue = new Vector();
    private MediaThread eventThread;
    private boolean closed = false;

    private TimeBase timeBase = new SystemTimeBase();
    /**
     * While Started, media time = mediaStart + (time base now - timeBaseStart) * rate; for example
     * mediaStart 2 s, started at base time 10 s, now 11 s, rate 2 gives 4 s.
     */
    private long mediaStart = 0;     // media time (ns) when the clock last started or was set
    private long timeBaseStart = 0;  // time base time (ns) when the clock last started
    private float rate = 1.0f;
    private Time stopTime = Clock.RESET;
    private long mediaLength = -1;

    // States and transitions

    public int getState() {
	return state;
    }

    public int getTargetState() {
	return targetState;
    }

    protected void setTargetState(int state) {
	targetState = state;
    }

    public void realize() {
	synchronized (lock) {
	    if (state >= Realized) {
		// Already realized: the completion event is sent at once, with the same previous and
		// current state.
		sendEvent(new RealizeCompleteEvent(this, state, state, targetState));
		return;
	    }
	    // The target is only raised, never lowered, so an earlier prefetch or start request is
	    // kept.
	    if (targetState < Realized)
		targetState = Realized;
	    startTransition();
	}
    }

    public void prefetch() {
	synchronized (lock) {
	    if (state >= Prefetched) {
		sendEvent(new PrefetchCompleteEvent(this, state, state, targetState));
		return;
	    }
	    if (targetState < Prefetched)
		targetState = Prefetched;
	    startTransition();
	}
    }

    private void startTransition() {
	if (transitionRunning)
	    return;
	transitionRunning = true;
	MediaThread t = new MediaThread() {
	    public void run() {
		runTransitions();
	    }
	};
	t.setName("transition thread");
	t.start();
    }

    private void runTransitions() {
	try {
	    // After a failure, the finally block still clears transitionRunning.
	    if (state < Realized && !syncRealize()) {
		sendEvent(new ResourceUnavailableEvent(this, "Failed to realize"));
		return;
	    }
	    if (state >= Realized && targetState >= Prefetched && state < Prefetched
		&& !syncPrefetch()) {
		sendEvent(new ResourceUnavailableEvent(this, "Failed to prefetch"));
		return;
	    }
	    synchronized (lock) {
		if (targetState == Started && state == Prefetched)
		    syncStart(timeBase.getTime());
	    }
	} finally {
	    synchronized (lock) {
		transitionRunning = false;
		// A request that arrived while this thread ran was turned away by startTransition, so a
		// new thread picks it up here; after a failure the target has been lowered to the state
		// reached, so this does not loop.
		if (targetState > state && state != Realizing && state != Prefetching)
		    startTransition();
	    }
	}
    }

    /**
     * Realizes in the caller's thread; false if doRealize failed.
     */
    protected boolean syncRealize() {
	if (state >= Realized)
	    return true;
	state = Realizing;
	if (!doRealize()) {
	    abortRealize();
	    // Both are reset so that runTransitions does not try again.
	    state = Unrealized;
	    targetState = Unrealized;
	    return false;
	}
	state = Realized;
	sendEvent(new RealizeCompleteEvent(this, Realizing, Realized, targetState));
	return true;
    }

    /**
     * Prefetches in the caller's thread; false if doPrefetch failed.
     */
    protected boolean syncPrefetch() {
	if (state >= Prefetched)
	    return true;
	// Prefetching needs a realized controller; this returns false without calling abortPrefetch.
	if (state < Realized)
	    return false;
	state = Prefetching;
	if (!doPrefetch()) {
	    abortPrefetch();
	    state = Realized;
	    targetState = Realized;
	    return false;
	}
	state = Prefetched;
	sendEvent(new PrefetchCompleteEvent(this, Prefetching, Prefetched, targetState));
	return true;
    }

    /**
     * Starts the clock now, when prefetched; otherwise prefetches first and starts afterwards.
     */
    public void start() {
	synchronized (lock) {
	    if (state == Started)
		return;
	    targetState = Started;
	    // Prefetched: the clock starts in this call; otherwise the transition thread calls
	    // syncStart once it reaches Prefetched.
	    if (state == Prefetched)
		syncStart(timeBase.getTime());
	    else
		startTransition();
	}
    }

    public void syncStart(Time at) {
	synchronized (lock) {
	    if (state == Started || state < Prefetched)
		return;
	    // mediaStart keeps the value left by stop or setMediaTime, so the clock resumes from
	    // there.
	    timeBaseStart = timeBase.getNanoseconds();
	    state = Started;
	    targetState = Started;
	    doStart();
	    sendEvent(new StartEvent(this, Prefetched, Started, Started, getMediaTime(), at));
	}
    }

    /**
     * Stops the clock and drops back to Prefetched; the stop event is for the caller to send.
     */
    public void stop() {
	synchronized (lock) {
	    if (state != Started)
		return;
	    // Media time is frozen while state is still Started, because getMediaNanoseconds returns
	    // mediaStart once the state changes.
	    mediaStart = getMediaNanoseconds();
	    state = Prefetched;
	    doStop();
	}
    }

    public void close() {
	synchronized (lock) {
	    if (closed)
		return;
	}
	if (state == Started)
	    stop();
	doClose();
	// The closing event is queued before closed is set, and the event thread leaves only when the
	// queue is empty and closed is set, so listeners still hear it.
	sendEvent(new ControllerClosedEvent(this));
	synchronized (eventQueue) {
	    closed = true;
	    eventQueue.notifyAll();
	}
    }

    protected boolean isClosed() {
	return closed;
    }

    protected abstract boolean doRealize();

    protected void abortRealize() {
    }

    protected boolean doPrefetch() {
	return true;
    }

    protected void abortPrefetch() {
    }

    protected void doStart() {
    }

    protected void doStop() {
    }

    protected void doClose() {
    }

    // The clock

    public void setTimeBase(TimeBase master) throws IncompatibleTimeBaseException {
	if (master == null)
	    throw new IncompatibleTimeBaseException("null time base");
	synchronized (lock) {
	    // The current media time is taken from the old time base, then the clock is re-anchored on
	    // the new one, so media time goes on without a jump.
	    long now = getMediaNanoseconds();
	    timeBase = master;
	    mediaStart = now;
	    timeBaseStart = master.getNanoseconds();
	}
    }

    public TimeBase getTimeBase() {
	return timeBase;
    }

    public void setMediaTime(Time now) {
	synchronized (lock) {
	    mediaStart = now.getNanoseconds();
	    timeBaseStart = timeBase.getNanoseconds();
	}
    }

    public Time getMediaTime() {
	return new Time(getMediaNanoseconds());
    }

    public long getMediaNanoseconds() {
	synchronized (lock) {
	    // When not started, the clock stays at mediaStart.
	    if (state != Started)
		return mediaStart;
	    return mediaStart + (long)((timeBase.getNanoseconds() - timeBaseStart) * rate);
	}
    }

    public float setRate(float factor) {
	synchronized (lock) {
	    // Same re-anchoring as for a new time base: time elapsed at the old rate goes into
	    // mediaStart; doSetRate may return a rate other than the one asked for.
	    long now = getMediaNanoseconds();
	    rate = doSetRate(factor);
	    mediaStart = now;
	    timeBaseStart = timeBase.getNanoseconds();
	    return rate;
	}
    }

    /**
     * Returns the rate actually set.
     */
    protected float doSetRate(float factor) {
	return factor;
    }

    public float getRate() {
	return rate;
    }

    public void setStopTime(Time stopTime) {
	this.stopTime = stopTime;
    }

    public Time getStopTime() {
	return stopTime;
    }

    protected void setMediaLength(long nanoseconds) {
	mediaLength = nanoseconds;
    }

    public Time getDuration() {
	// A negative length means DURATION_UNKNOWN.
	return mediaLength < 0 ? DURATION_UNKNOWN : new Time(mediaLength);
    }

    // Controls

    public Control[] getControls() {
	return new Control[0];
    }

    public Control getControl(String forName) {
	Control[] controls = getControls();
	if (controls == null)
	    return null;
	for (int i = 0; i < controls.length; i++) {
	    try {
		// An unknown class name makes the lookup return null at once.
		if (Class.forName(forName).isInstance(controls[i]))
		    return controls[i];
	    } catch (ClassNotFoundException e) {
		return null;
	    }
	}
	return null;
    }

    // Events

    public void addControllerListener(ControllerListener listener) {
	// A listener added twice is held once.
	if (!listeners.contains(listener))
	    listeners.addElement(listener);
    }

    public void removeControllerListener(ControllerListener listener) {
	listeners.removeElement(listener);
    }

    /**
     * Queues the event for the listeners; they hear it on the event thread.
     */
    protected void sendEvent(ControllerEvent evt) {
	synchronized (eventQueue) {
	    eventQueue.addElement(evt);
	    eventQueue.notifyAll();
	    // The event thread starts on the first event; it clears eventThread under this same
	    // monitor when it leaves, so a later event starts a new one.
	    if (eventThread == null) {
		eventThread = new MediaThread() {
		    public void run() {
			dispatchEvents();
		    }
		};
		eventThread.setName("event thread");
		eventThread.start();
	    }
	}
    }

    private void dispatchEvents() {
	while (true) {
	    ControllerEvent evt;
	    synchronized (eventQueue) {
		while (eventQueue.isEmpty()) {
		    if (closed) {
			eventThread = null;
			return;
		    }
		    try {
			// The timed wait also rechecks closed every second.
			eventQueue.wait(1000);
		    } catch (InterruptedException e) {
			return;
		    }
		}
		evt = (ControllerEvent)eventQueue.remove(0);
	    }
	    // Listeners are called on a copy of the list, so they may add or remove listeners while an
	    // event is delivered.
	    Object[] ls = listeners.toArray();
	    for (int i = 0; i < ls.length; i++)
		((ControllerListener)ls[i]).controllerUpdate(evt);
	}
    }
}
