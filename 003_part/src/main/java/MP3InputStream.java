import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Class that reads from the <tt>MP3 file</tt> with a DataInputStream.
 * 
 */
public class MP3InputStream extends DataInputStream
{
	/**
	 * 433 words hold 1732 bytes, and readMP3Frame's byte buffer is 4*433 long, so its packing loop
	 * fills every word here.
	 */
	private static int bufferIntSize = 433;
	private static int headerstring;
	private static int dataBuffer[] = new int[bufferIntSize];
	private static int wordPtr;
	private static int bitindex;
	private static short crc;
	private static int offset;
	private static int checksum;
	private static int framesize;
	private static int nSlots;
	private static long flen;

	private static int[][] frequencies =
	 {	{22050,24000, 16000, 1},
		{44100,48000, 32000, 1}
	 };

	public static final int INITIAL_SYNC = 0;
	public static final int STRICT_SYNC  = 1;

	public static final int MPEG1 = 1;
	public static final int MPEG2 = 2;

	public static final int fourtyfour_point_one = 0;
	public static final int fourtyeight = 1;
	public static final int thirtytwo = 2;

	public static final int stereo = 0;
	public static final int joint_stereo = 1;
	public static final int dual_channel = 2;
	public static final int single_channel = 3;

	public static final int both  = 0;
	public static final int left  = 1;
	public static final int right = 2;
	public static final int downmix = 3;

	private static boolean single_ch_mode;

	/**
	 * Frame counters are static and shared by every stream; -1 makes the first header found frame
	 * 0.
	 */
	private static int current_frame_number  = -1;
	private static int last_frame_number = -1;

	private int syncword;
	/**
	 * Static, so each new stream replaces the tag the static accessors return; it is null until a
	 * stream is constructed.
	 */
	public static ID3Tag ID3TagInfo;
	long file_length;
	private String mp3filename;

	/**
	 * Default construct, calls DataInputStream constructor.
	 * Also reads the ID3 tag of the file.
	 */
	public MP3InputStream(String in, String id3dir)
		 throws IOException
	{
		super(new FileInputStream(in));
		mp3filename = in;
		// Taken from available() right after opening; getFilePointer derives the position from
		// this value.
		file_length = available();
		ID3TagInfo = new ID3Tag(in,id3dir);
	}

	/**
	 * Method to return Track name information.
	 */
	public static String Track_name()
	{
		return ID3TagInfo.Track_name;
	}

	/**
	 * Method to return Artist name information.
	 */
	public static String Artist_name()
	{
		return ID3TagInfo.Artist_name;
	}

	/**
	 * Method to return Album name information.
	 */
	public static String Album_name()
	{
		return ID3TagInfo.Album_name;
	}

	/**
	 * Method to return Year information.
	 */
	public static String Year()
	{
		return ID3TagInfo.Year;
	}

	/**
	 * Method to return Comment information.
	 */
	public static String Comment()
	{
		return ID3TagInfo.Comment;
	}

	/**
	 * Method to return Genre information.
	 */
	public static String Genre()
	{
		return ID3TagInfo.Genre;
	}

	/**
	 * Method to read a frame of the MP3 file into the bit buffer.
	 * @param n is the number of bytes to be read.
	 */
	public boolean readMP3Frame(int n)
	{
		// Always 1732 entries: n must be at most 1732, and bytes past n stay zero, so words after
		// the frame are zero-padded.
		int buf[] = new int[4*bufferIntSize];
		int len = 0;
		int index;
		boolean read_ret = true;

		try
		{
			while(len < n)
			{
				buf[len] = readUnsignedByte();
				len++;
			}
			// Bit position resets only after a full read; on IOException the old position is kept.
			wordPtr = bitindex = 0;
		}
		catch ( IOException e )
		{
			read_ret = false;
			System.out.println("Error : "+e.toString());
		}
		index = 0;
		for (int idx1=0; idx1<buf.length; idx1+=4)
		{
			// Big-endian packing: bytes 0x12, 0x34, 0x56, 0x78 become 0x12345678.
			dataBuffer[index] = (buf[idx1] << 24)
				+ (buf[idx1+1] << 16) + (buf[idx1+2] << 8)
				+ buf[idx1+3];
			index += 1;
		}
		return read_ret;
	}

	/**
	 * Method to return the Header information as a value.
	 * Header information is a unique 4 byte value.
	 */
	public static int current_headervalue()
	{
		return headerstring;
	}

