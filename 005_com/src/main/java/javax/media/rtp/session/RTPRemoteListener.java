package javax.media.rtp.session;

import java.util.EventListener;

/**
 * Remote RTP message listener interface.
 */
public
interface RTPRemoteListener	extends EventListener
{
   /**
    * Every RTPRemoteEvent subclass arrives through this one method; handlers tell them apart by
    * type.
    */
   public 
   void update(RTPRemoteEvent rtpremoteevent);
}
