/*
 * Generates Java source for a skeleton class and a stub class from the remote interface named on
 * the command line, by loading that interface with reflection and appending text to StringBuffers.
 * main fills the basicTypes and wrappers tables first, because find and every generator that boxes
 * or unboxes primitives reads them; it then writes <Name>Skel.java and <Name>Stub.java in the
 * working directory. In the generated code a call travels as a Hashtable event: the stub sends
 * METHOD, STUBID and an argument Vector addressed by OBJECT=uid and polls for a reply. The
 * skeleton's eventArrived calls the implementation and dispatches the result or exception back
 * under OBJ=uid:RESULT:stubId. Each generator appends to a shared buffer, so header, constructor,
 * handler, methods and closing brace must be emitted in that order.
 */
package ermi;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

public class Rmic
{
	/**
	 * Primitive type names, matched by position to wrappers: find returns an index into this list,
	 * and that index is then used to read wrappers, so both lists must keep the same order and
	 * length. Only these six names are recognised; any other type takes the object path in every
	 * generator.
	 */
	static Vector basicTypes = new Vector(); 
	/**
	 * Wrapper class names at the same index as their primitive in basicTypes, e.g. index 2 pairs
	 * "double" with "Double".
	 */
	static Vector wrappers = new Vector(); 

	/**
	 * args[0] must be the fully qualified name of an interface on the classpath, because every
	 * generator reloads it with Class.forName; calling with no argument throws
	 * ArrayIndexOutOfBoundsException before anything is written.
	 */
	public static void main(String[] args) throws Exception
	{
		// For "ermi.demo.Chat", getClassName yields "Chat" and the files written are ChatSkel.java
		// and ChatStub.java.
		String remoteObject = args[0];

		StringBuffer buf = new StringBuffer();
		//Basic Types
      		basicTypes.add("int");
      		basicTypes.add("char");
      		basicTypes.add("double");
      		basicTypes.add("float");
      		basicTypes.add("long");
      		basicTypes.add("boolean");
		//Wrappers
      		wrappers.add("Integer");
      		wrappers.add("Character");
      		wrappers.add("Double");
      		wrappers.add("Float");
      		wrappers.add("Long");
      		wrappers.add("Boolean");

		// Only the simple name is needed for the file names; generateSkel and generateStub each
		// load the class again and work out the package themselves.
		String className = getClassName(remoteObject);

		//Generate the Skel Class
		FileOutputStream out1 = new FileOutputStream(className+"Skel.java");
            	// Closing the PrintStream flushes the text and also closes the underlying
            	// FileOutputStream.
            	PrintStream p1 = new PrintStream( out1 );
		String skel = generateSkel(buf,remoteObject);
		p1.print(skel); 
		p1.close();

		//Generate the Stub Class
		StringBuffer buf2 = new StringBuffer();
		// A fresh buffer is used so the stub text does not start with the skeleton already written
		// into buf.
		FileOutputStream out = new FileOutputStream(className+"Stub.java");
            	PrintStream p = new PrintStream( out );
		String stub = generateStub(buf2,remoteObject);
		p.print(stub); 
		p.close();
	}

	/**
	 * The class's package, or null for a class with no package (from Java 9 on, getPackage gives
	 * one named "" there).
	 */
	public static Package packageOf(Class cref)
	{
		Package pref = cref.getPackage();
		// An empty package name is treated like no package, so callers that strip
		// getName().length()+1 characters never cut the first letter off a default-package class
		// name.
		return pref == null || pref.getName().length() == 0 ? null : pref;
	}

	/**
	 * Strips the package prefix and its dot: for "ermi.demo.Chat" the package "ermi.demo" has
	 * length 9, so substring(10) gives "Chat". A default-package name is returned unchanged; if
	 * the class cannot be loaded the stack trace is printed and null is returned.
	 */
	public static String getClassName(String remoteObject)
	{
		try
		{
			String className;
			Class cref = Class.forName(remoteObject);
			Package pref = Rmic.packageOf(cref);
			if (pref==null) return remoteObject;
			className = remoteObject.substring(pref.getName().length()+1,remoteObject.length());
			return className;
		}catch (ClassNotFoundException e){
			e.printStackTrace();
		}
	
		return null;
	}


