/*
 * Decodes H.263 video into frames, using a native library when it loads and a Java decoder
 * otherwise. The static initializer picks the path once for all instances through fUseJava.
 * checkFormat reads the picture size from each picture header and calls initH263Decoder when the
 * size changes, which sets width, height and the output format. decode then sends each input to
 * decodeFrame or decodePacket (native) or decodeData (Java), and passes the output buffer on
 * through decodeUpdate.
 */
package com.sun.media.codec.video.h263;

import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.MediaCodec;
import com.sun.media.MediaFormat;
import com.sun.media.VidData;
import com.sun.media.format.video.RGBFormat;
import com.sun.media.format.video.VidFormat;
import com.sun.media.format.video.YUVFormat;
import com.sun.media.protocol.streaming.RTPHeader;
import com.sun.media.renderer.video.YUVData;
import com.sun.media.util.JMFSecurity;

import java.io.FileOutputStream;
import java.io.PrintStream;

public class Codec extends MediaCodec {

    /**
     * CIF and QCIF sizes in pixels; the decoder starts at CIF until a picture header names another
     * size.
     */
    final int CIFW = 352, CIFH = 288, QCIFW = 176, QCIFH = 144;
    // picture sizes indexed by the source format field of the picture header
    final int[] widths = { 0, 128, 176, 352, 704, 1408, 0, 0 };
    /**
     * Zero entries mark source format codes with no fixed size, so checkFormat leaves the format
     * unchanged for them.
     */
    final int[] heights = { 0, 96, 144, 288, 576, 1152, 0, 0 };

    /**
     * Static, so native decoder close and init are serialized across every Codec instance.
     */
    static Object mon = new Object();
    private final boolean DEBUG = false;

    public void finalize() throws Throwable {
        if (!fUseJava) {
            if (decoder != 0) {
                closeDecoder(decoder);
            }
        } else {
            javaDecoder = null;
            super.finalize();
        }
    }

    public Codec() {
    }

    /**
     * Static and set only by the static initializer, so every instance takes the same native or
     * Java path.
     */
    static boolean fUseJava = false;

    static {
        try {
            JMFSecurity.loadLibrary("jmh263");
            // A library that loads but fails its class-level init still falls back to the Java
            // path.
            if (!clinitDecoder())
                fUseJava = true;
        } catch (Exception un) {
            fUseJava = true;
        } catch (UnsatisfiedLinkError le) {
            fUseJava = true;
        }
    }

    private native boolean initDecoder();
    private static native boolean clinitDecoder();

    private native boolean decodeFrame(VidData indata, Data outdata);
    private native boolean decodePacket(Data indata, int[] flags, Data outdata, int sync);
    private native boolean closeDecoder(int decoder);

    int n;
    boolean lastFrameDropped = false;
    /**
     * Set by flush and cleared by the next decode, which then emits a failure update instead of
     * decoding.
     */
    boolean flushing = false;

    long lastTimestamp;

    byte[] prevBuf = new byte[0];

    public boolean initialize(MediaFormat output) {
        // The output argument is ignored; decoding starts at CIF and checkFormat resizes once a
        // picture header is seen.
        initH263Decoder(CIFW, CIFH);

        return true;
    }

    public boolean supports(MediaFormat fmt) {
        if (fmt.getCodec().equals("h263"))
            return true;

        return false;
    }

    public boolean checkFormat(Data data) {
        VidData vdata = (VidData) data;
        VidFormat fmt = (VidFormat) vdata.getFormat();
        //do we have a header?
        if (((VidData) data).getHeader() != null) {
            byte[] buf = (byte[]) data.getBuffer();

            //find out what the size info is.
            if (buf != null && buf.length > 4
                    && !(buf[0] != 0 || buf[1] != 0 || (buf[2] & 0xFC) != 0x80)) { // picture start code
                // The three-bit source format sits in bits 2 to 4 of the fifth byte, e.g. buf[4] =
                // 0x08 gives (8 >> 2) & 7 = 2, which selects 176x144.
                int sizeIndex = (buf[4] >> 2) & 7;
                if (widths[sizeIndex] != 0 && heights[sizeIndex] != 0) {
                    fmt.setWidth(widths[sizeIndex]);
                    fmt.setHeight(heights[sizeIndex]);
                }
            }
        }

        // Returns false after reinitializing, so the caller learns that the output format changed.
        if (fmt.getWidth() == width && fmt.getHeight() == height)
            return true;

        initH263Decoder(fmt.getWidth(), fmt.getHeight());
        return false;
    }

