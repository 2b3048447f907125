package mediaLib;

/**
 * Color lookup table for indexed images: entry i is (red[i], green[i], blue[i]).
 */
public class mediaLibImageColormap
{
   private byte[] red;
   private byte[] green;
   private byte[] blue;

   public mediaLibImageColormap(byte[] red, byte[] green, byte[] blue)
   {
      this.red = red;
      this.green = green;
      this.blue = blue;
   }

   public int getLength() { return red.length; }
   public byte[] getByteRedMap() { return red; }
   public byte[] getByteGreenMap() { return green; }
   public byte[] getByteBlueMap() { return blue; }
}
