package javax.media.rtp.session;

import java.io.IOException;
import java.util.Vector;

import javax.media.rtp.BaseEncodingInfo;

/**
 * 
 * The javax.media.rtp.session.RTPSessionManager 
 * controls an RTP session. 
 * There is one instance avilable for each distinct tranport address
 * An object may create RTPSessionManager instances which can be given
 * to the RTPManager().
 * Each of the RTPReceiveStream and RTPSendStream instances, that are tightly associated
 * with an RTPSessionManager instance. RTPReceiveStream can use RTPSessionManager's services to obtain
 * other participants reception quality feedback privided using
 * RTCP etc...
 *
 */
public
interface RTPSessionManager 
{

	/**
	 * Initialize the Session Manager for the session, using the
	 * localAddress, cname and bandwidth provided. The local source
	 * identifier (SSRC) of this participant in the session 
	 * is also specified. Session managers that want to allow
	 * randomly preassigned ID's can always pick them up using
	 * generateSSRC() method. Method returns one when the call 
	 * completes successfully, otherwise it returns a negative value.
	 * @param localaddr An RTPSessionAddress 
	 * @param ssrc The local SSRC
	 * @param sdes The local source description
	 * @param rtcpBandwidth The RTCP bandwidth
	 * @param senderRTCP The sender share of the RTCP bandwidth
	 *
	 */
	public int
	initSession( RTPSessionAddress localaddr,
			  	 long ssrc,
			  	 RTCPSourceDescription [] sdes,
         		 double rtcpBandwidth,
         		 double senderRTCP
         		)
			throws InvalidSessionAddressException;


	/**
	 * For situation where we've created a local participant before the manager was initialized
	 * we must be able to generate a remote participant based on the locally defined SSRC and CName
	 * with which session manager has initialize.
	 *
	 */
	public int
	initSession( RTPSessionAddress localaddr,
			  	 RTCPSourceDescription [] sdes,
         		 double rtcpBandwidth,
         		 double senderRTCP
         		)
			throws InvalidSessionAddressException;

	/**
	 * SSRCs are held in long because RTP identifiers are unsigned 32-bit values, 0 to 4294967295,
	 * beyond the range of a Java int. This constant uses 0 to mean that no SSRC was specified.
	 */
	public final static long SSRC_UNSPEC = 0;

   /**
   * Start a session of transmission as a sender, receiver or both.
   * Returns one if completed successfully; otherwise returns a negative value.
   * @param localaddr The local IP PORT for both RTPSocket and RTCPSocket
   * @param ttl The multicast time to live
   * @param enc Encryption data if any
   *
   */
	public int
	startSession( RTPSessionAddress localaddr, 
				  int ttl,
				  RTPEncryptionInfo enc
				)
			throws IOException,
			       InvalidSessionAddressException;


	/**
	 * Takes a remote RTPSessionAddress where the other overload takes a multicast TTL. Both throw
	 * IOException and InvalidSessionAddressException. For the TTL form, the doc above gives one as
	 * success and a negative value as failure.
	 */
	public int
	startSession(  RTPSessionAddress localaddr, 
				   RTPSessionAddress remoteaddr,
				   RTPEncryptionInfo enc
								)
			throws IOException,
			       InvalidSessionAddressException;
	/**
   * Add the initialized listener to the session listener list.
   * The listener is sent a message to signal session events when those asynchronous
   * events happen.
   */
	public void
   	addSessionListener(RTPSessionListener listener);


  	/**
   	 * Add a listener for remote events.
   	 */
	public void
   	addRemoteListener(RTPRemoteListener listener);


  
   /**
    * Add a listener for receive stream events.
    */
	public void
   addRecvStreamListener(RTPRecvStreamListener listener);


  
   /**
    * Remove the associated SessionListener to this TransmitterReceiver
    */
	public void
   removeSessionListener(RTPSessionListener listener);


  
   /**
    * Remove the associated RemoteListener to this TransmitterReceiver
    */
	public void
   removeRemoteListener(RTPRemoteListener listener);


  
   /**
    *       Remove the associated RecvStreamListener to this TransmitterReceiver
    */
	public void
   removeRecvStreamListener(RTPRecvStreamListener listener);


  	   
	/**
	 * Get the default SSRC identifier for this object.
	 */
   public long 
   getDefaultSSRC();


     
   /**
   * Get all RTPRemoteParticipants
   * representing other participants in the session.
   * This list may be empty if no other participants are currently in the session.
   */
	public Vector 
	getRemoteParticipants();


