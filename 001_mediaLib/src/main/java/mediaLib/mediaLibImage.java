package mediaLib;

/**
 * Plain Java image holder: width x height pixels of channels interleaved elements of one type,
 * rows stride elements apart from offset. The views read its format code to pick a pixel layout.
 */
public class mediaLibImage implements Constants
{
   // format codes, as tested by mediaLibImageCanvas and mediaLibImageJPanel
   public static final int MLIB_FORMAT_UNKNOWN     = 0;
   public static final int MLIB_FORMAT_INDEXED     = 1;
   public static final int MLIB_FORMAT_GRAYSCALE   = 2;
   public static final int MLIB_FORMAT_RGB         = 3;
   public static final int MLIB_FORMAT_BGR         = 4;
   public static final int MLIB_FORMAT_ARGB        = 5;
   public static final int MLIB_FORMAT_ABGR        = 6;
   public static final int MLIB_FORMAT_PACKED_ARGB = 7;
   public static final int MLIB_FORMAT_PACKED_ABGR = 8;

   private int type;
   private int channels;
   private int width;
   private int height;
   private int format;
   private Object data;

   public mediaLibImage(int type, int channels, int width, int height)
   {
      this(type, channels, width, height, MLIB_FORMAT_UNKNOWN);
   }

   public mediaLibImage(int type, int channels, int width, int height, int format)
   {
      this.type = type;
      this.channels = channels;
      this.width = width;
      this.height = height;
      this.format = format;
      int size = width * height * channels;
      switch ( type) {
         case MLIB_SHORT:  data = new short[size]; break;
         case MLIB_INT:    data = new int[size]; break;
         case MLIB_FLOAT:  data = new float[size]; break;
         case MLIB_DOUBLE: data = new double[size]; break;
         default:          data = new byte[size]; break;
      }
   }

   public int getType() { return type; }
   public int getChannels() { return channels; }
   public int getWidth() { return width; }
   public int getHeight() { return height; }
   public int getFormat() { return format; }

   /**
    * Elements from one row's start to the next.
    */
   public int getStride() { return width * channels; }

   /**
    * Index of the first pixel's first element in the data array.
    */
   public int getOffset() { return 0; }

   /**
    * The live array: changes show on the next repaint.
    */
   public Object getData() { return data; }

   public byte[] getByteData() { return (byte[])data; }
}
