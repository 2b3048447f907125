package allero.util;

/**
 * Error traces of the helper: printed to the error stream with their level.
 */
public final class KDbg {

    /**
     * Severity of a trace.
     */
    public static enum Level {
        WARNING, ERROR
    }


    private KDbg() {
    }


    /**
     * Prints an error trace.
     *
     * @param msg       message
     * @param level     severity
     * @param withStack if true, also prints where the trace was called from
     */
    public static void traceErr(String msg, Level level, boolean withStack) {
        System.err.println("[" + level + "] " + msg);
        if (withStack)
            new Throwable(msg).printStackTrace();
    }


    /**
     * Prints an exception with its stack.
     */
    public static void traceErr(Throwable e, Level level) {
        System.err.print("[" + level + "] ");
        e.printStackTrace();
    }
}
