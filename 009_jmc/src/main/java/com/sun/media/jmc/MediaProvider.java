package com.sun.media.jmc;

import com.sun.media.jmc.control.AudioControl;
import com.sun.media.jmc.control.MediaControl;
import com.sun.media.jmc.control.PlayControl;
import com.sun.media.jmc.control.SubtitleControl;
import com.sun.media.jmc.control.TrackControl;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.control.VideoDataBuffer;
import com.sun.media.jmc.control.VideoRenderControl;
import com.sun.media.jmc.event.MediaEvent;
import com.sun.media.jmc.event.MediaStateEvent;
import com.sun.media.jmc.event.MediaStateListener;
import com.sun.media.jmc.event.MediaTimeEvent;
import com.sun.media.jmc.event.MediaTimeListener;
import com.sun.media.jmc.event.VideoRendererEvent;
import com.sun.media.jmc.event.VideoRendererListener;
import com.sun.media.jmc.track.MediaTrack;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmc.type.EncodingType;
import com.sun.media.jmc.type.ProtocolType;
import com.sun.media.jmcimpl.MediaPeer;
import com.sun.media.jmcimpl.PeerManager;
import com.sun.media.jmcimpl.PlayerPeer;
import com.sun.media.jmcimpl.Utils;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.color.ColorSpace;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JComponent;

/**
 * A <code>MediaProvider</code> represents a source of media content,
 * such as a file or URL.
 *
 * <p>A <code>MediaProvider</code> class implements the {@link PlayControl} interface.</p>
 *
 * <p>In addition to the controls provided by this {@link PlayControl PlayControl} interface,
 * a <code>MediaProvider</code> registers the following controls once a source is set:
 * <ul>
 * <li>{@link PlayControl}</li>
 * <li>{@link AudioControl}</li>
 * <li>{@link VideoControl}</li>
 * <li>{@link SubtitleControl}</li>
 * <li>{@link VideoRenderControl}</li>
 * <li>{@link TrackControl}</li>
 * </ul>
 *
 */
public class MediaProvider implements PlayControl {

    /**
     * Two-valued playback state. Besides play() and pause(), the event queue thread writes it when
     * the peer reports a start or stop.
     */
    private enum State {
        STARTED,
        PAUSED
    };

    private State state = State.PAUSED;
    private double rate = 1.0;
    private boolean autoRepeat = false;

    private URI sourceUri = null;
    private List<MediaStateListener> mediaStateListeners = new CopyOnWriteArrayList<MediaStateListener>();
    private List<VideoRendererListener> videoUpdateListeners = new CopyOnWriteArrayList<VideoRendererListener>();
    private List<Double> notificationTimes = new ArrayList<Double> ();
    private HashMap<Double, List<MediaTimeListener>> notificationTimesMap = new HashMap<Double, List<MediaTimeListener>>();

    private PlayerPeer player = null;
    private MediaPeer mediaInfo = null;
    private EventQueueThread eventQueueThread = null;

    private AudioControl audioControl = null;
    private VideoControl videoControl = null;
    private SubtitleControl subtitleControl = null;
    private VideoRenderControl videoRenderControl = null;
    private TrackControl trackControl = null;
    private List<MediaControl> controls = new ArrayList<MediaControl>();
    private MediaProviderPane mediaProviderPane = null;

    private PropertyChangeSupport propertyChangeSupport;

    private Map<CapabilityKey, Object> capabilities = new HashMap<CapabilityKey, Object>();

    /**
     * Only used to give each event queue thread a distinct numbered name.
     */
    private static volatile int EventQueueCounter = 0;

    /**
     * Creates a new instance of MediaProvider.
     *
     */
    public MediaProvider() {
        propertyChangeSupport = new PropertyChangeSupport(this);
        // Fills every capability key with FALSE, so getCapabilities() holds all six keys before
        // any source is set.
        updateCapabilities();
    }

    /**
     * Creates a new instance of MediaProvider based on the specified source URI.
     *
     * @param sourceUri
     * @throws MediaUnavailableException if the content specified by the
     * <code>sourceUri</code> can not be accessed.
     * @throws MediaUnsupportedException if the content is not supported.
     * @throws MediaCorruptedException if the content is found to be corrupted.
     */
    public MediaProvider(URI sourceUri) throws MediaUnavailableException, MediaUnsupportedException, MediaCorruptedException {
        // Chaining to this() first is needed: setSource fires property changes and reads the
        // capability map, both created there.
        this();
        setSource(sourceUri);
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }


    /**
     * Returns the list of supported <code>ContainerType</code>s of {@link MediaProvider MediaProvider}.
     *
     * @return list of <code>ContainerType</code>
     */
    public static List<ContainerType> getSupportedContainerTypes() {
        return PeerManager.getSupportedContainerTypes();
    }

