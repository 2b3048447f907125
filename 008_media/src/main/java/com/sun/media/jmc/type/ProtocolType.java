/*
 * Maps URI scheme names to ProtocolType values, each pairing a Protocol constant with a display
 * description. getTypeForScheme lowercases the scheme, picks a matching branch and returns an
 * instance cached in a static field, so repeated lookups of one scheme give back the same object.
 * The public constructor can still create separate instances outside that cache.
 */
package com.sun.media.jmc.type;

/**
 * The ProtocolType class contains supported known protocols.
 * 
 * 
 */

public class ProtocolType extends MediaType {
    public enum Protocol {FILE, HTTP, FTP, DVD, RTP, RTSP, CDDA, VCD, JAR}

    /**
     * Each cache field stays null until its scheme is first looked up, then holds that instance
     * for later calls.
     */
    private static ProtocolType FILE;
    private static ProtocolType HTTP;
    private static ProtocolType FTP;
    private static ProtocolType DVD;
    private static ProtocolType RTP;
    private static ProtocolType RTSP;
    private static ProtocolType CDDA;
    private static ProtocolType VCD;
    private static ProtocolType JAR;
    
    private final Protocol protocol;

    public ProtocolType(Protocol protocol, String description) {
        super(description);
        this.protocol = protocol;
    }

    /**
     * Returns the protocol associated with this object.
     */
    public Protocol getProtocol() {
        return protocol;
    }
    
    /**
     * Returns the shared ProtocolType for a URI scheme, created lazily, or
     * null if the scheme is not known.
     */
    public static ProtocolType getTypeForScheme(String scheme) {
        ProtocolType type = null;
        // Lowercasing makes "FILE" and "file" match alike; a null scheme throws
        // NullPointerException here.
        scheme = scheme.toLowerCase();
        if (scheme.equals("file")) {
            if (FILE == null) {
                FILE = new ProtocolType(Protocol.FILE, "FILE");
            }
            type = FILE;
        } else if (scheme.startsWith("http")) {
            if (HTTP == null) {
                HTTP = new ProtocolType(Protocol.HTTP, "HTTP");
            }
            type = HTTP;
        } else if (scheme.equals("ftp")) {
            if (FTP == null) {
                FTP = new ProtocolType(Protocol.FTP, "FTP");
            }
            type = FTP;
        } else if (scheme.equals("dvd")) {
            if (DVD == null) {
                DVD = new ProtocolType(Protocol.DVD, "DVD");
            }
            type = DVD;
        } else if (scheme.equals("rtp")) {
            if (RTP == null) {
                RTP = new ProtocolType(Protocol.RTP, "RTP");
            }
            type = RTP;
        } else if (scheme.equals("rtsp")) {
            if (RTSP == null) {
                RTSP = new ProtocolType(Protocol.RTSP, "RTSP");
            }
            type = RTSP;
        } else if (scheme.equals("cdda")) {
            if (CDDA == null) {
                // The description here is "CD" rather than the constant name, as is "VideoCD" for
                // VCD below.
                CDDA = new ProtocolType(Protocol.CDDA, "CD");
            }
            type = CDDA;
        } else if (scheme.equals("vcd")) {
            if (VCD == null) {
                VCD = new ProtocolType(Protocol.VCD, "VideoCD");
            }
            type = VCD;
        } else if (scheme.equals("jar")) {
            if (JAR == null) {
                JAR = new ProtocolType(Protocol.JAR, "JAR");
            }
            type = JAR;
        }
        // Stays null for any scheme that matches no branch, for example "mailto".
        return type;
    }
}
