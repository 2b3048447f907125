/*
 * Marks an RTCP report as a receiver report, adding no members beyond RTCPReport.
 */
package javax.media.rtp.session;

public
interface RTCPReceiverReport extends RTCPReport
{
}
