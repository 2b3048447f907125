/*
 * Inherits all behavior from the quicktime Handler, adding and overriding nothing.
 */
package com.sun.media.content.video.x_msvideo;

public class Handler extends com.sun.media.content.video.quicktime.Handler {

}
