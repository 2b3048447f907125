/*
 * Turns an incoming remote call on a session object into a direct call on _RMISessionImpl. The RMI
 * runtime gives dispatch an operation number and an interface hash. Once the hash is checked, the
 * number picks one switch case. That case reads its method's arguments from the call's input
 * stream in a fixed order, releases the stream, invokes the matching server method, then opens the
 * result stream and writes any return value. The static operations table lists the same 37
 * signatures, each at the index equal to its case number, so the table, the switch and the
 * caller's write order must change together.
 */
package com.sun.media.jsdt.rmi;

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

/**
 * Keeps no per-call state; the only shared data are the static operation table and the interface
 * hash, so one instance can serve any number of calls.
 */
public final class _RMISessionImpl_Skel implements Skeleton {
    /**
     * Method signatures indexed by operation number; index 18 describes getName, which case 18 of
     * dispatch calls. Being static, it is shared by every instance.
     */
    private static Operation[] operations = new Operation[37];

    static {
	// Each index must equal the case number that calls the same method; swapping two entries
	// without swapping their cases would describe one method while running another.
	operations[0] = new Operation("void addClient(com.sun.media.jsdt.rmi._RMIClient)");
	operations[1] = new Operation("void addListener(com.sun.media.jsdt.rmi.RMIJSDTListener, int)");
	operations[2] = new Operation("void attachManager(com.sun.media.jsdt.rmi.RMIJSDTManager)");
	operations[3] = new Operation("void changeListenerMask(com.sun.media.jsdt.rmi.RMIJSDTListener, int, boolean)");
	operations[4] = new Operation("void changeManagerMask(int, boolean)");
	operations[5] = new Operation("void createByteArray(com.sun.media.jsdt.rmi.RMIByteArray, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)");
	operations[6] = new Operation("void createChannel(com.sun.media.jsdt.rmi.RMIChannel, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)");
	operations[7] = new Operation("void createToken(com.sun.media.jsdt.rmi.RMIToken, com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)");
	operations[8] = new Operation("void destroySession(com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo)");
	operations[9] = new Operation("void expel(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)");
	operations[10] = new Operation("void expelSession(com.sun.media.jsdt.rmi._RMIClient)");
	operations[11] = new Operation("com.sun.media.jsdt.rmi.RMIByteArray getByteArrayByName(java.lang.String)");
	operations[12] = new Operation("java.lang.String getByteArraysJoined(java.lang.String)[]");
	operations[13] = new Operation("com.sun.media.jsdt.rmi.RMIChannel getChannelByName(java.lang.String)");
	operations[14] = new Operation("java.lang.String getChannelsJoined(java.lang.String)[]");
	operations[15] = new Operation("com.sun.media.jsdt.rmi._RMIClient getClientByName(java.lang.String)");
	operations[16] = new Operation("com.sun.media.jsdt.rmi.RMIJSDTListener getListenerByName(java.lang.String)");
	operations[17] = new Operation("com.sun.media.jsdt.rmi.RMIJSDTManager getManager()");
	operations[18] = new Operation("java.lang.String getName()");
	operations[19] = new Operation("com.sun.media.jsdt.rmi.rmiSession getSession()");
	operations[20] = new Operation("com.sun.media.jsdt.rmi.RMIToken getTokenByName(java.lang.String)");
	operations[21] = new Operation("java.lang.String getTokensJoined(java.lang.String)[]");
	operations[22] = new Operation("void informSessionListeners(com.sun.media.jsdt.rmi._RMIClient, java.lang.String, int)");
	operations[23] = new Operation("void invite(com.sun.media.jsdt.rmi._RMIClient[], java.lang.String, char)");
	operations[24] = new Operation("void inviteSession(com.sun.media.jsdt.rmi._RMIClient)");
	operations[25] = new Operation("boolean isManaged()");
	operations[26] = new Operation("void joinSession(com.sun.media.jsdt.rmi._RMIClient, com.sun.media.jsdt.rmi.RMIAuthenticationInfo, boolean)");
	operations[27] = new Operation("void leave(com.sun.media.jsdt.rmi._RMIClient, char)");
	operations[28] = new Operation("void leaveSession(com.sun.media.jsdt.rmi._RMIClient)");
	operations[29] = new Operation("java.lang.String listByteArrayNames()[]");
	operations[30] = new Operation("java.lang.String listChannelNames()[]");
	operations[31] = new Operation("java.lang.String listClientNames()[]");
	operations[32] = new Operation("java.lang.String listTokenNames()[]");
	operations[33] = new Operation("void removeByteArray(java.lang.String)");
	operations[34] = new Operation("void removeChannel(java.lang.String)");
	operations[35] = new Operation("void removeListener(com.sun.media.jsdt.rmi.RMIJSDTListener)");
	operations[36] = new Operation("void removeToken(java.lang.String)");
    }
    
