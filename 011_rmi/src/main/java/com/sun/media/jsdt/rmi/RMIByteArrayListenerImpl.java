/*
 * Adapts a local ByteArrayListener to remote callbacks. For each incoming event it builds a
 * ByteArrayEvent, fetching the current byte array through the stored remote reference. It then
 * hands the event to the listener through SendListenerEvent on a newly started thread.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.event.ByteArrayEvent;
import com.sun.media.jsdt.event.ByteArrayListener;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMIByteArrayListenerImpl extends RMIJSDTListenerImpl implements RMIByteArrayListener, Serializable {
    RMIByteArray rmiByteArray;
    ByteArrayListener listener;

    public RMIByteArrayListenerImpl(RMIByteArray rmiByteArray, 
                                    ByteArrayListener byteArrayListener) 
                                    throws RemoteException {
        super(byteArrayListener.toString());
        this.rmiByteArray = rmiByteArray;
        listener = byteArrayListener;
    }

    public void sendByteArrayEvent(int eventType, RMIByteArrayEvent 
                                   rmiEvent) {
        // A new thread is started per event, so the remote caller returns without waiting for the
        // listener. Events sent in quick succession may reach the listener in a different order.
        SendListenerEvent sendEvent = new SendListenerEvent(listener, 
                                      '\u00f6', eventType, 
                                      createByteArrayEvent(rmiEvent));
        new Thread(sendEvent, "SendByteArrayListenerEventThread:").start();
    }

    /**
     * Each event costs a remote getByteArray round trip. If that throws RemoteException, error is
     * called and the method returns null.
     */
    private ByteArrayEvent createByteArrayEvent(RMIByteArrayEvent rmiEvent) {
        ByteArrayEvent event = null;
        try {
            event = new ByteArrayEvent(
                        ((RMIJSDTEvent)rmiEvent).getSession().getSession(), 
			((RMIJSDTEvent)rmiEvent).getClientName(),
						  rmiByteArray.getByteArray(),
						  ((RMIJSDTEvent)rmiEvent).getType());
        }
        catch (RemoteException e) {
            error(this,"createByteArrayEvent",e);
        }
        return event;
    }
}
