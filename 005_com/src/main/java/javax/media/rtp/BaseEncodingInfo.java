/*
 * Holds one encoding description: a payload type, encoding name, rate, channel count, sample size
 * and codec string, all set by the constructor. Only the codec string can change afterwards,
 * through setCodecString, and toString prints every field on its own tab-indented line.
 */
package javax.media.rtp;

public
class BaseEncodingInfo
{

	int payloadtype;

	String encodingname;

	int encodingrate;

	int channels;

	int sampleSize;

	String codecString;

	/**
	 * Creates an encoding description from the given values.
	 */
	public
	BaseEncodingInfo( int payloadtype, String encodingname, int encodingrate, int channels, int sampleSize, String codecString )
	{
		this.payloadtype = payloadtype;
		this.encodingname = encodingname;
		this.encodingrate = encodingrate;
		this.channels = channels;
		this.sampleSize = sampleSize;
		this.codecString = codecString;
	}

	public int
	getPayloadId()
	{
		return payloadtype;
	}

	public
	String getEncodingName()
	{
		return encodingname;
	}

	public
	int getEncodingRate()
	{
		return encodingrate;
	}

	public
	int getChannels()
	{
		return channels;
	}

	public
	int getSampleSize()
	{
		return sampleSize;
	}

	public void
	setCodecString( String str )
	{
		// A null argument is ignored, so the previous codec string (possibly null from the
		// constructor) stays in place.
		if ( str == null )
			return;
		// Stores a newly created String built from the argument rather than the caller's
		// reference.
		codecString = new String ( str );
	}

	public
	String getCodecString()
	{
		return codecString;
	}


	/**
	 * Basic toString() method ...
	 * @return	String	representation for this object
	 */
	public
	String toString()
	{
		String s = new StringBuffer().append("\n\tPayloadId ").append( getPayloadId() )
			.append("\n\tEncodingName ").append( getEncodingName() )
			.append("\n\tEncodingRate").append( getEncodingRate() )
			.append("\n\tChannels ").append( getChannels() )
			.append("\n\tSampleSize ").append( getSampleSize() )
			.append("\n\tcodecstr ").append( getCodecString() )
			.toString() ;
		return s;

	}


}
