package allero.util;

import com.sun.media.vfw.IJMFDetectNotify;

import java.awt.Component;
import java.awt.TextArea;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class JMFInitHelper extends KJMFInit {


    /**
     * Initialize JMF media properties, services and providers.
     *
     * @param tempDir                 the temporary directory where achive will be deployed; can be null
     * @param setAllowCapture         if null - default, otherwise value
     * @param setAllowSave            if null - default, otherwise value
     * @param notifyListener          notification listener
     * @param formatsFileName         formats filename; if null "formats.xml" is used
     */
    private JMFInitHelper(String tempDir, Boolean setAllowCapture, Boolean setAllowSave,
            IJMFDetectNotify notifyListener, String formatsFileName) {

        // call super with notification listener
        super(tempDir, setAllowCapture, setAllowSave, notifyListener, (null != formatsFileName) ? formatsFileName : "formats.xml");
    }


    /**
     * Waits until done.
     * If not done at given maximal waiting time, detection is canceled.
     *
     * @param timeObt obtained time out
     * @return true if detection is done, false if not done at given time out
     */
    private boolean waitUntilDone(long timeObt, IJMFDetectNotify notifyListener) {

        // wait while detection is completed
        long timeDelta = 0;
        // startTime is set only here, so it measures the wait and not the detection itself.
        startTime = System.currentTimeMillis();
        // Polling every 500 ms means the real wait can exceed timeObt by up to about half a
        // second.
        while (!done && timeDelta < timeObt) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {}
            // update controlled time
            timeDelta = System.currentTimeMillis() - startTime;
        }

        // if not done, abort execution
        if (!done) {
            // Integer division truncates the value, so 45500 ms is reported as "45 s".
            String msg = "Aborting detection! It takes more than " + (timeObt / 1000) + " s";
            KDbg.traceErr(msg, KDbg.Level.ERROR, false);
            if (null != notifyListener)
                notifyListener.notify(0, msg);
            super.cancel();
            return false;
        }
        return true;
    }


    /**
     * Initializes all JMF properties, plugins, multiplexers and formats.
     */
    public void run() {
        // perform detection
        try {
            super.run();
        } catch (Throwable e) {
            KDbg.traceErr(e, KDbg.Level.ERROR);
        }
        // Because Throwable is caught, done becomes true even when detection fails, so waiters
        // stop instead of timing out. True from waitUntilDone therefore means finished in time,
        // not succeeded.
        done = true;
    }


    /**
     * Creates GUI notification listener that prints information into given swing component.
     */
    private static class GuiListener implements IJMFDetectNotify {

        /**
         * Constructs GUI listener.
         *
         * @param textBox box where to print information
         */
        public GuiListener(Component textBox) {
            this.textBox = textBox;
        }


        public void notify(int type, Object obj) {
            switch (type) {
                case 0:
                case 2:
                    // Only String messages of types 0 and 2 are shown. All other notifications are
                    // dropped.
                    if (obj instanceof String)
                        message(obj + "\n");
                    break;
            }
        }


        private void message(final String msg) {
            if (null != textBox) {
                // notify can arrive off the event thread, so the append is queued onto it.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if (textBox instanceof JTextArea)
                            ((JTextArea) textBox).append(msg);
                        else if (textBox instanceof TextArea)
                            ((TextArea) textBox).append(msg);
                        else
                            KDbg.traceErr("Unknown component!", KDbg.Level.WARNING, false);
                    }
                });
            }
        }


        // private constants
        private final Component textBox;

    }


    // ========================================================================
    //                              INTERFACE
    // ========================================================================

    /**
     * Initialize JMF and check if detection was successful.
     *
     * @param tempDir                 to deploy
     * @param setAllowCapture         if null - default
     * @param setAllowSave            if null - default
     * @param formatsFileName         formats file name; if null the default is used
     * @param componentInfo           component where detection information is printed; can be null
     * @param timeoutWaitMax          maximal waiting time; if not positive, does not wait
     * @return success or fail
     */
    public static final boolean detect(String tempDir, Boolean setAllowCapture, Boolean setAllowSave, String formatsFileName,
            Component componentInfo, long timeoutWaitMax) {
        // create notification listener if given
        IJMFDetectNotify listener = (null != componentInfo) ? new GuiListener(componentInfo) : null;
        JMFInitHelper module = new JMFInitHelper(tempDir, setAllowCapture, setAllowSave, listener, formatsFileName);
        // With no positive timeout, true is returned immediately and says nothing about the
        // outcome.
        if (timeoutWaitMax > 0)
            return module.waitUntilDone(timeoutWaitMax, listener);
        return true;
    }


    /**
     * Runs JMF detection with default settings and waits at most given time.
     */
    public static final boolean detect(Component traceComponent, long timeoutWaitMax) {
        return detect(null, null, null, null, traceComponent, timeoutWaitMax);
    }


    /**
     * Runs JMF detection with default settings without waiting for it to finish.
     *
     * @param traceComponent component where detection information is printed
     */
    public static final boolean detectNoBlocking(Component traceComponent) {
        return detect(null, null, null, null, traceComponent, -1);
    }


    // private variables
    private long startTime;

    /**
     * volatile because run sets it on one thread while waitUntilDone polls it on another. No
     * initializer: the detection that the super constructor starts may set it before one would run.
     */
    private volatile boolean done;

}
