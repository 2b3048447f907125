package com.sun.media.content.audio.x_gsm;

/**
 * Handler for Audio stream
 */
public class Handler extends com.sun.media.content.audio.Handler {
}
