import java.io.IOException;

/******************************************************************************
 * 			Mp3Header
 * 
 * Decodes the four byte header of an MPEG audio frame read by MP3InputStream:
 * version, layer, bitrate and sample frequency.
 *
 *****************************************************************************/
public class Mp3Header
{
 /**
  * Bitrates in kbit/s by [version: 0 MPEG2, 1 MPEG1][layer-1][bitrate index].
  */
 private static final int bitrates[][][] = {
  {
   {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
   {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
   {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}
  },
  {
   {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
   {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
   {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
  }
 };
 private static final int frequencies[][] = {
  {22050, 24000, 16000},
  {44100, 48000, 32000}
 };

 private int header;
 private int version;
 private int layer;
 private int bitrate_index;
 private int sample_frequency;
 private long first_frame;

 /**
  * Skips an ID3v2 tag at the start of the stream by the size its header gives, then reads up to
  * the first valid frame header; false when there is none.
  */
 public boolean read_header(MP3InputStream stream, Crc16 crc) throws IOException
 {
  boolean valid = false;
  byte tag[] = new byte[10];
  stream.readFully(tag);
  // The tag's size, without its 10 header bytes, is four bytes of 7 bits each.
  if (tag[0] == 'I' && tag[1] == 'D' && tag[2] == '3')
   stream.seek(10 + ((tag[6] & 0x7F) << 21 | (tag[7] & 0x7F) << 14 | (tag[8] & 0x7F) << 7 | (tag[9] & 0x7F)));
  else
   stream.seek(0);
  do
  {
   if (!stream.get_header(MP3InputStream.INITIAL_SYNC))
    return false;
   header = MP3InputStream.current_headervalue();
   version = (header >>> 19) & 1;
   layer = 4 - ((header >>> 17) & 3);
   bitrate_index = (header >>> 12) & 0xF;
   sample_frequency = (header >>> 10) & 3;
   valid = layer < 4 && bitrate_index > 0 && bitrate_index < 15 && sample_frequency < 3;
  } while (!valid && stream.SetFilePointer(-3));
  if (!valid)
   return false;
  first_frame = stream.getFilePointer() - 4;
  stream.set_syncword(header);
  return true;
 }

 private int bitrate()
 {
  return bitrates[version][layer-1][bitrate_index];
 }

 private int frequency()
 {
  return frequencies[version][sample_frequency];
 }

 public String bitrate_string()
 {
  return bitrate() + " kbps";
 }

 /**
  * Samples in one frame: 384 for layer I, 1152 for layer II and MPEG-1 layer III, 576 for
  * MPEG-2 layer III.
  */
 private int samples_per_frame()
 {
  if (layer == 1)
   return 384;
  return (layer == 3 && version == 0) ? 576 : 1152;
 }

 /**
  * Bytes in a frame with this header, leaving out the padding byte or slot.
  */
 private int framesize()
 {
  if (layer == 1)
   return 12000 * bitrate() / frequency() * 4;
  return samples_per_frame() / 8 * 1000 * bitrate() / frequency();
 }

 private double ms_per_frame()
 {
  return samples_per_frame() * 1000.0 / frequency();
 }

 /**
  * Playing time of the whole stream in milliseconds: the whole frames from the first header to
  * the end of the file.
  */
 public int total_ms(MP3InputStream stream)
 {
  long frames = (stream.file_size() - first_frame) / framesize();
  return (int) (frames * ms_per_frame());
 }
}
