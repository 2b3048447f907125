/*
 * Receives remote token events on behalf of an application TokenListener. It turns each incoming
 * RMITokenEvent into a TokenEvent and hands it to the listener on a new thread, so the remote
 * caller does not wait for the listener to finish.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.event.TokenEvent;
import com.sun.media.jsdt.event.TokenListener;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMITokenListenerImpl extends RMIJSDTListenerImpl
    implements RMITokenListener, Serializable
{

    public RMITokenListenerImpl(RMIToken token, TokenListener tokenListener)
        throws RemoteException
    {
        super(tokenListener.toString());
        rmiToken = token;
        listener = tokenListener;
    }

    public void sendTokenEvent(int type, RMITokenEvent event)
    {
        // The TokenEvent is built on the calling thread, including the remote getToken call,
        // before the thread starts. Because each event gets its own thread, this code does not fix
        // the order in which separate events reach the listener.
        SendListenerEvent sendEvent = new SendListenerEvent(listener, (char)244, type, createTokenEvent(event));
        Thread thread = new Thread(sendEvent, "SendTokenListenerEventThread:");
        thread.start();
    }

    private TokenEvent createTokenEvent(RMITokenEvent event)
    {
        TokenEvent tokenEvent = null;
        try
        {
            tokenEvent = new TokenEvent(((RMIJSDTEvent) (event)).getSession().getSession(), ((RMIJSDTEvent) (event)).getClientName(), rmiToken.getToken(), ((RMIJSDTEvent) (event)).getType());
        }
        catch(RemoteException e)
        {
            // If the remote getToken call fails, the error is reported here and the method returns
            // null.
            error(this, "createTokenEvent", e);
        }
        return tokenEvent;
    }

    RMIToken rmiToken;
    TokenListener listener;
}
