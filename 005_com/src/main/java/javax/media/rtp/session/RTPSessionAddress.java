package javax.media.rtp.session;

import java.net.InetAddress;

/**
 * Defines the RTPSessionAddress which is used to setup data and control
 * transport for an RTP session. This class contains data and contol addresses
 * used by RTPSessionManager instances to negotiate RTP session. IPv4 and IPv6
 * are supported.
 *
 */
public class RTPSessionAddress
{

    /**
     * Either address may be null, as the no-argument constructor shows, and equals() allows for
     * that.
     */
    private InetAddress m_dataAddress;
    private InetAddress m_controlAddress;
    /**
     * A port may be ANY_PORT (-1) rather than a real UDP port in 0..65535.
     */
    private int m_dataPort;
    private int m_controlPort;

    /**
     * Use this value to specify that any free udp port for either data or control
     * channel should be used.
     */
    public static final int ANY_PORT = -1;


    /**
     * Creates an instance of RTPSessionAdddress with the specified values.
     * @param dataAddress IP address of data destination.
     * @param dataPort udp port number of data destination
     * @param controlAddress IP address of control destination
     * @param controlPort udp port number of control destination
     */
    public RTPSessionAddress(InetAddress dataAddress, int dataPort, InetAddress controlAddress, int controlPort)
    {
	m_dataAddress = dataAddress;
	m_controlAddress = controlAddress;
	m_dataPort = dataPort;
	m_controlPort = controlPort;
    }

    /**
     * Creates empty instance of RTPSessionAddress.
     */
    public RTPSessionAddress()
    {
	// Empty address: no hosts, and any free port for both the data and control channels.
	this(null, ANY_PORT, null, ANY_PORT);
    }

    /**
     * Get data channel InetAddress.
     * @return InetAddress of data channel
     */
    public InetAddress getDataAddress()
    {
	return m_dataAddress;
    }

    /**
     * Get data UDP port.
     * @return data UDP port.
     */
    public int getDataPort()
    {
 	return m_dataPort;
    }

    /**
     * Get control channel InetAddress.
     * @return InetAddress of control channel
     */
    public InetAddress getControlAddress()
    {
	return m_controlAddress;
    }

    /**
     * Get control UDP port.
     * @return control UDP port.
     */
    public int getControlPort()
    {
	return m_controlPort;
    }


    /**
     * Compares one RTPSessionAddress to another.
     * The IPAddresses, control and data ports must be equal.
     * @param obj RTPSessionAddress to compare this instance against.
     * @return <code>true</code> if equal, <code>false</code> otherwise.
     */
    public boolean equals(Object obj)
    {
	if (obj instanceof RTPSessionAddress)
	{
	    RTPSessionAddress otheraddr = (RTPSessionAddress) obj;
	    InetAddress otherdest = otheraddr.getDataAddress();
	    InetAddress othercontl = otheraddr.getControlAddress();
	    int dport = otheraddr.getDataPort();
	    int cport = otheraddr.getControlPort();

	    // Null-safe: two null addresses match, but null against non-null does not. Ports compare
	    // by value, so ANY_PORT equals only ANY_PORT.
	    if ((otherdest == null ? m_dataAddress == null : otherdest.equals(m_dataAddress)) &&
		(othercontl == null ? m_controlAddress == null : othercontl.equals(m_controlAddress)) &&
		dport == m_dataPort &&
		cport == m_controlPort)
		    return true;
	}
	// Non-RTPSessionAddress arguments, including null, fall through to false.
	return false;
    }

    public int hashCode()
    {
	// A constant meets the rule that equal addresses share a hash code, whatever equals()
	// compares.
	return 1;
    }

    /**
     * Returns a string representation of this RTPSessionAddress.
     */
    public String toString()
    {
	// Null addresses print as "null".
	String s = new StringBuffer().append("DataAddress ").append(m_dataAddress)
	    .append("\n\tControlAddress ").append(m_controlAddress)
	    .append("\n\tDataPort ").append(m_dataPort)
	    .append("\n\tControlPort ").append(m_controlPort)
	    .toString();
	return s;
    }

}
