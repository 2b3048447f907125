/*
 * Displays a mediaLibImage on an AWT Canvas by wrapping its pixels in a MemoryImageSource each
 * time paint runs. paint picks a path from the image's element type, channel count and format
 * code. One-channel byte images, and int images in format 7, are passed to the source as is.
 * Three- and four-channel byte images and format-8 int images are first repacked into a new array
 * of 0xAARRGGBB ints by a private converter. The setters swap the image or colormap and request a
 * repaint.
 */
package mediaLib;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

public class mediaLibImageCanvas extends Canvas {
   /**
    * myWidth, myHeight and myData are read from myImg in the constructors and setImage, and paint
    * uses them together with fresh calls on myImg.
    */
   mediaLibImage myImg;
   mediaLibImageColormap myColormap;
   int myWidth;
   int myHeight;
   Object myData;

   /**
    * Leaves myColormap null, so setColormap must be called before painting a one-channel byte
    * image whose format is not 2, since paint reads the colormap in that case.
    */
   public mediaLibImageCanvas(mediaLibImage i) 
   {
      myImg=i;
      myWidth=myImg.getWidth();
      myHeight=myImg.getHeight();
      myData=myImg.getData();
      setSize(myWidth,myHeight);
   }

   public mediaLibImageCanvas(mediaLibImage i, mediaLibImageColormap cm) 
   {
      myImg=i;
      myColormap=cm;
      myWidth=myImg.getWidth();
      myHeight=myImg.getHeight();
      myData=myImg.getData();
      setSize(myWidth,myHeight);
   }

   /**
    * Bytes run alpha, blue, green, red per pixel: byte 0 becomes alpha, byte 3 red, byte 2 green
    * and byte 1 blue, so {0x80,0x10,0x20,0x30} gives 0x80302010. Offset and stride count bytes,
    * and pixels is filled densely row after row.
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
            // Masking with 0xff undoes sign extension, so byte 0x80 gives 128 rather than -128 and
            // cannot spill ones into the higher fields.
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
    * Bytes are already in alpha, red, green, blue order, so {0x80,0x10,0x20,0x30} packs straight
    * to 0x80102030.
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
    * Three bytes per pixel with red last and alpha forced to 0xff, so {0x10,0x20,0x30} gives
    * 0xff302010.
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
    * Works on int words rather than bytes, so offset and stride count ints; the lowest byte and
    * the red-position byte swap, turning 0x80102030 into 0x80302010.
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
            // The unsigned shift keeps alpha in 0..255 instead of sign-extending a value of 0x80
            // or above.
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
   public void paint(Graphics g) {
      // image stays null for any type other than MLIB_BYTE and MLIB_INT, and for an int image with
      // more than one channel or a format other than 7 or 8.
      Image image=null;
      int format=myImg.getFormat();
      int channels=myImg.getChannels();
      int type=myImg.getType();
      if(type==Constants.MLIB_BYTE) {
         if(channels==1) {
            // All three masks are 0xff, so each byte is used as equal red, green and blue, a grey
            // level, with no alpha.
            if(format==2 ) {
               DirectColorModel dc
                 =new DirectColorModel(8,0xff,0xff,0xff);
               int off=myImg.getOffset();
               int stride=myImg.getStride();
               // The source reads the image's own array from its offset, with stride elements per
               // row, without repacking.
               image=createImage(new MemoryImageSource(myWidth,myHeight,dc,(byte[])myData,
                 off,stride));
            }
            else { 
               // The colormap length sets how many byte values have a color entry.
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
            // If format is neither 3 nor 4, no converter runs and the zero-filled buffer is drawn.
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
            int[] pixels=new int[myWidth*myHeight];
            if(format==5) {
               // Reached for any channel count other than 1 or 3.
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
               // Reads myData from the image offset with rows stride ints apart.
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
      g.drawImage(image,0,0,this);
      System.gc();
   }

   /**
    * Bytes in red, green, blue order map straight into the low three fields under an opaque alpha,
    * so {0x10,0x20,0x30} gives 0xff102030.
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
      setSize(myWidth,myHeight);
      repaint();
   }

   /**
    * Takes no argument and only returns the current image size; it changes nothing.
    */
   public Dimension setMinimumSize() {
      return new Dimension(myWidth,myHeight);
   }
   public Dimension setPreferredSize() 
   {
      return new Dimension(myWidth,myHeight);
   }
   /**
    * Calls paint directly, which skips the background fill that Canvas.update performs first.
    */
   public void update(Graphics g) 
   {
      paint(g);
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
