/*
 * Inherits all behavior from the vivo Handler, adding and overriding nothing.
 */
package com.sun.media.content.video.vnd_vivo;

public class Handler extends com.sun.media.content.video.vivo.Handler {

}
