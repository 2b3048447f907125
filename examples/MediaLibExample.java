package examples;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import mediaLib.mediaLibImage;
import mediaLib.mediaLibImageCanvas;
import mediaLib.mediaLibImageJPanel;

/**
 * Reads an image file into a packed-ARGB mediaLibImage and shows it in the AWT canvas and the
 * Swing panel side by side; prints whether the native mediaLib routines loaded.
 * Usage: MediaLibExample IMAGE_FILE
 */
public class MediaLibExample {
   public static void main(String[] args) throws Exception
   {
      System.out.println("renteTor.Image.isAvailable(): " + renteTor.Image.isAvailable());
      System.out.println("renteTor.Image.getErrorMessage(): " + renteTor.Image.getErrorMessage());

      BufferedImage file = ImageIO.read(new File(args[0]));
      if (file == null) {
         System.err.println("Not an image file: " + args[0]);
         System.exit(1);
      }
      int w = file.getWidth();
      int h = file.getHeight();
      mediaLibImage img = new mediaLibImage(mediaLibImage.MLIB_INT, 1, w, h,
                                            mediaLibImage.MLIB_FORMAT_PACKED_ARGB);
      file.getRGB(0, 0, w, h, (int[])img.getData(), 0, w);

      Frame frame = new Frame(args[0]);
      frame.add(new mediaLibImageCanvas(img), BorderLayout.WEST);
      frame.add(new mediaLibImageJPanel(img), BorderLayout.EAST);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) { System.exit(0); }
      });
      frame.pack();
      frame.setVisible(true);
   }
}
