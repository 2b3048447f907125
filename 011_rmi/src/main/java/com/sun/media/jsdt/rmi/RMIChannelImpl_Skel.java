/*
 * Server-side dispatcher for remote channel calls. Given an operation number and an interface hash
 * from the RMI runtime, it checks the hash, casts the target to RMIChannelImpl, reads that
 * operation's arguments from the call's input stream, invokes the matching channel method and
 * writes back any return value. Every case follows the same order: read all arguments, release the
 * input stream, call the channel, then open the result stream with the normal-return flag, even
 * when there is nothing to write. Operation numbers are positions in the operations table, so the
 * table and the switch cases must keep the same ordering.
 */
package com.sun.media.jsdt.rmi;

import com.sun.media.jsdt.Channel;

import java.io.DataInput;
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

public final class RMIChannelImpl_Skel implements Skeleton {
  /**
   * Signatures indexed by operation number. Entry i describes the method that case i dispatches,
   * and the entries are sorted alphabetically by method name. Inserting a method therefore shifts
   * the number of every later entry and of every later switch case.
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
   * Compared with the hash that each incoming call carries. A call whose hash differs is refused
   * before it can be dispatched to a method chosen by a mismatched operation number.
   */
  private static final long interfaceHash = -83887899765431087L;
  
  /**
   * Returns the shared static array itself, not a copy.
   */
  public Operation[] getOperations() {
    return operations;
  }
  
