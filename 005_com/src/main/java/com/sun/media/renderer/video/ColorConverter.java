/*
 * Contract for video color converters: canConvert tests a format pair, and convert fills an output
 * frame.
 */
package com.sun.media.renderer.video;

import com.sun.media.VidData;
import com.sun.media.format.video.VidFormat;

public interface ColorConverter {
  
    public boolean convert(VidData inData, VidData outData);
    
    public boolean canConvert(VidFormat inFormat, VidFormat outFormat);
  
}
