package javax.media.rtp.session;

public
class RecvSenderReportEvent extends RTPRemoteEvent
{
    /**
     * Received report from our session data manager.
     */
    private RTCPSenderReport report;

    /**
     * Counterpart of RecvReceiverReportEvent for sender reports; the report reference is kept and
     * returned as is.
     */
    public
    RecvSenderReportEvent(RTPSessionManager from,RTCPSenderReport senderreport)
    {
	super(from);
	report = senderreport;
    }

    /**
     * Get the newly received senderReport from our session data manager.
     */
    public
    RTCPSenderReport getReport()
    {
	return report;
    }

}
