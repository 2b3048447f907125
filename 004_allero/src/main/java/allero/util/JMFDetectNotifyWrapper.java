/*
 * Logs each detection notification into a size-capped file in a debug folder, then passes it on to
 * the wrapped listener, if one was given. The static initializer runs once when the class loads.
 * It prunes the old file, attaches one file handler with the nested formatter, and stops the
 * logger from passing records to parent handlers. Every instance shares that single static logger.
 */
package allero.util;

import com.sun.media.vfw.IJMFDetectNotify;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

class JMFDetectNotifyWrapper implements IJMFDetectNotify {

    private static Logger logger = Logger.getLogger("jmf.init");
    /**
     * Read from the system property "qnext.folder.debug"; if it is unset, "debug" is resolved
     * against the working directory.
     */
    private static final File FOLDER = new File(System.getProperty("qnext.folder.debug", "debug"));

    // static members
    private static final String NAME_FILE = "jmfdetect.log";
    private static final int SIZE_MAX = 30 * 1024;
    /**
     * The first factor is cast to long because 1000 * 86400 * 90 = 7,776,000,000 would overflow
     * int arithmetic.
     */
    private static final long DATE_MAX = (long) 1000 * 86400 * 90; // 90 days


    /**
     * Creates a log handler that appends into default debug folder.
     */
    static {
        try {
            File file = new File(FOLDER, NAME_FILE);
            // remove if half of max length exceeded or not modified for a long time
            if (file.exists() && (file.length() > (SIZE_MAX >> 1) || file.lastModified() + DATE_MAX < System.currentTimeMillis()))
                file.delete();
            // Limit SIZE_MAX with count 1 gives a single file, opened in append mode; the check
            // above has already removed it if it was over 15360 bytes (SIZE_MAX >> 1) or older
            // than 90 days.
            Handler handler = new FileHandler(file.getPath(), SIZE_MAX, 1, true);
            handler.setFormatter(new JMFFormatterLogDetect());
            logger.addHandler(handler);
        } catch (Throwable e) {
            // Any failure, including Errors, becomes a warning; the logger then has no handler of
            // its own.
            KDbg.traceErr("Cannot open JMF detection logger file: " + e.toString(), KDbg.Level.WARNING, false);
        }
        // Runs even when the handler could not be created, so records reach only the handler added
        // above, if any.
        logger.setUseParentHandlers(false); // only that one
    }


    /**
     * Formatter for jmf detect logging.
     */
    private static class JMFFormatterLogDetect extends Formatter {

        /**
         * Renders as "[level code] HH.mm.ss.SSS: message", for example "[2] ...: Unknown
         * notification type: 7".
         */
        private static final String FORMAT = "[{2}] {1,time,HH.mm.ss.SSS}: {0}";


        @Override
        public synchronized String format(LogRecord record) {
            try {
                date.setTime(record.getMillis());
                args[0] = record.getMessage();
                args[1] = date;
                args[2] = formatLevel(record.getLevel());
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // Writes straight into the StringWriter's buffer, so the println below puts the
                // line separator after the formatted text.
                formatter.format(args, sw.getBuffer(), null);
                pw.println();
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(pw);
                    pw.close();
                }
                return sw.toString();
            } catch (Exception ex) {
                // Falls back to the bare message, with no level, time or line separator.
                return record.getMessage();
            }
        }


        /**
         * INFO, WARNING and SEVERE map to "1", "2" and "3"; any other level, such as FINE, keeps
         * its Level.toString() name.
         */
        private static final String formatLevel(Level level) {
            if (level.equals(Level.INFO)) {
                return "1";
            } else if (level.equals(Level.WARNING)) {
                return "2";
            } else if (level.equals(Level.SEVERE)) {
                return "3";
            }
            return level.toString();
        }


        // private members
        private final Object[] args = new Object[3];
        private final Date date = new Date();
        private final MessageFormat formatter = new MessageFormat(FORMAT);
    }


    /**
     * Wrapper of user notification listener.
     *
     * @param listenerOrg original listener
     */
    public JMFDetectNotifyWrapper(IJMFDetectNotify listenerOrg) {
        // May be null, in which case notify only logs.
        this.listenerOrg = listenerOrg;
    }


    /**
     * Get and log JMF detection message.
     *
     * @param type type from IJMFDetectNotify (error, warning, trace, action)
     * @param obj  message object
     */
    public void notify(int type, Object obj) {
        // Logging happens before forwarding, so the entry is written even if the wrapped listener
        // throws.
        log(type, obj);
        // forward to user
        if (null != listenerOrg)
            listenerOrg.notify(type, obj);
    }


    /**
     * Log and notify detection message.
     *
     * @param type trace type
     * @param obj  trace message object
     */
    protected final void log(int type, Object obj) {
        // Types 0 and 2 are cast to String, so another object type would throw ClassCastException
        // here; type 1 is matched against the action constants.
        switch (type) {
            case 0:
            case 2:
                log(Level.INFO, (String) obj);
                break;
            case 1:
                if (IJMFDetectNotify.ACTION_STARTED.equals(obj)) {
                    // add date and time separator
                    log(Level.INFO, "========= " + new java.util.Date() + " =========");
                    log(Level.INFO, "-> Started");
                } else if (IJMFDetectNotify.ACTION_STOPPED.equals(obj))
                    log(Level.INFO, "<- Stoppped");
                else if (IJMFDetectNotify.ACTION_CANCELED.equals(obj))
                    log(Level.INFO, "<- Cancel");
                else if (IJMFDetectNotify.ACTION_WORKING.equals(obj))
                    log(Level.INFO, "...");
                else
                    log(Level.WARNING, "Unknown notification action: " + obj);
                break;
            default:
                log(Level.WARNING, "Unknown notification type: " + type);
                break;
        }
    }


    protected final void log(Level level, String msg) {
        if (null != logger)
            logger.log(level, msg);
        else if (logger.isLoggable(level)) {
            if (level.intValue() < Level.WARNING.intValue())
                System.out.println(msg);
            else
                System.err.println(msg);
        }
    }


    /**
     * Always true; setEnableFormatsTrace below ignores its argument.
     */
    public final boolean isFormatsTraceEnabled() {
        // now we are always interested for formats tracing
        return true;
    }


    public final void setEnableFormatsTrace(boolean enable) {
        // do nothing now
    }


    // private variables
    private final IJMFDetectNotify listenerOrg;
}
