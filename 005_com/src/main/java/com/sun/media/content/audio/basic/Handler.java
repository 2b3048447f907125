/*
 * Reuses the shared audio player unchanged for this content type.
 */
package com.sun.media.content.audio.basic;

public class Handler extends com.sun.media.content.audio.Handler 
{
}
