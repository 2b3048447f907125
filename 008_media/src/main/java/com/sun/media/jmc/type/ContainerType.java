package com.sun.media.jmc.type;

/**
 * The ContainerType class contains supported known container formats.
 * 
 * 
 */

public class ContainerType extends MediaType {
    public enum Container {AVI, SWF, MOV, OGG, THREEGP, FLV, FXM, ASF, MPEG1, WAVE, AIFF, AU, MIDI, MP4, MP3, CUSTOM};

    private final Container container;
    private String[] extensions;
    private String[] mimeTypes;
    
    /**
     * The arrays are kept as passed, not copied, and either may be null.
     */
    public ContainerType(Container container, String description, String[] extensions, String[] mimeTypes) {
        super(description);
        this.container = container;
        this.extensions = extensions;
        this.mimeTypes = mimeTypes;
    }
    
    /**
     * Returns the extensions of this container.
     */
    public String[] getExtensions() {
        // Returns the stored array itself, so callers' changes to it show through this object.
        return extensions; 
    }

    /**
     * Returns the MIME types of this container.
     */
    public String[] getMimeTypes() {
        return mimeTypes; 
    }
    
    /**
     * Returns the container associated with this object
     */
    public Container getContainer(){
        return container;
    }
    
    /**
     * With extensions {"mov","qt"} this gives "desc (*.mov, *.qt)"; an empty array gives "desc
     * ()", and null extensions give the description alone.
     */
    public String toString() {
	String s = description;
	if (extensions != null) {
	    s = s + " (";
	    // Stops before the last entry so the separator only falls between extensions.
	    for (int i = 0; i < extensions.length - 1; i++) {
		s = s + "*." + extensions[i] + ", ";
	    }
	    if (extensions.length > 0) {
		s = s + "*." + extensions[extensions.length - 1];
	    }
	    s = s + ")";
	}
	return s;
    }
}
