package com.sun.media.content.audio;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;
import javax.media.StartEvent;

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
	Player p = Manager.createRealizedPlayer(file.toURI().toURL());
	assertEquals(handler, p.getClass());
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
    public void wavPcm16() throws Exception {
	short[] s = ToneFiles.tone(0.3);
	play(ToneFiles.wav(dir.getRoot(), "tone.wav", 1, 16, 2, 16000, new byte[0],
			   ToneFiles.pcm16(s, false)),
	     com.sun.media.content.audio.x_wav.Handler.class, 0.3);
    }
}
