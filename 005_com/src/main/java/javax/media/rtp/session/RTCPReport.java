package javax.media.rtp.session;

import java.util.Vector;

/**
 * javax.media.rtp.session .RTCPReport represents the base interface for all the RTCP reports,
 * including the 
 * javax.media.rtp.session .RTCPSenderReport and 
 * javax.media.rtp.session .RTCPReceiverReport 
 * interfaces. RTCP reports contain information about previously received RTP data packets. Specifically, 
 * javax.media.rtp.session .RTCPReport provides a list of feedback reports and other session information for one participant. Each feedback
 * report details packet statistics for one synchronization source.
 */
public
interface RTCPReport
{

	/**
	 * Get the RTPParticipant representation of of the originator of this report.
	 * @return An object of type <B>RTPParticipant</B>
	 */
	public 
	RTPParticipant
	getParticipant();

	/**
	 * The originator of this report identifies himself by his unique SSRC
	 * ID number which get be obtain form this very method.
	 * @return The SSRC value of the originator of this report
	 */
	public
	long getSSRC();

	/**
	 * Get a list of the RTCPFeedback blocks in this report.
	 * @return A java.util.Vector of which each object is a type of 
	 * javax.media.rtp.session.RTCPFeedback
	 * There is one RTCPFeedback instance object for all the receptions
	 * reported on for a given participant in this report. For instance,
	 * if participants 1,2,3,4 are audio, video and are in a teleconference you
	 * and you want to know how many of them are being received, there
	 * will be as much RTCPFeedback object as there are remote 
	 * participants. Each RTCPFeedback instance object however lists all
	 * of the receptions done detected from this SSRC for which we have
	 * a RecvStream.
	 */
	public Vector
	getFeedbackReports();

	/**
	 * Source description is used sometimes to have agreement on 
	 * NAME more than on the CNAMES
	 * @return The Multimedia description of the host
	 * @see RTCPSourceDescription
	 */
	public Vector
	getSourceDescription();


	
}
