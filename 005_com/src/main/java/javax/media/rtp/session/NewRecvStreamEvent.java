package javax.media.rtp.session;

/**
 * An event sent by a session manager when a new RTPRecvStream has been
 * created.  The most likely cause of this would be the reception of a new
 * stream.
 */
public class NewRecvStreamEvent extends RTPRecvStreamEvent
{
	public
	NewRecvStreamEvent( RTPSessionManager rtpsessionmanager,
			    RTPRecvStream rtprecvstream )
	{
		// The participant is read from the stream itself, so a null stream throws
		// NullPointerException before the superclass constructor runs.
		super( rtpsessionmanager,
			rtprecvstream,
			rtprecvstream.getParticipant() );
	}

}
