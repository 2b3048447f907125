/*
 * Presents a native CoreVideo pixel buffer, held by pointer, as a VideoDataBuffer. Width, height,
 * row stride and pixel format are asked of the native frame on each call instead of being stored,
 * so the setters keep nothing. The constructor takes the frame's pixel memory as a ByteBuffer once
 * and decides whether callers see it as bytes or as 32-bit ints. dispose releases the native frame
 * and clears every reference.
 */
package com.sun.media.jmcimpl.plugins.corevideo;

import com.sun.media.jmc.control.VideoDataBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class CoreVideoBuffer extends VideoDataBuffer
{
    /**
     * This is the view of the frame's pixel memory, and nativeIntWrapper shares its content as
     * ints.
     */
    ByteBuffer nativeBuffer;
    IntBuffer  nativeIntWrapper;
    /**
     * True for the 32-bit pixel formats and for unrecognised ones; it chooses which view getBuffer
     * returns.
     */
    boolean useIntWrapper = false;
    long nativeFramePtr = 0;     // pointer to the CVPixelBuffer
    
    // Pixel format codes from CoreVideo.h on Mac OS X
    public final static int CVPixelFormatType_422YpCbCr8      = 0x32767579;
    public final static int CVPixelFormatType_32ARGB          = 0x20;
    public final static int CVPixelFormatType_32BGRA          = 0x42475241;
    public final static int CVPixelFormatType_420YpCbCr8Planar = 0x79343230;
   
    public CoreVideoBuffer( long framePtr )
    {
        // The superclass gets placeholders, because every property is read back from the native
        // frame.
        super( null, 0, 0, 0, VideoDataBuffer.Format.XRGB);
        nativeFramePtr = framePtr;
        nativeBuffer = cvbGetByteBuffer(nativeFramePtr);
        // asIntBuffer starts at the buffer's current position, so rewinding first makes the int
        // view begin at the first byte.
        nativeBuffer.rewind( );
        nativeIntWrapper = nativeBuffer.asIntBuffer( );
        int cvPixelFormat = cvbGetCVPixelFormat(nativeFramePtr);

        switch( cvPixelFormat ) {
            // There is no break: an unknown format is reported and then falls into the 32-bit
            // cases, so it is handled as XRGB with the int view.
            default:
		System.err.println("Unknown/unsupported CoreVideo pixel format, assuming XRGB: "+Integer.toHexString(cvPixelFormat));
            case CVPixelFormatType_32ARGB:
            case CVPixelFormatType_32BGRA:
                useIntWrapper = true;
                break;
            // The YCbCr formats keep the byte view, since their samples are not stored one int per
            // pixel.
            case CVPixelFormatType_422YpCbCr8:
            case CVPixelFormatType_420YpCbCr8Planar:
                break;
        }
    }
    
    //
    // native functions + calls
    //
    
    private native void cvbDispose( long framePtr );
    
    private native boolean cvbIsLocked( long framePtr );
    
    private native void cvbLock( long framePtr );
    
    private native void cvbUnlock( long framePtr );
    
    private native int cvbGetWidth( long framePtr );
    
    private native int cvbGetHeight( long framePtr );
    
    private native int cvbGetRowBytes( long framePtr );
    
    private native int cvbGetCVPixelFormat( long framePtr );
    
    private native ByteBuffer cvbGetByteBuffer( long framePtr );

    //
    // local object code, similar to corresponding class
    //

    public boolean isLocked()
    {
        return cvbIsLocked(nativeFramePtr);
    }

    public void lock( )
    {
        cvbLock(nativeFramePtr);
    }

    public void unlock( )
    {
        cvbUnlock(nativeFramePtr);
    }

    /**
     * The pointer is zeroed afterwards, so a second call skips cvbDispose and the native frame is
     * released only once.
     */
    public void dispose( )
    {
        if ( nativeFramePtr != 0 )
            cvbDispose(nativeFramePtr);
        nativeBuffer = null;
        nativeIntWrapper = null;
        nativeFramePtr = 0;
    }

    public void setBuffer( Buffer buf ) {
    }

    public Buffer getBuffer( ) {
        if ( useIntWrapper )
            return nativeIntWrapper;
        else
            return nativeBuffer;
    }

    public void setWidth( int w ) {
    }

    public int getWidth( ) {
        return cvbGetWidth( nativeFramePtr );
    }

    public void setHeight( int h ) {
    }

    public int getHeight( ) {
        return cvbGetHeight( nativeFramePtr );
    }

    public void setLineStride( int s ) {
    }

    public int getLineStride( ) {
        return cvbGetRowBytes( nativeFramePtr );
    }

    public void setFormat( VideoDataBuffer.Format f ) {
    }

    /**
     * Derived afresh from the native format on each call. Both 32-bit layouts, and any unknown
     * code, are reported as XRGB.
     */
    public VideoDataBuffer.Format getFormat( ) {
        int cvPixelFormat = cvbGetCVPixelFormat(nativeFramePtr);
        
        switch( cvPixelFormat ) {
            case CVPixelFormatType_32ARGB:
                return VideoDataBuffer.Format.XRGB;
            case CVPixelFormatType_32BGRA:
                return VideoDataBuffer.Format.XRGB;
            case CVPixelFormatType_422YpCbCr8:
                return VideoDataBuffer.Format.APPLE_422;
            case CVPixelFormatType_420YpCbCr8Planar:
                return VideoDataBuffer.Format.YV12;
            default:
		System.err.println("Unknown/Unsupported pixel format: "+Integer.toHexString(cvPixelFormat));
                return VideoDataBuffer.Format.XRGB;
        }
    }
    
    /**
     * Each field in the string triggers a separate native query on the frame.
     */
    public String toString( ) {
        String s = new String( "[CoreVideoBuffer@" + nativeFramePtr +
	                        ",width=" + cvbGetWidth( nativeFramePtr ) +
				",height=" + cvbGetHeight( nativeFramePtr ) +
				",format=" + Integer.toHexString(cvbGetCVPixelFormat( nativeFramePtr )) +
				",rowBytes=" + cvbGetRowBytes( nativeFramePtr ) +
			"]" );
	return s;
    }

}
