package com.sun.media.content.audio;

import static org.junit.Assert.*;

import com.sun.media.controls.ProgressControl;
import com.sun.media.format.audio.AudioFormat;
import com.sun.media.protocol.MediaPullDataSource;
import com.sun.media.protocol.reliable.AudioSourceNode;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.media.CannotRealizeException;
import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.StartEvent;
import javax.media.Time;
import javax.media.protocol.PullDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each file type plays through Manager to the end of media, at real-time pace.
 */
public class AudioPlaybackTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Plays the file to the end; checks the player's type, events, duration and the media time
     * reached against the tone's length.
     */
    static void play(File file, Class handler, double seconds) throws Exception {
	play(file.toURI().toURL(), handler, seconds);
    }

    static void play(URL file, Class handler, double seconds) throws Exception {
	Player p = Manager.createRealizedPlayer(file);
	assertEquals(handler, p.getClass());
	play(p, file, seconds);
    }

    static void play(Player p, URL file, double seconds) throws Exception {
	final Vector events = new Vector();
	p.addControllerListener(new ControllerListener() {
	    public void controllerUpdate(ControllerEvent e) {
		synchronized (events) {
		    events.addElement(e);
		    events.notifyAll();
		}
	    }
	});
	assertEquals(seconds, p.getDuration().getSeconds(), 0.05);
	long start = System.currentTimeMillis();
	p.start();
	synchronized (events) {
	    while ((events.isEmpty() || !(events.lastElement() instanceof EndOfMediaEvent))
		   && System.currentTimeMillis() - start < 5000)
		events.wait(100);
	    assertTrue(file + ": " + events, events.lastElement() instanceof EndOfMediaEvent);
	    assertTrue(events.elementAt(events.size() - 2) instanceof StartEvent);
	}
	long took = System.currentTimeMillis() - start;
	p.close();
	assertTrue(file + " took " + took, took >= seconds * 1000 - 100);
	assertEquals(seconds, p.getMediaTime().getSeconds(), 0.2);
    }

    @Test
    public void wavPcm16Pcm8MuLawALawAndGsm() throws Exception {
	short[] s = ToneFiles.tone(0.3);
	File d = dir.getRoot();
	Class wav = com.sun.media.content.audio.x_wav.Handler.class;
	play(ToneFiles.wav(d, "tone.wav", 1, 16, 2, 16000, new byte[0], ToneFiles.pcm16(s, false)),
	     wav, 0.3);
	play(ToneFiles.wav(d, "pcm8.wav", 1, 8, 1, 8000, new byte[0], ToneFiles.pcm8unsigned(s)),
	     wav, 0.3);
	play(ToneFiles.wav(d, "ulaw.wav", 7, 8, 1, 8000, new byte[0], ToneFiles.law(s, true)),
	     wav, 0.3);
	play(ToneFiles.wav(d, "alaw.wav", 6, 8, 1, 8000, new byte[0], ToneFiles.law(s, false)),
	     wav, 0.3);
	// 0.32 s: 16 frames of 20 ms, packed in 8 blocks of 65 bytes; cbSize 2, 320 samples a block
	byte[] gsm = ToneFiles.gsmPairs(ToneFiles.gsmFrames(ToneFiles.tone(0.32)));
	play(ToneFiles.wav(d, "gsm.wav", 0x31, 0, 65, 1625, new byte[] { 2, 0, 64, 1 }, gsm),
	     wav, 0.32);
    }

    @Test
    public void au() throws Exception {
	short[] s = ToneFiles.tone(0.3);
	play(ToneFiles.au(dir.getRoot(), "tone.au", 3, ToneFiles.pcm16(s, true)),
	     com.sun.media.content.audio.basic.Handler.class, 0.3);
    }

    @Test
    public void aiff() throws Exception {
	play(ToneFiles.aiff(dir.getRoot(), "tone.aiff", ToneFiles.tone(0.3), false),
	     com.sun.media.content.audio.x_aiff.Handler.class, 0.3);
    }

    /**
     * An AIFC file, its COMM chunk ending in the compression's name as common tools write it,
     * starts at its samples.
     */
    @Test
    public void aifcStartsAtTheSamples() throws Exception {
	short[] tone = ToneFiles.tone(0.3);
	File aifc = ToneFiles.aiff(dir.getRoot(), "tone.aifc", tone, true);
	PullDataSource ds = (PullDataSource)Manager.createDataSource(new MediaLocator(aifc.toURI().toURL()));
	com.sun.media.content.audio.x_aiff.Parser parser = new com.sun.media.content.audio.x_aiff.Parser();
	parser.setSourceStream(ds.getStreams()[0]);
	parser.readHeader();
	ds.disconnect();
	assertEquals(aifc.length() - 2 * tone.length, ((AudioFormat)parser.getTracks()[0].getFormat()).getHeaderSize());
    }

    @Test
    public void rawGsm() throws Exception {
	byte[] gsm = ToneFiles.gsmFrames(ToneFiles.tone(0.3));
	play(ToneFiles.write(dir.getRoot(), "tone.gsm", gsm),
	     com.sun.media.content.audio.x_gsm.Handler.class, 0.3);
    }

    /**
     * A missing file, a file of no known type, a WAV with a broken header and one in an encoding
     * no decoder plays each end in the framework's own exception.
     */
    @Test
    public void unplayableFilesEndInTheFrameworksExceptions() throws Exception {
	File d = dir.getRoot();
	short[] s = ToneFiles.tone(0.1);
	assertThrows(NoPlayerException.class, () -> Manager.createPlayer(new File(d, "none.wav").toURI().toURL()));
	File unknown = ToneFiles.write(d, "tone.xyz", ToneFiles.pcm16(s, false));
	assertThrows(NoPlayerException.class, () -> Manager.createPlayer(unknown.toURI().toURL()));
	File broken = ToneFiles.write(d, "broken.wav", ToneFiles.pcm16(s, false));
	assertThrows(CannotRealizeException.class,
		     () -> Manager.createRealizedPlayer(broken.toURI().toURL()));
	File adpcm = ToneFiles.wav(d, "adpcm.wav", 2, 4, 256, 4096, new byte[0], new byte[2048]);
	assertThrows(CannotRealizeException.class,
		     () -> Manager.createRealizedPlayer(adpcm.toURI().toURL()));
    }

    /**
     * Over http the content type comes from the file name when the server gives a generic one,
     * and the player reads through the local cache of the download.
     */
    @Test
    public void wavOverHttpThroughTheCache() throws Exception {
	final byte[] wav = java.nio.file.Files.readAllBytes(ToneFiles.wav(dir.getRoot(), "t.wav", 1,
	    16, 2, 16000, new byte[0], ToneFiles.pcm16(ToneFiles.tone(0.3), false)).toPath());
	HttpServer server = ToneFiles.serve(wav, "application/octet-stream");
	try {
	    URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav");
	    play(url, com.sun.media.content.audio.x_wav.Handler.class, 0.3);
	} finally {
	    server.stop(0);
	}
    }

    /**
     * A source node built on the http source itself reads through the cache of the download,
     * and shows the bit rate once it has played past one second (it reads a second a buffer and
     * runs three ahead, so a read more than a second after the first needs over four seconds).
     */
    @Test(timeout = 20000)
    public void pullSourceNodeOverHttp() throws Exception {
	final byte[] wav = java.nio.file.Files.readAllBytes(ToneFiles.wav(dir.getRoot(), "t.wav", 1,
	    16, 2, 16000, new byte[0], ToneFiles.pcm16(ToneFiles.tone(4.5), false)).toPath());
	HttpServer server = ToneFiles.serve(wav, "audio/x-wav");
	try {
	    URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav");
	    final MediaPullDataSource ds = (MediaPullDataSource)Manager.createDataSource(new MediaLocator(url));
	    Handler h = new Handler() {
		protected boolean createNodes() {
		    if (!super.createNodes())
			return false;
		    removeNode(audioSourceNode);
		    try {
			audioSourceNode = new AudioSourceNode(ds);
		    } catch (java.io.IOException e) {
			return false;
		    }
		    audioSourceNode.setProgressControl(progressControl);
		    audioSourceNode.setRegionControl(regionControl);
		    addNode(audioSourceNode);
		    return true;
		}
	    };
	    h.setSource(ds);
	    h.realize();
	    for (int i = 0; i < 100 && h.getState() < Controller.Realized; i++)
		Thread.sleep(50);
	    assertEquals(Controller.Realized, h.getState());
	    play(h, url, 4.5);
	    String rate = ((ProgressControl)h.getControl(ProgressControl.class.getName())).getBitRate().getValue();
	    assertTrue(rate, rate.endsWith(" kbps") && !rate.equals("0 kbps"));
	} finally {
	    server.stop(0);
	}
    }

    /**
     * Stopping early returns at once and keeps the media time; playing on ends at the
     * duration; after the end, the player plays again from a time that is set. (Bounds only
     * from below where a loaded machine could make them later.)
     */
    @Test
    public void stopResumeAndPlayAgainAfterTheEnd() throws Exception {
	short[] s = ToneFiles.tone(1.0);
	Player p = Manager.createRealizedPlayer(ToneFiles.wav(dir.getRoot(), "t.wav", 1, 16, 2,
	    16000, new byte[0], ToneFiles.pcm16(s, false)).toURI().toURL());
	final Vector ends = new Vector();
	p.addControllerListener(new ControllerListener() {
	    public void controllerUpdate(ControllerEvent e) {
		if (e instanceof EndOfMediaEvent)
		    synchronized (ends) {
			ends.addElement(e);
			ends.notifyAll();
		    }
	    }
	});
	p.start();
	Thread.sleep(150);
	long before = System.currentTimeMillis();
	p.stop();
	assertTrue(System.currentTimeMillis() - before < 500);
	double stoppedAt = p.getMediaTime().getSeconds();
	assertTrue("stopped at " + stoppedAt, stoppedAt >= 0.1 && stoppedAt < 1.0);
	Thread.sleep(100);
	assertEquals(stoppedAt, p.getMediaTime().getSeconds(), 0.001);
	p.start();
	waitFor(ends, 1);
	assertEquals(1.0, p.getMediaTime().getSeconds(), 0.2);
	p.setMediaTime(new Time(0.8));
	before = System.currentTimeMillis();
	p.start();
	waitFor(ends, 2);
	assertTrue(System.currentTimeMillis() - before >= 150);
	assertEquals(1.0, p.getMediaTime().getSeconds(), 0.2);
	p.close();
    }

    private static void waitFor(Vector events, int count) throws InterruptedException {
	synchronized (events) {
	    long start = System.currentTimeMillis();
	    while (events.size() < count && System.currentTimeMillis() - start < 5000)
		events.wait(100);
	    assertEquals(count, events.size());
	}
    }
}
