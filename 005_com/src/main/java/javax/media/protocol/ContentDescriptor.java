package javax.media.protocol;

/**
 * Names a content type as a MIME type.
 */
public class ContentDescriptor {
    public static final String CONTENT_UNKNOWN = "UnknownContent";

    protected String typeName;

    public ContentDescriptor(String contentType) {
	typeName = contentType;
    }

    public String getContentType() {
	return typeName;
    }

    /**
     * The package form of a MIME type: "audio/x-wav" gives "audio.x_wav".
     */
    public static final String mimeTypeToPackageName(String mimeType) {
	if (mimeType == null)
	    return null;
	StringBuffer name = new StringBuffer(mimeType.toLowerCase());
	for (int i = 0; i < name.length(); i++) {
	    char c = name.charAt(i);
	    if (c == '/')
		name.setCharAt(i, '.');
	    else if (!Character.isLetterOrDigit(c))
		name.setCharAt(i, '_');
	}
	return name.toString();
    }
}
