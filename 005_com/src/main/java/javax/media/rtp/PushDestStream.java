package javax.media.rtp;

/**
 * Destination stream to which data is pushed.
 */
public
interface PushDestStream
{
	/**
	 * Write data from the given buffer to this stream.
	 * @param buffer The buffer holding the data
	 * @param offset The offset within the buffer to start from
	 * @param length The number of bytes to write
	 * @return The result of the write
	 */
	public int write(byte[] buffer, int offset, int length);
}
