package com.sun.media.content.video;

import static org.junit.Assert.*;

import com.sun.media.Track;
import com.sun.media.UnsupportedFormatEvent;
import com.sun.media.content.audio.ToneFiles;
import com.sun.media.format.video.VideoFormat;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Vector;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.ResourceUnavailableEvent;
import javax.media.Time;
import javax.media.protocol.PullDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Movie files play through Manager to the end of media, their pictures in the visual component.
 */
public class MoviePlaybackTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    static Vector listen(Player p) {
	final Vector events = new Vector();
	p.addControllerListener(new ControllerListener() {
	    public void controllerUpdate(ControllerEvent e) {
		synchronized (events) {
		    events.addElement(e);
		    events.notifyAll();
		}
	    }
	});
	return events;
    }

    static void waitFor(Vector events, Class type) throws InterruptedException {
	long start = System.currentTimeMillis();
	synchronized (events) {
	    while (!(!events.isEmpty() && type.isInstance(events.lastElement()))
		   && System.currentTimeMillis() - start < 5000)
		events.wait(100);
	    assertTrue(events.toString(), type.isInstance(events.lastElement()));
	}
    }

    /**
     * Plays the file in a window to the end; returns the last picture shown, as the visual
     * component paints it.
     */
    static BufferedImage play(URL file, Class handler, double seconds, Dimension size)
	throws Exception {
	Player p = Manager.createRealizedPlayer(file);
	assertEquals(handler, p.getClass());
	assertEquals(seconds, p.getDuration().getSeconds(), 0.01);
	Component c = p.getVisualComponent();
	assertEquals(size, c.getPreferredSize());
	Frame window = new Frame(file.toString());
	window.add(c);
	window.pack();
	window.setVisible(true);
	Vector events = listen(p);
	long start = System.currentTimeMillis();
	p.start();
	waitFor(events, EndOfMediaEvent.class);
	long took = System.currentTimeMillis() - start;
	assertTrue(file + " took " + took, took >= seconds * 1000 - 100);
	BufferedImage shown = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
	c.paint(shown.getGraphics());
	window.dispose();
	p.close();
	return shown;
    }

    /**
     * Bottom-up and top-down RGB (the latter with a LIST INFO after hdrl, as common tools write
     * it) both play upright: the black band on top.
     */
    @Test
    public void aviWithRgbVideoAndPcmAudioPlaysUpright() throws Exception {
	for (boolean topDown : new boolean[] { false, true }) {
	    File avi = VideoFiles.avi(dir.getRoot(), topDown + ".avi", null, true, topDown);
	    BufferedImage last = play(avi.toURI().toURL(), com.sun.media.content.video.x_msvideo.Handler.class,
				      0.3, new Dimension(16, 16));
	    assertEquals(0x000000, last.getRGB(8, 1) & 0xffffff);
	    assertEquals(0x0000ff, last.getRGB(8, 12) & 0xffffff);
	}
    }

    /**
     * A third stream list, of text, after those of video and audio is passed over: the movie
     * plays as without it.
     */
    @Test
    public void aviWithATextStreamPlays() throws Exception {
	byte[] two = Files.readAllBytes(VideoFiles.avi(dir.getRoot(), "two.avi", null, true).toPath());
	byte[] strl = new VideoFiles.Le().list("strl", new VideoFiles.Le()
	    .chunk("strh", new VideoFiles.Le().t("txts").i(0, 0, 0, 0, 1, 10, 0, 3, 0, 0, 0, 0, 0).toByteArray())
	    .chunk("strf", new byte[4])).toByteArray();
	ByteBuffer b = ByteBuffer.wrap(two).order(ByteOrder.LITTLE_ENDIAN);
	int end = 20 + b.getInt(16);                      // end of the hdrl list
	b.putInt(4, b.getInt(4) + strl.length).putInt(16, b.getInt(16) + strl.length).putInt(56, 3);
	ByteArrayOutputStream three = new ByteArrayOutputStream();
	three.write(two, 0, end);
	three.write(strl, 0, strl.length);
	three.write(two, end, two.length - end);
	File avi = ToneFiles.write(dir.getRoot(), "text.avi", three.toByteArray());
	BufferedImage last = play(avi.toURI().toURL(), com.sun.media.content.video.x_msvideo.Handler.class,
				  0.3, new Dimension(16, 16));
	assertEquals(0x0000ff, last.getRGB(8, 12) & 0xffffff);
    }

    /**
     * After the end, an AVI plays again from the time set: the 0.2 s left take their time.
     */
    @Test
    public void aviPlaysAgainAfterTheEnd() throws Exception {
	File avi = VideoFiles.avi(dir.getRoot(), "again.avi", null, true);
	Player p = Manager.createRealizedPlayer(avi.toURI().toURL());
	Vector events = listen(p);
	p.start();
	waitFor(events, EndOfMediaEvent.class);
	events.clear();
	p.setMediaTime(new Time(0.1));
	long start = System.currentTimeMillis();
	p.start();
	waitFor(events, EndOfMediaEvent.class);
	long took = System.currentTimeMillis() - start;
	assertTrue("took " + took, took >= 100);
	assertEquals(0.3, p.getMediaTime().getSeconds(), 0.1);
	p.close();
    }

    /**
     * A Vivo file plays from a file (video/vivo, by its extension) and from a loopback HTTP
     * server that types it video/vnd.vivo; its H.263 pictures are mid-grey, of the coded size.
     */
    @Test
    public void vivoPlaysAsVideoVivoAndVndVivo() throws Exception {
	final File viv = VideoFiles.vivo(dir.getRoot(), "clip.viv");
	Dimension qcif = new Dimension(176, 144);
	BufferedImage last = play(viv.toURI().toURL(),
				  com.sun.media.content.video.vivo.Handler.class, 0.3, qcif);
	assertEquals(0x808080, last.getRGB(88, 72) & 0xffffff);
	HttpServer server = ToneFiles.serve(Files.readAllBytes(viv.toPath()), "video/vnd.vivo");
	try {
	    last = play(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/clip"),
			com.sun.media.content.video.vnd_vivo.Handler.class, 0.3, qcif);
	    assertEquals(0x808080, last.getRGB(88, 72) & 0xffffff);
	} finally {
	    server.stop(0);
	}
    }

    static Track[] tracks(File avi) throws Exception {
	PullDataSource ds = (PullDataSource)Manager.createDataSource(new MediaLocator(avi.toURI().toURL()));
	com.sun.media.content.video.x_msvideo.Parser parser =
	    new com.sun.media.content.video.x_msvideo.Parser();
	parser.setSourceStream(ds.getStreams()[0]);
	parser.readHeader();
	ds.disconnect();
	return parser.getTracks();
    }

    /**
     * Where the header tells of no index, the parser walks the movi list: it finds the same
     * chunks, of different sizes, as the index gives, and the file ends after the list.
     */
    @Test
    public void aviWithoutIndexHasTheChunksOfTheIndex() throws Exception {
	Track[] indexed = tracks(VideoFiles.avi(dir.getRoot(), "index.avi", null, true));
	Track[] walked = tracks(VideoFiles.avi(dir.getRoot(), "walk.avi", null, false));
	assertEquals(2, walked.length);
	for (int t = 0; t < 2; t++) {
	    TChunkList a = indexed[t].getChunkList(), b = walked[t].getChunkList();
	    assertEquals(3, b.GetNumEntries());
	    for (int i = 0; i < 3; i++) {
		assertEquals(a.GetStartEntry(i), b.GetStartEntry(i));
		assertEquals(a.GetEndEntry(i), b.GetEndEntry(i));
	    }
	}
    }

    @Test
    public void aviWithoutDecoderEndsInErrorEvent() throws Exception {
	File avi = VideoFiles.avi(dir.getRoot(), "cinepak.avi", "cvid", true);
	Player p = Manager.createPlayer(avi.toURI().toURL());
	Vector events = listen(p);
	p.realize();
	waitFor(events, ResourceUnavailableEvent.class);
	UnsupportedFormatEvent e = (UnsupportedFormatEvent)events.elementAt(0);
	assertEquals("cvid", ((VideoFormat)e.getFormat()).getCodec());
	p.close();
    }
}
