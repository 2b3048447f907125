/*
 * Draws a mediaLibImage in a Swing JPanel, building a MemoryImageSource from its pixels each time
 * paintComponent runs. The element type, channel count and format code select the path.
 * One-channel byte data and format-7 int data go to the source directly, with a grey, colormap or
 * default color model. Three- and four-channel byte data and format-8 int data are first repacked
 * by a private converter into a fresh array of 0xAARRGGBB ints, with offset 0 and a scansize equal
 * to the width. The preferred size follows the image, and the setters request a repaint after
 * swapping the image or colormap.
 */
package mediaLib;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.JPanel;

public class mediaLibImageJPanel extends JPanel {
   mediaLibImage myImg;
   mediaLibImageColormap myColormap;
   int myWidth;
   int myHeight;
   Object myData;


   /**
    * The colormap stays null here; paintComponent reads it for one-channel byte images whose
    * format is not 2, so one must be supplied through setColormap first.
    */
   public mediaLibImageJPanel(mediaLibImage i) 
   {
      myImg=i;
      myWidth=myImg.getWidth();
      myHeight=myImg.getHeight();
      myData=myImg.getData();
      // The preferred size comes from the image, so a layout manager can size the panel to fit it.
      setPreferredSize(new Dimension(myWidth,myHeight));
   }

   public mediaLibImageJPanel(mediaLibImage i, mediaLibImageColormap cm) 
   {
      myImg=i;
      myColormap=cm;
      myWidth=myImg.getWidth();
      myHeight=myImg.getHeight();
      myData=myImg.getData();
      setPreferredSize(new Dimension(myWidth,myHeight));
   }

   /**
    * Each pixel spans four bytes read in alpha, blue, green, red order, and red and blue trade
    * places, so bytes {0xff,0x01,0x02,0x03} give 0xff030201. Each row starts at offset plus row
    * times stride, counted in bytes.
    */
   private void abgrImage2PackedARGB( mediaLibImage img, int[] pixels) {
      byte[] bdata = img.getByteData();
      int width   = img.getWidth();
      int height  = img.getHeight();
      int stride  = img.getStride();
      int off    = img.getOffset();
      int kk = 0;
      for( int j = 0; j < height; j++) {
         int jj = off + j*stride;
         for( int i = 0; i < width; i++) {
            // The 0xff mask turns the signed byte into 0..255 before it is shifted.
            int map0 = (int)bdata[jj+0];  map0 = map0 & 0xff;
            int map1 = (int)bdata[jj+1];  map1 = map1 & 0xff;
            int map2 = (int)bdata[jj+2];  map2 = map2 & 0xff;
            int map3 = (int)bdata[jj+3];  map3 = map3 & 0xff;
            int ncolor = (map0 << 24) | (map3 << 16) | (map2 << 8) | map1;
            pixels[kk++] = ncolor;
            jj += 4;
         }
      }
   }
   /**
    * No reordering is needed: {0xff,0x01,0x02,0x03} becomes 0xff010203.
    */
   private void argbImage2PackedARGB( mediaLibImage img, int[] pixels) {
      byte[] bdata = img.getByteData();
      int width   = img.getWidth();
      int height  = img.getHeight();
      int stride  = img.getStride();
      int off    = img.getOffset();
      int kk = 0;
      for( int j = 0; j < height; j++) {
         int jj = off + j * stride;
         for( int i = 0; i < width; i++) {
            int map0  = (int)bdata[jj+0];  map0 = map0 & 0xff;
            int map1  = (int)bdata[jj+1];  map1 = map1 & 0xff;
            int map2  = (int)bdata[jj+2];  map2 = map2 & 0xff;
            int map3  = (int)bdata[jj+3];  map3 = map3 & 0xff;
            int ncolor = (map0 << 24) | (map1 << 16) | (map2 << 8) | map3;
            pixels[kk++] = ncolor;
            jj += 4;
         }
      }
   }
   /**
    * Three bytes with blue first and red last, under an opaque alpha: {0x01,0x02,0x03} becomes
    * 0xff030201.
    */
   private void bgrImage2PackedARGB( mediaLibImage img, int[] pixels) {
      byte[] bdata = img.getByteData();
      int width  = img.getWidth();
      int height = img.getHeight();
      int stride = img.getStride();
      int off    = img.getOffset();
      int kk = 0;
      for( int j = 0; j < height; j++) {
         int jj = off + j * stride;
         for( int i = 0; i < width; i++) {
            int map0 = (int)bdata[jj+0];  map0 = map0 & 0xff;
            int map1 = (int)bdata[jj+1];  map1 = map1 & 0xff;
            int map2 = (int)bdata[jj+2];  map2 = map2 & 0xff;
            int ncolor = (0xff << 24)   | (map2 << 16) | (map1 << 8) | map0;
            pixels[kk++] = ncolor;
            jj += 3;
         }
      }
   }

   /**
    * Reads one int per pixel, so stride is counted in ints; bits 16-23 and 0-7 are exchanged,
    * turning 0xff010203 into 0xff030201.
    */
   private void packedabgrImage2PackedARGB( mediaLibImage img, int[] pixels) {
      int[] pdata = (int[])img.getData();
      int width  = img.getWidth();
      int height = img.getHeight();
      int stride = img.getStride();
      int off    = img.getOffset();
      int kk = 0;
      for( int j = 0; j < height; j++) {
         int jj = off + j * stride;
         for( int i = 0; i < width; i++) {
            int map0;
            int map1;
            int map2;
            int map3;
            // >>> is used rather than >> so that an alpha of 0x80 or more stays positive instead
            // of filling with ones.
            map0 = pdata[jj] >>> 24;
            map1 = (pdata[jj] >> 16) & 0xff;
            map2 = (pdata[jj] >> 8) & 0xff;
            map3 = pdata[jj] & 0xff;
            int ncolor = (map0 << 24) | (map3 << 16) | (map2 << 8) | map1;
            pixels[kk++] = ncolor;
            jj += 1;
         }
      }
   }

