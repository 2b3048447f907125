package javax.media.rtp.session;

import java.util.EventListener;

/**
 * Session RTP message listener interface.
 */
public
interface RTPSessionListener	extends EventListener
{
   /**
    * Single entry point; session event subclasses arrive here and are told apart by type.
    */
   public 
   void update(RTPSessionEvent rtpsessionevent);
}
