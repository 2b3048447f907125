/*
 * Drives MediaProvider end to end, from opening a source through playback, controls, listeners and
 * replacing the source. Most tests open a 40x30 all-red PNG written to the temporary folder; one
 * plays a two-second WAV instead. Peer work runs on other threads, so each test polls with waitFor
 * until the effect shows and fails after five seconds. The field mp holds the provider under test
 * so tearDown can clear its source after each test; a test that builds a second provider clears
 * that one itself. Listener results go into copy-on-write lists because callbacks add to them
 * while the test thread reads them.
 */
package com.sun.media.jmc;

import static org.junit.Assert.*;

import com.sun.media.content.audio.ToneFiles;
import com.sun.media.jmc.control.AudioControl;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.control.VideoRenderControl;
import com.sun.media.jmc.event.MediaStateEvent;
import com.sun.media.jmc.event.MediaStateListener;
import com.sun.media.jmc.event.VideoRendererEvent;
import com.sun.media.jmc.type.ContainerType;
import com.sun.media.jmcimpl.JMFPlayerPeer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MediaProvider over the registered providers; the video jobs run on the still image stand-in
 * engine (a 40x30 red picture, 2 s long).
 */
public class MediaProviderTest {
    /**
     * Both carry an opaque alpha byte because getRGB on a TYPE_INT_RGB image, and Color.getRGB for
     * a Robot pixel, report alpha 0xff, so a plain 0xff0000 would never compare equal.
     */
    static final int RED = 0xffff0000, BLACK = 0xff000000;

    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; every picture and WAV the
     * tests write goes here.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    MediaProvider mp;

    @After
    public void tearDown() {
        // mp is still null if a test failed before assigning it; clearing the source stops
        // playback and event delivery before the next test begins.
        if (mp != null) {
            mp.setSource(null);
        }
    }

