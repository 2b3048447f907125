/*
 * Each test builds the same 3×2 picture with image() in the format under test, plus a colormap for
 * indexed formats, and hands both to a view. assertDrawn then paints the view and compares pixels
 * in row order. image() writes one int per pixel for packed formats and one byte per channel for
 * the rest.
 */
package mediaLib;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Paints the AWT canvas and the Swing panel into a BufferedImage for each format they handle
 * and compares every drawn pixel with the colors the image holds.
 */
public class mediaLibImageViewTest {
   /**
    * Pixel i sits at column i % W and row i / W, so pixels 0 to 2 form the top row and 3 to 5 the
    * bottom.
    */
   static final int W = 3, H = 2;
   static final int[] ARGB = { 0xffff0000, 0xff00ff00, 0xff0000ff, 0xff102030, 0xffa0b0c0, 0xff808080 };
   static final int[] GRAY = { 0xff000000, 0xff404040, 0xff7f7f7f, 0xff808080, 0xffc0c0c0, 0xffffffff };

   /** The test picture, held in the given format; indexed images index ARGB in order. */
   static mediaLibImage image(int format)
   {
      int[] argb = format == mediaLibImage.MLIB_FORMAT_GRAYSCALE ? GRAY : ARGB;
      if (format >= mediaLibImage.MLIB_FORMAT_PACKED_ARGB) {
         mediaLibImage img = new mediaLibImage(Constants.MLIB_INT, 1, W, H, format);
         int[] d = (int[])img.getData();
         for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            // Packed ARGB stores each color as it is; the other packed format swaps red and blue,
            // so 0xff102030 becomes 0xff302010.
            d[i] = format == mediaLibImage.MLIB_FORMAT_PACKED_ARGB ? p
               : (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
         }
         return img;
      }
      // order[f] lists, for byte format f, which ARGB byte each channel holds, from 0 for alpha to
      // 3 for blue; for example { 3, 2, 1 } writes blue, green, then red.
      int[][] order = { {}, {}, { 3 }, { 1, 2, 3 }, { 3, 2, 1 }, { 0, 1, 2, 3 }, { 0, 3, 2, 1 } };
      // Indexed images get one channel marked -1, which writes the pixel's own number i, so it
      // points at ARGB[i] in the colormap.
      int[] bytes = format == mediaLibImage.MLIB_FORMAT_INDEXED ? new int[] { -1 } : order[format];
      mediaLibImage img = new mediaLibImage(Constants.MLIB_BYTE, bytes.length, W, H, format);
      byte[] d = img.getByteData();
      for (int i = 0, k = 0; i < argb.length; i++) {
         for (int b : bytes) {
            // Byte b of a color is argb >> (24 - 8b): for 0xff102030, b = 1 gives 0x10 (red) and b
            // = 3 gives 0x30 (blue), with the cast keeping the low eight bits.
            d[k++] = (byte)(b < 0 ? i : argb[i] >> (24 - 8 * b));
         }
      }
      return img;
   }

   static mediaLibImageColormap colormap()
   {
      byte[][] maps = new byte[3][ARGB.length];
      for (int i = 0; i < ARGB.length; i++) {
         for (int c = 0; c < 3; c++) {
            // Map c takes red, green, then blue, through shifts of 16, 8 and 0.
            maps[c][i] = (byte)(ARGB[i] >> (16 - 8 * c));
         }
      }
      return new mediaLibImageColormap(maps[0], maps[1], maps[2]);
   }

   /** Paints the view, laid out at its preferred size, and checks each pixel it drew. */
   static void assertDrawn(String view, int format, Component c)
   {
      BufferedImage drawn = new BufferedImage(W, H, BufferedImage.TYPE_INT_ARGB);
      Graphics g = drawn.getGraphics();
      c.setSize(c.getPreferredSize());
      c.paint(g);
      g.dispose();
      int[] want = format == mediaLibImage.MLIB_FORMAT_GRAYSCALE ? GRAY : ARGB;
      for (int i = 0; i < want.length; i++) {
         assertEquals(view + " format " + format + " pixel " + i,
                      Integer.toHexString(want[i]),
                      Integer.toHexString(drawn.getRGB(i % W, i / W)));
      }
   }

   @Test
   public void canvasDrawsEachFormat()
   {
      for (int format = 1; format <= 8; format++) {
         assertDrawn("canvas", format, new mediaLibImageCanvas(image(format), colormap()));
      }
   }

   @Test
   public void panelDrawsEachFormat()
   {
      for (int format = 1; format <= 8; format++) {
         assertDrawn("panel", format, new mediaLibImageJPanel(image(format), colormap()));
      }
   }

   /** A new image and colormap handed in later are what the next paint draws. */
   @Test
   public void viewsDrawTheImageSetLater()
   {
      mediaLibImageCanvas canvas = new mediaLibImageCanvas(image(mediaLibImage.MLIB_FORMAT_RGB));
      mediaLibImageJPanel panel = new mediaLibImageJPanel(image(mediaLibImage.MLIB_FORMAT_RGB));
      // Both views start with an RGB image and no colormap; the indexed image and its colormap
      // arrive only through the setters, and paint must use them.
      canvas.setImage(image(mediaLibImage.MLIB_FORMAT_INDEXED));
      panel.updateImage(image(mediaLibImage.MLIB_FORMAT_INDEXED));
      canvas.setColormap(colormap());
      panel.updateColormap(colormap());
      assertDrawn("canvas", mediaLibImage.MLIB_FORMAT_INDEXED, canvas);
      assertDrawn("panel", mediaLibImage.MLIB_FORMAT_INDEXED, panel);
   }
}
