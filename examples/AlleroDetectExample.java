package examples;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextArea;

import allero.util.JMFInitHelper;

/**
 * Runs the media detection with its messages in a text area in a window, waits at most ten
 * seconds and prints the result and the messages. The formats file is written to the temporary
 * folder, the log to debug/jmfdetect.log (folder: -Dqnext.folder.debug).
 */
public class AlleroDetectExample {
   public static void main(String[] args) throws Exception
   {
      TextArea text = new TextArea(12, 60);
      Frame frame = new Frame("Media detection");
      frame.add(text, BorderLayout.CENTER);
      frame.pack();
      frame.setVisible(true);
      boolean done = JMFInitHelper.detect(text, 10000);
      EventQueue.invokeAndWait(() -> {}); // the messages reach the text area on the event thread
      System.out.println("detect: " + done);
      System.out.print(text.getText());
      Thread.sleep(2000);
      System.exit(0);
   }
}
