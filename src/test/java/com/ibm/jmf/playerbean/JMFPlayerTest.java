/*
 * Checks the JMF player bean: its BeanInfo, playback with looping on a short generated WAV tone,
 * zooming of a generated 16x16 AVI, and the error label for locations it cannot play. show
 * attaches a listener that puts every controller event into a queue, and next takes from it until
 * an event of the wanted type turns up, so the test thread reads the player's progress in order.
 * Each playing test sets an empty media location and disposes the frame in finally to end
 * playback.
 */
package com.ibm.jmf.playerbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.RealizeCompleteEvent;
import javax.media.StartEvent;

import com.sun.media.content.audio.ToneFiles;
import com.sun.media.content.video.VideoFiles;

import org.junit.Test;

public class JMFPlayerTest {

   /** The bean info describes every property with its display name and editor, and the icons. */
   @Test
   public void beanInfoDescribesTheBean() throws Exception {

      BeanInfo info = Introspector.getBeanInfo(JMFPlayer.class);
      assertEquals("JMF Player Bean", info.getBeanDescriptor().getDisplayName());
      Map<String, PropertyDescriptor> properties = new HashMap<String, PropertyDescriptor>();
      for (PropertyDescriptor p : info.getPropertyDescriptors()) {
         properties.put(p.getName(), p);
      }
      // Nine properties in all; a renamed or added accessor changes this count.
      assertEquals(9, properties.size());
      assertEquals("Media Location", properties.get("mediaLocation").getDisplayName());
      assertEquals(JMFMediaLocationEditor.class, properties.get("mediaLocation").getPropertyEditorClass());
      assertEquals(JMFZoomEditor.class, properties.get("zoomTo").getPropertyEditorClass());
      assertEquals("Loop", properties.get("PlaybackLoop").getDisplayName());
      assertNotNull(properties.get("PlaybackLoop").getWriteMethod());
      // Two event sets are described.
      assertEquals(2, info.getEventSetDescriptors().length);
      // Loops over all four icon kinds, from the 16x16 color icon to the 32x32 mono icon.
      for (int kind = BeanInfo.ICON_COLOR_16x16; kind <= BeanInfo.ICON_MONO_32x32; kind++) {
         assertNotNull(info.getIcon(kind));
      }

   }

   private static File wav() throws Exception {

      // Writes the short tone to a WAV file in the temporary folder; the file is removed when the
      // JVM exits.
      File file = ToneFiles.wav(new File(System.getProperty("java.io.tmpdir")), "bean-tone.wav", 1, 16, 2, 16000,
         new byte[0], ToneFiles.pcm16(ToneFiles.tone(0.2), false));
      file.deleteOnExit();
      return file;

   }

   private static ControllerEvent next(BlockingQueue<ControllerEvent> events, Class type) throws Exception {

      while (true) {
         // Each poll waits up to 10 s, and a null result fails with the wanted type's name.
         ControllerEvent event = events.poll(10, TimeUnit.SECONDS);
         assertNotNull("no " + type.getName(), event);
         // Events of other types are taken from the queue and dropped.
         if (type.isInstance(event)) {
            return event;
         }
      }

   }

   /** Shows the bean in a frame; its controller events go to the queue. */
   private static Frame show(JMFPlayer bean, final BlockingQueue<ControllerEvent> events) {

      bean.addControllerListener(new ControllerListener() {
         public void controllerUpdate(ControllerEvent event) {
            // Called on the player's own threads; the blocking queue hands the events over to the
            // test thread.
            events.add(event);
         }
      });
      Frame frame = new Frame();
      frame.add(bean);
      frame.setSize(320, 200);
      frame.setVisible(true);
      return frame;

   }

   /** The bean realizes, shows the control panel, plays to the end and loops while PlaybackLoop is set. */
   @Test(timeout = 60000)
   public void playsAndLoops() throws Exception {

      BlockingQueue<ControllerEvent> events = new LinkedBlockingQueue<ControllerEvent>();
      JMFPlayer bean = new JMFPlayer();
      Frame frame = show(bean, events);
      try {
         bean.setPlaybackLoop(true);
         // Looping is set before the location, so it already holds for the first play.
         bean.setMediaLocation(wav().toURI().toURL().toExternalForm());

         next(events, RealizeCompleteEvent.class);
         // After realizing, the last child of the bean is the control panel.
         Component panel = bean.getComponent(bean.getComponentCount() - 1);
         assertTrue(panel.isShowing());

         next(events, EndOfMediaEvent.class);
         // A StartEvent after the end shows the loop restarted the player.
         next(events, StartEvent.class);
         // the loop played the 0.2 s tone again from its start
         double end = ((EndOfMediaEvent) next(events, EndOfMediaEvent.class)).getMediaTime().getSeconds();
         // An end time of at least 0.15 s means the 0.2 s tone played through again rather than
         // stopping early.
         assertTrue("looped to " + end, end >= 0.15);
         bean.setPlaybackLoop(false);
         next(events, EndOfMediaEvent.class);
         // With looping off, nothing restarts within a second of the next end.
         assertTrue(!(events.poll(1, TimeUnit.SECONDS) instanceof StartEvent));
      }
      finally {
         // The empty location in finally stops and releases the player, even after a failed
         // assertion.
         bean.setMediaLocation("");
         frame.dispose();
      }

   }

   /** zoomTo scales the visual component of a movie (16x16 AVI), unless the bean is not zoomable. */
   @Test(timeout = 30000)
   public void zoomScalesTheVisualComponent() throws Exception {

      BlockingQueue<ControllerEvent> events = new LinkedBlockingQueue<ControllerEvent>();
      JMFPlayer bean = new JMFPlayer();
      Frame frame = show(bean, events);
      try {
         File movie = VideoFiles.avi(new File(System.getProperty("java.io.tmpdir")), "bean-zoom.avi", null, true);
         movie.deleteOnExit();
         bean.setMediaLocation(movie.toURI().toURL().toExternalForm());
         next(events, RealizeCompleteEvent.class);
         // The bean's second child holds the visual component as its first child.
         Component visual = ((Container) bean.getComponent(1)).getComponent(0);
         assertEquals(new Dimension(16, 16), visual.getSize());
         // The third zoom tag doubles the 16x16 picture to 32x32, and the holder's preferred size
         // follows.
         bean.setZoomTo(new JMFZoomEditor().getTags()[2]);
         assertEquals(new Dimension(32, 32), visual.getSize());
         assertEquals(new Dimension(32, 32), bean.getComponent(1).getPreferredSize());
         // Turning zoom off brings the picture back to its own size.
         bean.setZoomable(false);
         assertEquals(new Dimension(16, 16), visual.getSize());
      }
      finally {
         bean.setMediaLocation("");
         frame.dispose();
      }

   }

   /** A missing file and a file of no known type show the error in the bean. */
   @Test(timeout = 30000)
   public void unplayableLocationShowsTheError() throws Exception {

      JMFPlayer bean = new JMFPlayer();
      File missing = new File(System.getProperty("java.io.tmpdir"), "no-such-file.wav");
      bean.setMediaLocation(missing.toURI().toURL().toExternalForm());
      // After a failed location, the bean's second child is a Label with the message.
      Label error = (Label) bean.getComponent(1);
      assertTrue(error.getText(), error.getText().endsWith(" doesn't exist."));

      File text = File.createTempFile("bean", ".txt");
      text.deleteOnExit();
      bean.setMediaLocation(text.toURI().toURL().toExternalForm());
      // The label is fetched again, because the second location replaces it.
      error = (Label) bean.getComponent(1);
      assertTrue(error.getText(), error.getText().startsWith("Error: "));

   }

}