    /**
     * Hands back the static table itself, not a copy, so every caller sees the same array.
     */
    public Operation[] getOperations() {
	return operations;
    }

    /**
     * Fixed value that a call's hash must equal before any argument is read; dispatch rejects any
     * other value.
     */
    private static final long interfaceHash = -5738243688485367088L;

    /**
     * Runs one call: remote is the target object, opnum selects the method and hash names the
     * interface the caller expects. Exceptions thrown by the server methods are not caught here
     * and pass straight out. The same holds for ClassNotFoundException from readObject, since only
     * IOException is wrapped.
     */
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws RemoteException, Exception {
	// Checked first, so a caller built against a different interface fails with
	// SkeletonMismatchException before any of its arguments are read.
	if (hash != interfaceHash)
	    throw new SkeletonMismatchException("Hash mismatch");
        // A remote object that is not a _RMISessionImpl fails here with ClassCastException, before
        // any case runs.
        _RMISessionImpl server = (_RMISessionImpl) remote;
	// Every case follows one pattern: read the arguments in the order they were written, release
	// the input in finally, call the server, then open the result stream with true to mark a
	// normal return, and write the value if there is one.
	switch(opnum) {
	    case 0: {
			_RMIClient client;			
			try {
				// Only IOException is turned into UnmarshalException; a read object of the wrong
				// type surfaces as ClassCastException from the cast instead.
				ObjectInput in = call.getInputStream();
				client = (_RMIClient) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				// Sits in finally so the input is released even when reading fails, and it runs
				// before addClient so the server call never holds the argument stream.
				call.releaseInputStream();
			}
			// If addClient throws, control leaves before getResultStream, so no normal-return
			// header is written for a failed call.
			server.addClient(client);
							
			try {				
				// addClient returns void, so the normal-return header is the only thing sent back.
				call.getResultStream(true);
				// The break sits inside try because nothing follows it; an IOException from
				// opening the stream becomes MarshalException instead.
				break;
		    } 
		    catch (IOException e) {
		    	throw new MarshalException("Error marshaling return", e);
		    }
		}
		case 1: {
			RMIJSDTListener listener;
			int mask;
			try {
				ObjectInput in = call.getInputStream();
				listener = (RMIJSDTListener) in.readObject();
				// The int mask follows the listener object on the stream, so these two reads must
				// keep this order.
				mask = in.readInt();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.addListener(listener, mask);
			
			try {				
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 2: {
			RMIJSDTManager manager;			
			try {
				ObjectInput in = call.getInputStream();				
				manager = (RMIJSDTManager) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// No null check is made, so a null manager read from the stream reaches attachManager
			// unchanged.
			server.attachManager(manager);
				
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 3: {
			RMIJSDTListener listener;
			int mask;
			boolean removeMask;			
			try {
				ObjectInput in = call.getInputStream();
				listener = (RMIJSDTListener) in.readObject();
				mask = in.readInt();				
				// removeMask is a primitive boolean read after the int; what it means is left to
				// changeListenerMask.
				removeMask = in.readBoolean();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.changeListenerMask(listener, mask, removeMask);
							
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}								
		}
		case 4: {
			int mask;
			boolean removeMask;
			try {
				// Only primitives are read here, so the stream is used through its DataInput view;
				// it is still the same object returned as ObjectInput.
				DataInput in = call.getInputStream();
				mask = in.readInt();
				removeMask = in.readBoolean();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.changeManagerMask(mask, removeMask);
				
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 5: {
			RMIByteArray array;
			_RMIClient client;
			RMIAuthenticationInfo authInfo;
			try {
				ObjectInput in = call.getInputStream();
				// Three objects in this order: the byte array, the creating client, then its
				// authentication info. Cases 6 and 7 read the same layout, with a channel or a
				// token first.
				array = (RMIByteArray) in.readObject();
				client = (_RMIClient) in.readObject();
				authInfo = (RMIAuthenticationInfo) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.createByteArray(array, client, authInfo);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 6: {		
			RMIChannel channel;
			_RMIClient client;
			RMIAuthenticationInfo authInfo;
			try {
				ObjectInput in = call.getInputStream();
				channel = (RMIChannel) in.readObject();
				client = (_RMIClient) in.readObject();
				authInfo = (RMIAuthenticationInfo) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// The skeleton inspects none of the three arguments; any checking is left to
			// createChannel.
			server.createChannel(channel, client, authInfo);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 7: {
			RMIToken token;
			_RMIClient client;
			RMIAuthenticationInfo authInfo;	
			try {
				ObjectInput in = call.getInputStream();
				
				token = (RMIToken) in.readObject();
				client = (_RMIClient) in.readObject();
				authInfo = (RMIAuthenticationInfo) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// As in cases 5 and 6, a void method, so only the success header follows.
			server.createToken(token, client, authInfo);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 8: {
			_RMIClient client;
			RMIAuthenticationInfo authInfo; 
			try {
				ObjectInput in = call.getInputStream();
				client = (_RMIClient) in.readObject();
				// Two objects, client then authentication info, with no primitive after them.
				authInfo = (RMIAuthenticationInfo) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.destroySession(client, authInfo);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 9: {
			_RMIClient[] clients;
			String expeller;
			char authType;
			try {
				ObjectInput in = call.getInputStream();
				// The client list arrives as one serialized array object, followed by the expeller
				// name as a String object. The char is a primitive, so it is read with readChar,
				// not readObject.
				clients = (_RMIClient[]) in.readObject();
				expeller = (String) in.readObject();
				authType = in.readChar();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.expel(clients, expeller, authType);
				
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 10: {
			_RMIClient expeller;
			try {
				ObjectInput in = call.getInputStream();
				expeller = (_RMIClient) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// The single client read above is passed through as the expeller.
			server.expelSession(expeller);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 11: {
			String name;
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			RMIByteArray ret = server.getByteArrayByName(name);
			try {
				ObjectOutput out = call.getResultStream(true);
				// If getByteArrayByName returns null, writeObject writes a null reference and the
				// call still returns normally.
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}				
		}
		case 12: {
			String type;
			try {
				ObjectInput in = call.getInputStream();
				type = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// The String array is written as a single object, so an empty array and null both
			// reach the caller as they are.
			String[] ret = server.getByteArraysJoined(type);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 13: {
			String name;
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Same flow as case 11, for channels: one name in, one object out.
			RMIChannel ret = server.getChannelByName(name);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}				
		}
		case 14: {
			String type;
			try {
				ObjectInput in = call.getInputStream();
				type = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Same flow as case 12, with the channel list in place of the byte array list.
			String[] ret = server.getChannelsJoined(type);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 15: {
			String name; 
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// The looked-up client is serialized back as the return value, null included.
			_RMIClient ret = server.getClientByName(name);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 16: {
			String name; 
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Same name-lookup layout as cases 11, 13 and 15, returning a listener.
			RMIJSDTListener ret = server.getListenerByName(name);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 17: {
			// getManager takes no arguments, so the input is released at once without reading from
			// it.
			call.releaseInputStream();
			RMIJSDTManager ret = server.getManager();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}		
		}
		case 18: {
			call.releaseInputStream();
			// opnum 18 lands here; nothing is read, and the session name goes back as a String
			// object.
			String ret = server.getName();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 19: {
			call.releaseInputStream();
			// The returned rmiSession is sent with writeObject, so its type must be serializable
			// or remote for the write to succeed.
			rmiSession ret = server.getSession();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 20: {
			String name; 
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// A name lookup for tokens, following the same layout as case 11.
			RMIToken ret = server.getTokenByName(name);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 21: {
			String type;
			try {
				ObjectInput in = call.getInputStream();				
				type = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Third of the joined-list cases, after 12 and 14, this time for tokens.
			String[] ret = server.getTokensJoined(type);
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 22: {		
			_RMIClient cause;
			String methName;
			int num;
			try  {
				ObjectInput in = call.getInputStream();
				cause = (_RMIClient) in.readObject();
				methName = (String) in.readObject();
				// The order is client object, method name String, then an int read as a primitive,
				// matching the signature at index 22.
				num = in.readInt();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.informSessionListeners(cause, methName, num);
			
			try {			
				call.getResultStream(true);
				break;			
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 23: {
			_RMIClient[] clients;
			String inviter;
			char authType;
			try {
				ObjectInput in = call.getInputStream();
				// Same layout as case 9: client array, then a String naming the inviter, then a
				// primitive char.
				clients = (_RMIClient[]) in.readObject();
				inviter = (String) in.readObject();
				authType = in.readChar();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.invite(clients, inviter, authType);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 24: {
			_RMIClient inviter;
			try {
				ObjectInput in = call.getInputStream();
				inviter = (_RMIClient) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Mirrors case 10, with the single client passed as the inviter.
			server.inviteSession(inviter);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 25: {
			call.releaseInputStream();
			boolean ret = server.isManaged();
			try {
				ObjectOutput out = call.getResultStream(true);
				// The result goes out with writeBoolean, a primitive write, so the receiving side
				// must read it with readBoolean rather than readObject.
				out.writeBoolean(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 26: {
			_RMIClient joiner;
			RMIAuthenticationInfo authInfo;
			boolean join;
			try {
				ObjectInput in = call.getInputStream();
				joiner = (_RMIClient) in.readObject();
				authInfo = (RMIAuthenticationInfo) in.readObject();
				// join is a primitive boolean, read third after both objects.
				join = in.readBoolean();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.joinSession(joiner, authInfo, join);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}	
		}
		case 27: {
			_RMIClient leaver;
			char authType;
			try {			
				ObjectInput in = call.getInputStream();
				leaver = (_RMIClient) in.readObject();
				// The char follows the client object and is read as a primitive, as in cases 9 and
				// 23.
				authType = in.readChar();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.leave(leaver, authType);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}			
		}
		case 28: {
			_RMIClient leaver; 
			try {
				ObjectInput in = call.getInputStream();
				leaver = (_RMIClient) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Takes only the leaving client, unlike case 27, which also reads a char.
			server.leaveSession(leaver);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}			
		}
		case 29: {
			call.releaseInputStream();
			// The four list cases, 29 to 32, take no arguments and each return a String array
			// written as one object.
			String[] ret = server.listByteArrayNames();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}		
		}
		case 30: {
			call.releaseInputStream();
			String[] ret = server.listChannelNames();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}		
		}
		case 31: {
			call.releaseInputStream();
			String[] ret = server.listClientNames();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}		
		}
		case 32: {
			call.releaseInputStream();
			String[] ret = server.listTokenNames();
			try {
				ObjectOutput out = call.getResultStream(true);
				out.writeObject(ret);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}		
		}
		case 33: {
			String name;
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Cases 33, 34 and 36 each read one name String and return nothing.
			server.removeByteArray(name);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}			
		}
		case 34: {
			String name;
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			server.removeChannel(name);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 35: {		
			RMIJSDTListener listener;
			try {
				ObjectInput in = call.getInputStream();
				listener = (RMIJSDTListener) in.readObject();			
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// The listener read above is passed as is, the same object type that cases 1 and 3
			// read.
			server.removeListener(listener);
			
			try {			
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}
		case 36: {
			String name;
			try {
				ObjectInput in = call.getInputStream();
				name = (String) in.readObject();
			} 
			catch (IOException e) {
				throw new UnmarshalException("Error unmarshaling arguments", e);
			}
			finally {
				call.releaseInputStream();
			}
			// Last valid operation number; the operations table ends at index 36 too.
			server.removeToken(name);
			
			try {
				call.getResultStream(true);
				break;
			} 
			catch (IOException e) {
				throw new MarshalException("Error marshaling return", e);
			}
		}		
			
		// Any opnum outside 0 to 36, such as 37, reaches here and fails with RemoteException
		// without reading any arguments.
		default:
	    	throw new RemoteException("Method number out of range");
	}
    }
}