    /**
     * A length of -1 marks end of stream; any other input yields exactly one decodeUpdate call,
     * with a zero length on failure.
     */
    public boolean decode(Data inData) {
        //and a drain function
        if (inData.getLength() == -1) {
            //make an output buffer here
            Data out = getOutputBuffer(getOutputFormat());
            //setup here any filter specific stuff
            out.setPresentationTime(inData.getPresentationTime());
            out.setDuration(inData.getDuration());
            // The -1 length carries the end-of-stream mark to the next stage.
            out.setLength(-1);
            //send it forth
            decodeUpdate(out);
            return (true);
        }

        //Decode here.

        //make sure the length reflects the total length of the decoded frame
        Data out = getOutputBuffer(getOutputFormat());

        //setup here any filter specific stuff
        out.setPresentationTime(inData.getPresentationTime());
        out.setDuration(inData.getDuration());
        // The length is set to a whole decoded frame before decoding, matching outputArrayElements
        // from initH263Decoder.
        out.setLength(outputArrayElements);
        //but don't add the data

        if (flushing) {
            decodeFailureUpdate(out);
            flushing = false;
            return true;
        }

        // Discard is false only for the one output after lastFrameDropped is set, because the flag
        // is cleared here.
        if (lastFrameDropped) {
            out.setDiscard(false);
            lastFrameDropped = false;
        } else {
            out.setDiscard(true);
        }

        RTPHeader header = (RTPHeader) ((VidData) inData).getHeader();
        boolean ret;
        byte[] buffer = (byte[]) inData.getBuffer();
        int length = inData.getLength();

        if (header == null) // whole picture, append a start code after it
        {
            // Three spare bytes are needed past the data, e.g. a 1000-byte buffer accepts lengths
            // up to 997.
            if (buffer == null || length < 0 || length > buffer.length - 3) {
                out.setLength(0);
                decodeUpdate(out);
                return (false);
            }
            // The bytes are written after the data and the length grows by three, so decodeFrame
            // sees them; decodeData still gets the original length.
            buffer[length] = buffer[length + 1] = 0;
            buffer[length + 2] = (byte) 0xfc;
            inData.setLength(length + 3);
            if (!fUseJava)
                ret = decodeFrame((VidData) inData, out);
            else
                ret = decodeData(buffer, length, out, true);
        } else {
            int curSync = header.getSync();
            // The Java path handles only whole pictures; packet input with an RTP header needs the
            // native decoder.
            if (fUseJava)
                throw new RuntimeException("Currently H.263 RTP isn't supported!");
            else
                ret = decodePacket(inData, header.getFlags(), out, header.getSync());
        }

        if (ret) {
            if (!fUseJava) {
                // Native output is YUVData, and its block rectangle is set to the whole frame,
                // from 0,0 to width by height.
                YUVData yout = (YUVData) out;
                yout.nBlocks = 0;
                yout.blocks[0] = 0;
                yout.blocks[1] = 0;
                yout.blocks[2] = width;
                yout.blocks[3] = height;
            }

            //send it forth
            decodeUpdate(out);
            lastTimestamp = inData.getPresentationTime();
            return (true);
        } else {
            // A failed decode still sends an output, with zero length, so downstream sees one
            // output per input.
            out.setLength(0);
            decodeUpdate(out);
            return (false);
        }

    }

    int nframes = 0;

    private void savePic(byte[] indata, int width, int height)
    {
        try
        {
            // Writes a binary PGM header, then only the luma plane of width times height bytes,
            // one numbered file per call.
            FileOutputStream fos = new FileOutputStream("/tmp/frame"+nframes++ +".pgm");
            PrintStream pos = new PrintStream(fos);
            pos.print("P5\n"+width+" "+height+" "+255+" \n");
            fos.write(indata, 0, width * height);
        }
        catch(Exception e)
        {
            System.out.println("Frame not saved: "+e);
        }
    }

