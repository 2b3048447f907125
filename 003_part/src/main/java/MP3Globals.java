/**
 * Misc global variables and functions used by all classes.
 */
public class MP3Globals
{
	public static final int TRUE = 1;
	public static final int FALSE = 0;
	/**
	 * DebugPrint compares this value with CONS_MESSAGES and GUI_MESSAGES, and FALSE equals
	 * MESSAGES_OFF, so by default nothing is printed.
	 */
	public static int DEBUG_MESSAGES = FALSE;

	public static boolean AUDIO_PLAY = true;

	public static final int MESSAGES_OFF = 0;
	public static final int CONS_MESSAGES = 1;
	public static final int GUI_MESSAGES = 2;
	public static final int MAX_DBG_LINES = 128;

	public static final int MAX_AUDIO_BUFFERS = 15;
	public static final int AUDIO_BUFFER_SIZE = 93040;

	static int lnctr;


	public static void DebugPrint(String p)
	{
		if (DEBUG_MESSAGES == CONS_MESSAGES)
		{
			System.err.println(p);
		}
		else if (DEBUG_MESSAGES == GUI_MESSAGES)
		{
			// GUI mode only advances this counter, which wraps from 127 back to 0; no text is
			// shown.
			lnctr +=1;
			if (lnctr == MAX_DBG_LINES) lnctr = 0;
		}
	}

	public static String numToString(int val)
	{
		return (new Integer(val)).toString();
	}

	public static String convSecsHoursMinutes(double secs)
	{
		String timeStr;
		// Each part is truncated. For example, 3725.9 seconds gives 1 hour, 2 minutes and 5
		// seconds, shown as "01:02:05". Under an hour the hours are left out, so 65 seconds is
		// shown as "01:05".
		int hours = (int) ( secs / 3600 );
		int mins =
			 (int) ( (secs - (hours*3600)) / 60 );
		int seconds = (int) ( secs -
									((hours*3600) + (mins*60)) );
		if (hours > 0)
		{
		    timeStr = (((hours < 10) ? "0" +
			     numToString(hours) :
			     numToString(hours)) + ":" +
			     ((mins < 10) ? "0" +
				 numToString(mins) : numToString(mins)) +
				 ":" + ((seconds < 10) ? "0" +
				 numToString(seconds) :
				 numToString(seconds)));
		}
		else
		{
			timeStr = (((mins < 10) ? "0" +
				 numToString(mins) : numToString(mins)) +
				 ":" + ((seconds < 10) ? "0" +
				 numToString(seconds) :
				 numToString(seconds)));
		}

		return timeStr;
	}
}
