package ermi.util;

import java.io.Serializable;

/**
 * Carries raw bytes, such as a stub's class file, as the payload of a bus event.
 */
public class ByteWrapper implements Serializable
{
    private byte[] bytes;

    public ByteWrapper(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
