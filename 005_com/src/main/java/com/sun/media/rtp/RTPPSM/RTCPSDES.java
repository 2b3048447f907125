/*
 * Holds one sync source id with its description items and renders them as indented text; the
 * static toString joins several.
 */
package com.sun.media.rtp.RTPPSM;

/**
 * RTCPSDES handles source descriptions
 */
public class RTCPSDES {
    public int ssrc;
    public RTCPSDESItem[] items;

    public String toString() {
	return ("\t\tSource Description for sync source "+ssrc+":\n"+
		RTCPSDESItem.toString(items));
    }

    public static String toString(RTCPSDES[] sdeslist) {
	String str = "";
	for (int i=0; i<sdeslist.length; i++)
	    str += sdeslist[i];
	return str;
    }
}