	/**
	 * Like every participant and stream list here, this is a raw Vector. Callers cast each
	 * element, so only the implementation keeps the element type.
	 */
	public Vector
	getActiveParticipants();


	/**
	 * Same raw Vector contract as getActiveParticipants().
	 */
	public Vector
	getPassiveParticipants();


	
	/**
	 * Its setSourceDescription() lets a caller supply its own CNAME instead of the value from
	 * generateCNAME().
	 */
	public RTPLocalParticipant
	getLocalParticipant();


	
  /**
    * Get all RTPParticipants representing all
    * other participants in the session, including participants
    * with whom packets have been received and lost.  For the 
    * later ones the RTP DPI would give feedback on how 
    * many packets have been received from them.
    * This list may be empty if no other participants are currently in the session.
    */
	public Vector 
	getAllParticipants();


  	
	/**
   	* Get all RTPRecvStreams
   	* (the streams coming from this session).
    * This list may be empty if no other participants are currently in the session.
    */
	public Vector 
	getRecvStreams();


  


  /**
    * Get a specific RTPStream identified by its SSRC.
    */
	public RTPStream 
	getStream(long ssrc);



   /**
    * Get the multicast scope as specified by its TTL value.
    */
	public int 
	getMulticastScope();



   /**
    * Set the multicast scope as specified by its TTL value.
    */
	public void 
	setMulticastScope(int scope);



   /**
    * Shutdown the session and represents the reason why the participant is saying to 
    * the other hosts: (Bye)
    * One copy of each RTP and RTCP packet is addressed to each non-multicast
    * participant It is very unlikely that our RTP reception rate will ever decrease
    * below our transmitting rate (like we might finish after other participants,
    * then our transmission rate on RTCP will increase).
    * Therefore we would stop transmiting and the statistics kept by other participants
    * become invalid. These backup RTCP BYE packets are transmitted just in case we 
    * get back into having a faster RTCP rate.  Note that a remote RTPStream for which
    * an RTCP BYE has been received is still valid until closeSession() is called.
    */
	public void 
	closeSession(String reason);


	
   /**
    * Get an optimnized length string identifying the canonical address
    * of this participants (as per RFC 1889). Implementations which want their
    * on CNAME can use RTPLocalParticipant.setSourceDescription() with
    * whatever they like for this source description string.  
    * Implementations are advised to reuse the 
    * CNAME when a client has multiple streams of data. In this case, all streams
    * must have the same CNAME and, each must have a different SSRC.
    * For each stream, the SSRC should be assigned
    * using generateSSRC() at the time of stream creation.
    */
	public String 
	generateCNAME();

	/**
	 * Generate a new SSRC identifier.
	 *
	 */
	public long
	generateSSRC();
   

   /**
    * Get the session address.
    */
	public RTPSessionAddress
	getSessionAddress();


	/**
	 * Separate from getSessionAddress(). startSession can be given distinct local and remote
	 * addresses, so the two need not be equal.
	 */
	public RTPSessionAddress
	getLocalSessionAddress();


	/**
	 * Session-wide counters, as opposed to RTPRecvStream.getSourceReceptionStats(), which covers
	 * one stream. This is the same type RTPControl.getGlobalStats() returns.
	 */
	public GlobalReceptionStats
	getGlobalReceptionStats();


	/**
	 * The BaseEncodingInfo fixes the payload id, name, rate, channels and sample size at
	 * construction; only its codec string can change after it is added.
	 */
	public void
	addEncoding(BaseEncodingInfo encoding);

}
