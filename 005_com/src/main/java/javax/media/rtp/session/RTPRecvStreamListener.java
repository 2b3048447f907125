package javax.media.rtp.session;

import java.util.EventListener;

/**
 * Receive stream event listener interface.
 */
public
interface RTPRecvStreamListener extends EventListener
{
    /**
     * Handle updates.
     * @param rtprecvstreamevent The type of event updated sent to every listeners.
     */
    public void update(RTPRecvStreamEvent rtprecvstreamevent);
}
