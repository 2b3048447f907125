/*
 * Frame buffer for RGB video, built from a cloned RGBFormat before its buffer is allocated.
 */
package com.sun.media.renderer.video;

import com.sun.media.Format;
import com.sun.media.VidData;
import com.sun.media.format.video.RGBFormat;
import com.sun.media.format.video.VidFormat;

public class RGBData extends VidData  {
    
    public RGBData(Format f) {
	RGBFormat fmt = (RGBFormat)f;
	
	format = (VidFormat)fmt.clone();
	allocateBuffer();
    }
    
}
