/*
 * Shares one session among callers by reference counting: getBus builds it from the given config
 * on first use and counts each caller, and close drops one count and shuts the session once none
 * remain.
 */
package ermi.util;

import ants.comm.Session;
import ants.comm.SessionException;
import ants.comm.SessionFactory;

import ermi.ConnectionException;
import ermi.RemoteException;

import java.util.Properties;

public class Bus
{

    /**
     * Built from the config of the first getBus call; configs passed later are ignored while it
     * exists.
     */
    public static Session bus = null;

    public static int count = 0;

    /**
     * Returns the shared session, creating it on first use. Every call adds a
     * reference that is released again by close().
     */
    public static Session getBus(Properties config) throws RemoteException
    {
        if (bus == null)
        {
            count++;
            try
            {
                bus = SessionFactory.createSession(config);
            } catch (SessionException e)
            {
                throw new ConnectionException(e.getMessage());
            }
        } else
            count++;

        return bus;
    }

    public static void close()
    {
        // For example, two getBus calls leave count at 2; the first close leaves 1 and keeps the
        // session open, and the second reaches 0 and closes it.
        count--;
        if (count <= 0)
        {
            try
            {
                bus.close();
                bus = null;
                count = 0;
            } catch (SessionException e)
            {
                e.getException().printStackTrace();
            }
        }
    }

}
