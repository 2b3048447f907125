/*
 * Gives MediaPullDataSource its stream: a seekable MediaPullSourceStream over the connection's
 * input.
 */
package com.sun.media.protocol.http;

import com.sun.media.MediaPullSourceStream;
import com.sun.media.protocol.MediaPullDataSource;

import java.io.InputStream;
import java.net.URL;

import javax.media.protocol.ContentDescriptor;

/**
 * The data source of http: locators, with a seekable stream.
 */
public class DataSource extends MediaPullDataSource {
    /**
     * The descriptor, URL and length pass on unchanged.
     */
    public MediaPullSourceStream createPullSourceStream(InputStream isStream,
	ContentDescriptor cd, URL url, long streamSize) {
	return new MediaPullSourceStream(isStream, cd, url, streamSize);
    }
}