	/**
	 * Returns the sentinel "NOPACKAGE" for a default-package class, which skelHeader and
	 * stubHeader test for before emitting a package line; returns null if the class cannot be
	 * loaded.
	 */
	public static String getPackageName(String remoteObject)
	{
		try
		{
			Class cref = Class.forName(remoteObject);
			Package pref = Rmic.packageOf(cref);
			if (pref==null) return "NOPACKAGE";
			String packageName = pref.getName();
			return packageName;
		}catch (ClassNotFoundException e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Derives className and packageName the same way as getClassName and getPackageName, then lets
	 * each helper append its part of the class. If the class cannot be loaded, forName fails
	 * before anything is appended, so the caller's buffer comes back unchanged, and from main that
	 * is an empty string.
	 */
	public static String generateSkel(StringBuffer buf, String remoteObject)
	{
		try
		{
			String className;
			String packageName;

			Class cref = Class.forName(remoteObject);
			Package pref = Rmic.packageOf(cref);

			if (pref!=null) 
			{
				className = remoteObject.substring(pref.getName().length()+1,remoteObject.length());
				packageName = pref.getName();
			}else{
				className = remoteObject;
				packageName = "NOPACKAGE";
			}

			// Header
			skelHeader(buf,className,packageName);
			// Constructor
			setSkelConstructor(buf,className,remoteObject);
			// Setting handler
			setSkelHandler(buf,remoteObject);
			//Event Methods
			setSkelMethods(buf,remoteObject);
			//Close Method
			setCloseMethod(buf,remoteObject);
			//End of class
			buf.append("}\n");
		}catch (ClassNotFoundException e){
			e.printStackTrace();
		}

		return buf.toString();
	}

	/**
	 * The emitted class is abstract and implements the remote interface, so a hand-written
	 * subclass supplies the business methods that the generated eventArrived calls. The fields
	 * method and stubId are overwritten by every incoming event.
	 */
	public static void skelHeader(StringBuffer buf, String className, String packageName)
	{
		
		if (!packageName.equals("NOPACKAGE")) buf.append("package "+packageName+";\n\n");
		buf.append("import ants.comm.*;\n");
		buf.append("import java.util.*;\n");
		buf.append("import ermi.*;\n");
		buf.append("import ermi.registry.FileRegistry;\n");
		buf.append("\n\n\n");
		buf.append("public abstract class "+className+"Skel extends EventServer implements RemoteEventListener,"+className+"\n");
		buf.append("{\n");
		buf.append("String method;\n");
		buf.append("String stubId;\n");
		buf.append("Hashtable msg = new Hashtable();\n");
		buf.append("Hashtable subs = new Hashtable();\n");
		buf.append("\n");
	}

	/**
	 * The skeleton takes a new uid and subscribes to events whose OBJECT key equals it; the stub's
	 * parseMethod sends requests with OBJECT=uid, and that is how they reach this object. A
	 * SessionException during subscription is rethrown as ConnectionException, so construction
	 * fails.
	 */
	public static void setSkelConstructor(StringBuffer buf, String className, String remoteClassName)
	{
		buf.append("public "+className+"Skel(Properties env) throws ermi.RemoteException\n");
		buf.append("{\n");
		buf.append("\tsuper(env);\n");
		buf.append("\tuid = ermi.util.UID.getUID();\n");
		buf.append("\tsubs.put(\"OBJECT\",uid);\n");
		buf.append("\tclassName = \""+remoteClassName+"\";\n");
		buf.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		buf.append("}\n");
	}

	/**
	 * Builds eventArrived as one if/else-if chain with a branch per declared non-listener method,
	 * matched on the METHOD value. Each branch is one of four shapes chosen by whether the method
	 * returns a value and whether it takes parameters. Arguments are read from the "object" Vector
	 * in parameter order, and primitives are unboxed through their wrapper.
	 */
	public static void setSkelHandler(StringBuffer buf, String remoteObject)
	{
		boolean found = false;
		boolean first = true;

		try
		{
			buf.append("public void eventArrived(java.util.Hashtable evt)\n");
			buf.append("{\n");
			buf.append("\tmethod = (String)evt.get(\"METHOD\");\n");
			buf.append("\tstubId = (String)evt.get(\"STUBID\");\n");

			Class cref = Class.forName(remoteObject);
			// Reflection returns declared methods in no particular order, so the order of branches
			// in the generated chain may differ from one run to the next.
			Method methods[] = cref.getDeclaredMethods(); 
			
			for (int i=0;i<methods.length;i++)
			{ 
				found = false;
				Class parameters[] = methods[i].getParameterTypes();
				boolean dispatch1 = true;
				boolean dispatch2 = true;
				String methodName = methods[i].getName();

				// add…Listener and remove…Listener methods get no branch here; setSkelMethods
				// gives them empty bodies, and the stub handles listener registration on its own
				// side.
				if ((methodName.startsWith("add") || 
				     methodName.startsWith("remove")) 
				     && methodName.endsWith("Listener")) found = true;

				if (!found)
				{
					// The chain opens with "if" for the first method that gets a branch, and every
					// later method is emitted as "else if". The getBytes, addFilter and removeFilter
					// branches are appended as "else if" after this chain, so they rely on an
					// earlier "if" being present.
					if (first)
						buf.append("\tif (method.equals(\""+methodName+"\"))\n");
					else
						buf.append("\telse if (method.equals(\""+methodName+"\"))\n");
					first = false;
					buf.append("\t{\n");
	  				Class ret1 = methods[i].getReturnType();
					// dispatch1 means "returns a value" and dispatch2 means "has parameters"; for
					// example int size() gives true and false and takes the second shape below.
					if (ret1.getName().equals("void")) dispatch1 = false;
					if (parameters.length==0) dispatch2 = false;
					// No return value and no parameters: the method is called and a VOID result
					// event is sent; a RemoteException becomes an EXCEPTION event.
					if (!dispatch2 && !dispatch1)
					{
						buf.append("\t\ttry {\n");
						buf.append("\t\t\t"+methods[i].getName()+"();");
						setVoidResultEvent(buf,methodName);
						buf.append("\t\t}catch(RemoteException ex){\n");
						setExceptionEvent(buf,methodName);
						buf.append("\t\t}\n");
					}else if (!dispatch2 && dispatch1){
						buf.append("\t\ttry {\n");
						// getName of a primitive return type is its keyword, so int finds index 0
						// and the emitted code is "int res2 = size(); Integer res = new
						// Integer(res2);", putting the result into an object before it is
						// dispatched.
						int automHead = find(ret1.getName());
						if (automHead>=0)
						{
							String wrapper = (String)wrappers.elementAt(automHead);
							buf.append("\t\t\t"+ret1.getName()+" res2 = "+methods[i].getName()+"();\n");
							buf.append("\t\t\t"+wrapper+" res = new "+wrapper+"(res2);\n");
						}
						else
							buf.append("\t\t\t"+ret1.getCanonicalName()+" res = "+methods[i].getName()+"();\n");
						setResultEvent(buf,methodName);
						buf.append("\t\t}catch(RemoteException ex){\n");
						setExceptionEvent(buf,methodName);
						buf.append("\t\t}\n");
					}else if (dispatch2 && !dispatch1){
						buf.append("\t\ttry {\n");
						// The stub builds this Vector in parameter order and puts it in the event
						// under "object".
						buf.append("\t\t\tVector args = (Vector)evt.get(\"object\");\n");
						buf.append("\t\t\t"+methods[i].getName()+"(");

						int j;
						// All but the last argument are emitted followed by a comma, and the last
						// one closes the call with ");". For (int a, String b) the call reads
						// ((Integer)args.elementAt(0)).intValue(),(java.lang.String)args.elementAt(1)).
						for (j=0;j<(parameters.length-1); j++)
						{
							String typeName = parameters[j].getName();
							int	automType = find(typeName);
							if (automType>=0)
							{
								String wrapper = (String)wrappers.elementAt(automType);
								buf.append("((" + wrapper+ ")"+"args.elementAt("+j);
								buf.append(")).");
								// This relies on each primitive name matching its unboxing method:
								// int gives intValue, char gives charValue, and boolean gives
								// booleanValue.
								buf.append(typeName+"Value(),");
							}else{
								buf.append("("+parameters[j].getCanonicalName()+")args.elementAt("+j+"),");
							}
						}
						String typeName = parameters[j].getName();
						int	automType = find(typeName);
						if (automType>=0)
						{
							String wrapper = (String)wrappers.elementAt(automType);
							buf.append("((" + wrapper+ ")"+"args.elementAt("+j);
							buf.append(")).");
							buf.append(typeName+"Value());");
						}else{
							buf.append("("+parameters[j].getCanonicalName()+")args.elementAt("+j+"));\n");
						}
						setVoidResultEvent(buf,methodName);
						buf.append("\t\t}catch(RemoteException ex){\n");
						setExceptionEvent(buf,methodName);
						buf.append("\t\t}\n");
					}else if (dispatch2 && dispatch1){
						buf.append("\t\ttry {\n");
						buf.append("\t\t\tVector args = (Vector)evt.get(\"object\");\n");
						// With a primitive return type the call result first goes into res2, and
						// it is wrapped into res only after the argument list is closed, at the
						// check further down.
						String typeName = ret1.getName();
						String wrapper ="";
						int	automType = find(typeName);
						if (automType>=0)
						{
							wrapper = (String)wrappers.elementAt(automType);
							buf.append("\t\t\t"+typeName+" res2 = "+methods[i].getName()+"(");
						}else{
							buf.append("\t\t\t"+ret1.getCanonicalName()+" res = "+methods[i].getName()+"(");
						}

						int j;
						for (j=0;j<(parameters.length-1); j++)
						{
							String argType = parameters[j].getName();
							int argAutom = find(argType);
							if (argAutom>=0)
							{
								String argWrapper = (String)wrappers.elementAt(argAutom);
								buf.append("(("+argWrapper+")args.elementAt("+j+")).");
								buf.append(argType+"Value(),");
							}else{
								buf.append("("+parameters[j].getCanonicalName()+")args.elementAt("+j+"),");
							}
						}
						String argType = parameters[j].getName();
						int argAutom = find(argType);
						if (argAutom>=0)
						{
							String argWrapper = (String)wrappers.elementAt(argAutom);
							buf.append("(("+argWrapper+")args.elementAt("+j+")).");
							buf.append(argType+"Value());");
						}else{
							buf.append("("+parameters[j].getCanonicalName()+")args.elementAt("+j+"));\n");
						}
						// automType still refers to the return type here, because the argument
						// lookups use the separate variable argAutom.
						if (automType>=0)
						{
							buf.append("\t\t"+wrapper+" res = new "+wrapper+"(res2);\n");
						}
						setResultEvent(buf,methodName);
						buf.append("\t\t}catch(RemoteException ex){\n");
						setExceptionEvent(buf,methodName);
						buf.append("\t\t}\n");
					}
					buf.append("\t}\n");
				}
			}
			// If no method produced a branch, a dummy "if (false) {}" gives the getBytes and
			// filter "else if" branches something to attach to.
			if (first) buf.append("\tif (false) {}\n");
			setByteHandler(buf);
			setFilterHandler(buf);
			buf.append("}\n");
					
		}catch (ClassNotFoundException e){
			e.printStackTrace();
		}
	}

	/**
	 * Both emitted branches move the skeleton to a new uid taken from the first argument: they
	 * unsubscribe with the old subs, replace OBJECT, and subscribe again. ex holds the error from
	 * the last step that failed. The reply still uses the old uid, captured in res, because the
	 * waiting stub subscribed to uid:RESULT:stubId with that old value. addFilter returns the old
	 * uid, while removeFilter returns only VOID.
	 */
	public static void setFilterHandler(StringBuffer buf)
	{
		buf.append("\telse if (method.equals(\"addFilter\"))\n");
		buf.append("\t{\n");
		buf.append("\t\tRemoteException ex=null; \n");
		buf.append("\t\tVector args = (Vector)evt.get(\"object\");\n");
		buf.append("\t\tString uidf = (String)args.elementAt(0);\n");
		buf.append("\t\ttry{\tconn.removeRemoteEventListener(this,subs);\t}catch (SessionException e){ex = new ConnectionException(e.getMessage());}\n");
		buf.append("\t\tString res = uid;\n");
		buf.append("\t\tuid = uidf;\n");
		buf.append("\t\tsubs.put(\"OBJECT\",uid);\n");
		buf.append("\t\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){ex = new ConnectionException(e.getMessage());}\n");
		buf.append("\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\tmsg.put(\"OBJ\",res+\":RESULT:\"+stubId);\n");
		buf.append("\t\tmsg.put(\"METHOD\",\"addFilter\");\n");
		buf.append("\t\tif (ex!=null){\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg,ex);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		buf.append("\t\t}else{\n");
		// The stub's handler only tests TYPE against "EXCEPTION", so any other value, this one
		// included, counts as success.
		buf.append("\t\t\tmsg.put(\"TYPE\",\"DYSPATCH\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg,res);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		buf.append("\t\t}\n");
		buf.append("\t}\n");
		buf.append("\telse if (method.equals(\"removeFilter\"))\n");
		buf.append("\t{\n");
		buf.append("\t\tRemoteException ex=null; \n");
		buf.append("\t\tVector args = (Vector)evt.get(\"object\");\n");
		buf.append("\t\tString uidf = (String)args.elementAt(0);\n");
		buf.append("\t\ttry{\tconn.removeRemoteEventListener(this,subs);\t}catch (SessionException e){ex = new ConnectionException(e.getMessage());}\n");
		buf.append("\t\tString res = uid;\n");
		buf.append("\t\tuid = uidf;\n");
		buf.append("\t\tsubs.put(\"OBJECT\",uid);\n");
		buf.append("\t\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){ex = new ConnectionException(e.getMessage());}\n");
		buf.append("\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\tmsg.put(\"OBJ\",res+\":RESULT:\"+stubId);\n");
		buf.append("\t\tmsg.put(\"METHOD\",\"removeFilter\");\n");
		buf.append("\t\tif (ex!=null){\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg,ex);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		buf.append("\t\t}else{\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"DYSPATCH\");\n");
		buf.append("\t\t\tmsg.put(\"RESULT\",\"VOID\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		buf.append("\t\t}\n");
		buf.append("\t}\n");
	}

	/**
	 * Answers getBytes with the contents of class_store + simple class name + "Stub.class". The
	 * reply goes to uid:RESULTDYNAMIC:stubId, a key that the stub's uid:RESULT:stubId subscription
	 * does not match. An IOException is sent back as an EXCEPTION event, while a RemoteException
	 * from the first dispatch is only printed.
	 */
	public static void setByteHandler(StringBuffer buf)
	{
		buf.append("\telse if (method.equals(\"getBytes\"))\n");
		buf.append("\t{\n");
		buf.append("\t\t try \n");
		buf.append("\t\t{\n");
		// This runs inside the generated skeleton, so it calls Rmic from the ermi package at run
		// time; className holds the fully qualified name set by the constructor.
		buf.append("\t\t\tString aClass = Rmic.getClassName(className);\n");
		buf.append("\t\t\tString fileClass = class_store+aClass+\"Stub.class\";\n");
		buf.append("\t\t\tbyte data[] = getBytes(fileClass);\n");
		buf.append("\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULTDYNAMIC:\"+stubId);\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"DYSPATCH\");\n");
		buf.append("\t\t\tmsg.put(\"METHOD\",\"getBytes\");\n");
		buf.append("\t\t\tdispatchEvent(msg,data);\n");
		buf.append("\t\t }catch (java.io.IOException ex1) { \n");
		buf.append("\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULTDYNAMIC:\"+stubId);\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
		buf.append("\t\t\tmsg.put(\"METHOD\",\"getBytes\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg,ex1);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		buf.append("\t\t } catch (RemoteException ex2) {ex2.printStackTrace();} \n");
		buf.append("\t}\n");
	}

	/**
	 * Reply for a void method: RESULT is set to "VOID" and the one-argument dispatchEvent sends no
	 * payload.
	 */
	public static void setVoidResultEvent(StringBuffer buf, String methodName)
	{
		buf.append("\t\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		buf.append("\t\t\tmsg.put(\"METHOD\",\""+methodName+"\");\n");
		buf.append("\t\t\tmsg.put(\"RESULT\",\"VOID\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg);\n");
		buf.append("\t\t\t}catch(RemoteException e){e.printStackTrace();}\n");
	}

	/**
	 * The emitted code uses ex, so it must be placed inside a catch block whose variable is named
	 * ex, as every caller arranges.
	 */
	public static void setExceptionEvent(StringBuffer buf, String methodName)
	{
		buf.append("\t\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
		buf.append("\t\t\tmsg.put(\"METHOD\",\""+methodName+"\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg,ex);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
	}

	/**
	 * The emitted code sends a local named res, so each calling branch must declare res before
	 * this is appended.
	 */
	public static void setResultEvent(StringBuffer buf, String methodName)
	{
		buf.append("\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		buf.append("\t\t\tmsg.put(\"METHOD\",\""+methodName+"\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg,res);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
	}

	/**
	 * Publishes an event object under uid:RESULT:<event simple name>, the same key that the stub's
	 * add…Listener code subscribes to, so every stub with listeners receives it.
	 */
	public static void setTriggerEvent(StringBuffer buf, String richClassName)
	{
		buf.append("\t\tHashtable msg = new Hashtable();\n");
		buf.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:"+richClassName+"\");\n");
		buf.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		buf.append("\t\t\tmsg.put(\"METHOD\",\""+richClassName+"\");\n");
		buf.append("\t\t\ttry{\n");
		buf.append("\t\t\t\tdispatchEvent(msg,res);\n");
		buf.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
	}

	/**
	 * Every listener method gets an empty body. Each add…Listener also gets a trigger<Event>(Event
	 * res) method, which the server implementation calls to broadcast. The event type is the first
	 * parameter type of the first public method of the listener type:
	 * addChatListener(ChatListener) with messageArrived(ChatEvent) gives
	 * triggerChatEvent(ChatEvent res). Any exception ends the loop, keeping only the text appended
	 * so far.
	 */
	public static void setSkelMethods(StringBuffer buf, String remoteObject)
	{
		try
		{
			String className;

			Class cref = Class.forName(remoteObject);
			String methodName;
			Method methods[] = cref.getDeclaredMethods(); 
			boolean automHead;

			for (int i=0; i<methods.length; i++)
			{ 
				automHead = false;

				methodName = methods[i].getName(); 

				// addXListener and removeXListener get empty implementations
				if ((methodName.startsWith("add") || methodName.startsWith("remove")) 
							&& methodName.endsWith("Listener")) automHead = true;

				if (automHead) setListenerMethods(buf,methods[i]);

				// Each addXListener gets a trigger method for its event type
				if (methodName.startsWith("add") && methodName.endsWith("Listener"))
				{
					Class parameters[] = methods[i].getParameterTypes();
					Class dsupercl = parameters[0];
					Method dmeth[] = dsupercl.getMethods();
					Class tgmeth[] = dmeth[0].getParameterTypes();
					String richClassName = tgmeth[0].getName();
					Package packRich = Rmic.packageOf(cref);
					if (packRich!=null) 
						className = richClassName.substring(packRich.getName().length()+1);
					else className = richClassName;

					buf.append("public void trigger"+className+"("+className+" res) throws ermi.RemoteException\n");
					buf.append("{\n");
					setTriggerEvent(buf,className);
					buf.append("}\n");
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same pipeline as generateSkel. The methods of ermi.IFilter are also generated through
	 * setStubMethods, so filter calls use the same request and reply path, and ermi.IFilter must
	 * be loadable.
	 */
	public static String generateStub(StringBuffer buf, String remoteObject)
	{
		try
		{
			String className;
			String packageName;
			Class cref = Class.forName(remoteObject);

			Package pref = Rmic.packageOf(cref);
			if (pref!=null) 
			{
				className = remoteObject.substring(pref.getName().length()+1,remoteObject.length());
				packageName = pref.getName();
			}else{
				className = remoteObject;
				packageName = "NOPACKAGE";
			}

			// Header
			stubHeader(buf,className,packageName);
			// Constructor
			setStubConstructor(buf,className,remoteObject);
			// Setting handler
			setStubHandler(buf,remoteObject);
			//Event Methods
			setStubMethods(buf,remoteObject);
			//Filter Methods
			setStubMethods(buf,"ermi.IFilter");
			setStubFilterMethod(buf,remoteObject);
			//Utils Method
			setStubUtilMethod(buf,remoteObject);
			//End of class
			buf.append("}\n");
			
		}catch (ClassNotFoundException e){
			e.printStackTrace();
		}

		return buf.toString();
	}

	/**
	 * Unlike the skeleton, the stub is concrete, and it also implements EFilter. Its volatile
	 * fields are shared between the thread blocked in a generated method and the thread that
	 * delivers replies to eventArrived.
	 */
	public static void stubHeader(StringBuffer buf, String className, String packageName)
	{
		if (!packageName.equals("NOPACKAGE")) buf.append("package "+packageName+";\n\n");
		buf.append("import ermi.*;\n");
		buf.append("import ants.comm.SessionException;\n");
		buf.append("import ants.comm.Session;\n");
		buf.append("import ants.comm.RemoteEventListener;\n");
		buf.append("import java.util.*;\n");
		buf.append("import ermi.registry.FileRegistry;\n");
		buf.append("import java.io.*;\n");
		buf.append("\n\n\n");
		buf.append("public  class "+className+"Stub extends EventServer implements RemoteEventListener,"+className+",EFilter\n");
		buf.append("{\n");
		buf.append("private Hashtable subs = new Hashtable();\n");
		buf.append("private Vector listeners = new Vector();\n");
		// volatile makes the poll loop in each method see the writes that eventArrived makes on
		// another thread.
		buf.append("private volatile boolean resultArrived = false;\n");
		buf.append("private volatile boolean exception = false;\n");
		buf.append("private volatile Object result;\n");
		buf.append("private String method;\n");
		buf.append("private String stubId;\n");
		buf.append("private int timeout;\n");
		buf.append("private int listener_cnt = 0;\n");
		buf.append("private RemoteEventListener eventListener;\n");
		buf.append("\n");
	}

	/**
	 * uid comes from Context.CLASS_ID in env and names the skeleton to call, while stubId is new
	 * for each stub, so replies for this stub arrive under uid:RESULT:stubId. The second
	 * constructor does not subscribe and sets conn to null, so that stub has no connection until
	 * init() is called.
	 */
	public static void setStubConstructor(StringBuffer buf, String className, String remoteClassName)
	{
		buf.append("public "+className+"Stub(Properties env) throws ermi.RemoteException\n");
		buf.append("{\n");
		buf.append("\tsuper(env);\n");
		buf.append("\tString muid = env.getProperty(Context.CLASS_ID);\n");
		buf.append("\tuid = muid;\n");
		buf.append("\tclassName = \""+remoteClassName+"\";\n");
		buf.append("\tstubId = ermi.util.UID.getUID();\n");
		buf.append("\tsubs.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		buf.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		buf.append("}\n");
		buf.append("public "+className+"Stub(Properties env,String stub) throws ermi.RemoteException\n");
		buf.append("{\n");
		buf.append("\tsuper(env);\n");
		buf.append("\tString muid = env.getProperty(Context.CLASS_ID);\n");
		buf.append("\tuid = muid;\n");
		buf.append("\tclassName = \""+remoteClassName+"\";\n");
		buf.append("\tstubId = ermi.util.UID.getUID();\n");
		buf.append("\tsubs.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		buf.append("\tconn = null;\n");
		buf.append("}\n");
	}

	/**
	 * Every non-listener method gets a branch with the same body: store the payload, flag an
	 * exception if TYPE is EXCEPTION, then set resultArrived.
	 */
	public static void setStubHandler(StringBuffer buf, String remoteObject)
	{
		boolean found = false;
		boolean first = true;

		try
		{
			buf.append("public void eventArrived(java.util.Hashtable evt)\n");
			buf.append("{\n");
			buf.append("\tmethod = (String)evt.get(\"METHOD\");\n");
			buf.append("\tString type;\n");

			Class cref = Class.forName(remoteObject);
			Method methods[] = cref.getDeclaredMethods(); 
			
			for (int i=0;i<methods.length;i++)
			{ 
				found = false;
				Class parameters[] = methods[i].getParameterTypes();
				boolean dispatch1 = true;
				boolean dispatch2 = true;

				String methodName = methods[i].getName();
				if ((methodName.startsWith("add") || 
				     methodName.startsWith("remove")) 
				     && methodName.endsWith("Listener")) found = true;

				if (!found)
				{
					if (first)
						buf.append("\tif (method.equals(\""+methodName+"\"))\n");
					else
						buf.append("\telse if (method.equals(\""+methodName+"\"))\n");
					first = false;
					buf.append("\t{\n");
	  				Class ret1 = methods[i].getReturnType();
					if (ret1.getName().equals("void")) dispatch1 = false;
					if (!dispatch1)
					{
						buf.append("\t\tresult = evt.get(\"object\");\n");
						buf.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
						buf.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
						buf.append("\t\t\texception = true;\n");
						// resultArrived is written last, so the polling method sees the flag only
						// after result and exception have been set.
						buf.append("\t\tresultArrived = true;\n");
					}else{
						buf.append("\t\tresult = evt.get(\"object\");\n");
						buf.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
						buf.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
						buf.append("\t\t\texception = true;\n");
						buf.append("\t\tresultArrived = true;\n");
					}
					buf.append("\t}\n");
				}
			}

			if (first) buf.append("\tif (false) {}\n");
			// Replies to addFilter and removeFilter are handled exactly like method replies,
			// ending the wait in the caller.
			buf.append("\telse if (method.equals(\"addFilter\"))\n");
			buf.append("\t{\n");
			buf.append("\t\tresult = evt.get(\"object\");\n");
			buf.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
			buf.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
			buf.append("\t\t\texception = true;\n");
			buf.append("\t\tresultArrived = true;\n");
			buf.append("\t}\n");
			buf.append("\telse if (method.equals(\"removeFilter\"))\n");
			buf.append("\t{\n");
			buf.append("\t\tresult = evt.get(\"object\");\n");
			buf.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
			buf.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
			buf.append("\t\t\texception = true;\n");
			buf.append("\t\tresultArrived = true;\n");
			buf.append("\t}\n");


			buf.append("}\n");
					
		}catch (ClassNotFoundException e){
			e.printStackTrace();
		}
	}
	/**
	 * Emits a branch that matches the event's simple class name and hands the event object to
	 * every registered listener. The event type is derived the same way as in setSkelMethods. The
	 * listener type name is the method name without its first three letters, so addChatListener
	 * gives ChatListener. The branch iterates over a clone, so listeners added or removed during a
	 * callback do not disturb the iteration.
	 */
	public static void parseOnEvent(StringBuffer buf,Method m,int cnt)
	{
		String className;
		Method dsupermeth[] ;
		Class dsupercl;
		Class tgmeth[];

		Class parameters[] = m.getParameterTypes();
		// Only the first parameter and its first method are used
		dsupercl = parameters[0];
		dsupermeth = dsupercl.getMethods();
		tgmeth = dsupermeth[0].getParameterTypes();
		className = tgmeth[0].getName();
		Package pack = Rmic.packageOf(tgmeth[0]);
		if (pack!=null) 
			className = className.substring(pack.getName().length()+1);
			
		String methodName = m.getName();
		String listenerName = methodName.substring(3,methodName.length());

		// Dispatch the received event object to every registered listener
		if (cnt==0)
			buf.append("\tif (method.equals(\""+className+"\"))\n");
		else	
			buf.append("\telse if (method.equals(\""+className+"\"))\n");
		buf.append("\t{\n");
		buf.append("\t\t"+className+" result = ("+className+")evt.get(\"object\");\n");
		buf.append("\t\tVector clisteners = (Vector)listeners.clone();\n");
		buf.append("\t\tIterator it = clisteners.iterator();\n");
		buf.append("\t\twhile (it.hasNext())\n");
		buf.append("\t\t{\n");
		buf.append("\t\t\t"+listenerName+" aListener = ("+listenerName+")it.next();\n");
		buf.append("\t\t\taListener."+dsupermeth[0].getName()+"(result);\n");
		buf.append("\t\t}\n");
	}
	/**
	 * Emits a public signature for every declared method, listener methods included, with
	 * parameters named p0, p1 and so on, and throws RemoteException. parseMethod then supplies
	 * either a request and reply body or listener bookkeeping.
	 */
	public static void setStubMethods(StringBuffer buf, String remoteObject)
	{
		boolean found = false;

		try
		{
			Class cref = Class.forName(remoteObject);
			Method methods[] = cref.getDeclaredMethods(); 
			
			for (int i=0;i<methods.length;i++)
			{ 
				found = false;
				Class parameters[] = methods[i].getParameterTypes();
				boolean dispatch1 = true;
				boolean dispatch2 = true;
				String methodName = methods[i].getName();
					// getCanonicalName prints array and nested types in source form, for example
					// int[] rather than [I.
					buf.append("public "+methods[i].getReturnType().getCanonicalName()+" "+methodName+"(");
					if (parameters.length==0)
					{
						buf.append(")\n");
						buf.append(" throws RemoteException\n");
					}else if (parameters.length==1){
						buf.append(parameters[0].getCanonicalName()+" p0) \n");
						buf.append(" throws RemoteException\n");
					}else{
						int j;
						for (j=0;j<(parameters.length-1); j++)
						{
							buf.append(parameters[j].getCanonicalName()+" p"+j+",");
						}
						buf.append(parameters[j].getCanonicalName()+" p"+j+") \n");
						buf.append(" throws RemoteException\n");
					}
					parseMethod(buf,methods[i]);
			}
					
		}catch (ClassNotFoundException e){
			e.printStackTrace();
		}
	}

	/**
	 * For ordinary methods, the body fills an event with OBJECT=uid, STUBID, METHOD and the
	 * arguments, clears the flags, dispatches, and then polls up to Context.TIMEOUT times,
	 * sleeping Context.DELAY between polls. For example, 50 polls of 100 ms wait about five
	 * seconds. After the wait it throws the returned exception, throws TimeoutException, or
	 * unboxes and returns the result.
	 */
	public static void parseMethod(StringBuffer buf, Method method)
	{
		Class retType = method.getReturnType();
		Class parameters[] = method.getParameterTypes();

		boolean dispatch1 = true;
		boolean dispatch2 = true;
		String methodName = method.getName();
		boolean found = false;
		if ((methodName.startsWith("add") || methodName.startsWith("remove")) 
				     && methodName.endsWith("Listener")) found = true;

		if (!found)
		{
			if (retType.getName().equals("void")) dispatch1 = false;
			if (parameters.length==0) dispatch2 = false;

			buf.append("{\n");
			buf.append("\tHashtable evt = new Hashtable();\n");
			buf.append("\tevt.put(\"OBJECT\",uid);\n");
			buf.append("\tevt.put(\"TYPE\",\"DISPATCH\");\n");
			buf.append("\tevt.put(\"STUBID\",stubId);\n");
			buf.append("\tevt.put(\"METHOD\",\""+method.getName()+"\");\n");
			// The flags are cleared before dispatching, so a flag left from an earlier call does
			// not end this call's wait at once.
			buf.append("\tresultArrived = false;\n");
			buf.append("\texception = false;\n");

			if (dispatch2)
			{
				buf.append("\tVector args = new Vector();\n");
				for (int i=0;i<parameters.length;i++)
				{
					String typeName = parameters[i].getName();
					int automType = find(typeName);
					// Parameters whose type directly implements ermi.ERemote are sent as copy(),
					// primitives are boxed into their wrapper, and everything else is added as is.
					if (contains(parameters[i].getInterfaces(),"ermi.ERemote"))
					{
						// remote objects are sent as copies
						buf.append("\targs.add(p"+i+".copy());\n");
					}else if (automType>=0){
						String wrapper = (String)wrappers.elementAt(automType);
						buf.append("\targs.add(new "+wrapper+"(p"+i+"));\n");
					}else{
						buf.append("\targs.add(p"+i+");\n");
					}
				}
				buf.append("\tdispatchEvent(evt,args);\n");
			}else{
				buf.append("\tdispatchEvent(evt);\n");
			}
			buf.append("\ttimeout=0;");
			buf.append("\twhile (!resultArrived&&timeout<Context.TIMEOUT)\n");
			buf.append("\t{\n");
			buf.append("\t\ttry{\n");
			buf.append("\t\t\tThread.currentThread().sleep(Context.DELAY);\n");
			// On interrupt the thread's flag is restored and the loop ends; with no reply, the
			// timeout branch below then runs.
			buf.append("\t\t}catch (InterruptedException ex){ex.printStackTrace();Thread.currentThread().interrupt();break;}\n");
			buf.append("\t\ttimeout++;\n");
			buf.append("\t}\n");
			buf.append("\tif (exception){\n");
			buf.append("\t\texception = false;\n");
			buf.append("\t\tRemoteException ex = (RemoteException)result;\n");
			buf.append("\t\tthrow ex;\n");
			// No reply means the loop gave up waiting or was interrupted.
			buf.append("\t} else if (!resultArrived){\n");
			// With no reply, the stub takes a new stubId from renewStubId before throwing
			// TimeoutException.
			buf.append("\t\tstubId = renewStubId(this,subs);\n");
			buf.append("\t\tthrow new TimeoutException(\"Server is not alive\");\n");
			buf.append("\t} ");
			// Void methods end after the checks above; others get an else branch that casts result
			// back, e.g. "Integer res = (Integer)result; return res.intValue();" for int.
			if (dispatch1)
			{
				buf.append("\telse \n {");
				String typeName = retType.getName();
				int automType = find(typeName);
				if (automType>=0)
				{
					String wrapper = (String)wrappers.elementAt(automType);
					buf.append("\t\t"+wrapper+" res = ("+wrapper+")result;\n");
					buf.append("\t\treturn res."+typeName+"Value();\n");
				}else{
					buf.append("\t\t"+retType.getCanonicalName()+" res = ("+retType.getCanonicalName()+")result;\n");
					buf.append("\t\treturn res;\n");
				}
				buf.append("\t}\n");
			}
		}else{
			// Listener methods keep a local list. The first add subscribes one anonymous
			// RemoteEventListener to uid:RESULT:<Event>, the key used by the skeleton's trigger
			// method. The remove that brings listener_cnt back to zero unsubscribes it.
			buf.append("{\n");
			Class tgmeth[] ;
			String className;
			Class supercl;
			supercl = parameters[0];
			
			tgmeth = supercl.getMethods()[0].getParameterTypes();
			className = tgmeth[0].getName();
			Package pack = Rmic.packageOf(tgmeth[0]);
			if (pack!=null) 
				className = className.substring(pack.getName().length()+1);
			if (methodName.startsWith("add"))
			{
				buf.append("\tif (listener_cnt==0){\n");
				buf.append("\t\tHashtable lsubs = new Hashtable();\n");
				buf.append("\t\tlsubs.put(\"OBJ\",uid+\":RESULT:"+className+"\");\n");
				buf.append("\t\ttry{\n");
				// The anonymous listener is kept in eventListener so that the remove branch can
				// unsubscribe the same object.
				buf.append("\t\t\tconn.addRemoteEventListener(eventListener = new RemoteEventListener(){\n");
				buf.append("\t\t\tpublic void eventArrived(java.util.Hashtable evt){\n");
				buf.append("\t\t\t"+className+" result = ("+className+")evt.get(\"object\");\n");
				buf.append("\t\t\tVector clisteners = (Vector)listeners.clone();\n");
				buf.append("\t\t\tIterator it = clisteners.iterator();\n");
				buf.append("\t\t\twhile (it.hasNext()){\n");
				buf.append("\t\t\t\t"+parameters[0].getCanonicalName()+" aListener = ("+parameters[0].getCanonicalName()+")it.next();\n");
				buf.append("\t\t\t\taListener."+supercl.getMethods()[0].getName()+"(result);\n");
				buf.append("\t\t\t}\n");
				buf.append("\t\t}},lsubs);\t\n");
				buf.append("\t}catch (SessionException ex){throw new ConnectionException(\"Problem subscribing Listener\");}\n");
				buf.append("\t}\n");
				buf.append("\tlisteners.add(p0);\n");
				buf.append("\tlistener_cnt++;\n");
			}else{
				buf.append("\tlisteners.remove(p0);\n");
				buf.append("\tlistener_cnt--;\n");
				buf.append("\tif (listener_cnt==0){\n");
				buf.append("\t\tHashtable lsubs = new Hashtable();\n");
				buf.append("\t\tlsubs.put(\"OBJ\",uid+\":RESULT:"+className+"\");\n");
				buf.append("\t\ttry{\n");
				buf.append("\t\t\tconn.removeRemoteEventListener(eventListener,lsubs);\n");
				buf.append("\t\t}catch (SessionException ex){throw new ConnectionException(\"Problem subscribing Listener\");}\n");
				buf.append("\t}\n");
			}
		}
		buf.append("}\n");

	}

	/**
	 * Linear scan by fully qualified name that stops at the first match. It only checks the
	 * interfaces the class names directly; interfaces it gets from superclasses or superinterfaces
	 * are not searched.
	 */
	public static boolean contains(Class cl[], String name)
	{
		boolean found = false;

		int i = 0;

		while (!found && i<cl.length)
		{
			found = cl[i].getName().equals(name);
			i++;
		}
		return found;
	}
	/**
	 * Emits only an empty no-argument removeFilter; the IFilter methods themselves come from the
	 * setStubMethods call in generateStub.
	 */
	public static void setStubFilterMethod(StringBuffer buf, String remoteObject)
	{
		buf.append("public void removeFilter() throws RemoteException\n");
		buf.append("{\n");
		buf.append("}\n");
	}

	/**
	 * close unsubscribes, closes the bus and sets conn to null, so a second close does nothing.
	 * init reconnects through Bus.getBus(eref). writeObject closes the connection before default
	 * serialization and readObject reconnects after it, so a stub that has been serialized stops
	 * receiving replies until init runs again. equals compares ERefs, and copy loads a new stub
	 * from FileRegistry.
	 */
	public static void setStubUtilMethod(StringBuffer buf, String remoteObject)
	{
		buf.append("public void close() throws ermi.RemoteException\n");
		buf.append("{\n");
		buf.append("\tif (conn!=null){\n");
		buf.append("\t\ttry{\tconn.removeRemoteEventListener(this,subs);ermi.util.Bus.close();conn = null;\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		buf.append("\t}\n");
		buf.append("}\n");

		buf.append("public void init() throws ermi.RemoteException\n");
		buf.append("{\n");
		buf.append("\tconn = ermi.util.Bus.getBus(eref);\n");
		buf.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		buf.append("}\n");

		buf.append("private void writeObject(java.io.ObjectOutputStream out) throws IOException\n");
		buf.append("{\n");
		buf.append("\ttry{\n");
		buf.append("\t\tclose();\n");
		buf.append("\t}catch (RemoteException e){throw new IOException(\"Problems with the Event Service\");}\n");
		buf.append("\tout.defaultWriteObject();\n");
		buf.append("}\n");

		buf.append("private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException\n");
		buf.append("{\n");
		buf.append("\ttry{\n");
		buf.append("\t\tin.defaultReadObject ();\n");
		buf.append("\t\tinit();\n");
		buf.append("\t}catch (RemoteException e){throw new IOException(\"Problems with the Event Service\");}\n");
		buf.append("}\n");

		buf.append("public boolean equals(Object obj)\n");
		buf.append("{\n");
		buf.append("\tif (!(obj instanceof ERemote)) return false;\n");
		buf.append("\tERemote ref = (ERemote)obj;\n");
		buf.append("\treturn ref.getERef().equals(getERef());\n");
		buf.append("}\n");

		buf.append("public ERemote copy() throws RemoteException\n");
		buf.append("{\n");
		buf.append("\tERemote ref = FileRegistry.loadStub(getERef());\n");
		buf.append("\treturn (ERemote)ref;\n");
		buf.append("}\n");
	}

	/**
	 * Skeleton counterparts of close, init and copy, using the skeleton's subs, keyed by
	 * OBJECT=uid.
	 */
	public static void setCloseMethod(StringBuffer buf, String remoteObject)
	{
		buf.append("public void close() throws ermi.RemoteException\n");
		buf.append("{\n");
		buf.append("\ttry{\tconn.removeRemoteEventListener(this,subs);ermi.util.Bus.close();\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		buf.append("}\n");

		buf.append("public void init() throws ermi.RemoteException\n");
		buf.append("{\n");
		buf.append("\tconn = ermi.util.Bus.getBus(eref);\n");
		buf.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		buf.append("}\n");
		buf.append("public ERemote copy() throws RemoteException\n");
		buf.append("{\n");
		buf.append("\tERemote ref = FileRegistry.loadStub(getERef());\n");
		buf.append("\treturn (ERemote)ref;\n");
		buf.append("}\n");
	}

	/**
	 * Emits an empty body taking the first parameter as l0. A listener-named method with no
	 * parameters throws ArrayIndexOutOfBoundsException here, which setSkelMethods catches.
	 */
	public static void setListenerMethods(StringBuffer buf, Method method)
	{
		Class parameters[] = method.getParameterTypes();
		buf.append("public void "+method.getName()+"(");
		buf.append(""+parameters[0].getCanonicalName()+" l0)");
		buf.append(" throws ermi.RemoteException {} \n");
	}
	
	/**
	 * Returns the index of an exact primitive name in basicTypes, or -1000 if it is not there;
	 * callers only test for >= 0. For example, "double" gives 2, which selects wrappers entry
	 * "Double", while "java.lang.Integer" gives -1000 and takes the object path.
	 */
	public static int find(String type)
	{
		int result=-1000;
		int i=0;
		String token;
		int size = basicTypes.size();
		while ((result<0)&&(i<size))
		{
			token = (String)basicTypes.elementAt(i);
			if (token.equals(type))
				result = i;
			else i++;
		}
		return result;
	}
}