    /**
     * Whether rendering control of video is supported.
     * @param sourceUri source of video.
     * @return true if rendering control is supported, otherwise false.
     */
    public static boolean renderingControlSupported(URI sourceUri) {
        // Case-insensitive suffix test on the whole URI text. A URI ending in ".OGG" passes; one
        // with anything after the extension, such as a query, does not.
        if (sourceUri.toString().toLowerCase().endsWith(".ogg")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the list of supported <code>ProtocolType</code>s for the supplied <code>EncodingType</code>.
     * Not implemented yet; always returns null.
     *
     * @param encoding
     * @return list of supported <code>ProtocolType</code>
     */
    public static List<ProtocolType> getSupportedProtocols(EncodingType encoding) {
        //TODO: implement this
        return null;
    }

    /**
     * Returns the list of supported <code>EncodingType</code>s for the supplied <code>ContainerType</code>.
     * Not implemented yet; always returns null.
     *
     * @param container
     * @return list of supported <code>EncodingType</code>
     */
    public static List<EncodingType> getSupportedEncodings(ContainerType container) {
        //TODO: implement this
        return null;
    }

    /**
     * Returns the registered control of the given control class, otherwise <code>null</code>.
     *
     * @param controlClass The <code>MediaControl</code> subtype to be searched for
     * @return The control or null if the control can't be found
     * @see TrackControl
     */
    public <T extends MediaControl> T getControl(Class<T> controlClass) {
        // Only the classes tested here are looked up. Any other class leaves control null, which
        // the list never holds, so the result is null.
        MediaControl control = null;
        if (controlClass == AudioControl.class) {
            control = controlClass.cast(audioControl);
        } else if (controlClass == VideoControl.class) {
            control = controlClass.cast(videoControl);
        } else if (controlClass == VideoRenderControl.class) {
            control = controlClass.cast(videoRenderControl);
        } else if (controlClass == TrackControl.class) {
            control = controlClass.cast(trackControl);
        } else if (controlClass == SubtitleControl.class) {
            control = controlClass.cast(subtitleControl);
        } else if (controlClass == PlayControl.class) {
            control = controlClass.cast(this);
        }

        // Controls are only listed while a peer is set, so before setSource, or after a null
        // source, even PlayControl comes back null.
        return (controls.contains(control)) ? (T) control : null;
    }

    /**
     * Returns all of <code>MediaControl</code>s found in this <code>MediaProvider</code>.
     * The returned List is immutable.
     *
     * @return list of <code>MediaControl</code>s
     */
    public List<MediaControl> getControls() {
        return Collections.unmodifiableList(controls);
    }

    /**
     * Called after every peer change. Without a player all six keys are FALSE; otherwise each
     * Boolean mirrors the peer's own capability set.
     */
    private void updateCapabilities() {
        if (player == null) {
            capabilities.put(CapabilityKey.SUPPORTS_SEEKING, Boolean.FALSE);
            capabilities.put(CapabilityKey.SUPPORTS_SET_RATE, Boolean.FALSE);
            capabilities.put(CapabilityKey.SUPPORTS_NOTIFICATION_TIMES, Boolean.FALSE);
            capabilities.put(CapabilityKey.SUPPORTS_SET_VOLUME, Boolean.FALSE);
            capabilities.put(CapabilityKey.SUPPORTS_BALANCE, Boolean.FALSE);
            capabilities.put(CapabilityKey.SUPPORTS_FADER, Boolean.FALSE);
        } else {
            capabilities.put(CapabilityKey.SUPPORTS_SEEKING, isSupported(PlayerPeer.Capabilities.supportsSeeking));
            capabilities.put(CapabilityKey.SUPPORTS_SET_RATE, isSupported(PlayerPeer.Capabilities.supportsRate));
            capabilities.put(CapabilityKey.SUPPORTS_NOTIFICATION_TIMES, isSupported(PlayerPeer.Capabilities.supportsNotificationTimes));
            capabilities.put(CapabilityKey.SUPPORTS_SET_VOLUME, isSupported(PlayerPeer.Capabilities.supportsVolume));
            capabilities.put(CapabilityKey.SUPPORTS_BALANCE, isSupported(PlayerPeer.Capabilities.supportsBalance));
            capabilities.put(CapabilityKey.SUPPORTS_FADER, isSupported(PlayerPeer.Capabilities.supportsFader));
        }
    }

    /**
     * Returns the map of capabilities of MediaProvider.
     *
     * The returned map is immutable.
     *
     * @return map of capabilities
     */
    public Map<CapabilityKey, Object> getCapabilities() {
        return Collections.unmodifiableMap(capabilities);
    }

    /**
     * Returns the capability for the given <code>key</code> if defined, otherwise <code>null</code>.
     *
     * @param <T> The type of the value associated with <code>key</code>.
     * @param key The name of the capability desired
     * @param type The class of the value
     * @return The value for the given <code>key</code>, of class <T>.
     */
    public <T> T getCapability(CapabilityKey key, Class<T> type) {
        // Values are stored as Boolean, so asking for any other type throws ClassCastException. An
        // unknown key gives null.
        return type.cast(capabilities.get(key));
    }

    /**
     * Returns a list of the MediaControl's found in this MediaProvider that are instances
     * of the provided control class. The returned list is mutable.
     *
     * @param <MC> type of the MediaControl
     * @param type The MediaControl type to be searched for
     * @return the List of MediaControl's assignable to the provided type.
     */
    public <MC extends MediaControl> List<MC> getControls(Class<MC> type) {
        List<MC> list = new LinkedList<MC>();
        for (MediaControl control : controls) {
            // isInstance is checked first, so every element that reaches the cast matches the
            // type.
            if (type.isInstance(control)) {
                try {
                    list.add(type.cast(control));
                } catch (ClassCastException ccEx) {
                }
            }
        }
        return list;
    }

    /**
     * Sets the source of the content. A null source stops and closes the player.
     * If the current player handles the new source, the source is passed to it;
     * otherwise the current player is released and a new player is created.
     *
     * @param sourceUri content source
     * @throws MediaUnavailableException if the content can not be accessed.
     * @throws MediaUnsupportedException if the content is not supported.
     * @throws MediaCorruptedException if the content is found to be corrupted.
     */
    public void setSource(URI sourceUri)
            throws MediaUnsupportedException,
            MediaUnavailableException, MediaCorruptedException {

        // Stored before any peer work, so getSource() reports the new URI even if opening it
        // throws.
        this.sourceUri = sourceUri;
        PlayerPeer oldPlayer = player;

        // A null source stops playback and frees the peer. Capabilities are refreshed only if a
        // peer was actually dropped.
        if (sourceUri == null) {
            close();
            if (oldPlayer != player) {
                updateCapabilities();
            }
            return;
        }

        if (player != null) {
            boolean closed = true;

            // The current peer is reused only if its class is the one the PeerManager picks for
            // this URI. If handing it the new source fails, it is freed and a fresh peer is built
            // below.
            if (PeerManager.isPeerClassForURI(sourceUri, player.getClass(), null)) {
                try {
                    player.setSource(sourceUri);
                    closed = false;

                } catch (MediaException me) {
                }
            }

            if (closed) {
                freePeer();
            }
        }

        // The finally block keeps the capability map in line with whatever peer is left, including
        // none when getPlayerPeer throws.
        try {
            if (player == null) {
                player = PeerManager.getPlayerPeer(sourceUri, false, null);
            }
            setPeer(player);
        } finally {
            updateCapabilities();
        }
    }

    /**
     * Retrieves the source of this media.
     *
     * @return returns the URI of this MediaProvider
     */
    public URI getSource() {
        return sourceUri;
    }

    /**
     * Starts or resumes the playback of media
     */
    public void play() {
        // Nothing happens without a player. The state changes when the event queue thread takes
        // the event posted here, and then tells the listeners.
        State oldState = this.state;
        if (player != null) {
            player.start();
            // The event time is wall-clock milliseconds divided by 1e6, not the player's media
            // time: 2,500,000 ms gives 2.5.
            double mediaTime = System.currentTimeMillis() / 1e6;
            MediaStateEvent msEvent = new MediaStateEvent(mediaTime,
                    "Player started.",
                    this, MediaStateEvent.MediaState.STARTED);
            postEvent(msEvent);
            // PAUSED_CHANGED fires only on a real transition, with old value true and new value
            // false.
            if (oldState != State.STARTED) {
                propertyChangeSupport.firePropertyChange("PAUSED_CHANGED",
                            true, false);
            }
        }
    }

    /**
     * Pauses the playback of media
     */
    public void pause() {
        State oldState = this.state;
        // With no player this is a no-op, so close() can call it before a source was ever set.
        if (player != null) {
            player.stop();
            double mediaTime = System.currentTimeMillis() / 1e6;
            MediaStateEvent msEvent = new MediaStateEvent(mediaTime,
                    "Player stopped.",
                    this, MediaStateEvent.MediaState.STOPPED);
            postEvent(msEvent);
            if (oldState != State.PAUSED) {
                propertyChangeSupport.firePropertyChange("PAUSED_CHANGED",
                        false, true);
            }
        }
    }

    /**
     * Sets the current media time to the exact time specified.
     *
     * @param when the current media time, in seconds
     * @return the media time after performing the operation
     * @throws OperationUnsupportedException if seeking is not supported
     * @see #getMediaTime()
     */
    public double setMediaTime(double when) throws OperationUnsupportedException {
        // Negative times are clamped to 0. Without a player, seeking to 0 reports 0 and any other
        // time reports negative infinity.
        if (when < 0.0) {
            when = 0.0;
        }

        if (player != null) {
            player.setMediaTime(when);
            return player.getMediaTime();
        } else {
            if (when == 0.0) {
                return 0.0;
            } else {
                return Double.NEGATIVE_INFINITY;
            }
        }
    }

    /**
     * returns the current media time
     *
     * @return the current time in seconds of the media, or negative infinity if there is no player
     * @see #setMediaTime(double)
     */
    public double getMediaTime() {
        double mediaTime = Double.NEGATIVE_INFINITY;
        if (player != null) {
            mediaTime = player.getMediaTime();
        }
        return mediaTime;
    }

    /**
     * sets the start media time
     *
     * @param startTime time in seconds to start playback at
     * @return the offset in seconds from the beginning of the media where
    playback will start
     * @throws OperationUnsupportedException if start media time cannot be set
     */
    public double setStartTime(double startTime) throws OperationUnsupportedException {
        if (startTime < 0.0) {
            startTime = 0.0;
        }
        // Without a player this reports 0.0, while getStartTime() reports negative infinity.
        if (player != null) {
            player.setStartTime(startTime);
            return player.getStartTime();
        } else {
            return 0.0;
        }
    }

    /**
     * returns the start media time the playback will start
     *
     * @return the offset in seconds from the beginning of the media
     */
    public double getStartTime() {
        double mediaTime = Double.NEGATIVE_INFINITY;
        if (player != null) {
            mediaTime = player.getStartTime();
        }
        return mediaTime;
    }

    /**
     * Sets the stop media time.
     *
     * @param stopTime time in seconds to stop playback at
     * @return the offset in seconds from the beginning of the media
     * @throws OperationUnsupportedException if stop media time failed.
     */
    public double setStopTime(double stopTime) throws OperationUnsupportedException {
        if (stopTime < 0.0) {
            stopTime = 0.0;
        }
        if (player != null) {
            player.setStopTime(stopTime);
            return player.getStopTime();
        } else {
            return 0.0;
        }
    }

    /**
     * returns the stop media time of the playback
     *
     * @return the offset in seconds from the beginning of the media
     */
    public double getStopTime() {
        double mediaTime = Double.NEGATIVE_INFINITY;
        if (player != null) {
            mediaTime = player.getStopTime();
        }
        return mediaTime;
    }

    /**
     * Retrieves the duration of the current media
     *
     * @return the duration in seconds
     */
    public double getDuration() {
        double duration = Double.NEGATIVE_INFINITY;
        if (player != null) {
            duration = player.getDuration();
        }
        return duration;
    }

    /**
     * Sets the playback rate
     *
     * @param playbackRate the direction and speed of playback as a multiple of
    normal speed.
     * @return the direction and speed of playback as a multiple of
    normal speed.
     */
    public double setRate(double playbackRate) {
         // Without a player the requested rate is only cached and no RATE_CHANGED fires. With one,
         // the rate the peer then reports replaces the cache.
         double oldRate = rate;
         rate = playbackRate;
        if (player != null) {
            player.setRate(playbackRate);
            rate = player.getRate();
            propertyChangeSupport.firePropertyChange("RATE_CHANGED",
                    oldRate, rate);
        }
        return rate;
    }

    /**
     * Retrieves the current playback rate
     *
     * @return the direction and speed of playback as a multiple of
    normal speed.
     */
    public double getRate() {
        // Refreshes the cache from the peer, so the value may differ from the one last passed to
        // setRate.
        if (player != null) {
            rate = player.getRate();
        }
        return rate;
    }

    /**
     * Indicate if the player started or not.
     * @return true if the player is started, false if not.
     */
    public boolean isPlaying() {
        return (state == State.STARTED);
    }

    /**
     * Add a notification time.
     */
    public void addNotificationTime(double t, MediaTimeListener listener) throws OperationUnsupportedException {

        // notificationTimes holds each time once and matches the keys of notificationTimesMap.
        // Lookups use Double.equals, so only exact values match.
        synchronized (notificationTimesMap) {
        if (!notificationTimes.contains(t)) {
            notificationTimes.add(t);
        }

        List<MediaTimeListener> list;

        // A listener may be added twice for the same time and will then be called twice.
        if ((list = notificationTimesMap.get(t)) == null) {
            list = new ArrayList<MediaTimeListener>();
            list.add(listener);
            notificationTimesMap.put(t, list);
        } else {
            list.add(listener);
        }
        }

        // The time and listener are recorded before the support check. They stay registered even
        // when the exception below is thrown. Without a player they are only cached until setPeer
        // passes them on.
        if (player != null) {
            if (!isNotificationTimeSupported()) {
                throw new OperationUnsupportedException();
            } else {
                try {
                    player.setNotificationTimes(notificationTimes);
                } catch (Exception e) {
                    System.err.println("Unexpected exception setting notification time");
                    throw new OperationUnsupportedException();
                }
            }
        }
    }

    /**
     * Remove a notification time.
     */
    public void removeNotificationTime(double t, MediaTimeListener listener) {

        List<MediaTimeListener> list;
        int index;
        // Missing times or listeners are reported on stderr only; the peer is still handed the
        // current list below.
        synchronized (notificationTimesMap) {
        if ((list = notificationTimesMap.get(t)) == null) {
            System.err.println("no timer for time: " + t);
        } else if ((index = list.indexOf(listener)) == -1) {
            System.err.println("No Listener for timer:" + listener + " at " + t);
        } else {
            list.remove(index);
            if (list.isEmpty()) {
                notificationTimesMap.remove(t);
                // t is boxed here, so List.remove(Object) is chosen rather than remove(int index).
                notificationTimes.remove(t);
            }
        }
        }

        // False whenever player is null, so player is never dereferenced without a peer.
        if (isNotificationTimeSupported()) {
            try {
                player.setNotificationTimes(notificationTimes);
            } catch (Exception e) {
                System.err.println("unexpected exception removing NotificationTime" + e);
            }
        }
    }

    /**
     * Indicate if notification time can be supported.
     * @return true if notification time supported, otherwise false.
     */
    public boolean isNotificationTimeSupported() {
        return isSupported(PlayerPeer.Capabilities.supportsNotificationTimes);
    }

    /**
     * Sets repeating behavior.
     * @param repeating true if it's allowed to repeat, otherwise false.
     */
    public void setRepeating(boolean repeating) {
        boolean oldValue = autoRepeat;
        autoRepeat = repeating;
        if (player != null) {
            player.setAutoRepeat(autoRepeat);
        }
        // Fires even with no player, since the flag is cached and passed to the next peer in
        // setPeer.
        propertyChangeSupport.firePropertyChange("REPEATING_CHANGED",
                    oldValue, autoRepeat);
    }

    /**
     * Indicate if repeating is enabled.
     * @return true if it's allowed to repeat, otherwise false.
     */
    public boolean isRepeating() {
        return autoRepeat;
    }

    /**
     * returns the name of of the control type
     *
     * @return Returns the name of this MediaProvider PlayControl
     */
    public String getName() {
        return "MediaProvider PlayControl";
    }

     /**
     * register a MediaStateListener for this MediaProvider
     *
     * @param listener the MediaStateListener to be added to this MediaProvider
     */
    public void addMediaStateListener(MediaStateListener listener) {
        mediaStateListeners.add(listener);
    }

     /**
     * unregister a MediaStateListener for this MediaProvider
     *
     * @param listener the MediaStateListener to be removed from this MediaProvider
     */
    public void removeMediaStateListener(MediaStateListener listener) {
        mediaStateListeners.remove(listener);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Each peer gets its own queue thread; setPeer creates it and freePeer stops it.
     */
    private void createEventQueue() {
        eventQueueThread = new EventQueueThread();
        eventQueueThread.start();
    }

    private void destroyEventQueue() {
        if (eventQueueThread != null) {
            eventQueueThread.terminateLoop();
            eventQueueThread = null;
        }
    }

    /**
     * Events posted while no queue exists, such as before the first source, are dropped.
     */
    private void postEvent(MediaEvent event) {
        if (eventQueueThread != null) {
            eventQueueThread.postEvent(event);
        }
    }

    /**
     * Delivers peer and provider events to listeners on one daemon thread, so listener callbacks
     * never run on the caller's thread and never keep the JVM alive.
     */
    private class EventQueueThread extends Thread {
        private BlockingQueue<MediaEvent> eventQueue = new LinkedBlockingQueue<MediaEvent>();
        volatile boolean stopped = false;

        EventQueueThread() {
            setName("JMC MediaProvider EventQueueThread - " + EventQueueCounter++);
            setDaemon(true);
        }

        @Override
        public void run() {
            while (!stopped) {
                try {
                    MediaEvent event = eventQueue.take();
                    // Checked again after take() so the wake-up event from terminateLoop, and
                    // anything still queued behind the stop flag, is never delivered.
                    if (stopped) {
                        break;
                    }

                    if (event instanceof MediaStateEvent) {
                        MediaStateEvent msEvent = (MediaStateEvent) event;
                        MediaStateEvent.MediaState state = msEvent.getMediaState();
                        switch (state) {
                            case STARTED:
                                // Listeners hear only about real transitions. An event that
                                // arrives while state already matches is consumed without notice.
                                if (MediaProvider.this.state != MediaProvider.State.STARTED) {
                                    MediaProvider.this.state = MediaProvider.State.STARTED;
                                    for(MediaStateListener listener : mediaStateListeners) {
                                        listener.playerStarted(msEvent);
                                    }
                                }
                                break;
                            case STOPPED:
                                if (MediaProvider.this.state != MediaProvider.State.PAUSED) {
                                    MediaProvider.this.state = MediaProvider.State.PAUSED;
                                    for(MediaStateListener listener : mediaStateListeners) {
                                        listener.playerStopped(msEvent);
                                    }
                                }
                                break;
                            case END_OF_MEDIA:
                                // pause() runs on this thread. With auto-repeat on, the player
                                // keeps running and only the end-of-media callback fires.
                                if (!autoRepeat) {
                                    pause();
                                }
                                for(MediaStateListener listener : mediaStateListeners) {
                                    listener.endOfMediaReached(msEvent);
                                }
                                break;
                            case REPEAT:
                                if (MediaProvider.this.state != MediaProvider.State.STARTED) {
                                }
                                for(MediaStateListener listener : mediaStateListeners) {
                                    listener.playerRepeated(msEvent);
                                }
                                break;
                        }
                    } else if (event instanceof VideoRendererEvent) {
                        VideoRendererEvent vrendEvent = (VideoRendererEvent) event;
                        for(VideoRendererListener listener : videoUpdateListeners) {
                            listener.videoFrameUpdated(vrendEvent);
                        }
                    } else if (event instanceof MediaTimeEvent) {
                        MediaTimeEvent mtEvent = (MediaTimeEvent) event;
                        // The map is keyed by the exact Double registered, so the peer has to
                        // report the same double value that was added.
                        Double t = new Double(mtEvent.getNotificationTime());
                        List<MediaTimeListener> list;
                        synchronized (notificationTimesMap) {
                            if ((list = notificationTimesMap.get(t)) != null) {
                                list = new ArrayList<MediaTimeListener>(list);
                            }
                        }
                        if (list != null) {
                            for (MediaTimeListener listener : list) {
                                listener.notificationTimeReached(mtEvent);
                            }
                        } else {
                            System.err.println("Got MediaTime event with no listener, t=" + mtEvent.getNotificationTime());
                        }
                    }
                } catch (InterruptedException ex) {
                }
            }
        }

        /**
         * Handed to the peer in setPeer, so the peer posts its events straight into this queue.
         */
        public BlockingQueue<MediaEvent> getEventQuery() {
            return eventQueue;
        }

        public void postEvent(MediaEvent event) {
            if (eventQueue != null) {
                eventQueue.offer(event);
            }
        }

        /**
         * take() blocks on an empty queue, so a dummy event is offered after setting the flag to
         * wake the loop and let it exit.
         */
        public void terminateLoop() {
            stopped = true;
            eventQueue.offer(new MediaEvent(0.0, "dummy event", this));
        }
    }

    // Peer related methods
    //
    private void setPeer(PlayerPeer peer) {

        // Order matters: the queue thread has to exist before its queue is handed to the peer
        // below.
        player = peer;

        // A peer that took a new source keeps its queue thread, and its controls are listed once.
        if (eventQueueThread == null) {
            createEventQueue();
        }
        controls.clear();

        controls.add(this); //register this as PlayControl
        // Each control is built only once and kept across peer changes. Values set on them survive
        // a new source and are pushed again by restoreProperties.
        if (audioControl == null) {
            audioControl = new AudioCtrl();
        }
        controls.add(audioControl);
        if (videoControl == null) {
            videoControl = new VideoCtrl();
        }
        controls.add(videoControl);
        if (subtitleControl == null ) {
            subtitleControl = new SubtitleCtrl();
        }
        controls.add(subtitleControl);
        if (videoRenderControl == null ) {
            videoRenderControl = new VideoRenderCtrl();
        }
        controls.add(videoRenderControl);
        if (trackControl == null ) {
            trackControl = new TrackCtrl();
        }
        controls.add(trackControl);
        player.setEventQueue(eventQueueThread.getEventQuery());

        // The values of notificationTimes and autoRepeat may have been
        // set before the player was set, so pass them on to the player.
        player.setNotificationTimes(notificationTimes);
        player.setAutoRepeat(autoRepeat);

        // Restore cached control state
        for (MediaControl ctrl : controls) {
            // Volume, mute, balance, fader and resize behaviour cached while no peer was set are
            // applied to the new peer here.
            if (ctrl instanceof PersistControl) {
                ((PersistControl)ctrl).restoreProperties();
            }
        }

        // Keeps an already handed-out video pane showing the new peer's component.
        if (mediaProviderPane != null) {
            mediaProviderPane.setPeer(player);
        }
    }

    private void freePeer() {
        if (player != null) {
            // The peer is cut off from the queue before disposal, so it cannot post into a queue
            // that is about to stop.
            player.setEventQueue(null);
            player.dispose();
            player = null;

            mediaInfo = null;
        }
        // Cleared even without a player, so getControl and getControls report nothing until the
        // next setPeer.
        controls.clear();

        destroyEventQueue();
        // The queue thread is gone, so no stop event will set this.
        state = State.PAUSED;
    }

    private boolean isSupported(PlayerPeer.Capabilities capability) {
        return (player != null)? player.getCapabilities().contains(capability): false;
    }

    private void close() {
        // Pausing first leaves state PAUSED and stops the peer before it is disposed.
        pause();
        freePeer();
    }

    /**
     * Also run from finalize(); listeners are dropped so none are called after disposal.
     */
    private void dispose() {
        close();

        if (mediaStateListeners != null) {
            mediaStateListeners.clear();
        }
        if (videoUpdateListeners != null) {
            videoUpdateListeners.clear();
        }
    }

    /**
     * An internal interface for controls which need to restore their cached property
     */
    private interface PersistControl {
        public void restoreProperties();
    }

    /**
     * Caches audio settings, so they can be set before a source exists and reapplied to each new
     * peer.
     */
    private class AudioCtrl implements AudioControl, PersistControl {

        float volume = 1.0f;
        boolean isMuted = false;
        float balance = 0.0f;
        float fader = 0.0f;
        Locale language = null;

        public AudioCtrl() {
        }

        public float setVolume(float volume) {
            float oldValue = this.volume;
            // The requested volume is passed to Utils.reduceValue with the bounds 0 and 1; balance
            // and fader use -1 and 1.
            this.volume = Utils.reduceValue(volume, 0.0f, 1.0f);

            // While muted the peer stays at volume 0, and the new value is only cached until
            // unmute.
            if (!isMuted && isSupported(PlayerPeer.Capabilities.supportsVolume)) {
                player.setVolume(this.volume);
            }
            propertyChangeSupport.firePropertyChange("VOLUME_CHANGED",
                        oldValue, this.volume);
            return this.volume;
        }

        public float getVolume() {
            // While muted the cached volume is returned rather than the peer's 0.
            if (!isMuted && isSupported(PlayerPeer.Capabilities.supportsVolume)) {
                volume = player.getVolume();
            }
            return volume;
        }

        public void setMute(boolean isMuted) {
            boolean oldValue = this.isMuted;
            this.isMuted = isMuted;

            if (isSupported(PlayerPeer.Capabilities.supportsVolume)) {
                if (this.isMuted) {
                    player.setVolume(0.0f);
                } else {
                    // Unmuting reapplies the cached volume.
                    player.setVolume(volume);
                }
            }

            propertyChangeSupport.firePropertyChange("MUTE_CHANGED",
                        oldValue, this.isMuted);
        }

        public boolean isMuted() {
             return isMuted;
        }

        public float setBalance(float balance) {
            float oldValue = this.balance;
            this.balance = Utils.reduceValue(balance, -1.0f, 1.0f);
            if (isSupported(PlayerPeer.Capabilities.supportsBalance)) {
                player.setBalance(this.balance);
            }

            propertyChangeSupport.firePropertyChange("BALANCE_CHANGED",
                        oldValue, this.balance);
            return this.balance;
        }

        public float getBalance() {
            if (isSupported(PlayerPeer.Capabilities.supportsBalance)) {
                balance = player.getBalance();
            }
            return balance;
        }

        public float setFader(float fader) {
            float oldValue = this.fader;
            this.fader = Utils.reduceValue(fader, -1.0f, 1.0f);
            if (isSupported(PlayerPeer.Capabilities.supportsFader)) {
                player.setFader(this.fader);
            } 
            propertyChangeSupport.firePropertyChange("FADER_CHANGED",
                        oldValue, this.fader);
            return this.fader;
        }

        public float getFader() {
            if (isSupported(PlayerPeer.Capabilities.supportsFader)) {
                fader = player.getFader();
            }
            return fader;
        }

        public void setAudioLanguage(Locale audioLanguage) throws OperationUnsupportedException {
            language = audioLanguage;
        }

        public String getName() {
            return "MediaProvider AudioControl";
        }

        public void restoreProperties() {
            if (isSupported(PlayerPeer.Capabilities.supportsVolume)) {
                // Mute wins over the cached volume when a new peer is set up.
                if (isMuted) {
                    player.setVolume(0.0f);
                } else {
                    player.setVolume(volume);
                }
            }
            if (isSupported(PlayerPeer.Capabilities.supportsBalance)) {
                player.setBalance(balance);
            }
            if (isSupported(PlayerPeer.Capabilities.supportsFader)) {
                player.setFader(fader);
            }
        }
    }

    private class VideoCtrl implements VideoControl, PersistControl {

        ResizeBehavior resizeBehavior = ResizeBehavior.Preserve;

        public VideoCtrl() {
        }

        /**
         * Return the size of the video.
         *
         * @return size of the video, or null if there is no player
         */
        public Dimension getFrameSize() {
            Dimension size = null;
            if (player != null) {
               size = new Dimension(player.getFrameWidth(), player.getFrameHeight());
            }
            return size;
        }

        /**
         * Defines the resize behavior when the size of this component is different than the video's size.
         *
         * @param behavior the new resize behavior
         */
        public void setResizeBehavior(ResizeBehavior behavior) {
            ResizeBehavior oldValue = resizeBehavior;
            resizeBehavior = behavior;
            if (player != null) {
                player.setResizeBehavior(behavior);
            }
            propertyChangeSupport.firePropertyChange("RESIZE_BEHAVIOR_CHANGED",
                        oldValue, resizeBehavior);
        }

        public void setSourceRegion(Rectangle sourceRegion) {
            // TODO: unimplemented
        }

        /**
         * Fullscreen mode is not supported.
         *
         * @param value the flag indicating the fullscreen mode.
         * @exception OperationUnsupportedException always.
         */
        public void setFullScreen(boolean value) throws OperationUnsupportedException {
            throw new OperationUnsupportedException("Fullscreen mode not supported.");
        }

        /**
         * Retrieves the Component displaying the video frame.
         *
         * @return Component which has the video to display
         */
        public JComponent getVideoPane() {
            // One pane is created lazily and shared for the provider's lifetime; setPeer retargets
            // it when the peer changes.
            if (mediaProviderPane == null) {
                mediaProviderPane = new MediaProviderPane();
            }

            if (player != null) {
                mediaProviderPane.setPeer(player);
            }
            return mediaProviderPane;
        }

        public String getName() {
            return "MediaProvider VideoControl";
        }

        public void restoreProperties() {
            if (player != null) {
                player.setResizeBehavior(resizeBehavior);
            }
        }

    } // End internal class VideoCtrl

    private class SubtitleCtrl implements SubtitleControl, PersistControl {

        public SubtitleCtrl() {
        }

        public boolean containsSubtitles() {
            // TODO: unimplemented
            return false;
        }

        public boolean displaySubtitles(boolean display) {
            // TODO: unimplemented
            return false;
        }

        public void setSubtitleLanguage(Locale language) throws OperationUnsupportedException {
            // TODO: unimplemented
        }

        public String getName() {
            return "MediaProvider SubtitleControl";
        }

        public void restoreProperties() {
            if (player != null) {
                // TODO: unimplemented
            }
        }
    }

    private class VideoRenderCtrl implements VideoRenderControl {

        public VideoRenderCtrl() {
        }

        public boolean isRenderable() {
            // TODO: unimplemented
            return false;
        }

        public void setDefaultRendering(boolean defaultRendering) {
            // TODO: unimplemented
        }

        public boolean getDefaultRendering() {
            // TODO: unimplemented
            return true;
        }

        public void paintVideoFrame(Graphics g, Rectangle bounds) {
            if (player != null) {
                player.paintVideoFrame(g, bounds);
            }
        }

        public void addVideoRendererListener(VideoRendererListener listener) {
            videoUpdateListeners.add(listener);
        }

        public void removeVideoRendererListener(VideoRendererListener listener) {
            videoUpdateListeners.remove(listener);
        }

        public void getData(VideoDataBuffer data) {
            // TODO: unimplemented
        }

        public List<VideoDataBuffer.Format> getFormats() {
            // TODO: unimplemented
            return null;
        }

        public List<ColorSpace> getColorSpaces(VideoDataBuffer.Format format) {
            // TODO: unimplemented
            return null;
        }

        public Dimension getFrameSize() {
            Dimension size = null;
            if (player != null) {
               size = new Dimension(player.getFrameWidth(), player.getFrameHeight());
            }
            return size;
        }

        public String getName() {
            return "MediaProvider VideoRenderControl";
        }
    }

    private class TrackCtrl implements TrackControl {

        public TrackCtrl() {
        }

        public List<MediaTrack> getMediaTracks() {
            // TODO: unimplemented
            return null;
        }

        public void enableTrack(MediaTrack track) {
            // TODO: unimplemented
        }

        public void disableTrack(MediaTrack track) {
            // TODO: unimplemented
        }

        public String getName() {
            return "MediaProvider TrackControl";
        }
    }

    /**
     * Wraps the peer's own video component, so callers keep one stable component across source
     * changes.
     */
    private class MediaProviderPane extends JComponent {
        JComponent peerPane = null;

        @Override
        public void doLayout() {
            if (peerPane != null) {
                Rectangle rect = getBounds();
                // The peer pane fills this component: origin 0,0 with this component's width and
                // height.
                peerPane.setBounds(0, 0, rect.width, rect.height);
            }
        }

        @Override
        public Dimension getMinimumSize() {
            // Size hints come from the peer pane when there is one, so layout managers size to the
            // video.
            if (peerPane != null) {
                return peerPane.getMinimumSize();
            } else {
                return super.getMinimumSize();
            }
        }

        @Override
        public Dimension getPreferredSize() {
            if (peerPane != null) {
                return peerPane.getPreferredSize();
            } else {
                return super.getPreferredSize();
            }
        }

        @Override
        public Dimension getMaximumSize() {
            if (peerPane != null) {
                return peerPane.getMaximumSize();
            } else {
                return super.getMaximumSize();
            }
        }

        private void setPeer(PlayerPeer peer) {
            // The previous peer's pane is removed before the new one is added, so only one child
            // is ever shown.
            if (peerPane != null) {
                removeAll();
            }

            if (peer != null) {
                peerPane = peer.getMediaPane();
                add(peerPane);
                invalidate();
            }
        }

    }


    /**
     * An enum representing the keys to media provider capabilities
     */
    public static enum CapabilityKey {

        /**
         * Indicates whether or not seeking via setMediaTime(double) is supported for the contained media
         */
        SUPPORTS_SEEKING,

        /**
         * Indicates whether or not setting the playback rate for the contained media is supported.
         */
        SUPPORTS_SET_RATE,

        /**
         * Indicates whether or not it is possible to specify notification times to wait for before notifications are sent.
         */
        SUPPORTS_NOTIFICATION_TIMES,

        /**
         * Indicates whether or not setting volume of the content's audio output is supported.
         */
        SUPPORTS_SET_VOLUME,

        /**
         * Indicates whether or not setting balance of the content's audio output is supported.
         */
        SUPPORTS_BALANCE,

        /**
         * Indicates whether or not setting fader of the content's audio output is supported.
         */
        SUPPORTS_FADER

    };
}
