package com.sun.media.jmcimpl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URLConnection;

import javax.imageio.stream.ImageInputStreamImpl;

/**
 * A seekable stream over a URL connection's content. What is read from the connection is kept in
 * a temporary cache file, so earlier bytes can be read again; the file is deleted on close.
 */
public class FileCacheImageInputStreamEx extends ImageInputStreamImpl
{
    private InputStream stream;

    private File cacheFile;

    private RandomAccessFile cache;

    // Bytes copied from the connection into the cache file so far.
    private long cachedLength = 0;

    private boolean foundEOF = false;

    public FileCacheImageInputStreamEx( URLConnection connection ) throws IOException
    {
        stream = connection.getInputStream();
        cacheFile = File.createTempFile( "jmc", ".cache" );
        cache = new RandomAccessFile( cacheFile, "rw" );
    }

    /**
     * Copies from the connection until the cache holds pos bytes or the content ends. Returns the
     * cached length.
     */
    private long readUntil( long pos ) throws IOException {
        byte[] buf = new byte[ 8192 ];
        while( cachedLength < pos && !foundEOF ) {
            int n = stream.read( buf, 0, ( int ) Math.min( buf.length, pos - cachedLength ) );
            if( n < 0 ) {
                foundEOF = true;
                break;
            }
            cache.seek( cachedLength );
            cache.write( buf, 0, n );
            cachedLength += n;
        }
        return cachedLength;
    }

    public int read() throws IOException {
        checkClosed();
        bitOffset = 0;
        if( readUntil( streamPos + 1 ) <= streamPos )
            return -1;
        cache.seek( streamPos++ );
        return cache.read();
    }

    public int read( byte[] b, int off, int len ) throws IOException {
        checkClosed();
        bitOffset = 0;
        if( len == 0 )
            return 0;
        long available = readUntil( streamPos + len ) - streamPos;
        if( available <= 0 )
            return -1;
        cache.seek( streamPos );
        int n = cache.read( b, off, ( int ) Math.min( len, available ) );
        streamPos += n;
        return n;
    }

    /**
     * The whole content is known only once it is all cached; before that the length is -1.
     */
    public long length() {
        return foundEOF ? cachedLength : -1L;
    }

    /**
     * True once the connection's whole content is in the cache file.
     */
    public boolean isURLCached() {
        return foundEOF;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public void close() throws IOException {
        super.close();
        stream.close();
        cache.close();
        cacheFile.delete();
    }
}
