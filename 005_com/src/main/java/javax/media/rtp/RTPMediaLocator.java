/*
 * Parses an rtp locator into a session address, port, media type and TTL. The constructor rejects
 * any malformed string.
 */
package javax.media.rtp;

import javax.media.MediaLocator;

/**
 * The locator of an RTP session: rtp://address:port/mediatype[/ttl].
 */
public
class RTPMediaLocator
	extends
	    MediaLocator
{
	private String address;

	private int port = -1;

	private String type;

	/**
	 * Stays 1 when the locator has no third path part.
	 */
	private int ttl = 1;

	public
	RTPMediaLocator( String locatorString ) throws MalformedRTPMRLException
	{
		super( locatorString );
		if ( !"rtp".equals( getProtocol() ) || !getRemainder().startsWith( "//" ) )
			throw new MalformedRTPMRLException( "not an rtp locator: " + locatorString );
		String[] parts = getRemainder().substring( 2 ).split( "/" );
		// The last colon separates address from port, so colons inside the address survive. A
		// colon at 0 means an empty address, which is rejected.
		int colon = parts[0].lastIndexOf( ':' );
		if ( colon <= 0 || parts.length < 2 )
			throw new MalformedRTPMRLException( "no address, port or media type: " + locatorString );
		address = parts[0].substring( 0, colon );
		type = parts[1];
		try {
			port = Integer.parseInt( parts[0].substring( colon + 1 ) );
			if ( parts.length > 2 )
				ttl = Integer.parseInt( parts[2] );
		} catch ( NumberFormatException e ) {
			throw new MalformedRTPMRLException( "bad port or ttl: " + locatorString );
		}
	}

	public
	String getSessionAddress()
	{
		return address;
	}

	public int
	getSessionPort()
	{
		return port;
	}

	/**
	 * "audio" or "video".
	 */
	public
	String getMediaType()
	{
		return type;
	}

	public int
	getTTL()
	{
		return ttl;
	}
}
