package allero.util;

import com.sun.media.vfw.IJMFDetectNotify;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.io.Writer;

import javax.media.MediaProxy;
import javax.media.Player;
import javax.media.protocol.ContentDescriptor;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;

/**
 * Media detection module. It starts itself on construction: run() looks for the capture devices
 * through Java Sound and for the framework's players, and writes what it found to the formats
 * file in the temporary folder.
 */
public class KJMFInit implements Runnable {

    /**
     * The content types whose players are looked for.
     */
    private static final String[] CONTENT_TYPES = {"audio/x-wav", "audio/basic", "audio/x-aiff", "audio/x-gsm",
            "video/x-msvideo", "video/vivo", "video/vnd.vivo"};

    // notification types
    private static final int TYPE_ERROR = 0;
    private static final int TYPE_ACTION = 1;
    private static final int TYPE_TRACE = 2;


    /**
     * Starts the detection.
     *
     * @param tempDir         folder of the formats file; if null the system's temporary folder
     * @param setAllowCapture if null - true, otherwise value
     * @param setAllowSave    if null - true, otherwise value
     * @param notifyListener  notification listener; can be null
     * @param formatsFileName formats file name
     */
    protected KJMFInit(String tempDir, Boolean setAllowCapture, Boolean setAllowSave,
            IJMFDetectNotify notifyListener, String formatsFileName) {
        this.tempDir = (null != tempDir) ? tempDir : System.getProperty("java.io.tmpdir");
        this.allowCapture = (null == setAllowCapture) || setAllowCapture.booleanValue();
        this.allowSave = (null == setAllowSave) || setAllowSave.booleanValue();
        this.notifyListener = notifyListener;
        this.formatsFileName = formatsFileName;
        new Thread(this, "JMF detection").start();
    }


    /**
     * Asks a running detection to stop; it then reports ACTION_CANCELED and writes no file.
     */
    public void cancel() {
        canceled = true;
    }


    /**
     * Detects the capture devices and players and writes the formats file.
     */
    public void run() {
        // the wrapper logs into the debug folder
        new File(System.getProperty("qnext.folder.debug", "debug")).mkdirs();
        IJMFDetectNotify listener = new JMFDetectNotifyWrapper(notifyListener);
        listener.notify(TYPE_ACTION, IJMFDetectNotify.ACTION_STARTED);
        StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<formats capture=\"" + allowCapture + "\" save=\"" + allowSave + "\">\n");

        listener.notify(TYPE_ACTION, IJMFDetectNotify.ACTION_WORKING);
        if (allowCapture) {
            int found = 0;
            Line.Info capture = new Line.Info(TargetDataLine.class);
            for (Mixer.Info info : AudioSystem.getMixerInfo()) {
                if (canceled)
                    break;
                if (AudioSystem.getMixer(info).isLineSupported(capture)) {
                    listener.notify(TYPE_TRACE, "Capture device: " + info.getName());
                    xml.append("  <capture name=\"" + escape(info.getName()) + "\"/>\n");
                    found++;
                }
            }
            if (0 == found)
                listener.notify(TYPE_TRACE, "No capture devices found");
        } else
            listener.notify(TYPE_TRACE, "Capture is not allowed");

        listener.notify(TYPE_ACTION, IJMFDetectNotify.ACTION_WORKING);
        for (int i = 0; i < CONTENT_TYPES.length && !canceled; i++) {
            String handler = "com.sun.media.content." + ContentDescriptor.mimeTypeToPackageName(CONTENT_TYPES[i]) + ".Handler";
            try {
                Class c = Class.forName(handler, false, KJMFInit.class.getClassLoader());
                if (!Player.class.isAssignableFrom(c) && !MediaProxy.class.isAssignableFrom(c))
                    throw new ClassNotFoundException(handler);
                listener.notify(TYPE_TRACE, "Player for " + CONTENT_TYPES[i] + ": " + handler);
                xml.append("  <player type=\"" + CONTENT_TYPES[i] + "\" class=\"" + handler + "\"/>\n");
            } catch (ClassNotFoundException e) {
                listener.notify(TYPE_TRACE, "No player for " + CONTENT_TYPES[i]);
            } catch (LinkageError e) {
                listener.notify(TYPE_TRACE, "No player for " + CONTENT_TYPES[i] + ": " + e);
            }
        }
        xml.append("</formats>\n");

        if (canceled) {
            listener.notify(TYPE_ACTION, IJMFDetectNotify.ACTION_CANCELED);
            return;
        }
        File file = new File(tempDir, formatsFileName);
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                out.write(xml.toString());
            } finally {
                out.close();
            }
            listener.notify(TYPE_TRACE, "Formats written to " + file);
        } catch (IOException e) {
            listener.notify(TYPE_ERROR, "Cannot write " + file + ": " + e);
        }
        listener.notify(TYPE_ACTION, IJMFDetectNotify.ACTION_STOPPED);
    }


    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }


    // private variables
    private final String tempDir;
    private final boolean allowCapture;
    private final boolean allowSave;
    private final IJMFDetectNotify notifyListener;
    private final String formatsFileName;
    private volatile boolean canceled = false;
}
