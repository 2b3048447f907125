/*
 * Receive-stream event carrying a session manager, a participant and a stream.
 */
package javax.media.rtp.session;

public class ActiveRecvStreamEvent extends RTPRecvStreamEvent
{

    public
    ActiveRecvStreamEvent(RTPSessionManager from,
			  RTPParticipant rtpparticipant,
			  RTPRecvStream rtprecvstream)
    {
    	// The superclass takes the stream before the participant, so the order swaps here.
    	super( from, rtprecvstream, rtpparticipant );
    }

}
