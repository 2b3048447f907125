package javax.media.rtp.session;

/**
 * One item of a source description (RFC 1889): its type, such as SOURCE_DESC_CNAME, and its text.
 */
public
class RTCPSourceDescription
{
	public static final int SOURCE_DESC_CNAME = 1;

	public static final int SOURCE_DESC_NAME = 2;

	private int type;

	private String description;

	public
	RTCPSourceDescription( int type, String description )
	{
		this.type = type;
		this.description = description;
	}

	public int
	getType()
	{
		return type;
	}

	public
	String getDescription()
	{
		return description;
	}

	public
	String toString()
	{
		return type + ": " + description;
	}
}
