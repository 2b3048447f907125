/*
 * Abstract push data source that exposes its streams and content type only while the connected
 * flag is set; subclasses supply the actual byte reading through read. Here connect, disconnect,
 * start and stop have empty bodies, and no controls are offered.
 */
package com.sun.media.protocol;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushDataSource;
import javax.media.protocol.PushSourceStream;

/**
 *  Streaming media source
 *
 */
public abstract class StreamingMediaSource extends PushDataSource {

    protected URL url;
    private PushSourceStream []srcStreams;
    protected Object buffer;
    private String contentType;
    /**
     * Gates getStreams and getContentType, which both return null while it is false.
     */
    private boolean connected = false;
    private URLConnection urlC;

    public PushSourceStream [] getStreams() {
        if (!connected)
                    return null;
                return srcStreams;
        }

    public void start() throws IOException {

       }

        public void stop() {

        }


    public String getContentType() {
        if (!connected) {
            System.out.println("Error: DataSource not connected");
            return null;
        }

        // Returns the package-name form that ContentDescriptor derives from the stored MIME type,
        // not the raw MIME type itself.
        return ContentDescriptor.mimeTypeToPackageName(contentType);
        }

    /**
     * Builds a new empty array on each call, so callers get an empty result rather than null.
     */
    public Object[] getControls() {
        return new Object[0];
    }

    public Object getControl(String controlType) {
            return null;
    }

    public StreamingMediaSource () {
    }


    public void connect() throws IOException {

        }

    public void disconnect() {
        }

    public abstract int read(int streamNumber, byte[] bytes, int offset, int bytesToRead);

}
