package javax.media.rtp.session;

/**
 * Session-wide counters, as opposed to the per-stream RTPReceptionStats. Every value is an int
 * read through a getter. This interface has no reset, so when counts restart is up to the
 * implementation.
 */
public
interface	GlobalReceptionStats
{
	/**
	* Read count of total packets received.
	*/
	public 
	int getPacketsRecd() ; 
	

	/**
	* Read count of total bytes received, including RTP header and payload
	*/
	public 
	int getBytesRecd() ;
	
	/**
	* Read number of rtp packets that failed header validity checks,
	*/
	public 
	int getBadRTPkts() ;


	/**
	* Read number of local SSRC collisions
	*/
	public 
	int getLocalColls() ;

	/**
	* Read number of remote SSRC collisions
	*/
	public 
	int getRemoteColls(); 


	/**
	* Read number of rtp packets that were discarded because of loop detection
	*/
	public 
	int getPacketsLooped() ;


	/**
	* failure on transmission (addresses unreachable, marked as 'failed' until 
	* the next successful transmission.)
	*/
	public 
	int getTransmitFailed() ;


	/**
	* Read the number of RTCP packets
	* 
	*/
	public 
	int getRTCPRecd() ; 
	

	/**
	* Read the number of RTCP SR packets
	* 
	*/
	public 
	int getSRRecd() ; 
	

	/**
	* Read the number of bad RTCP packets			
	* 
	*/
	public
	int getBadRTCPPkts(); 

	/**
	* Read the number of packets of unknown
	* type received
	* 
	*/
	public 
	int getUnknownTypes() ;
	
	/**
	* Read the number of corrupted receiver
	* report received
	* 
	*/
	public 
	int getMalformedRR() ;

	/**
	* Read the number of corrupted source
	* description packet received
	* 
	*/
	public 
	int getMalformedSDES();

	/**
	* Read the number of corrupted Bye
	* packet received
	* 
	*/
	public 
	int getMalformedBye();
	/**
	* Read the number of corrupted sender
	* report packet received
	* 
	*/
	public 
	int getMalformedSR() ;

}
