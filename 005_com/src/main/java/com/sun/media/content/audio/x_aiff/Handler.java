/*
 * Reuses the shared audio player unchanged for this content type.
 */
package com.sun.media.content.audio.x_aiff;

public class Handler extends com.sun.media.content.audio.Handler 
{
}
