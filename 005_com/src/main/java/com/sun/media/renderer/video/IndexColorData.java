/*
 * Frame buffer for indexed-color video. The format passed in must be an IndexColorFormat; a clone
 * of it is stored before the buffer is allocated.
 */
package com.sun.media.renderer.video;

import com.sun.media.Format;
import com.sun.media.VidData;
import com.sun.media.format.video.IndexColorFormat;
import com.sun.media.format.video.VidFormat;

public class IndexColorData extends VidData  {

    public IndexColorData(Format f) {
	IndexColorFormat fmt = (IndexColorFormat)f;
	
	format = (VidFormat)fmt.clone();
	allocateBuffer();
    }

}