   // format codes as returned by mediaLibImage.getFormat()
   public void paintComponent(Graphics g) {
      // Left null for any type other than MLIB_BYTE or MLIB_INT, for int images with more than one
      // channel, and for int formats other than 7 and 8.
      Image image=null;
      int format=myImg.getFormat();
      int channels=myImg.getChannels();
      int type=myImg.getType();
      if(type==Constants.MLIB_BYTE) {
         if(channels==1) {
            if(format==2 ) {
               // With identical 0xff masks for red, green and blue, a byte value v shows as the
               // grey (v, v, v), fully opaque.
               DirectColorModel dc
                 =new DirectColorModel(8,0xff,0xff,0xff);
               int off=myImg.getOffset();
               int stride=myImg.getStride();
               image=createImage(new MemoryImageSource(myWidth,myHeight,dc,(byte[])myData,
                 off,stride));
            }
            else { 
               // An 8-bit index model whose table size comes from the colormap length.
               IndexColorModel ic
                 =new IndexColorModel(8,myColormap.getLength(),
                 myColormap.getByteRedMap(),
                 myColormap.getByteGreenMap(),
                 myColormap.getByteBlueMap());
               int off=myImg.getOffset();
               int stride=myImg.getStride();
               image=createImage(new MemoryImageSource(myWidth,myHeight,ic,(byte[])myData,
                 off,stride));
            }
         }
         else if(channels==3) {
            // Formats other than 3 and 4 leave this buffer all zeros, and that is what gets drawn.
            int[] pixels=new int[myWidth*myHeight];
            if(format==3) {
               rgbImage2PackedARGB(myImg,pixels);
            }
            else if(format==4) {
               bgrImage2PackedARGB(myImg,pixels);
            }
            image=createImage(new MemoryImageSource(myWidth,myHeight,
                    pixels,0,myWidth)); 
         }
         else {
            // Every channel count except 1 and 3 lands in this branch.
            int[] pixels=new int[myWidth*myHeight];
            if(format==5) {
               argbImage2PackedARGB(myImg,pixels);
            }
            else if(format==6) {
               abgrImage2PackedARGB(myImg,pixels);
            }
            image=createImage(new MemoryImageSource(myWidth,myHeight,
                    pixels,0,myWidth)); 
         }
      }
      else if(type==Constants.MLIB_INT) {
         if(channels==1) {
            if(format==7) {
               // myData is handed over as is, from getOffset with getStride ints per row.
               image=createImage(new MemoryImageSource(myWidth,myHeight,
                    (int[])myData,myImg.getOffset(),myImg.getStride())); 
            }
            else if(format==8) {
               int[] pixels=new int[myWidth*myHeight];
               packedabgrImage2PackedARGB(myImg,pixels);
               image=createImage(new MemoryImageSource(myWidth,myHeight,
                       pixels,0,myWidth)); 
            }
         }
      }
      // This method does not call super.paintComponent, so the panel background is not cleared
      // before the image is drawn at the origin.
      g.drawImage(image,0,0,this);
      System.gc();
   }

   /**
    * Three bytes in red, green, blue order with alpha forced to 0xff: {0x01,0x02,0x03} gives
    * 0xff010203.
    */
   private void rgbImage2PackedARGB( mediaLibImage img, int[] pixels) {
      byte[] bdata = img.getByteData();
      int width = img.getWidth();
      int height = img.getHeight();
      int stride = img.getStride();
      int off = img.getOffset();
      int kk = 0;
      for( int j = 0; j < height; j++) {
         int jj = off + j * stride;
         for( int i = 0; i < width; i++) {
            int map0 = (int)bdata[jj+0];  map0 = map0 & 0xff;
            int map1 = (int)bdata[jj+1];  map1 = map1 & 0xff;
            int map2 = (int)bdata[jj+2];  map2 = map2 & 0xff;
            int ncolor = (0xff << 24) | (map0 << 16) | (map1 << 8) | map2;
            pixels[kk++] = ncolor;
            jj += 3;
         }
      }
   }

   public void setColormap( mediaLibImageColormap cm) 
   {
      myColormap=cm;
      repaint();
   }
   
   public void setImage(mediaLibImage i)
   {
      myImg=i;
      myWidth=i.getWidth();
      myHeight=i.getHeight();
      myData=myImg.getData();
      setPreferredSize(new Dimension(myWidth,myHeight));
      repaint();
   }

   /**
    * Has no parameter and just returns the image size; the inherited setMinimumSize(Dimension) is
    * a separate overload.
    */
   public Dimension setMinimumSize() {
      return new Dimension(myWidth,myHeight);
   }
   public Dimension setPreferredSize() 
   {
      return new Dimension(myWidth,myHeight);
   }
   public void updateColormap( mediaLibImageColormap cm) 
   {
      myColormap=cm;
      repaint();
   }
   public void updateImage(mediaLibImage i) 
   {
      this.setImage(i);
   }

}
