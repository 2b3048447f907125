/*
 * Client-side proxy that sends each call on the remote channel interfaces as a Java RMI request
 * through the inherited RemoteRef. Every method follows the same sequence: ref.newCall with its
 * fixed index into the shared operations table and the interface hash, then the arguments written
 * to the call's output stream in parameter order, then ref.invoke, then any return value read from
 * the input stream, then ref.done to release the call. The index and the argument order must stay
 * in step with the server side. Declared application exceptions pass through unchanged, and other
 * failures become MarshalException, UnmarshalException or UnexpectedException.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Channel;
import com.sun.media.jsdt.ManagerExistsException;
import com.sun.media.jsdt.NoSuchChannelException;
import com.sun.media.jsdt.NoSuchClientException;
import com.sun.media.jsdt.NoSuchConsumerException;
import com.sun.media.jsdt.NoSuchListenerException;
import com.sun.media.jsdt.NoSuchManagerException;
import com.sun.media.jsdt.PermissionDeniedException;

import java.io.DataOutput;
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

/**
 * Client-side RMI stub for a remote RMIChannel
 */
public final class RMIChannelImpl_Stub extends RemoteStub 
	implements RMIChannel, RMIManageable, _RMIJSDTObject, Remote {

    /**
     * Table of method signatures that is indexed by position, with 29 entries in alphabetical
     * order. Each stub method passes its own fixed index, from addClient at 0 to setClientMode at
     * 28, to newCall. The method is chosen by position, not by the strings. Inserting, removing or
     * reordering an entry shifts every later index and routes calls to the wrong remote method
     * unless the server side changes the same way.
     */
    private static Operation[] operations = {
	new Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("void addConsumer(com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIChannelConsumer)"),
	new Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"),
	new Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"),
	new Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"),
	new Operation("void changeManagerMask(int, boolean)"),
	new Operation("boolean dataAvailable(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("void destroyChannel(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
	new Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new Operation("void expelChannel(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("com.sun.media.jsdt.Channel getChannel()"),
	new Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"),
	new Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"),
	new Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"),
	new Operation("java.lang.String getName()"),
	new Operation("void informChannelListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)"),
	new Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new Operation("void inviteChannel(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("boolean isManaged()"),
	new Operation("void joinChannel(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo, boolean, int)"),
	new Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"),
	new Operation("void leaveChannel(com.sun.media.jsdt.rmi._RMIClient)"),
	new Operation("java.lang.String listClientNames()[]"),
	new Operation("java.lang.String listConsumerNames()[]"),
	new Operation("com.sun.media.jsdt.rmi.RMIData receive(com.sun.media.jsdt.rmi._RMIClient, long, boolean)"),
	new Operation("void removeConsumer(com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIChannelConsumer)"),
	new Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"),
	new Operation("void send(com.sun.media.jsdt.rmi._RMIClient, char, java.lang.String, com.sun.media.jsdt.rmi.RMIData, boolean)"),
	new Operation("void setClientMode(com.sun.media.jsdt.rmi._RMIClient, int)")
    };
    
    /**
     * Passed unchanged with every call alongside the operation index. The remote side uses the
     * pair to identify the operation, so this value must agree with what the server side expects
     * for this same operations table.
     */
    private static final long interfaceHash = -83887899765431087L;

    /**
     * Constructor without a remote reference
     */
    public RMIChannelImpl_Stub() {
    }
    
    /**
     * Constructor for remote reference to remote object
     * @param ref RemoteRef
     */
    public RMIChannelImpl_Stub(RemoteRef ref) {
	// Stores the reference in the inherited ref field, which every stub method uses to create,
	// invoke and release calls. The no-argument constructor above leaves ref unset; that suits a
	// stub rebuilt by deserialization, where the reference is restored afterwards.
	super(ref);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     */
    public void addClient(_RMIClient rmiClient) 
	throws RemoteException	// addClient(_RMIClient)
    {
	// Index 0 selects the addClient entry. The returned call object carries the outgoing arguments
	// and, after invoke, the reply.
	RemoteCall call 
	    = ref.newCall(this, operations, 0,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    // The client is serialized as one object. A null rmiClient is written as a null reference
	    // instead of failing here.
	    out.writeObject(rmiClient);
	} catch (IOException e) {
	    // Any IOException while writing, such as an argument that cannot be serialized, is
	    // reported as MarshalException before anything reaches the remote side.
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    // Sends the request and waits for the reply. An exception thrown by the remote method
	    // comes back out of invoke as that same exception.
	    ref.invoke(call);
	} catch (RemoteException e) {
	    // RemoteException and its subclasses pass through unchanged, including MarshalException
	    // and UnmarshalException raised during the exchange.
	    throw e;
	} catch (Exception e) {
	    // addClient declares only RemoteException, so any other checked exception coming out of
	    // invoke is wrapped in UnexpectedException to fit the throws clause.
	    throw new UnexpectedException("Unexpected exception", e);
	}
	// Reached only after invoke succeeds. It releases the call, because there is no return value
	// to read.
	ref.done(call);
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     * @param rmiChannelConsumer RMIChannelConsumer
     */  
    public void addConsumer(_RMIClient rmiClient,RMIChannelConsumer rmiChannelConsumer) 
	throws RemoteException	// addConsumer(_RMIClient, RMIChannelConsumer)
    {
	// Index 1 is addConsumer.
	RemoteCall call 
	    = ref.newCall(this, operations, 1,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	    // Written client first and consumer second, which is the order the remote side reads them;
	    // swapping these writes would hand each value to the wrong parameter.
	    out.writeObject(rmiChannelConsumer);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiJSDTListener RMIJSDTListener
     * @param flag flag
     */  
    public void addListener(RMIJSDTListener rmiJSDTListener, int flag) 
	throws RemoteException	// addListener(RMIJSDTListener, int)
    {
	// Index 2 is addListener.
	RemoteCall call 
	    = ref.newCall(this, operations, 2,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiJSDTListener);
	    // The mask is written as a raw four-byte int, not as an object. For example, flag 5
	    // follows the serialized listener as the bytes 0, 0, 0, 5.
	    out.writeInt(flag);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiJSDTManager RMIJSDTManager
     */  
    public void attachManager(RMIJSDTManager rmiJSDTManager) 
	throws ManagerExistsException, RemoteException	// attachManager(RMIJSDTManager)
    {
	// Index 3 is attachManager.
	RemoteCall call 
	    = ref.newCall(this, operations, 3,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiJSDTManager);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (ManagerExistsException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiJSDTListener RMIJSDTListener
     * @param flag flag
     * @param flagvalue flag value
     */  
    public void changeListenerMask(RMIJSDTListener rmiJSDTListener, int flag, boolean flagvalue) 
	throws NoSuchListenerException, RemoteException	// changeListenerMask(RMIJSDTListener, int, boolean)
    {
	// Index 4 is changeListenerMask.
	RemoteCall call 
	    = ref.newCall(this, operations, 4,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiJSDTListener);
	    out.writeInt(flag);
	    // Listener object, int flag and boolean value go out in that order. The boolean takes a
	    // single byte on the stream.
	    out.writeBoolean(flagvalue);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (NoSuchListenerException e) {
	    // The declared NoSuchListenerException is rethrown as is, ahead of the generic wrapping
	    // below.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param flag flag
     * @param flagvalue flag value
     */  
    public void changeManagerMask(int flag, boolean flagvalue) 
	throws NoSuchManagerException, RemoteException	// changeManagerMask(int, boolean)
    {
	// Index 5 is changeManagerMask.
	RemoteCall call 
	    = ref.newCall(this, operations, 5,
			  interfaceHash);
	try {
	    // Only primitives are sent, so the DataOutput view of the call's stream is enough; no
	    // object is serialized for this call.
	    DataOutput out = call.getOutputStream();
	    out.writeInt(flag);
	    out.writeBoolean(flagvalue);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    // Any NoSuchManagerException raised remotely surfaces here and is passed straight to the
	    // caller.
	    ref.invoke(call);
	} catch (NoSuchManagerException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     * @return boolean
     */  
    public boolean dataAvailable(_RMIClient rmiClient) 
	throws PermissionDeniedException, RemoteException	// dataAvailable(_RMIClient)
    {
	// Index 6 is dataAvailable, the first operation here that returns a value.
	RemoteCall call 
	    = ref.newCall(this, operations, 6,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
 	} catch (PermissionDeniedException e) {
	    // PermissionDeniedException is declared by dataAvailable, so it escapes unchanged instead
	    // of becoming UnexpectedException.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    // The reply is read only after invoke succeeds. Reading happens in its own try block, so
	    // failures here are reported as UnmarshalException, not MarshalException.
	    ObjectInput in = call.getInputStream();
	    boolean result;
	    // A primitive boolean is read directly. Unlike object returns, this path has no
	    // ClassNotFoundException clause.
	    result = in.readBoolean();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    // The finally block releases the call whether the reply was read or reading failed. The
	    // object-returning methods below use the same arrangement.
	    ref.done(call);
	}
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param channelname channelname
     * @param rmiClient _RMIClient
     * @param rmiAuthenticationInfo RMIAuthenticationInfo
     */
    public void destroyChannel(String channelname, _RMIClient rmiClient,
				final RMIAuthenticationInfo rmiAuthenticationInfo) 
	throws PermissionDeniedException, RemoteException	// destroyChannel(String, _RMIClient, RMIAuthenticationInfo)
    {
	// Index 7 is destroyChannel.
	RemoteCall call 
	    = ref.newCall(this, operations, 7,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(channelname);
	    out.writeObject(rmiClient);
	    // Channel name, client and authentication info are serialized in parameter order. Any of
	    // them may be null and is then sent as a null reference.
	    out.writeObject(rmiAuthenticationInfo);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (PermissionDeniedException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClientArray _RMIClient[]
     * @param data data 
     * @param flag flag
     */
    public void expel(_RMIClient[] rmiClientArray, String data, char flag) 
	throws NoSuchClientException, RemoteException	// expel(_RMIClient[], String, char)
    {
	// Index 8 is expel.
	RemoteCall call 
	    = ref.newCall(this, operations, 8,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    // The whole client array is sent as one serialized object. The remote side receives an
	    // array of the same length and element order, and an empty array stays empty.
	    out.writeObject(rmiClientArray);
	    out.writeObject(data);
	    // The flag is a char and is written as two bytes after the string.
	    out.writeChar(flag);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (NoSuchClientException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     */  
    public void expelChannel(_RMIClient rmiClient) 
	throws RemoteException	// expelChannel(_RMIClient)
    {
	// Index 9 is expelChannel, with a single client argument.
	RemoteCall call 
	    = ref.newCall(this, operations, 9,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @return Channel
     */
    public Channel getChannel()
	throws RemoteException	// getChannel()
    {
	// Index 10 is getChannel. It takes no arguments, so the output stream is never requested and
	// the call goes straight to invoke.
	RemoteCall call 
	    = ref.newCall(this, operations, 10,
			  interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	try {
	    ObjectInput in = call.getInputStream();
	    Channel result;
	    // The cast is inside the try block. A reply of another type raises ClassCastException,
	    // which the generic Exception clause below turns into UnexpectedException.
	    result = (Channel) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    // Raised when the class of the returned object cannot be loaded on this side.
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param clientname clientname
     * @return _RMIClient
     */  
    public _RMIClient getClientByName(String clientname) 
	throws RemoteException	// getClientByName(String)
    {
	// Index 11 is getClientByName.
	RemoteCall call 
	    = ref.newCall(this, operations, 11,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(clientname);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    _RMIClient result;
	    // A null reply is returned to the caller as null, because casting null always succeeds.
	    result = (_RMIClient) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }

    /**
     * Stub implementation for RMIChannel
     * @param listenername listenername
     * @return RMIJSDTListener
     */
    public RMIJSDTListener getListenerByName(String listenername) 
	throws RemoteException	// getListenerByName(String)
    {
	// Index 12 is getListenerByName. It follows the same pattern of one string argument and one
	// object reply as getClientByName.
	RemoteCall call 
	    = ref.newCall(this, operations, 12,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(listenername);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    RMIJSDTListener result;
	    result = (RMIJSDTListener) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }

    /**
     * Stub implementation for RMIChannel
     * @return RMIJSDTManager
     */  
    public RMIJSDTManager getManager() 
	throws RemoteException	// getManager()
    {
	// Index 13 is getManager, which sends no arguments.
	RemoteCall call 
	    = ref.newCall(this, operations, 13,
			  interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    RMIJSDTManager result;
	    // The reply is cast to RMIJSDTManager. A null result means the remote side returned null,
	    // and any other type ends as UnexpectedException.
	    result = (RMIJSDTManager) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    } 

    /**
     * Stub implementation for RMIChannel
     * @return String
     */
    public String getName() 
	throws RemoteException	// getName()
    {
	// Index 14 is getName.
	RemoteCall call 
	    = ref.newCall(this, operations, 14,
			  interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    String result;
	    // The string is read as a serialized object, not with readUTF, to match how the remote
	    // side writes a String return.
	    result = (String) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     * @param clientname clientname
     * @param type type
     */
    public void informChannelListeners(_RMIClient rmiClient, String clientname, int type) 
	throws RemoteException	// informChannelListeners(_RMIClient, String, int)
    {
	// Index 15 is informChannelListeners.
	RemoteCall call 
	    = ref.newCall(this, operations, 15,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	    out.writeObject(clientname);
	    // Client object, name string and int type are written in that order; the int goes out as
	    // four raw bytes.
	    out.writeInt(type);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClientArray _RMIClient[]
     * @param data data
     * @param flag flag
     */
    public void invite(_RMIClient[] rmiClientArray, String data, char flag) 
	throws NoSuchClientException, RemoteException	// invite(_RMIClient[], String, char)
    {
	// Index 16 is invite. Its argument layout is the same as expel at index 8: array, string, then
	// char.
	RemoteCall call 
	    = ref.newCall(this, operations, 16,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClientArray);
	    out.writeObject(data);
	    out.writeChar(flag);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (NoSuchClientException e) {
	    // NoSuchClientException is declared, so it propagates unchanged rather than being wrapped.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     */  
    public void inviteChannel(_RMIClient rmiClient) 
	throws RemoteException	// inviteChannel(_RMIClient)
    {
	// Index 17 is inviteChannel.
	RemoteCall call 
	    = ref.newCall(this, operations, 17,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Stub implementation for RMIChannel
     * @return boolean
     */
    public boolean isManaged() 
	throws RemoteException	// isManaged()
    {
	// Index 18 is isManaged, which sends no arguments and has a boolean reply.
	RemoteCall call 
	    = ref.newCall(this, operations, 18,
			  interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    boolean result;
	    // Read as a raw boolean, like dataAvailable, so no class loading is involved in the reply.
	    result = in.readBoolean();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }

    /**
     * Stub implementation for RMIChannel
     * @param name name
     * @param owner owner
     * @param key key
     * @param autoDelete autodelete
     * @param mode mode
     */
    public void joinChannel(final String name, _RMIClient owner, 
			     final RMIAuthenticationInfo key,
			     boolean autoDelete, int mode) 
	throws NoSuchChannelException, PermissionDeniedException, RemoteException	// joinChannel(String, _RMIClient, RMIAuthenticationInfo, boolean, int)
    {
	// Index 19 is joinChannel, the operation with the most arguments.
	RemoteCall call 
	    = ref.newCall(this, operations, 19,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(name);
	    out.writeObject(owner);
	    out.writeObject(key);
	    out.writeBoolean(autoDelete);
	    // Objects first, then primitives, exactly as the parameters are declared: name, owner,
	    // key, then the autoDelete boolean and the mode int.
	    out.writeInt(mode);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (NoSuchChannelException e) {
	    // NoSuchChannelException and PermissionDeniedException are each rethrown as is. Their
	    // clauses come ahead of RemoteException and the generic Exception catch.
	    throw e;
	} catch (PermissionDeniedException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param leaver leaver
     * @param flag flag
     */
    public void leave(_RMIClient leaver, char flag) 
	throws NoSuchClientException, RemoteException	// leave(_RMIClient, char)
    {
	// Index 20 is leave.
	RemoteCall call 
	    = ref.newCall(this, operations, 20,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(leaver);
	    // The char flag follows the serialized client, in two bytes.
	    out.writeChar(flag);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (NoSuchClientException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     */  
    public void leaveChannel(_RMIClient rmiClient) 
	throws RemoteException	// leaveChannel(_RMIClient)
    {
	// Index 21 is leaveChannel.
	RemoteCall call 
	    = ref.newCall(this, operations, 21,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Stub implementation for RMIChannel
     * @return String[]
     */
    public String[] listClientNames() 
	throws RemoteException	// listClientNames()
    {
	// Index 22 is listClientNames.
	RemoteCall call 
	    = ref.newCall(this, operations, 22,
			  interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    String[] result;
	    // The array comes back as one serialized object. An empty array stays empty, and a null
	    // reply is returned as null.
	    result = (String[]) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }
    
    /**
     * Stub implementation for RMIChannel
     * @return String[]
     */
    public String[] listConsumerNames() 
	throws RemoteException	// listConsumerNames()
    {
	// Index 23 is listConsumerNames. It reads a string array the same way as listClientNames.
	RemoteCall call 
	    = ref.newCall(this, operations, 23,
			  interfaceHash);
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    String[] result;
	    result = (String[]) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     * @param millisecs millisecs
     * @param nowait nowait
     * @return RMIData
     */  
    public RMIData receive(_RMIClient rmiClient, long millisecs, boolean nowait) 
	throws PermissionDeniedException, RemoteException	// receive(_RMIClient, long, boolean)
    {
	// Index 24 is receive.
	RemoteCall call 
	    = ref.newCall(this, operations, 24,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	    // The timeout is written as an eight-byte long, so the full long range reaches the remote
	    // side; the nowait boolean follows as one byte.
	    out.writeLong(millisecs);
	    out.writeBoolean(nowait);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (PermissionDeniedException e) {
	    // PermissionDeniedException is rethrown unchanged; any reply data is read only when invoke
	    // completes normally.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}	
	try {
	    ObjectInput in = call.getInputStream();
	    RMIData result;
	    // The received data is returned as deserialized. A reply that is not RMIData ends up as
	    // UnexpectedException through the generic clause.
	    result = (RMIData) in.readObject();
	    return result;
	} catch (IOException e) {
	    throw new UnmarshalException("Error unmarshaling return", e);
	} catch (ClassNotFoundException e) {
	    throw new UnmarshalException("Return value class not found", e);
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	} finally {
	    ref.done(call);
	}
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     * @param rmiChannelConsumer RMIChannelConsumer
     */  
    public void removeConsumer(_RMIClient rmiClient, RMIChannelConsumer rmiChannelConsumer) 
	throws RemoteException	// removeConsumer(_RMIClient, RMIChannelConsumer)
    {
	// Index 25 is removeConsumer. Its argument layout matches addConsumer at index 1.
	RemoteCall call 
	    = ref.newCall(this, operations, 25,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	    out.writeObject(rmiChannelConsumer);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiJSDTListener RMIJSDTListener
     */  
    public void removeListener(RMIJSDTListener rmiJSDTListener) 
	throws NoSuchListenerException, RemoteException	// removeListener(RMIJSDTListener)
    {
	// Index 26 is removeListener.
	RemoteCall call 
	    = ref.newCall(this, operations, 26,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiJSDTListener);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    // NoSuchListenerException coming back from the remote side is surfaced here.
	    ref.invoke(call);
	} catch (NoSuchListenerException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }
    
    /**
     * Stub implementation for RMIChannel
     * @param sender sender
     * @param flag flag
     * @param consumername consumername
     * @param rmiData RMIData
     * @param nowait nowait
     */
    public void send(_RMIClient sender, char flag, 
		      String consumername, RMIData rmiData,
		      boolean nowait) 
	throws NoSuchConsumerException, PermissionDeniedException, RemoteException	// send(_RMIClient, char, String, RMIData, boolean)
    {
	// Index 27 is send.
	RemoteCall call 
	    = ref.newCall(this, operations, 27,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(sender);
	    out.writeChar(flag);
	    out.writeObject(consumername);
	    out.writeObject(rmiData);
	    // Writes mix object and primitive calls exactly as declared: sender object, char flag,
	    // consumer name object, data object, boolean nowait. Grouping them by type would misalign
	    // every read on the remote side.
	    out.writeBoolean(nowait);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (NoSuchConsumerException e) {
	    // NoSuchConsumerException and PermissionDeniedException are rethrown unchanged; only
	    // undeclared checked exceptions are wrapped.
	    throw e;
	} catch (PermissionDeniedException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	ref.done(call);
    }

    /**
     * Stub implementation for RMIChannel
     * @param rmiClient _RMIClient
     * @param mode mode
     */  
    public void setClientMode(_RMIClient rmiClient, int mode) 
	throws RemoteException	// setClientMode(_RMIClient, int)
    {
	// Index 28 is setClientMode, the last entry in the operations table.
	RemoteCall call 
	    = ref.newCall(this, operations, 28,
			  interfaceHash);
	try {
	    ObjectOutput out = call.getOutputStream();
	    out.writeObject(rmiClient);
	    // The mode goes out as a four-byte int after the serialized client.
	    out.writeInt(mode);
	} catch (IOException e) {
	    throw new MarshalException("Error marshaling arguments", e);
	}  
	try {
	    ref.invoke(call);
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("Unexpected exception", e);
	}
	// The call is released only when invoke succeeded, as in the other void methods.
	ref.done(call);
    }
}
