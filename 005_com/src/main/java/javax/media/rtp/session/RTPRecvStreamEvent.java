package javax.media.rtp.session;

/**
 * Superclass for events concerning a receive stream.
 */
public
class RTPRecvStreamEvent	extends RTPEvent
{
	/**
	 * Reception stream 
	 */
	private RTPRecvStream recvStream;

	/**
	 * Represents the participant which we received the stream from.
	 */
	private RTPParticipant participant;

	/**
	 * Constructor, sets up initial state.
	 */
	public
	RTPRecvStreamEvent(RTPSessionManager from,RTPRecvStream rtprecvstream,RTPParticipant rtpparticipant)
	{
		super(from);
		recvStream = rtprecvstream;
		participant = rtpparticipant;
	}

	/**
	 * @return The RTPRecvStream that is the source of this
	 * event.
	 */
	public RTPRecvStream
	getRecvStream()
	{
		return recvStream;
	}

	/**
	 * Held separately from the stream. Subclass constructors may pass any participant, but
	 * NewRecvStreamEvent takes it from the stream.
	 */
	public RTPParticipant
	getParticipant()
	{
		return participant;
	}


}
