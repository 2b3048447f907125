/*
 * Reads and writes the 128-byte ID3v1 block at the end of an MP3 file. The reading constructor
 * parses the fixed fields into public strings and a genre index. writeTag packs the same fields
 * back and overwrites an existing block, or appends one when the file has none.
 */
import java.io.IOException;
import java.io.RandomAccessFile;

/******************************************************************************
 * 			ID3Tag
 * 
 * The ID3 version 1 tag kept in the last 128 bytes of an MP3 file:
 * "TAG", track 30, artist 30, album 30, year 4, comment 30, genre 1.
 * Fields that the file does not hold read as "".
 *
 *****************************************************************************/
public class ID3Tag
{
 /**
  * 80 names, so valid genre indexes run from 0 to 79.
  */
 public static final String MP3_Genre[] = {
  "Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge", "Hip-Hop",
  "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap",
  "Reggae", "Rock", "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks",
  "Soundtrack", "Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance",
  "Classical", "Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise",
  "AlternRock", "Bass", "Soul", "Punk", "Space", "Meditative", "Instrumental Pop", "Instrumental Rock",
  "Ethnic", "Gothic", "Darkwave", "Techno-Industrial", "Electronic", "Pop-Folk", "Eurodance", "Dream",
  "Southern Rock", "Comedy", "Cult", "Gangsta", "Top 40", "Christian Rap", "Pop/Funk", "Jungle",
  "Native American", "Cabaret", "New Wave", "Psychadelic", "Rave", "Showtunes", "Trailer", "Lo-Fi",
  "Tribal", "Acid Punk", "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll", "Hard Rock"
 };
 public static final int TAG_SIZE = 128;

 public String filename = "";
 public String Track_name = "";
 public String Artist_name = "";
 public String Album_name = "";
 public String Year = "";
 public String Comment = "";
 public String Genre = "";
 /**
  * Index into MP3_Genre, or -1 when the genre is unknown.
  */
 public int GenreID = -1;

 public ID3Tag()
 {
 }

 public ID3Tag(String theFileName) throws IOException
 {
  this(theFileName, "r");
 }

 /**
  * Reads the tag of theFileName, opening the file in the given RandomAccessFile mode.
  */
 public ID3Tag(String theFileName, String mode) throws IOException
 {
  filename = theFileName;
  RandomAccessFile f = new RandomAccessFile(theFileName, mode);
  try
  {
   byte b[] = new byte[TAG_SIZE];
   // A file shorter than one tag, or one whose last block does not start with "TAG", leaves every
   // field "" and GenreID at -1; the finally block still closes it.
   if (f.length() < TAG_SIZE)
    return;
   f.seek(f.length() - TAG_SIZE);
   f.readFully(b);
   if (!new String(b, 0, 3, "ISO-8859-1").equals("TAG"))
    return;
   Track_name = field(b, 3, 30);
   Artist_name = field(b, 33, 30);
   Album_name = field(b, 63, 30);
   Year = field(b, 93, 4);
   Comment = field(b, 97, 30);
   // Masking gives 0 to 255. For example, byte 0x11 gives 17, "Rock", and byte 0xFF gives 255,
   // which is past the table and becomes -1 with Genre "".
   GenreID = b[127] & 0xFF;
   if (GenreID >= MP3_Genre.length)
    GenreID = -1;
   Genre = (GenreID < 0) ? "" : MP3_Genre[GenreID];
  }
  finally
  {
   f.close();
  }
 }

 /**
  * Reads up to length bytes but stops at the first zero byte, then trims padding. For example,
  * "Abc  " followed by zeros gives "Abc".
  */
 static String field(byte b[], int offset, int length) throws IOException
 {
  int end = offset;
  while (end < offset + length && b[end] != 0)
   end++;
  return new String(b, offset, end - offset, "ISO-8859-1").trim();
 }

 static void putField(byte b[], int offset, int length, String value) throws IOException
 {
  // Null counts as "". The fresh array is all zeros, so a short value ends with zero bytes, and a
  // longer one keeps only its first length bytes (a 35-byte title keeps 30).
  byte v[] = ((value == null) ? "" : value.trim()).getBytes("ISO-8859-1");
  System.arraycopy(v, 0, b, offset, Math.min(v.length, length));
 }

 /**
  * Writes the fields to the file, over its old tag or after its last byte.
  */
 public void writeTag()
 {
  try
  {
   byte b[] = new byte[TAG_SIZE];
   putField(b, 0, 3, "TAG");
   putField(b, 3, 30, Track_name);
   putField(b, 33, 30, Artist_name);
   putField(b, 63, 30, Album_name);
   putField(b, 93, 4, Year);
   putField(b, 97, 30, Comment);
   // A GenreID of -1 is stored as 255, the same byte that reading maps back to -1.
   b[127] = (byte)((GenreID < 0) ? 255 : GenreID);
   Genre = (GenreID < 0) ? "" : MP3_Genre[GenreID];
   RandomAccessFile f = new RandomAccessFile(filename, "rw");
   try
   {
    byte old[] = new byte[3];
    // For a 5000-byte file ending in a tag, writing starts at 4872 and replaces the old tag;
    // otherwise it starts at 5000 and the tag is appended.
    long at = f.length();
    if (at >= TAG_SIZE)
    {
     f.seek(at - TAG_SIZE);
     f.readFully(old);
     if (new String(old, "ISO-8859-1").equals("TAG"))
      at -= TAG_SIZE;
    }
    f.seek(at);
    f.write(b);
   }
   finally
   {
    f.close();
   }
  }
  catch (IOException e)
  {
   System.err.println("Error writing ID3 tag: "+e.toString());
   // The failure is printed and then rethrown unchecked, with the file name and the cause
   // attached.
   throw new RuntimeException("Error writing ID3 tag: "+filename, e);
  }
 }
}
