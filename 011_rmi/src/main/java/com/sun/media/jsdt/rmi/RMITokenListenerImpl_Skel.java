/*
 * Receives remote calls on a token listener and routes them by operation number. Operation 0
 * returns the listener's name, and operation 1 passes a token event and its int type to
 * sendTokenEvent. The hash and the operations table match those in RMITokenListenerImpl_Stub,
 * which sends the same numbers from the client side.
 */
package com.sun.media.jsdt.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMITokenListenerImpl_Skel
    implements Skeleton
{

    public Operation[] getOperations()
    {
        return operations;
    }

    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws RemoteException, Exception
    {
        // A caller whose hash differs from interfaceHash is rejected before any argument is read.
        if(hash != -2927134215471155425L)
            throw new SkeletonMismatchException("Hash mismatch");
        RMITokenListenerImpl impl = (RMITokenListenerImpl)remote;
        switch(opnum)
        {
        case 0:
            // getName takes no arguments, so the input stream is released before the call.
            call.releaseInputStream();
            String name = impl.getName();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(name);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        case 1:
            int type;
            RMITokenEvent event;
            try
            {
                ObjectInput in = call.getInputStream();
                // The int is read before the event object, matching the stub, which writes type
                // and then event.
                type = in.readInt();
                event = (RMITokenEvent)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            // sendTokenEvent starts a separate thread for delivery, so the empty reply below goes
            // out without waiting for the application listener.
            impl.sendTokenEvent(type, event);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // Any opnum other than 0 or 1 ends here.
        default:
            throw new RemoteException("Method number out of range");
        }
    }

    /**
     * Index 0 and index 1 must keep the same order as the cases in dispatch and the table in the
     * stub.
     */
    private static Operation operations[] = {
        new Operation("java.lang.String getName()"), new Operation("void sendTokenEvent(int, com.sun.media.jsdt.rmi.RMITokenEvent)")
    };
    private static final long interfaceHash = -2927134215471155425L;

}
