package com.sun.media.rtp.RTPPSM;

/**
 * One item of an RTCP source description: its type (1 CNAME, 2 NAME, ...) and its bytes.
 */
public class RTCPSDESItem {
    public int type;
    public byte[] data;

    public RTCPSDESItem(int type, byte[] data) {
	this.type = type;
	this.data = data;
    }

    public String toString() {
	return "\t\t\t" + type + ": " + new String(data) + "\n";
    }

    public static String toString(RTCPSDESItem[] items) {
	String str = "";
	for (int i=0; i<items.length; i++)
	    str += items[i];
	return str;
    }
}
