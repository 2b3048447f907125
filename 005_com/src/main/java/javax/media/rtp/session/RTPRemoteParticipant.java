/*
 * Marks an RTPParticipant as remote; it adds no members of its own.
 */
package javax.media.rtp.session;

public interface RTPRemoteParticipant extends RTPParticipant {
}
