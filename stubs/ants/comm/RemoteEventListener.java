/*
 * Stand-in for the event bus client's listener interface (the bus and its router can't be had).
 */
package ants.comm;

import java.util.Hashtable;

public interface RemoteEventListener {
    public void eventArrived(Hashtable event);
}
