package com.sun.media;

/**
 * A filter that decodes one kind of media.
 */
public abstract class MediaDecoder extends MediaFilter {
    /**
     * Whether this decoder can decode the format.
     */
    public abstract boolean supports(MediaFormat format);
}
