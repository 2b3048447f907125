/*
 * Receives remote channel events and hands each one to a local ChannelListener. The event is
 * converted using the stored channel, then delivered on a new thread, so the remote caller does
 * not wait for the listener.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.event.ChannelEvent;
import com.sun.media.jsdt.event.ChannelListener;

import java.io.Serializable;
import java.rmi.RemoteException;

class RMIChannelListenerImpl extends RMIJSDTListenerImpl implements RMIChannelListener, Serializable {
  
  RMIChannel rmiChannel;
  ChannelListener listener;
  
  public RMIChannelListenerImpl(RMIChannel rmiChannel, ChannelListener listener) throws RemoteException {
    // The superclass is given listener.toString() as its name; a null listener throws
    // NullPointerException here.
    super(listener.toString());
    
    this.rmiChannel = rmiChannel;
    this.listener = listener;
  }
  
  public void sendChannelEvent(int type, RMIChannelEvent event) {
    SendListenerEvent sendEvent = new SendListenerEvent(listener, '\u00f1', type, createChannelEvent(event));
    new Thread(sendEvent, "SendChannelListenerEventThread:").start();
  }
  
  private ChannelEvent createChannelEvent(RMIChannelEvent event) {
    ChannelEvent chanEvent = null;
    
    try {
      chanEvent = new ChannelEvent(((RMIJSDTEvent)event).getSession().getSession(), ((RMIJSDTEvent)event).getClientName(),
      rmiChannel.getChannel(), ((RMIJSDTEvent)event).getType());
    } catch(RemoteException e) {
      // The error is reported and null is returned, so the delivery thread gets a null event.
      error(this, "createChannelEvent", e);
    }
    
    return chanEvent;
  }
}
