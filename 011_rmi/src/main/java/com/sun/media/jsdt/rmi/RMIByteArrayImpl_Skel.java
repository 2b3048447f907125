/*
 * Receives remote calls aimed at an RMIByteArrayImpl object and runs them on it. dispatch first
 * checks the caller's hash, then picks a branch by operation number, and that number is the index
 * of the matching signature in the operations table, so the two must stay in the same order. Each
 * branch reads the arguments from the call's input stream in parameter order, releases that
 * stream, calls the server method, and then opens the result stream to mark a normal return,
 * writing the return value there when the method has one. Failures while reading arguments become
 * UnmarshalException and failures while writing results become MarshalException.
 */
package com.sun.media.jsdt.rmi;

// RMI skeleton that unmarshals remote calls and dispatches them to RMIByteArrayImpl.

public final class RMIByteArrayImpl_Skel implements java.rmi.server.Skeleton {
    /**
     * Signature table whose position i describes the method run by case i of dispatch. Entries
     * follow alphabetical order of method name, so adding or removing one shifts every later
     * number, and this table, the switch cases and any caller sending these numbers must change
     * together.
     */
    private static java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)"),
	new java.rmi.server.Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)"),
	new java.rmi.server.Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)"),
	new java.rmi.server.Operation("void changeManagerMask(int, boolean)"),
	new java.rmi.server.Operation("void destroyByteArray(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
	new java.rmi.server.Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new java.rmi.server.Operation("void expelByteArray(com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.ByteArray getByteArray()"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)"),
	new java.rmi.server.Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()"),
	new java.rmi.server.Operation("java.lang.String getName()"),
	new java.rmi.server.Operation("void informByteArrayListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)"),
	new java.rmi.server.Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)"),
	new java.rmi.server.Operation("void inviteByteArray(com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("boolean isManaged()"),
	new java.rmi.server.Operation("void joinByteArray(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)"),
	new java.rmi.server.Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)"),
	new java.rmi.server.Operation("void leaveByteArray(com.sun.media.jsdt.rmi._RMIClient)"),
	new java.rmi.server.Operation("java.lang.String listClientNames()[]"),
	new java.rmi.server.Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)"),
	new java.rmi.server.Operation("void setValue(com.sun.media.jsdt.rmi._RMIClient, byte[], int, int)")
    };
    
    /**
     * Value every incoming call must carry in its hash argument; dispatch refuses any other value
     * before touching the stream, so a call whose hash differs fails with
     * SkeletonMismatchException before any argument is read.
     */
    private static final long interfaceHash = -7165653751064477799L;
    
    /**
     * Returns the static table itself, shared by every instance; its index order matches the opnum
     * cases in dispatch.
     */
    public java.rmi.server.Operation[] getOperations() {
	return operations;
    }
    
    /**
     * Runs one remote call: obj must be an RMIByteArrayImpl, opnum selects the method and hash
     * must equal interfaceHash. Exceptions thrown by the server method are not caught here and
     * leave dispatch unchanged, with no result stream opened. ClassNotFoundException from
     * readObject is also not wrapped, since only IOException is caught, and leaves through the
     * throws Exception clause.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.rmi.RemoteException, java.lang.Exception
    {
	// Checked before the cast and the switch, so a mismatched call consumes nothing from the
	// stream.
	if (hash != interfaceHash)
	    throw new java.rmi.server.SkeletonMismatchException("Hash mismatch");
	
	// The cast throws ClassCastException if obj is some other Remote implementation; every case
	// below calls through this typed reference.
	com.sun.media.jsdt.rmi.RMIByteArrayImpl server = (com.sun.media.jsdt.rmi.RMIByteArrayImpl) obj;
	// opnum is the index into operations; for example opnum 9 reads one String and returns the
	// client that getClientByName finds for it.
	switch (opnum) {
	case 0: // addClient(com.sun.media.jsdt.rmi._RMIClient)
	{
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_1;
	    // Arguments are read inside try so that only I/O failures turn into UnmarshalException; a
	    // failed cast on the read object throws ClassCastException, which is not caught here.
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
	    } catch (java.io.IOException e) {
		// Wrapping keeps the cause, so the caller can see which I/O failure stopped argument
		// reading.
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		// Released in finally so the input side is closed whether or not reading succeeded, and
		// always before the server method runs.
		call.releaseInputStream();
	    }
	    // Runs only after every argument has been read; an exception from it skips the result
	    // stream below.
	    server.addClient($param__RMIClient_1);
	    try {
		// Passing true tells the call that the method returned normally; for a void method nothing
		// more is written, but the stream must still be opened so the caller gets a reply.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		// An I/O failure here is reported as MarshalException after the server method has already
		// run, so its effects are not undone.
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 1: // addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)
	{
	    com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1;
	    int $param_int_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_RMIJSDTListener_1 = (com.sun.media.jsdt.rmi.RMIJSDTListener) in.readObject();
		// readInt must follow readObject because the values arrive in parameter order; swapping
		// the reads would misparse the stream.
		$param_int_2 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.addListener($param_RMIJSDTListener_1, $param_int_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 2: // attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)
	{
	    com.sun.media.jsdt.rmi.RMIJSDTManager $param_RMIJSDTManager_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_RMIJSDTManager_1 = (com.sun.media.jsdt.rmi.RMIJSDTManager) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.attachManager($param_RMIJSDTManager_1);
	    try {
		call.getResultStream(true);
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
		java.io.ObjectInput in = call.getInputStream();
		$param_RMIJSDTListener_1 = (com.sun.media.jsdt.rmi.RMIJSDTListener) in.readObject();
		$param_int_2 = in.readInt();
		// Three reads in declaration order: listener object, int mask, then boolean.
		$param_boolean_3 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.changeListenerMask($param_RMIJSDTListener_1, $param_int_2, $param_boolean_3);
	    try {
		call.getResultStream(true);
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
		// Only primitives arrive here, so the stream is used through DataInput; readInt then
		// readBoolean matches the (int, boolean) signature.
		java.io.DataInput in = call.getInputStream();
		$param_int_1 = in.readInt();
		$param_boolean_2 = in.readBoolean();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.changeManagerMask($param_int_1, $param_boolean_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 5: // destroyByteArray(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)
	{
	    java.lang.String $param_String_1;
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_2;
	    com.sun.media.jsdt.rmi.RMIAuthenticationInfo $param_RMIAuthenticationInfo_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The name, client and authentication info are three separate objects read in that order;
		// a null written by the caller comes back as null and is passed on without a check here.
		$param_String_1 = (java.lang.String) in.readObject();
		$param__RMIClient_2 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
		$param_RMIAuthenticationInfo_3 = (com.sun.media.jsdt.rmi.RMIAuthenticationInfo) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.destroyByteArray($param_String_1, $param__RMIClient_2, $param_RMIAuthenticationInfo_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 6: // expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)
	{
	    com.sun.media.jsdt.rmi._RMIClient[] $param_arrayOf__RMIClient_1;
	    java.lang.String $param_String_2;
	    char $param_char_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// The whole client array arrives as one object, followed by the String object and a raw
		// char.
		$param_arrayOf__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient[]) in.readObject();;
		$param_String_2 = (java.lang.String) in.readObject();
		$param_char_3 = in.readChar();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.expel($param_arrayOf__RMIClient_1, $param_String_2, $param_char_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 7: // expelByteArray(com.sun.media.jsdt.rmi._RMIClient)
	{
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.expelByteArray($param__RMIClient_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 8: // getByteArray()
	{
	    // No arguments, so the input stream is released at once before calling the server.
	    call.releaseInputStream();
	    com.sun.media.jsdt.ByteArray $result = server.getByteArray();
	    try {
		// The return value is written as one object on the normal-result stream.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 9: // getClientByName(java.lang.String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Whatever getClientByName returns, including null, is written back as it is.
	    com.sun.media.jsdt.rmi._RMIClient $result = server.getClientByName($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 10: // getListenerByName(java.lang.String)
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    com.sun.media.jsdt.rmi.RMIJSDTListener $result = server.getListenerByName($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 11: // getManager()
	{
	    // getManager takes no arguments; the returned manager is written as an object.
	    call.releaseInputStream();
	    com.sun.media.jsdt.rmi.RMIJSDTManager $result = server.getManager();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 12: // getName()
	{
	    call.releaseInputStream();
	    java.lang.String $result = server.getName();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 13: // informByteArrayListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)
	{
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_1;
	    java.lang.String $param_String_2;
	    int $param_int_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
		$param_String_2 = (java.lang.String) in.readObject();
		$param_int_3 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Client object, String object, then an int, read in that order.
	    server.informByteArrayListeners($param__RMIClient_1, $param_String_2, $param_int_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 14: // invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)
	{
	    com.sun.media.jsdt.rmi._RMIClient[] $param_arrayOf__RMIClient_1;
	    java.lang.String $param_String_2;
	    char $param_char_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		// Same layout as expel: array object, String object, then a char.
		$param_arrayOf__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient[]) in.readObject();;
		$param_String_2 = (java.lang.String) in.readObject();
		$param_char_3 = in.readChar();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.invite($param_arrayOf__RMIClient_1, $param_String_2, $param_char_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 15: // inviteByteArray(com.sun.media.jsdt.rmi._RMIClient)
	{
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.inviteByteArray($param__RMIClient_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 16: // isManaged()
	{
	    call.releaseInputStream();
	    boolean $result = server.isManaged();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// A boolean result is written as a primitive with writeBoolean rather than as an object.
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 17: // joinByteArray(java.lang.String, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)
	{
	    java.lang.String $param_String_1;
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_2;
	    com.sun.media.jsdt.rmi.RMIAuthenticationInfo $param_RMIAuthenticationInfo_3;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
		$param__RMIClient_2 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
		$param_RMIAuthenticationInfo_3 = (com.sun.media.jsdt.rmi.RMIAuthenticationInfo) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Same three-object layout as destroyByteArray in case 5: name, client, authentication
	    // info.
	    server.joinByteArray($param_String_1, $param__RMIClient_2, $param_RMIAuthenticationInfo_3);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 18: // leave(com.sun.media.jsdt.rmi._RMIClient, char)
	{
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_1;
	    char $param_char_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
		// The char is read after the client object, matching leave(_RMIClient, char).
		$param_char_2 = in.readChar();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.leave($param__RMIClient_1, $param_char_2);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 19: // leaveByteArray(com.sun.media.jsdt.rmi._RMIClient)
	{
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.leaveByteArray($param__RMIClient_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 20: // listClientNames()
	{
	    // No arguments; the String array result is written below as a single object.
	    call.releaseInputStream();
	    java.lang.String[] $result = server.listClientNames();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 21: // removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)
	{
	    com.sun.media.jsdt.rmi.RMIJSDTListener $param_RMIJSDTListener_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_RMIJSDTListener_1 = (com.sun.media.jsdt.rmi.RMIJSDTListener) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.removeListener($param_RMIJSDTListener_1);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	case 22: // setValue(com.sun.media.jsdt.rmi._RMIClient, byte[], int, int)
	{
	    com.sun.media.jsdt.rmi._RMIClient $param__RMIClient_1;
	    byte[] $param_arrayOfbyte_2;
	    int $param_int_3;
	    int $param_int_4;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param__RMIClient_1 = (com.sun.media.jsdt.rmi._RMIClient) in.readObject();
		// The byte array is read whole as one object; the two ints that follow are passed on
		// without being checked against its length here.
		$param_arrayOfbyte_2 = (byte[]) in.readObject();;
		$param_int_3 = in.readInt();
		$param_int_4 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("Error unmarshaling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.setValue($param__RMIClient_1, $param_arrayOfbyte_2, $param_int_3, $param_int_4);
	    try {
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("Error marshaling return", e);
	    }
	    break;
	}
	
	default:
	    // Any opnum outside 0 to 22 ends here as a RemoteException; no argument has been read at
	    // this point.
	    throw new java.rmi.RemoteException("Method number out of range");
	}
    }
}
