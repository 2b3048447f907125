package javax.media.rtp.session;

/**
 * An event sent by a session manager when a send stream has been mapped to a
 * recv stream or a recv stream has been mapped to a send stream.
 *
 */
public class RecvStreamMappedEvent extends RTPRecvStreamEvent
{
	public
	RecvStreamMappedEvent(RTPSessionManager from, RTPRecvStream rtprecvstream, RTPParticipant rtpparticipant)
	{
		// Both the stream and the participant are passed through unchanged, already in the
		// superclass's order.
		super(from, rtprecvstream, rtpparticipant);
	}
}
