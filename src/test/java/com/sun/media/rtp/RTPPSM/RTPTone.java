package com.sun.media.rtp.RTPPSM;

import static org.junit.Assert.assertEquals;

import com.sun.media.content.audio.ToneFiles;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.media.Controller;
import javax.media.Player;

/**
 * Makes RTP packets (payload type 0, mu-law, 20 ms each) of a 440 Hz tone and RTCP source
 * descriptions, and sends them on loopback.
 */
public class RTPTone {
    public static final long SSRC = 0x12345678L;
    public static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    /**
     * An even port whose next port is free too.
     */
    public static int freePortPair() throws IOException {
	while (true) {
	    try (DatagramSocket a = new DatagramSocket(new InetSocketAddress(LOOPBACK, 0))) {
		if (a.getLocalPort() % 2 == 0) {
		    try (DatagramSocket b = new DatagramSocket(new InetSocketAddress(LOOPBACK, a.getLocalPort() + 1))) {
			return a.getLocalPort();
		    } catch (IOException e) {
		    }
		}
	    }
	}
    }

    public static void startAndWait(Player p) throws InterruptedException {
	p.start();
	for (int i = 0; i < 100 && p.getState() != Controller.Started; i++)
	    Thread.sleep(20);
	assertEquals(Controller.Started, p.getState());
    }

    /**
     * The packets of a tone of the given length, sequence numbers from 0.
     */
    public static byte[][] packets(double seconds) throws IOException {
	byte[] ulaw = ToneFiles.law(ToneFiles.tone(seconds), true);
	byte[][] p = new byte[ulaw.length / 160][];
	for (int i = 0; i < p.length; i++)
	    p[i] = rtp(0, i, i * 160, SSRC, ulaw, i * 160, 160);
	return p;
    }

    public static byte[] rtp(int pt, int seq, long ts, long ssrc, byte[] payload, int off, int len)
	throws IOException {
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(b);
	d.writeByte(0x80);
	d.writeByte(pt);
	d.writeShort(seq);
	d.writeInt((int)ts);
	d.writeInt((int)ssrc);
	d.write(payload, off, len);
	return b.toByteArray();
    }

    /**
     * An empty receiver report and a source description with the CNAME, in one compound packet.
     */
    public static byte[] sdes(String cname) throws IOException {
	ByteArrayOutputStream b = new ByteArrayOutputStream();
	DataOutputStream d = new DataOutputStream(b);
	d.writeInt(0x80c90001);
	d.writeInt((int)SSRC);
	int words = (4 + 2 + cname.length() + 1 + 3) / 4;
	d.writeInt(0x81ca0000 | words);
	d.writeInt((int)SSRC);
	d.writeByte(1);
	d.writeByte(cname.length());
	d.writeBytes(cname);
	while (b.size() % 4 != 0 || b.size() < 12 + 4 * words)
	    d.writeByte(0);
	return b.toByteArray();
    }

    /**
     * Sends each packet, 20 ms apart, from one socket (one transport address for the source).
     */
    public static void send(int port, byte[][] packets) throws Exception {
	if (sender == null)
	    sender = new DatagramSocket(new InetSocketAddress(LOOPBACK, 0));
	for (int i = 0; i < packets.length; i++) {
	    sender.send(new DatagramPacket(packets[i], packets[i].length, LOOPBACK, port));
	    Thread.sleep(20);
	}
    }

    private static DatagramSocket sender;
}
