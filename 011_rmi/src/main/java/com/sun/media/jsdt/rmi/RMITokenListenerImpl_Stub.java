/*
 * Client-side proxy for a remote token listener. Each method opens a call with its operation
 * number and the interface hash, writes its arguments, invokes the call, and reads any result. The
 * numbers and the hash match RMITokenListenerImpl_Skel, which decodes them on the server.
 */
package com.sun.media.jsdt.rmi;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RMITokenListenerImpl_Stub extends RemoteStub
    implements RMITokenListener, RMIJSDTListener, _RMIJSDTObject, Remote
{

    public RMITokenListenerImpl_Stub()
    {
    }

    public RMITokenListenerImpl_Stub(RemoteRef remoteRef)
    {
        super(remoteRef);
    }

    public String getName()
        throws RemoteException
    {
        // Operation 0 is getName, matching index 0 in the operations table here and in the
        // skeleton.
        RemoteCall call = ref.newCall(this, operations, 0, -2927134215471155425L);
        try
        {
            ref.invoke(call);
        }
        catch(RemoteException e)
        {
            // A RemoteException is rethrown unchanged so that the broader catch below does not
            // wrap it.
            throw e;
        }
        catch(Exception e)
        {
            // Any other checked exception from invoke is wrapped in UnexpectedException, because
            // this method declares only RemoteException.
            throw new UnexpectedException("Unexpected exception", e);
        }
        try
        {
            // The result is read only after invoke has returned normally.
            ObjectInput in = call.getInputStream();
            String name = (String)in.readObject();
            return name;
        }
        catch(IOException e)
        {
            throw new UnmarshalException("Error unmarshaling return", e);
        }
        catch(ClassNotFoundException e)
        {
            throw new UnmarshalException("Return value class not found", e);
        }
        catch(Exception e)
        {
            throw new UnexpectedException("Unexpected exception", e);
        }
        finally
        {
            // Runs whether reading succeeds or fails, so the call is always finished once invoke
            // has returned.
            ref.done(call);
        }
    }

    public void sendTokenEvent(int type, RMITokenEvent event)
        throws RemoteException
    {
        RemoteCall call = ref.newCall(this, operations, 1, -2927134215471155425L);
        try
        {
            ObjectOutput out = call.getOutputStream();
            // Writes the int first and then the event, which is the order the skeleton reads them.
            out.writeInt(type);
            out.writeObject(event);
        }
        catch(IOException e)
        {
            throw new MarshalException("Error marshaling arguments", e);
        }
        try
        {
            ref.invoke(call);
        }
        catch(RemoteException e)
        {
            throw e;
        }
        catch(Exception e)
        {
            throw new UnexpectedException("Unexpected exception", e);
        }
        // Reached only after invoke returns normally, because both earlier blocks throw on
        // failure. No result is read, since the method is void.
        ref.done(call);
    }

    /**
     * Must list the same operations, in the same order, as the skeleton's table.
     */
    private static Operation operations[] = {
        new Operation("java.lang.String getName()"), new Operation("void sendTokenEvent(int, com.sun.media.jsdt.rmi.RMITokenEvent)")
    };
    private static final long interfaceHash = -2927134215471155425L;

}
