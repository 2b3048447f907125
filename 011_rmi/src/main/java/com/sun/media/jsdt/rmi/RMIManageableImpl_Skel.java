/*
 * Server-side dispatcher for RMIManageableImpl. The RMI runtime hands dispatch an incoming call
 * along with an operation number and an interface hash. dispatch checks the hash, reads the
 * arguments from the call's input stream, invokes the matching method on the server object, and
 * writes any return value to the result stream. Operation numbers are positions in the operations
 * table, which lists the same fifteen signatures in the same order as RMIManageableImpl_Stub. Each
 * case must read its arguments in exactly the order and types the stub writes them. Every case
 * releases the input stream before invoking the server method and asks for the result stream
 * afterwards.
 */
package com.sun.media.jsdt.rmi;

public final class RMIManageableImpl_Skel implements java.rmi.server.Skeleton {
    
    /**
     * Same value the stub sends with each call; dispatch compares the incoming hash against this
     * number written out literally.
     */
    private static final long interfaceHash = 151347163336962569L;
    
    /**
     * Signatures indexed by operation number, from 0 for addClient to 14 for removeListener;
     * dispatch's case labels follow the same positions.
     */
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"),
	new java.rmi.server.Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"),
	new java.rmi.server.Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"),
	new java.rmi.server.Operation("void changeManagerMask(int, boolean)"),
	new java.rmi.server.Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"),
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new java.rmi.server.Operation("boolean isManaged()"),
	new java.rmi.server.Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"),
	new java.rmi.server.Operation("java.lang.String listClientNames()[]"),
	new java.rmi.server.Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"),
    };
    
    /**
     * Returns the shared static array itself, not a copy.
     */
    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }
    
    /**
     * Unmarshals, invokes and marshals one remote call, with opnum selecting the method. An
     * IOException while reading arguments becomes UnmarshalException, and one while writing the
     * reply becomes MarshalException. ClassNotFoundException from readObject and any exception
     * thrown by the server method propagate unchanged through the throws Exception clause.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
	throws java.rmi.RemoteException, java.lang.Exception {
	// A caller built against a different interface sends a different hash, so the call is rejected
	// before any argument is read.
	if (hash != 151347163336962569L) {
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	}
	// The cast throws ClassCastException if the runtime passes an object of any other class.
	com.sun.media.jsdt.rmi.RMIManageableImpl server = (com.sun.media.jsdt.rmi.RMIManageableImpl) obj;
	switch (opnum) {
	    case 0: // addClient(com.sun.media.jsdt.rmi._RMIClient)
		{
		    com.sun.media.jsdt.rmi._RMIClient $param_RMIClient_1;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			// The client argument arrives as one serialized object; a ClassNotFoundException here
			// is not caught and leaves dispatch as is.
			$param_RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			// Released in finally so the stream is freed even when unmarshaling throws.
			theCall.releaseInputStream();
		    }
		    // Runs only after all arguments are read; an exception from the server method skips
		    // the result stream and propagates.
		    server.addClient($param_RMIClient_1);
		    try {
			// A void method writes no value; obtaining the result stream with true is what marks
			// the call as a normal return.
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 1: // addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)
		{
		    com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1;
		    int $param_int_2;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			$param_RMIJSDTListener_1 = (com.sun.media.jsdt.rmi.RMIJSDTListener) in.readObject();
			// Read after the listener object because the stub writes the listener first, then the
			// int.
			$param_int_2 = in.readInt();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.addListener($param_RMIJSDTListener_1, $param_int_2);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 2: // attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)
		{
		    com.sun.media.jsdt.rmi.RMIJSDTManager $param_RMIJSDTManager_1;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			$param_RMIJSDTManager_1 = (com.sun.media.jsdt.rmi.RMIJSDTManager) in.readObject();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.attachManager($param_RMIJSDTManager_1);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 3: // changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)
		{
		    com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1;
		    int $param_int_2;
		    boolean $param_boolean_3;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			$param_RMIJSDTListener_1 = (com.sun.media.jsdt.rmi.RMIJSDTListener) in.readObject();
			$param_int_2 = in.readInt();
			// The order object, int, boolean matches what changeListenerMask on the stub writes.
			$param_boolean_3 = in.readBoolean();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.changeListenerMask($param_RMIJSDTListener_1, $param_int_2, $param_boolean_3);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 4: // changeManagerMask(int, boolean)
		{
		    int $param_int_1;
		    boolean $param_boolean_2;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			// Only primitives here, read in the stub's write order: int, then boolean.
			$param_int_1 = in.readInt();
			$param_boolean_2 = in.readBoolean();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.changeManagerMask($param_int_1, $param_boolean_2);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 5: // expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)
		{
		    com.sun.media.jsdt.rmi._RMIClient[] $param_arrayOf__RMIClient_1;
		    java.lang.String $param_String_2;
		    char $param_char_3;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			// The whole client array comes as one serialized object, followed by the String object
			// and then the char as a primitive.
			$param_arrayOf__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient[]) in.readObject();
			$param_String_2 = (java.lang.String) in.readObject();
			$param_char_3 = in.readChar();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.expel($param_arrayOf__RMIClient_1, $param_String_2, $param_char_3);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 6: // getClientByName(java.lang.String)
		{
		    java.lang.String $param_String_1;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    com.sun.media.jsdt.rmi._RMIClient $result = server.getClientByName($param_String_1);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
			// The returned client, null included, is serialized as one object for the stub's
			// readObject.
			out.writeObject($result);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 7: // getListenerByName(java.lang.String)
		{
		    java.lang.String $param_String_1;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			$param_String_1 = (java.lang.String) in.readObject();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    com.sun.media.jsdt.rmi.RMIJSDTListener $result = server.getListenerByName($param_String_1);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
			out.writeObject($result);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 8: // getManager()
		{
		    // No arguments, so the input stream is released straight away without being read.
		    theCall.releaseInputStream();
		    com.sun.media.jsdt.rmi.RMIJSDTManager $result = server.getManager();
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
			out.writeObject($result);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 9: // getName()
		{
		    theCall.releaseInputStream();
		    java.lang.String $result = server.getName();
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
			out.writeObject($result);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 10: // invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)
		{
		    com.sun.media.jsdt.rmi._RMIClient[] $param_arrayOf__RMIClient_1;
		    java.lang.String $param_String_2;
		    char $param_char_3;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			// Same layout as expel: array object, String object, then char.
			$param_arrayOf__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient[]) in.readObject();
			$param_String_2 = (java.lang.String) in.readObject();
			$param_char_3 = in.readChar();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.invite($param_arrayOf__RMIClient_1, $param_String_2, $param_char_3);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 11: // isManaged()
		{
		    theCall.releaseInputStream();
		    boolean $result = server.isManaged();
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
			// Written as a primitive, matching the stub's readBoolean.
			out.writeBoolean($result);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 12: // leave(com.sun.media.jsdt.rmi._RMIClient, char)
		{
		    com.sun.media.jsdt.rmi._RMIClient $param_RMIClient_1;
		    char $param_char_2;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			$param_RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
			// Client object first, then the char primitive, as leave on the stub writes them.
			$param_char_2 = in.readChar();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.leave($param_RMIClient_1, $param_char_2);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 13: // listClientNames()
		{
		    theCall.releaseInputStream();
		    java.lang.String[] $result = server.listClientNames();
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
			// The String array travels as a single object.
			out.writeObject($result);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    case 14: // removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)
		{
		    com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1;
		    try {
			java.io.ObjectInput in = theCall.getInputStream();
			$param_RMIJSDTListener_1 = (com.sun.media.jsdt.rmi.RMIJSDTListener) in.readObject();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
		    }
		    finally {
			theCall.releaseInputStream();
		    }
		    server.removeListener($param_RMIJSDTListener_1);
		    try {
			java.io.ObjectOutput out = theCall.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("Error marshaling return", e);
		    }
		    break;
		}
	    default:
		// Any opnum outside 0 to 14 ends here, so the server object is never called for an unknown
		// operation.
		throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
