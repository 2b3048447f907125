/*
 * Server-side dispatcher for remote calls on a token object. It checks the caller's interface
 * hash, picks an operation by number, reads that operation's arguments from the call's input
 * stream, invokes the matching method on the RMITokenImpl, and writes any return value to the
 * result stream. Operation numbers 0 to 27 are positions in the operations table, so the table and
 * the switch must stay in step. Every case keeps the same order: read all arguments, release the
 * input stream, call the implementation, then open the result stream. Argument read errors become
 * UnmarshalException, reply write errors become MarshalException, and exceptions thrown by the
 * token implementation pass straight out of dispatch.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Token;

import java.io.DataInput;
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

public final class RMITokenImpl_Skel
    implements Skeleton
{

    /**
     * Returns the static array itself rather than a copy, so its order is shared with every caller
     * and must stay aligned with the case numbers in dispatch.
     */
    public Operation[] getOperations()
    {
        return operations;
    }

    /**
     * The remote argument is the exported token object this skeleton serves, opnum selects the
     * case, and hash identifies the method set the caller was built against.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
        throws RemoteException, Exception
    {
        // Rejects a call whose hash differs from the value kept in interfaceHash, so a caller with
        // a different method set fails here before any argument is read.
        if(hash != -317188936286429057L)
            throw new SkeletonMismatchException("Hash mismatch");
        // A ClassCastException results if the object handed in is not an RMITokenImpl.
        RMITokenImpl impl = (RMITokenImpl)remote;
        // Case numbers index the operations table; for example, opnum 13 is the entry "int
        // give(...)" and runs impl.give, then writes its int result.
        switch(opnum)
        {
        // addClient: reads one client object and returns nothing.
        case 0:
            _RMIClient client;
            try
            {
                ObjectInput in = call.getInputStream();
                // readObject can also throw ClassNotFoundException, which is not caught here and
                // leaves dispatch through its throws Exception clause; the finally block still
                // releases the stream.
                client = (_RMIClient)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                // Runs on success and failure alike, so the input stream is released before the
                // implementation runs or before an exception leaves dispatch.
                call.releaseInputStream();
            }
            // Any exception thrown by the implementation is not caught here and leaves dispatch
            // unchanged.
            impl.addClient(client);
            try
            {
                // For a void method, opening the result stream with true is the whole reply: it
                // marks a normal return and no value is written.
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // addListener: reads the listener object and then its int mask, in the same order the
        // caller wrote them; swapping the reads would misread the stream.
        case 1:
            RMIJSDTListener listener;
            int mask;
            try
            {
                ObjectInput in = call.getInputStream();
                listener = (RMIJSDTListener)in.readObject();
                mask = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.addListener(listener, mask);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // attachManager: reads one manager object and returns nothing.
        case 2:
            RMIJSDTManager manager;
            try
            {
                ObjectInput in = call.getInputStream();
                manager = (RMIJSDTManager)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.attachManager(manager);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // changeListenerMask: reads a listener, then an int mask, then a boolean enable flag.
        case 3:
            RMIJSDTListener changedListener;
            int listenerMask;
            boolean listenerEnable;
            try
            {
                ObjectInput in = call.getInputStream();
                changedListener = (RMIJSDTListener)in.readObject();
                listenerMask = in.readInt();
                listenerEnable = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.changeListenerMask(changedListener, listenerMask, listenerEnable);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // changeManagerMask takes only primitive arguments, so the stream is used through
        // DataInput and no readObject call is needed.
        case 4:
            int managerMask;
            boolean managerEnable;
            try
            {
                DataInput in = call.getInputStream();
                managerMask = in.readInt();
                managerEnable = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.changeManagerMask(managerMask, managerEnable);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // destroyToken: reads a name, a client and authentication info as three objects, in that
        // order.
        case 5:
            String destroyName;
            _RMIClient destroyClient;
            RMIAuthenticationInfo destroyInfo;
            try
            {
                ObjectInput in = call.getInputStream();
                destroyName = (String)in.readObject();
                destroyClient = (_RMIClient)in.readObject();
                destroyInfo = (RMIAuthenticationInfo)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.destroyToken(destroyName, destroyClient, destroyInfo);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // expel: reads a client array as one object, then a name, then a char type code with
        // readChar.
        case 6:
            _RMIClient expelClients[];
            String expelName;
            char expelType;
            try
            {
                ObjectInput in = call.getInputStream();
                expelClients = (_RMIClient[])in.readObject();
                expelName = (String)in.readObject();
                expelType = in.readChar();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.expel(expelClients, expelName, expelType);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // expelToken: reads one client and returns nothing.
        case 7:
            _RMIClient expelTokenClient;
            try
            {
                ObjectInput in = call.getInputStream();
                expelTokenClient = (_RMIClient)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.expelToken(expelTokenClient);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // getClientByName: reads a name and writes back whatever client the implementation
        // returns; writeObject also accepts null.
        case 8:
            String clientName;
            try
            {
                ObjectInput in = call.getInputStream();
                clientName = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            _RMIClient namedClient = impl.getClientByName(clientName);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(namedClient);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // getListenerByName follows the same read-a-name, write-an-object pattern as case 8.
        case 9:
            String listenerName;
            try
            {
                ObjectInput in = call.getInputStream();
                listenerName = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            RMIJSDTListener namedListener = impl.getListenerByName(listenerName);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(namedListener);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // getManager takes no arguments, so the input stream is released at once, before the
        // implementation is called.
        case 10:
            call.releaseInputStream();
            RMIJSDTManager currentManager = impl.getManager();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(currentManager);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // getName: takes no arguments and writes the returned String as an object.
        case 11:
            String name;
            call.releaseInputStream();
            name = impl.getName();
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

        // getToken: the returned Token is written with writeObject; if it cannot be serialized,
        // the resulting IOException becomes a MarshalException.
        case 12:
            Token token;
            call.releaseInputStream();
            token = impl.getToken();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(token);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // give: reads a client and then the receiver's name, and sends back the int result with
        // writeInt.
        case 13:
            _RMIClient giveClient;
            String receiverName;
            try
            {
                ObjectInput in = call.getInputStream();
                giveClient = (_RMIClient)in.readObject();
                receiverName = (String)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            int giveResult = impl.give(giveClient, receiverName);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(giveResult);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // grab: reads a client and a boolean exclusive flag, and sends back an int result.
        case 14:
            _RMIClient grabClient;
            boolean exclusive;
            try
            {
                ObjectInput in = call.getInputStream();
                grabClient = (_RMIClient)in.readObject();
                exclusive = in.readBoolean();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            int grabResult = impl.grab(grabClient, exclusive);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(grabResult);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // informTokenListeners: reads a client, a name and an int event type, and returns nothing.
        case 15:
            _RMIClient informClient;
            String informName;
            int eventType;
            try
            {
                ObjectInput in = call.getInputStream();
                informClient = (_RMIClient)in.readObject();
                informName = (String)in.readObject();
                eventType = in.readInt();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.informTokenListeners(informClient, informName, eventType);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // invite reads the same argument shape as expel: a client array, a name and a char type
        // code.
        case 16:
            _RMIClient inviteClients[];
            String inviteName;
            char inviteType;
            try
            {
                ObjectInput in = call.getInputStream();
                inviteClients = (_RMIClient[])in.readObject();
                inviteName = (String)in.readObject();
                inviteType = in.readChar();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.invite(inviteClients, inviteName, inviteType);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // inviteToken: reads one client and returns nothing.
        case 17:
            _RMIClient inviteTokenClient;
            try
            {
                ObjectInput in = call.getInputStream();
                inviteTokenClient = (_RMIClient)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.inviteToken(inviteTokenClient);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // isManaged: takes no arguments and sends back a boolean with writeBoolean.
        case 18:
            call.releaseInputStream();
            boolean managed = impl.isManaged();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeBoolean(managed);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // joinToken reads the same three arguments, in the same order, as destroyToken.
        case 19:
            String joinName;
            _RMIClient joinClient;
            RMIAuthenticationInfo joinInfo;
            try
            {
                ObjectInput in = call.getInputStream();
                joinName = (String)in.readObject();
                joinClient = (_RMIClient)in.readObject();
                joinInfo = (RMIAuthenticationInfo)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.joinToken(joinName, joinClient, joinInfo);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // leave: reads a client and then a char type code.
        case 20:
            _RMIClient leaveClient;
            char leaveType;
            try
            {
                ObjectInput in = call.getInputStream();
                leaveClient = (_RMIClient)in.readObject();
                leaveType = in.readChar();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.leave(leaveClient, leaveType);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // leaveToken: reads one client and returns nothing.
        case 21:
            _RMIClient leaveTokenClient;
            try
            {
                ObjectInput in = call.getInputStream();
                leaveTokenClient = (_RMIClient)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.leaveToken(leaveTokenClient);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // listClientNames: the String array is written with writeObject as a single object.
        case 22:
            String clientNames[];
            call.releaseInputStream();
            clientNames = impl.listClientNames();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(clientNames);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // listHolderNames: takes no arguments and writes its String array as one object, like case
        // 22.
        case 23:
            String holderNames[];
            call.releaseInputStream();
            holderNames = impl.listHolderNames();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeObject(holderNames);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // release: reads one client and sends back an int result.
        case 24:
            _RMIClient releaseClient;
            try
            {
                ObjectInput in = call.getInputStream();
                releaseClient = (_RMIClient)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            int releaseResult = impl.release(releaseClient);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(releaseResult);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // removeListener: reads one listener object and returns nothing.
        case 25:
            RMIJSDTListener removedListener;
            try
            {
                ObjectInput in = call.getInputStream();
                removedListener = (RMIJSDTListener)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            impl.removeListener(removedListener);
            try
            {
                call.getResultStream(true);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // request: reads one client and sends back an int result.
        case 26:
            _RMIClient requestClient;
            try
            {
                ObjectInput in = call.getInputStream();
                requestClient = (_RMIClient)in.readObject();
            }
            catch(IOException e)
            {
                throw new UnmarshalException("Error unmarshaling arguments", e);
            }
            finally
            {
                call.releaseInputStream();
            }
            int requestResult = impl.request(requestClient);
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(requestResult);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // test: takes no arguments and sends back an int result.
        case 27:
            call.releaseInputStream();
            int testResult = impl.test();
            try
            {
                ObjectOutput out = call.getResultStream(true);
                out.writeInt(testResult);
            }
            catch(IOException e)
            {
                throw new MarshalException("Error marshaling return", e);
            }
            break;

        // Reached by any opnum outside 0 to 27; the operations table has 28 entries.
        default:
            throw new RemoteException("Method number out of range");
        }
    }

    /**
     * Method signatures indexed by the case numbers in dispatch; reordering entries without
     * renumbering the cases would route calls to the wrong method. An array return type is written
     * after the parentheses, as in listClientNames()[].
     */
    private static Operation operations[] = {
        new Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"), new Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"), new Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"), new Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"), new Operation("void changeManagerMask(int, boolean)"), new Operation("void destroyToken(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"), new Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"), new Operation("void expelToken(com.sun.media.jsdt.rmi._RMIClient)"), new Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"), new Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"), 
        new Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"), new Operation("java.lang.String getName()"), new Operation("com.sun.media.jsdt.Token getToken()"), new Operation("int give(com.sun.media.jsdt.rmi._RMIClient, java.lang.String)"), new Operation("int grab(com.sun.media.jsdt.rmi._RMIClient, boolean)"), new Operation("void informTokenListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)"), new Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"), new Operation("void inviteToken(com.sun.media.jsdt.rmi._RMIClient)"), new Operation("boolean isManaged()"), new Operation("void joinToken(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"), 
        new Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"), new Operation("void leaveToken(com.sun.media.jsdt.rmi._RMIClient)"), new Operation("java.lang.String listClientNames()[]"), new Operation("java.lang.String listHolderNames()[]"), new Operation("int release(com.sun.media.jsdt.rmi._RMIClient)"), new Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"), new Operation("int request(com.sun.media.jsdt.rmi._RMIClient)"), new Operation("int test()")
    };
    /**
     * Holds the same value as the literal checked at the start of dispatch.
     */
    private static final long interfaceHash = -317188936286429057L;

}
