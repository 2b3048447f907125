package javax.media.rtp.session;

public class RecvReceiverReportEvent extends RTPRemoteEvent
{
    /**
     * Received report from our session data manager.
     */
    private RTCPReceiverReport report;

    /**
     * The report is stored by reference and returned unchanged by getReport(), with no null check.
     */
    public
    RecvReceiverReportEvent(RTPSessionManager from,RTCPReceiverReport senderreport)
    {
	super(from);
	report = senderreport;
    }

    /**
     * Get the newly received receiverReport from our session data manager.
     */
    public RTCPReceiverReport getReport()
    {
	return report;
    }

}
