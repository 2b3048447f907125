/*
 * Adds nothing to the shared audio Handler; all behavior is inherited.
 */
package com.sun.media.content.audio.x_wav;

public class Handler extends com.sun.media.content.audio.Handler {
}
