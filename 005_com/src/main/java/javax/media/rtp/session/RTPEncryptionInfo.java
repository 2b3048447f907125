package javax.media.rtp.session;

/**
 * The encryption of a session's packets, given to startSession; null for none.
 */
public
class RTPEncryptionInfo
{
}
