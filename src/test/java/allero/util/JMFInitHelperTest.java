/*
 * Exercises format detection in three ways: JMFInitHelper.detect with a time limit,
 * detectNoBlocking, and a KJMFInit run that is canceled from its own notify callback. The debug
 * folder property is set once before the tests, so the detection log lands in a fresh temporary
 * folder. Messages reach the JTextArea through the event queue, so each check first drains the
 * queue with shown. The non-blocking and cancel tests use latches to fix the order between the
 * test thread and the detection thread.
 */
package allero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.media.vfw.IJMFDetectNotify;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class JMFInitHelperTest {
   private static File debug;

   @BeforeClass
   public static void logFolder() throws Exception
   {
      debug = Files.createTempDirectory("jmfdetect").toFile();
      // Set before any detection runs, so jmfdetect.log is written into this folder.
      System.setProperty("qnext.folder.debug", debug.getPath());
   }

   private static String read(File file) throws Exception
   {
      return new String(Files.readAllBytes(file.toPath()), "UTF-8");
   }

   /** The messages reach the text area through the event queue. */
   private static String shown(JTextArea text) throws Exception
   {
      // An empty task waited on with invokeAndWait runs after every event posted before it, so the
      // text is complete once it returns.
      SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
      return text.getText();
   }

   /** The detection ends in time, shows its messages, writes the formats file and the log. */
   @Test(timeout = 20000)
   public void detectWritesFormatsAndLog() throws Exception
   {
      // Taken one second early, so that a file system storing modification times in whole seconds
      // still passes the check below.
      long start = System.currentTimeMillis() - 1000;
      JTextArea text = new JTextArea();
      // Given 10000 ms, the detection finishes and reports true.
      assertTrue(JMFInitHelper.detect(text, 10000));

      assertTrue(shown(text), shown(text).contains("No capture devices found"));
      File formats = new File(System.getProperty("java.io.tmpdir"), "formats.xml");
      // The formats file in java.io.tmpdir must have been written during this run, not left over
      // from an earlier one.
      assertTrue(formats.lastModified() >= start);
      assertTrue(read(formats), read(formats).contains(
         "<player type=\"audio/x-wav\" class=\"com.sun.media.content.audio.x_wav.Handler\"/>"));
      String log = read(new File(debug, "jmfdetect.log"));
      // The log strings are matched exactly as the detection writes them.
      assertTrue(log, log.contains("-> Started") && log.contains("<- Stoppped"));
   }

   /** detectNoBlocking returns before the detection ends, and the detection still ends. */
   @Test(timeout = 20000)
   public void detectNoBlockingStillEnds() throws Exception
   {
      JTextArea text = new JTextArea();
      // the detection is held at its first log record until detectNoBlocking has returned
      final CountDownLatch returned = new CountDownLatch(1);
      // The handler blocks the first log record on the detection thread until the latch opens.
      Logger log = Logger.getLogger("jmf.init");
      Handler hold = new Handler() {
         public void publish(LogRecord record) {
            try {
               returned.await();
            } catch (InterruptedException e) {}
         }
         public void flush() {}
         public void close() {}
      };
      log.addHandler(hold);
      try {
         // If detectNoBlocking waited for the detection, it would never return here, and the test
         // timeout would fail it.
         assertTrue(JMFInitHelper.detectNoBlocking(text));
      } finally {
         // Opened in finally, so the detection goes on even when the assertion fails.
         returned.countDown();
         log.removeHandler(hold);
      }
      // Polls for the final message; the 20 s test timeout bounds the loop.
      while (!shown(text).contains("Formats written to"))
         Thread.sleep(50);
   }

   /** A canceled detection reports ACTION_CANCELED instead of ACTION_STOPPED and writes no file. */
   @Test(timeout = 20000)
   public void cancelStopsWithoutFile() throws Exception
   {
      File dir = Files.createTempDirectory("formats").toFile();
      // A Vector, because notify is called on the detection thread while the test thread reads the
      // list.
      final List<Object> actions = new Vector<Object>();
      final KJMFInit[] module = new KJMFInit[1];
      final CountDownLatch made = new CountDownLatch(1);
      final CountDownLatch ended = new CountDownLatch(1);
      module[0] = new KJMFInit(dir.getPath(), null, null, new IJMFDetectNotify() {
         public void notify(int type, Object obj) {
            // Only type 1 notices are recorded; they carry the action objects.
            if (type != 1)
               return;
            actions.add(obj);
            if (ACTION_STARTED.equals(obj)) {
               try {
                  // Waits until module[0] has been assigned, since the constructor may notify
                  // before it returns.
                  made.await();
               } catch (InterruptedException e) {}
               // Cancels from inside the STARTED notice, before the formats are written.
               module[0].cancel();
            } else if (ACTION_CANCELED.equals(obj) || ACTION_STOPPED.equals(obj))
               ended.countDown();
         }
      }, "formats.xml");
      // Opened only after the assignment above, so the cancel call sees the module.
      made.countDown();
      assertTrue(ended.await(10, TimeUnit.SECONDS));
      // The last action must be the cancel notice.
      assertEquals(IJMFDetectNotify.ACTION_CANCELED, actions.get(actions.size() - 1));
      assertFalse(actions.contains(IJMFDetectNotify.ACTION_STOPPED));
      assertFalse(new File(dir, "formats.xml").exists());
   }
}