  /**
   * The channel methods run outside the try blocks, so any exception they throw leaves dispatch
   * unwrapped. Only an IOException raised while reading arguments or opening the result stream
   * becomes an UnmarshalException or a MarshalException. A ClassNotFoundException from readObject
   * is not an IOException, so it also passes through unwrapped.
   */
  public void dispatch(Remote obj, RemoteCall theCall, int opnum, long hash)
       throws RemoteException, Exception
  {
    // This check runs before the cast and before any argument is read, so a refused call consumes
    // nothing from the input stream.
    if (hash != interfaceHash)
      throw new SkeletonMismatchException("Hash mismatch");
    
    // Any target other than an RMIChannelImpl fails here with a ClassCastException before its
    // arguments are read.
    RMIChannelImpl server = (RMIChannelImpl) obj;
    
    // Each case number equals the index of its signature in operations; for example, 6 is
    // dataAvailable, 19 is joinChannel and 24 is receive.
    switch (opnum) {
      case 0: {
        _RMIClient $param__RMIClient_1;
        
        // Arguments must be read in exactly the order, and with the same kind of read call, that
        // the caller used to write them. Reading an object where a primitive was written, or the
        // reverse, takes the wrong bytes from the stream.
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          // Placed in finally so the input stream is released whether or not unmarshaling
          // succeeds, and before the channel method runs.
          theCall.releaseInputStream();
        }
        // Reached only after every argument was read successfully, so the channel never sees a
        // partly unmarshaled call.
        server.addClient($param__RMIClient_1);
        
        try {
          // addClient is void, but the result stream is still opened with true to report a normal
          // return; nothing is written to it.
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // The client is read first and then the consumer, the same order as the addConsumer
      // signature in entry 1.
      case 1: {
        _RMIClient $param__RMIClient_1;
        RMIChannelConsumer $param_RMIChannelConsumer_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          $param_RMIChannelConsumer_2 = (RMIChannelConsumer) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.addConsumer($param__RMIClient_1, $param_RMIChannelConsumer_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 2: {
        RMIJSDTListener $param_RMIJSDTListener_1;
        int $param_int_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_RMIJSDTListener_1 = (RMIJSDTListener) in.readObject();
          // The int is read raw with readInt rather than as an object, so the caller must have
          // written it with writeInt after the listener object.
          $param_int_2 = in.readInt();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.addListener($param_RMIJSDTListener_1, $param_int_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 3: {
        RMIJSDTManager $param_RMIJSDTManager_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          // One manager object is read and cast. If the caller wrote null, null reaches
          // attachManager unchanged.
          $param_RMIJSDTManager_1 = (RMIJSDTManager) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.attachManager($param_RMIJSDTManager_1);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Three arguments in signature order: the listener object, then a raw int, then a raw
      // boolean.
      case 4: {
        RMIJSDTListener $param_RMIJSDTListener_1;
        int $param_int_2;
        boolean $param_boolean_3;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_RMIJSDTListener_1 = (RMIJSDTListener) in.readObject();
          $param_int_2 = in.readInt();
          $param_boolean_3 = in.readBoolean();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.changeListenerMask($param_RMIJSDTListener_1, $param_int_2, $param_boolean_3);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 5: {
        int $param_int_1;
        boolean $param_boolean_2;
        
        try {
          // Both arguments are primitives, so only the DataInput view of the stream is needed; no
          // object is deserialized in this case.
          DataInput in = theCall.getInputStream();
          $param_int_1 = in.readInt();
          $param_boolean_2 = in.readBoolean();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.changeManagerMask($param_int_1, $param_boolean_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 6: {
        _RMIClient $param__RMIClient_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        // Unlike the void cases, this case keeps the method's boolean result so it can be written
        // to the reply.
        boolean $result = server.dataAvailable($param__RMIClient_1);
        
        try {
          // The boolean is written raw with writeBoolean, so the reader on the other side must use
          // readBoolean, not readObject.
          theCall.getResultStream(true).writeBoolean($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // The String, the client and the authentication info are read in the order destroyChannel
      // takes them. A String written as null arrives as null and is passed on.
      case 7: {
        String $param_String_3;
        _RMIClient $param__RMIClient_1;
        RMIAuthenticationInfo $param_RMIAuthenticationInfo_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_String_3 = (String) in.readObject();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          $param_RMIAuthenticationInfo_2 = (RMIAuthenticationInfo) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.destroyChannel($param_String_3, $param__RMIClient_1, $param_RMIAuthenticationInfo_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // The client array arrives as one serialized object and is cast to _RMIClient[]. The String
      // follows it as an object, and the char is read raw last.
      case 8: {
        _RMIClient[] $param_arrayOf__RMIClient_1;
        String $param_String_3;
        char $param_char_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_arrayOf__RMIClient_1 = (_RMIClient[]) in.readObject();
          $param_String_3 = (String) in.readObject();
          $param_char_2 = in.readChar();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.expel($param_arrayOf__RMIClient_1, $param_String_3, $param_char_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Same single-client read as case 0, dispatched to expelChannel.
      case 9: {
        _RMIClient $param__RMIClient_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.expelChannel($param__RMIClient_1);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 10: {
        // getChannel takes no arguments, so the input stream is released at once without being
        // opened.
        theCall.releaseInputStream();
        Channel $result = server.getChannel();
        
        try {
          // writeObject serializes whatever Channel getChannel returns, null included.
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // The lookup name is read as a serialized String object rather than with a raw read.
      case 11: {
        String $param_String_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_String_1 = (String) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        // Whatever getClientByName returns, null included, goes back to the caller through
        // writeObject.
        _RMIClient $result = server.getClientByName($param_String_1);
        
        try {
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Same String-keyed lookup as case 11, but it resolves a listener.
      case 12: {
        String $param_String_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_String_1 = (String) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        RMIJSDTListener $result = server.getListenerByName($param_String_1);
        
        try {
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 13: {
        // No arguments: release first, then fetch the manager and serialize it as an object.
        theCall.releaseInputStream();
        RMIJSDTManager $result = server.getManager();
        
        try {
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 14: {
        // Same no-argument pattern as case 10, returning the channel's name as a serialized
        // String.
        theCall.releaseInputStream();
        String $result = server.getName();
        
        try {
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // The client object comes first, then the String, then a raw int, matching
      // informChannelListeners.
      case 15: {
        _RMIClient $param__RMIClient_1;
        String $param_String_3;
        int $param_int_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          $param_String_3 = (String) in.readObject();
          $param_int_2 = in.readInt();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.informChannelListeners($param__RMIClient_1, $param_String_3, $param_int_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Same argument layout as expel in case 8: the client array, the String object, then a raw
      // char.
      case 16: {
        _RMIClient[] $param_arrayOf__RMIClient_1;
        String $param_String_3;
        char $param_char_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_arrayOf__RMIClient_1 = (_RMIClient[]) in.readObject();
          $param_String_3 = (String) in.readObject();
          $param_char_2 = in.readChar();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.invite($param_arrayOf__RMIClient_1, $param_String_3, $param_char_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // One client is read and passed to inviteChannel, mirroring case 9 for expelChannel.
      case 17: {
        _RMIClient $param__RMIClient_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.inviteChannel($param__RMIClient_1);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 18: {
        // Boolean result with no arguments: release the input stream, call isManaged, then write
        // the flag raw.
        theCall.releaseInputStream();
        boolean $result = server.isManaged();
        
        try {
          theCall.getResultStream(true).writeBoolean($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Three objects are read in order, then a raw boolean and then a raw int. Reading the int
      // before the boolean would take the wrong bytes and misread both values.
      case 19: {
        String $param_String_1;
        _RMIClient $param__RMIClient_2;
        RMIAuthenticationInfo $param_RMIAuthenticationInfo_3;
        boolean $param_boolean_4;
        int $param_int_5;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_String_1 = (String) in.readObject();
          $param__RMIClient_2 = (_RMIClient) in.readObject();
          $param_RMIAuthenticationInfo_3 = (RMIAuthenticationInfo) in.readObject();
          $param_boolean_4 = in.readBoolean();
          $param_int_5 = in.readInt();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.joinChannel($param_String_1, $param__RMIClient_2, $param_RMIAuthenticationInfo_3, $param_boolean_4, $param_int_5);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 20: {
        _RMIClient $param__RMIClient_1;
        char $param_char_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          // The char is read raw with readChar after the client object.
          $param_char_2 = in.readChar();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.leave($param__RMIClient_1, $param_char_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Same single-client read, dispatched to leaveChannel.
      case 21: {
        _RMIClient $param__RMIClient_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.leaveChannel($param__RMIClient_1);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 22: {
        theCall.releaseInputStream();
        // The String[] result is serialized as one object, so an empty or null array travels back
        // as it is.
        String[] $result = server.listClientNames();
        
        try {
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 23: {
        theCall.releaseInputStream();
        // Same array-returning pattern as case 22, listing consumer names instead of client names.
        String[] $result = server.listConsumerNames();
        
        try {
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      case 24: {
        _RMIClient $param__RMIClient_1;
        long $param_long_2;
        boolean $param_boolean_3;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          // The long is read raw with readLong between the client object and the raw boolean.
          $param_long_2 = in.readLong();
          $param_boolean_3 = in.readBoolean();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        RMIData $result = server.receive($param__RMIClient_1, $param_long_2, $param_boolean_3);
        
        try {
          // The RMIData that receive returns is serialized with writeObject, null included.
          theCall.getResultStream(true).writeObject($result);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Client then consumer, the same argument layout as addConsumer in case 1, dispatched to
      // removeConsumer.
      case 25: {
        _RMIClient $param__RMIClient_1;
        RMIChannelConsumer $param_RMIChannelConsumer_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          $param_RMIChannelConsumer_2 = (RMIChannelConsumer) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.removeConsumer($param__RMIClient_1, $param_RMIChannelConsumer_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // A single listener object is read and passed to removeListener.
      case 26: {
        RMIJSDTListener $param_RMIJSDTListener_1;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param_RMIJSDTListener_1 = (RMIJSDTListener) in.readObject();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.removeListener($param_RMIJSDTListener_1);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // The arguments interleave objects and primitives as send declares them: client object, raw
      // char, String object, RMIData object, raw boolean.
      case 27: {
        _RMIClient $param__RMIClient_1;
        char $param_char_2;
        String $param_String_3;
        RMIData $param_RMIData_4;
        boolean $param_boolean_5;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          $param_char_2 = in.readChar();
          $param_String_3 = (String) in.readObject();
          $param_RMIData_4 = (RMIData) in.readObject();
          $param_boolean_5 = in.readBoolean();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.send($param__RMIClient_1, $param_char_2, $param_String_3, $param_RMIData_4, $param_boolean_5);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // A raw int follows the client object; the reply is a void acknowledgement.
      case 28: {
        _RMIClient $param__RMIClient_1;
        int $param_int_2;
        
        try {
          ObjectInput in = theCall.getInputStream();
          $param__RMIClient_1 = (_RMIClient) in.readObject();
          $param_int_2 = in.readInt();
        } catch (IOException ex) {
          throw new UnmarshalException("Error unmarshaling arguments", ex);
        } finally {
          theCall.releaseInputStream();
        }
        server.setClientMode($param__RMIClient_1, $param_int_2);
        
        try {
          theCall.getResultStream(true);
        } catch (IOException ex) {
          throw new MarshalException("Error marshaling return", ex);
        }
        break;
      }
      
      // Any operation number outside 0 to 28 is rejected after the hash check passes but before
      // anything is read from the stream.
      default:
        throw new RemoteException("Method number out of range");
    }
  }
}
