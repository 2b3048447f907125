/*
 * Server-side dispatcher for remote listener callbacks. After the interface hash matches, it casts
 * the target to RMIChannelListenerImpl and runs operation 0 (getName) or operation 1
 * (sendChannelEvent). It releases the input stream before the call and then writes the result.
 */
package com.sun.media.jsdt.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMIChannelListenerImpl_Skel implements Skeleton {
  /**
   * Indexes 0 and 1 match the switch cases below; the entries are sorted alphabetically by method
   * name.
   */
  private static Operation[] operations = {
    new Operation("java.lang.String getName()"),
    new Operation("void sendChannelEvent(int, com.sun.media.jsdt.rmi.RMIChannelEvent)")
  };
  
  private static final long interfaceHash = 4444098592802490927L;
  
  public Operation[] getOperations() {
    return operations;
  }
  
  public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
       throws RemoteException, Exception
  {
    if (hash != interfaceHash)
      throw new SkeletonMismatchException("Hash mismatch");
    
    RMIChannelListenerImpl server = (RMIChannelListenerImpl) obj;
    
    switch (opnum) {
      case 0: {
        // getName takes no arguments, so the input stream is released without being opened.
        theCall.releaseInputStream();
        String $result = server.getName();
        
        try {
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 1: {
        int $param_int_1;
        RMIChannelEvent $param_RMIChannelEvent_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          // The raw int type comes first, then the event object, matching the parameter order of
          // sendChannelEvent.
          $param_int_1 = in.readInt();
          $param_RMIChannelEvent_2 = (RMIChannelEvent) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.sendChannelEvent($param_int_1, $param_RMIChannelEvent_2);
        
        try {
          // sendChannelEvent only converts the event and starts a thread, so this acknowledgement
          // reaches the caller without waiting for the local listener.
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      default:
        // Any operation number other than 0 or 1 is rejected before anything is read from the
        // stream.
        throw new RemoteException("Method number out of range");
    }
  }
}
