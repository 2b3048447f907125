/*
 * Participant type for the local side, which can also replace its source description items.
 */
package javax.media.rtp.session;

public interface RTPLocalParticipant extends RTPParticipant {

    void setSourceDescription(RTCPSourceDescription[] data);

}