	/**
	 * Method to read bits from read buffer.
	 * @param count is the number of bits to read.
	 */
	public static int get_bits(int count)
	{
		// Reads count bits, most significant first; count must be 1..17 because bitmask stops at
		// 17. bitsleft is the end position in the current word.
		int cnt = bitindex;
		int v;
		int bitsleft = cnt + count;
		int[] bitmask = new int[18];
		bitmask[1]=0x00000001;
		bitmask[2]=0x00000003;
		bitmask[3]=0x00000007;
		bitmask[4]=0x0000000F;
		bitmask[5]=0x0000001F;
		bitmask[6]=0x0000003F;
		bitmask[7]=0x0000007F;
		bitmask[8]=0x000000FF;
		bitmask[9]=0x000001FF;
		bitmask[10]=0x000003FF;
		bitmask[11]=0x000007FF;
		bitmask[12]=0x00000FFF;
		bitmask[13]=0x00001FFF;
		bitmask[14]=0x00003FFF;
		bitmask[15]=0x00007FFF;
		bitmask[16]=0x0000FFFF;
		bitmask[17]=0x0001FFFF;
		int[] m = bitmask;

		if (bitsleft <= 32)
		{
			// Example: bitindex 4, count 8 gives bitsleft 12, a shift of 20 and mask 0xFF,
			// returning bits 4..11.
			v = (dataBuffer[wordPtr] >> (32 - bitsleft)) & m[count];
			bitindex += count;
			if (bitindex == 32)
			{
				bitindex = 0;
				wordPtr += 1;
			}
			return v;
		}
		else
		{
			// Crossing a word needs bitindex of at least 16 (count at most 17), so the low 16 bits
			// of this word hold all unread bits.
			v = dataBuffer[wordPtr] << 16;
			wordPtr += 1;
			// The short cast and unsigned shift keep only the top 16 bits of the next word,
			// without sign extension.
			v += (((short)(dataBuffer[wordPtr] >> 16)) << 16) >>> 16;
			// Example: bitindex 28, count 8 gives bitsleft 36, a shift of 12, and bitindex 4
			// afterwards.
			v = (v >> (48 - bitsleft)) & m[count];
			bitindex = bitsleft-32;
			return v;
		}
	}

	/**
	 * Method to return the Frame number.
	 */
	public int current_frame()
	{
		return current_frame_number;
	}

	/**
	 * Method to return the Last frame number.
	 */
	public int last_frame()
	{
		return last_frame_number;
	}

	/**
	 * Method to return read the header information of the MP3 file.
	 * @param mode if mode is 0 stops at the first header found, otherwise
	 *    stops at a header matching the stored sync word.
	 */
	public boolean get_header(int mode)
	{
		boolean sync;
		boolean found;

		do {
			try
			{
				headerstring = readInt();
				MP3Globals.DebugPrint("Header read is "+headerstring);
			}
			catch ( EOFException eofr )
			{
				reset();
				System.out.println("EOF Error : "+eofr.toString());
				return false;
			}
			catch ( IOException eofr )
			{
				System.out.println("EOF Error : "+eofr.toString());
				return false;
			}
			sync = true;

			// Initial sync needs the top 12 bits set; strict sync compares the masked header with
			// the stored sync word and needs the same single-channel state.
			if (mode == INITIAL_SYNC)
				found = ((headerstring & ~0x000FFFFF) == ~0x000FFFFF);
			else
				found = ((headerstring & ~0x0007F3FF) == syncword) &&
				(((headerstring & 0x000000C0) == 0xC0) == single_ch_mode);

			if ( ! found )
			{
				// The loop ends on a match or when the position can't be found, which is reported
				// as end of file.
				sync = SetFilePointer(-3);
			}
		} while ( ! found && sync);
		if (sync)
		{
			// Only a found header advances the frame; last_frame_number keeps the highest frame
			// reached.
			if (last_frame_number < ++current_frame_number)
				last_frame_number = current_frame_number;
		}
		else		/* EOF */
			return false;
		return true;
	}

	/**
	 * Util method to swap an integer.
	 */
	static int swap_int32(int n)
	{
		// Reverses byte order: 0x12345678 becomes 0x78563412.
		return (((n << 24)&0xFF000000) | ((n << 8) & 0x00FF0000) | (n >> 8)&0x0000FF00 | (n >> 24)&0x000000FF);
	}

	void set_syncword(int sw)
	{
		// The channel-mode bits (0xC0) are dropped; whether they marked single channel is kept
		// apart for strict sync.
		syncword = sw & 0xFFFFFF3F;
		single_ch_mode = ((sw & 0xC0) == 0xC0);
	}

	/**
	 * Method to return the length of the file.
	 */
	public long file_size()
	{
		flen = length();
		return flen;
	}

	/**
	 * Method to seek ahead/ backwards in an MP3 file.
	 * @param offset is the number of bytes to skip forward
	 *  or backwards with respect to the current offset.
	 */
	public boolean SetFilePointer (int offset)
	{
		boolean ret = true;
		long curpos = getFilePointer();
		if (curpos != -1)
			seek(curpos + offset);
		else
			ret = false;
		return ret;
	}
	/**
	 * Method that closes the stream.
	 */
	public void reset()
	{
		try
		{
			close();
		}
		catch ( IOException e )
		{
			System.out.println("Error : "+e.toString());
		}
	}
	/**
	 * Method to seek to an absolute position in the stream.
	 * @param position is the offset to seek to.
	 */
	public void seek(long position)
	{
		int cpos = (int) getFilePointer();
		try
		{
			if (position < 0)
			{
				close();
				skipBytes((int)(cpos-position));
			}
			else
			{
				((FileInputStream) in).getChannel().position(position);
			}
		}
		catch ( IOException e )
		{
			System.err.println("EOF - "+e.toString());
		}
	}
	/**
	 * Method returns the length of the MP3 file.
	 */
	long length()
	{
		return file_length;
	}
	/**
	 * Returns the stream offset.
	 */
	long getFilePointer()
	{
		try
		{
			// Example: 1000 bytes available at open and 600 now gives position 400; -1 on
			// IOException.
			return (length() - available());
		}
		catch ( IOException e )
		{
			System.err.println("EOF- "+e.toString());
		}
		return -1;
	}
}