    FileOutputStream IN;
    private void saveInput(byte[] indata, int length)
    {
        try
        {
            // The stream is opened on first use and stays open, so each call appends to the same
            // file and flushes it.
            if (IN == null)
                IN = new FileOutputStream("tmp.263");
            IN.write(indata, 0, length);
            IN.flush();
        }
        catch(Exception e)
        {
            System.out.println("Frame not saved: "+e);
        }
    }

    private Format inputFormat, outputFormat;

    private int width = CIFW;
    private int height = CIFH;

    /**
     * Used as the maximum input buffer size in the VidFormat built by initH263Decoder.
     */
    private final int MAX_BUFFER_SIZE = 49512;

    private int PBFrameCap = 1;

    private int decoder;
    private int pendingFrame;       // 0 means there isn't a frame pending
    private int pictureDesc;
    private int Picture;
    private int bsStart;
    private int nextGOB;

    public Format getInputFormat() {
        return inputFormat;
    }

    public Format getOutputFormat() {
        return outputFormat;
    }

    public void setInputFormat(Format f) {

        // Formats other than VidFormat are ignored; a clone is stored so later changes by the
        // caller do not reach this codec.
        if (f instanceof VidFormat)
            inputFormat = (VidFormat) ((VidFormat) f).clone();

    }

    public void flush() {
        flushing = true;

    }

    int outputArrayElements;

    /**
     * The native path closes any open decoder and opens a new one under mon; when it is off or
     * initDecoder fails, a new Java decoder is made with RGB output. For CIF that is 101376 int
     * pixels for RGB or 304128 bytes for YUV.
     */
    void initH263Decoder(int width, int height) {
        boolean ret = false;

        this.width = width;
        this.height = height;

        inputFormat = new VidFormat(width, height, MAX_BUFFER_SIZE, 1);

        if (!fUseJava) {
            synchronized (mon) {
                if (decoder != 0) {
                    closeDecoder(decoder);
                    decoder = 0;
                }
                ret = initDecoder();
            }
        }

        // fall back to the Java decoder with RGB output when no native decoder is available
        if (!ret) {
            javaDecoder = new H263Decoder();

            outputFormat = new RGBFormat(width, height, width * height, 4, rMask, gMask, bMask, bytesPerPixel);

            outputArrayElements = width * height;
        } else {
            outputFormat = new YUVFormat(width, height, width * height * 3, 1, 1);

            outputArrayElements = width * height * 3;
        }
    }

    /**
     * Red is in the low byte, green next, blue third, one int per pixel; these apply only to the
     * Java path's RGBFormat.
     */
    private int rMask = 0xFF;
    private int gMask = 0xFF00;
    private int bMask = 0xFF0000;
    private int bytesPerPixel = 4;

    private H263Decoder javaDecoder;

    private FrameBuffer outputFrame;

    /**
     * The Java decoder's bitstream is reset for each call and the picture is decoded from offset
     * 0. A zero input length returns false without decoding.
     */
    boolean decodeData(byte[] inputBuffer, int inputLength, Data out, boolean fullPicture) {
        int[] outBuffer = (int[]) out.getBuffer();
        if (inputLength == 0)
            return false;

        javaDecoder.initBitstream();

        // A result of 2 throws; a result of 1 converts the frame to RGB; any other result returns
        // true without writing the output buffer.
        int ret = javaDecoder.DecodePicture(inputBuffer, 0, fullPicture);
        outputFrame = javaDecoder.CurrentFrame;

        if (ret == 2)
            throw new RuntimeException("Currently this picture format is not supported!");

        if (ret == 1) {
            // Converts from the decoded frame's own size into the codec's width and height, using
            // 255 and 4 as given.
            YCbCrToRGB.convert(outputFrame.Y, outputFrame.Cb, outputFrame.Cr, outBuffer, outputFrame.width, outputFrame.height, width, height, 255, 4);
        }

        return true;
    }
}
