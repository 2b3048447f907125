/*
 * Converts YUV frames to indexed pseudo-color frames through native code in the jmutil library.
 * Callers first run initialize, which copies the toolkit palette when the screen uses an indexed
 * color model and then sets up the native converter. After that, convert is called once per frame.
 * Both methods are synchronized, and finalize frees the native converter.
 */
package com.sun.media.renderer.video;

import com.sun.media.BuildInfo;
import com.sun.media.VidData;
import com.sun.media.format.video.IndexColorFormat;
import com.sun.media.format.video.VidFormat;
import com.sun.media.format.video.YUVFormat;
import com.sun.media.util.JMFSecurity;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public class YUVToPseudo  implements ColorConverter {
     
    private int converter;
    private byte[] colormap;
    private int colormapSize;
    
    static {
	// The native library is loaded only for builds that are not pure Java. A load failure is just
	// printed, so the class still initializes.
	try {
	    if (!BuildInfo.usePureJava())
		JMFSecurity.loadLibrary("jmutil");
	}
	catch (java.lang.UnsatisfiedLinkError e) {
	    System.err.println(
		"Error loading native library jmutil:" + e);
        }  
    }
    
    private native boolean initConverter(Component c);
    private native boolean convertYUVToPseudo(YUVData in,
					      IndexColorData out);
    private native void freeConverter();
    
    public synchronized boolean initialize(IndexColorFormat format, 
					   Component c) {
	ColorModel cm;
	cm = Toolkit.getDefaultToolkit().getColorModel();
	if (cm instanceof IndexColorModel) {
	    IndexColorModel icm = (IndexColorModel)cm;
	    colormapSize = icm.getMapSize();
	    // Entry i is stored as bytes 3i to 3i+2 in red, green, blue order; for example, entry 2
	    // fills bytes 6, 7 and 8. Slots past colormapSize stay zero.
	    byte[] reds = new byte[256];
	    byte[] greens = new byte[256];
	    byte[] blues = new byte[256];
	    icm.getReds(reds);
	    icm.getGreens(greens);
	    icm.getBlues(blues);
	    colormap = new byte[256*3];
	    for (int i=0; i < colormapSize; i++) {
		colormap[i*3] = reds[i];
		colormap[i*3+1] = greens[i];
		colormap[i*3+2] = blues[i];
	    }
	}
	// The native setup runs whether or not a palette was captured, and its success flag is
	// returned.
	return initConverter(c);
    }
    
    public void finalize() {
	freeConverter();
    }
    
    public boolean canConvert(VidFormat sourceFormat, VidFormat destFormat) {
	if (sourceFormat instanceof YUVFormat && 
	    destFormat instanceof IndexColorFormat) {
	    return true;
	}
	return false;
    } 
    
    public synchronized boolean convert(VidData inData, 
					VidData outData) {
	if (inData instanceof YUVData &&
	    outData instanceof IndexColorData) {
	    YUVData yuv = (YUVData)inData; 
	    IndexColorData icd = (IndexColorData)outData;
	    return convertYUVToPseudo (yuv,icd);
	}
	else {
	    System.err.println("Unsupported conversion");
	    return false;
	}
    }
    
  
}
