package com.sun.media.content.video;

import com.sun.media.content.audio.ToneFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Writes short movie files: AVI with three 16x16 frames (red, green, blue, each under a black band
 * four rows high) at 10 frames a second and 0.3 s of 8-bit 8000 Hz audio, interleaved.
 */
public class VideoFiles {
    static final int[] COLOURS = { 0xff0000, 0x00ff00, 0x0000ff };

    /** Little-endian writer of RIFF data. */
    static class Le extends ByteArrayOutputStream {
	Le i(int... v) {
	    for (int x : v) {
		write(x);
		write(x >> 8);
		write(x >> 16);
		write(x >> 24);
	    }
	    return this;
	}

	Le s(int v) {
	    write(v);
	    write(v >> 8);
	    return this;
	}

	Le t(String tag) {
	    write(tag.getBytes(), 0, 4);
	    return this;
	}

	Le chunk(String tag, byte[] data) {
	    t(tag).i(data.length).write(data, 0, data.length);
	    if (data.length % 2 == 1)
		write(0);
	    return this;
	}

	Le list(String type, Le content) {
	    return chunk("LIST", new Le().t(type).bytes(content).toByteArray());
	}

	Le bytes(Le b) {
	    write(b.toByteArray(), 0, b.size());
	    return this;
	}
    }

    /**
     * compressor null: uncompressed bottom-up BGR; withIndex: an idx1 chunk, else the parser
     * walks the movi list.
     */
    public static File avi(File dir, String name, String compressor, boolean withIndex) throws IOException {
	return avi(dir, name, compressor, withIndex, false);
    }

    /**
     * topDown: as common tools write uncompressed video, top-down rows (a negative strf height)
     * and a LIST INFO between hdrl and movi.
     */
    static File avi(File dir, String name, String compressor, boolean withIndex, boolean topDown)
	throws IOException {
	int w = 16, h = 16, frames = COLOURS.length;
	Le avih = new Le().i(100000, 60000, 0, withIndex ? 0x10 : 0, frames, 0, 2, 0, w, h, 0, 0, 0, 0);
	Le strhV = new Le().t("vids").t(compressor == null ? "DIB " : compressor)
	    .i(0, 0, 0, 1, 10, 0, frames, w * h * 3, 0, 0, 0, 0);
	Le strfV = new Le().i(40, w, topDown ? -h : h).s(1).s(24);
	if (compressor == null)
	    strfV.i(0);
	else
	    strfV.t(compressor);
	strfV.i(w * h * 3, 0, 0, 0, 0);
	Le strhA = new Le().t("auds").i(0, 0, 0, 0, 1, 8000, 0, 2400, 800, 0, 1, 0, 0);
	Le strfA = new Le().s(1).s(1).i(8000, 8000).s(1).s(8);
	Le hdrl = new Le().chunk("avih", avih.toByteArray())
	    .list("strl", new Le().chunk("strh", strhV.toByteArray()).chunk("strf", strfV.toByteArray()))
	    .list("strl", new Le().chunk("strh", strhA.toByteArray()).chunk("strf", strfA.toByteArray()));
	Le movi = new Le(), idx1 = new Le();
	for (int f = 0; f < frames; f++) {
	    byte[] picture = new byte[w * h * 3];
	    for (int p = 0; p < w * h; p++) {
		int row = topDown ? p / w : h - 1 - p / w, c = row < 4 ? 0 : COLOURS[f];
		picture[3 * p] = (byte)c;
		picture[3 * p + 1] = (byte)(c >> 8);
		picture[3 * p + 2] = (byte)(c >> 16);
	    }
	    byte[] sound = new byte[800];
	    for (int s = 0; s < sound.length; s++)
		sound[s] = (byte)(128 + 60 * Math.sin(2 * Math.PI * 440 * s / 8000));
	    idx1.t("00dc").i(0x10, 4 + movi.size(), picture.length);
	    movi.chunk("00dc", picture);
	    idx1.t("01wb").i(0, 4 + movi.size(), sound.length);
	    movi.chunk("01wb", sound);
	}
	Le avi = new Le().t("AVI ").list("hdrl", hdrl);
	if (topDown)
	    avi.list("INFO", new Le().chunk("ISFT", "tool\0".getBytes()));
	avi.list("movi", movi);
	if (withIndex)
	    avi.chunk("idx1", idx1.toByteArray());
	return ToneFiles.write(dir, name, new Le().chunk("RIFF", avi.toByteArray()).toByteArray());
    }

    /**
     * A record of type t with timestamp ts; a variable-length one gives its length first, seven
     * bits a byte.
     */
    static void record(ByteArrayOutputStream out, int t, int ts, boolean variable, byte[] data) {
	out.write(t << 4 | ts & 15);
	if (variable) {
	    if (data.length >= 128)
		out.write(0x80 | data.length >> 7);
	    out.write(data.length & 0x7f);
	}
	out.write(data, 0, data.length);
    }

    static byte[] text(String s) {
	return s.replace("\n", "\r\n").getBytes();
    }

    /**
     * Vivo: three QCIF H.263 frames at 10 frames a second, the second in two records, and 0.3 s
     * of G.723.1 audio in ten 24-byte frames, two to four before each picture.
     */
    static File vivo(File dir, String name) throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	record(out, 0, 0, true, text("Version:Vivo/1.0\nTitle:test\nDuration:300\nFPS:10\n"
				     + "Width:176\nHeight:144\n"));
	record(out, 0, 1, true, text("RecordType:2\nTimestampType:absoluteModulo\n"));
	record(out, 0, 2, true, text("RecordType:4\nLength:24\nSamplingFrequency:8000\n"));
	int audio = 0;
	for (int f = 0; f < 3; f++) {
	    for (int a = 0; a < (f < 2 ? 4 : 2); a++)
		record(out, 4, audio++, false, new byte[24]);
	    byte[] picture = new byte[f == 1 ? 140 : 20];
	    picture[2] = (byte)0x80;                 // picture start code
	    picture[4] = 2 << 2;                     // source format: QCIF
	    if (f == 1) {
		record(out, 1, f, false, java.util.Arrays.copyOf(picture, 128));
		record(out, 2, f, true, java.util.Arrays.copyOfRange(picture, 128, 140));
	    } else {
		record(out, 2, f, true, picture);
	    }
	}
	return ToneFiles.write(dir, name, out.toByteArray());
    }
}
