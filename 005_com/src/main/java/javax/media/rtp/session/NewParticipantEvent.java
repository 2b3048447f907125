package javax.media.rtp.session;

/**
 * Reports the arrival of a new participant. Also reports the RTPParticipant
 * representation of that participant.
 *
 */
public class NewParticipantEvent extends RTPSessionEvent
{
	/**
	 * Reports the RTPParticipant representration of the new participant.
	 */
	private RTPParticipant participant;

	/**
	 * The participant is stored as passed, with no null check; getParticipant() returns that same
	 * reference.
	 */
	public
	NewParticipantEvent(RTPSessionManager from,RTPParticipant participant1)
	{
		super(from);
		participant = participant1;
	}

	/**
	 * Reports the RTPParticipant representration of the new participant.
	 *
	 */
	public RTPParticipant getParticipant()
	{
		return participant;
	}
}