    /**
     * Writes a PNG of 40x30 pixels, all RED, and returns its file URI. TemporaryFolder.newFile
     * throws if the name already exists, so each call within one test needs a name of its own.
     */
    URI picture(String name) throws Exception {
        BufferedImage im = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 30; y++) {
            for (int x = 0; x < 40; x++) {
                im.setRGB(x, y, RED);
            }
        }
        File f = dir.newFile(name);
        ImageIO.write(im, "png", f);
        return f.toURI();
    }

    /**
     * The condition is tested before the deadline, so a condition that already holds returns at
     * once. Otherwise it is retried every 20 ms, and the assertion fails with the label once 5000
     * ms have passed.
     */
    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Opens the picture and waits until the peer has bound it. */
    MediaProvider open(URI uri) throws Exception {
        mp = new MediaProvider(uri);
        // The duration is compared with == rather than with a tolerance, so this relies on the
        // engine reporting exactly 2.0 once the picture is bound.
        waitFor("duration", () -> mp.getDuration() == 2.0);
        return mp;
    }

    /**
     * Records callback names in arrival order, which lets tests wait for an event and also check
     * which event came first.
     */
    static class StateLog implements MediaStateListener {
        List<String> events = new CopyOnWriteArrayList<String>();

        public void playerStarted(MediaStateEvent e) { events.add("started"); }
        public void playerStopped(MediaStateEvent e) { events.add("stopped"); }
        public void endOfMediaReached(MediaStateEvent e) { events.add("end"); }
        public void playerRepeated(MediaStateEvent e) { events.add("repeated"); }
    }

    /** Two seconds of a 440 Hz tone, 8 kHz 16-bit mono. */
    File tone() throws Exception {
        return ToneFiles.wav(dir.getRoot(), "tone.wav", 1, 16, 2, 16000, new byte[0],
                ToneFiles.pcm16(ToneFiles.tone(2.0), false));
    }

    @Test
    public void wavFilePlaysThroughTheFrameworkCore() throws Exception {
        // The WAV is asserted right after the constructor with no waitFor, so this engine must
        // have its duration ready by the time the constructor returns.
        mp = new MediaProvider(tone().toURI());
        // The peer is a private field; reading it by reflection is the only way to check which
        // engine the WAV was routed to.
        java.lang.reflect.Field peer = MediaProvider.class.getDeclaredField("player");
        peer.setAccessible(true);
        assertTrue(peer.get(mp) instanceof JMFPlayerPeer);
        assertEquals(2.0, mp.getDuration(), 0.01);

        mp.play();
        waitFor("media time moves", () -> mp.getMediaTime() > 0.2);
        mp.pause();
        // Equality with a delta of 0 after 200 ms shows that pausing freezes the media time rather
        // than merely slowing it.
        double paused = mp.getMediaTime();
        Thread.sleep(200);
        assertEquals(paused, mp.getMediaTime(), 0.0);

        // setMediaTime returns the position actually reached, here 1.5 within 10 ms.
        assertEquals(1.5, mp.setMediaTime(1.5), 0.01);
        // the core plays at rate 1 only, and that is what is reported
        assertEquals(1.0, mp.setRate(2.0), 0.0);
        assertEquals(1.0, mp.getRate(), 0.0);

        StateLog log = new StateLog();
        mp.addMediaStateListener(log);
        mp.play();
        // Playing from 1.5 reaches the end after about half a second. The end event is awaited
        // first, then isPlaying going false, because the two are not promised to arrive together.
        waitFor("end of media", () -> log.events.contains("end"));
        waitFor("stopped at the end", () -> !mp.isPlaying());

        mp.setRepeating(true);
        mp.setMediaTime(1.5);
        mp.play();
        waitFor("repeated", () -> log.events.contains("repeated"));
        // Started at 1.5 with repeating on, the time wraps past 2.0 back to 0. A reading between
        // 0.1 and 1.0 therefore proves the clip began again rather than stopping at the end.
        waitFor("round again", () -> mp.getMediaTime() > 0.1 && mp.getMediaTime() < 1.0);
        assertTrue(mp.isPlaying());

        // a source for another engine disposes of the framework-core peer: the WAV stops
        JMFPlayerPeer wav = (JMFPlayerPeer) peer.get(mp);
        mp.setSource(picture("after.png"));
        double stopped = wav.getMediaTime();
        Thread.sleep(300);
        assertEquals(stopped, wav.getMediaTime(), 0.0);
    }

    @Test
    public void audioSettingsReachThePeerAndSurviveANewSource() throws Exception {
        open(picture("a.png"));
        AudioControl audio = mp.getControl(AudioControl.class);
        audio.setVolume(0.4f);
        audio.setBalance(-0.5f);
        audio.setFader(0.25f);
        // Out-of-range input is clamped, and the returned value is the one applied: 3.0 becomes
        // 1.0. Volume is then set back to 0.4 so the checks that follow still hold.
        assertEquals(1.0f, audio.setVolume(3.0f), 0f); // clamped
        audio.setVolume(0.4f);
        waitFor("volume at the peer", () -> audio.getVolume() == 0.4f);
        audio.setMute(true);
        Thread.sleep(100);
        assertEquals("muted, the cached volume is reported", 0.4f, audio.getVolume(), 0f);

        // Counted before the new source is set, so the later check compares counts rather than
        // expecting an absolute number of threads.
        int queues = queueThreads();
        mp.setSource(picture("b.png"));
        // Balance, fader and mute were set on the old source. They must reach the new peer without
        // being set again, so each is polled until the new source reports it.
        waitFor("balance at the new source", () -> audio.getBalance() == -0.5f);
        waitFor("fader at the new source", () -> audio.getFader() == 0.25f);
        assertTrue(audio.isMuted());
        audio.setMute(false);
        waitFor("volume after unmute", () -> audio.getVolume() == 0.4f);
        // a source set twice on the same peer lists each control once and keeps one queue thread
        assertEquals(6, mp.getControls().size());
        assertEquals(queues, queueThreads());
    }

    /**
     * Counts every live thread in the JVM whose name starts with the provider's event-queue
     * prefix. Threads from other providers count too, which is why callers compare a before count
     * with an after count.
     */
    static int queueThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("JMC MediaProvider EventQueueThread") && t.isAlive()) {
                n++;
            }
        }
        return n;
    }

    /** A frame that shows the pane. */
    static JFrame shown(JComponent pane) throws Exception {
        // The frame is built, packed to the pane's preferred size and shown on the event dispatch
        // thread. The caller must dispose it.
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(pane);
            frame.pack();
            frame.setVisible(true);
        });
        return frame;
    }

    @Test
    public void framesArePaintedIntoThePaneUnderEachResizeBehavior() throws Exception {
        open(picture("v.png"));
        VideoControl video = mp.getControl(VideoControl.class);
        assertEquals(40, video.getFrameSize().width);
        assertEquals(30, video.getFrameSize().height);
        final JComponent pane = video.getVideoPane();
        final JFrame frame = shown(pane);
        try {
            mp.play();
            waitFor("playing", () -> mp.getMediaTime() > 0.2);
            final BufferedImage shot = new BufferedImage(pane.getWidth(), pane.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            // Painting into an offscreen image on the event dispatch thread checks the pane's own
            // painting without reading the screen.
            SwingUtilities.invokeAndWait(() -> pane.paint(shot.getGraphics()));
            assertEquals(RED, shot.getRGB(pane.getWidth() / 2, pane.getHeight() / 2));

            // 40x30 into 120x60: None at (40,15) 40x30, Preserve at (20,0) 80x60, Stretch all
            VideoRenderControl render = mp.getControl(VideoRenderControl.class);
            // Rows follow the order of ResizeBehavior.values(). None centres 40x30 at ((120-40)/2,
            // (60-30)/2) = (40,15). Preserve scales by min(120/40, 60/30) = 2 to 80x60 at x =
            // (120-80)/2 = 20. So (30,30) is black under None but red under Preserve, and (60,5)
            // is red only once the picture fills the full height.
            int[][] expected = {
                // (10,30) (30,30) (60,5) (60,30)
                {BLACK, BLACK, BLACK, RED},
                {BLACK, RED, RED, RED},
                {RED, RED, RED, RED}};
            VideoControl.ResizeBehavior[] modes = VideoControl.ResizeBehavior.values();
            for (int m = 0; m < modes.length; m++) {
                video.setResizeBehavior(modes[m]);
                // A new TYPE_INT_RGB image is all zero, which getRGB reads as BLACK, so any area
                // the renderer leaves unpainted shows as black with no fill needed.
                BufferedImage out = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
                render.paintVideoFrame(out.getGraphics(), new Rectangle(0, 0, 120, 60));
                int[] got = {out.getRGB(10, 30), out.getRGB(30, 30), out.getRGB(60, 5), out.getRGB(60, 30)};
                for (int i = 0; i < got.length; i++) {
                    assertEquals(modes[m] + " point " + i, expected[m][i], got[i]);
                }
            }
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void aNewFrameRepaintsThePanePaintedBeforePlay() throws Exception {
        open(picture("s.png"));
        final JComponent pane = mp.getControl(VideoControl.class).getVideoPane();
        final JFrame frame = shown(pane);
        try {
            // Robot reads real screen pixels, so this test needs a display and fails in a headless
            // JVM.
            Robot screen = new Robot();
            waitFor("pane shown", () -> pane.isShowing());
            Point p = pane.getLocationOnScreen();
            Point at = new Point(p.x + pane.getWidth() / 2, p.y + pane.getHeight() / 2);
            // The centre must first read black, which proves the pane was painted before play. The
            // red reading after play then shows that the first frame caused a repaint.
            waitFor("pane painted before play", () -> screen.getPixelColor(at.x, at.y).getRGB() == BLACK);
            mp.play();
            waitFor("frame painted on screen", () -> screen.getPixelColor(at.x, at.y).getRGB() == RED);
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    public void settingsMadeRightAfterOpeningHoldAndSetCallsAnswerTheNewValue() throws Exception {
        // a large noisy picture opened first keeps the worker loading while the second opens
        BufferedImage big = new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_RGB);
        // Random noise makes the PNG compress poorly, so decoding 2000x2000 pixels takes a long
        // time. The fixed seed 1 gives the same picture on every run.
        Random noise = new Random(1);
        for (int y = 0; y < 2000; y++) {
            for (int x = 0; x < 2000; x++) {
                big.setRGB(x, y, noise.nextInt());
            }
        }
        File f = dir.newFile("big.png");
        ImageIO.write(big, "png", f);
        MediaProvider other = new MediaProvider(f.toURI());
        try {
            // No waitFor follows, so the settings below reach a provider whose source may not be
            // bound yet. Their return values must still be the values asked for.
            mp = new MediaProvider(picture("r.png"));
            mp.setRepeating(true);
            List<Double> reached = new CopyOnWriteArrayList<Double>();
            mp.addNotificationTime(0.5, e -> reached.add(e.getNotificationTime()));
            List<String> props = new CopyOnWriteArrayList<String>();
            mp.addPropertyChangeListener(e -> props.add(e.getPropertyName()));
            assertEquals(1.5, mp.setMediaTime(1.5), 0.0);
            // Rate 2.0 is answered as given here, unlike the WAV engine, which reports 1.0.
            assertEquals(2.0, mp.setRate(2.0), 0.0);
            assertTrue(props.toString(), props.contains("RATE_CHANGED"));

            StateLog log = new StateLog();
            mp.addMediaStateListener(log);
            mp.play();
            waitFor("repeat or end", () -> log.events.contains("repeated") || log.events.contains("end"));
            // At rate 2 starting from 1.5, the end of the clip comes after about 0.25 s. With
            // repeating on, this must produce a repeat and never an end event.
            assertFalse(log.events.toString(), log.events.contains("end"));
            // The notification time 0.5 lies before the start at 1.5, so it can only be reached
            // after the time wraps to 0.
            waitFor("notification time after the repeat", () -> reached.contains(0.5));
        } finally {
            // tearDown clears only mp, so the second provider must be cleared here.
            other.setSource(null);
        }
    }

    @Test
    public void stateTimeFrameAndPropertyListenersAreCalled() throws Exception {
        open(picture("e.png"));
        StateLog log = new StateLog();
        mp.addMediaStateListener(log);
        List<Double> reached = new CopyOnWriteArrayList<Double>();
        mp.addNotificationTime(0.5, e -> reached.add(e.getNotificationTime()));
        List<VideoRendererEvent> frames = new CopyOnWriteArrayList<VideoRendererEvent>();
        mp.getControl(VideoRenderControl.class).addVideoRendererListener(frames::add);
        List<String> props = new CopyOnWriteArrayList<String>();
        mp.addPropertyChangeListener(e -> props.add(e.getPropertyName()));

        mp.play();
        waitFor("end of media", () -> log.events.contains("end"));
        waitFor("stopped", () -> log.events.contains("stopped"));
        assertEquals("started", log.events.get(0));
        assertFalse(mp.isPlaying());
        // After a full run, the media time rests exactly at the duration.
        assertEquals(2.0, mp.getMediaTime(), 0.0);
        // List.of(0.5) checks that the notification fired exactly once.
        assertEquals(List.of(0.5), reached);
        assertFalse(frames.isEmpty());
        for (VideoRendererEvent e : frames) // the frame's time in units of 100 ns
            assertEquals((int) (e.getTimestamp() * 10000000), e.getFrameNumber());
        assertTrue(props.toString(), props.contains("PAUSED_CHANGED"));
    }

    @Test
    public void capabilitiesAndContainerTypesComeFromTheRegisteredProviders() throws Exception {
        boolean png = false;
        for (ContainerType t : MediaProvider.getSupportedContainerTypes()) {
            // The supported types come from the registered providers without any source being
            // opened.
            png |= List.of(t.getExtensions()).contains("png");
        }
        assertTrue(png);
        mp = new MediaProvider();
        // With no source, every capability is reported, and every one is FALSE.
        for (Object v : mp.getCapabilities().values()) {
            assertEquals(Boolean.FALSE, v);
        }
        mp.setSource(picture("c.png"));
        Map<MediaProvider.CapabilityKey, Object> caps = mp.getCapabilities();
        for (MediaProvider.CapabilityKey k : MediaProvider.CapabilityKey.values()) {
            assertEquals(k.toString(), Boolean.TRUE, caps.get(k));
        }
        // A picture source still offers an AudioControl.
        assertNotNull(mp.getControl(AudioControl.class));
    }

    @Test
    public void unplayableAndUnopenableSources() throws Exception {
        // The empty text file exists but no provider takes it, which gives
        // MediaUnsupportedException. A file that does not exist gives MediaUnavailableException
        // instead, whatever its extension, including one no provider knows.
        File text = dir.newFile("notes.txt");
        try {
            new MediaProvider(text.toURI());
            fail();
        } catch (MediaUnsupportedException expected) {
        }
        for (String missing : new String[] {"missing.xyz", "missing.png", "missing.wav"}) {
            try {
                new MediaProvider(new File(dir.getRoot(), missing).toURI());
                fail(missing);
            } catch (MediaUnavailableException expected) {
            }
        }
    }
}
