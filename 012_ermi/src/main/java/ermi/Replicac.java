/*
 * Generates Java source for a replicated object. Given a fully qualified class name on the
 * classpath, main reflects over its declared methods and writes <Name>Skel.java and
 * <Name>Stub.java to the working directory. generateSkel and generateStub each fill one
 * StringBuffer in a fixed order: a header, a constructor, an eventArrived dispatcher and
 * per-method members, then a closing brace. The two generated classes talk over an event bus: a
 * stub call publishes an event keyed by "OBJECT" and the object's uid, each skeleton subscribed on
 * that uid replays the call on its local stub's update_ method, and results come back on
 * uid+":RESULT". The static basicTypes and wrappers lists must be filled before any generator that
 * boxes or unboxes primitives runs, and main fills them first.
 */
package ermi;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

public class Replicac
{
	/**
	 * Primitive type names searched by find; position i pairs with position i of wrappers, so the
	 * two lists must keep the same order and length.
	 */
	static Vector basicTypes = new Vector();
	/**
	 * Wrapper class names matching basicTypes by index; for example, index 2 pairs "double" with
	 * "Double". They are used to box and unbox values carried in events.
	 */
	static Vector wrappers = new Vector();
	
	/**
	 * params[0] is the fully qualified name of the remote type, and Class.forName must be able to
	 * load it. The skeleton file is written first, then the stub file, each named from the simple
	 * class name.
	 */
	public static void main(String[] params) throws Exception
	{
		String cname = params[0];
		StringBuffer sb = new StringBuffer();
		// The lists are filled here rather than in their initializers, so find and every generator
		// that boxes primitives only work once main has reached this point.
		basicTypes.add("int");
		basicTypes.add("char");
		basicTypes.add("double");
		basicTypes.add("float");
		basicTypes.add("long");
		basicTypes.add("boolean");
		wrappers.add("Integer");
		wrappers.add("Character");
		wrappers.add("Double");
		wrappers.add("Float");
		wrappers.add("Long");
		wrappers.add("Boolean");
		String aClass = getClassName(cname);
		FileOutputStream fskel = new FileOutputStream(aClass+"Skel.java");
		PrintStream skel = new PrintStream(fskel);
		String interfaceData = generateSkel(sb,cname);
		skel.print(interfaceData);
		skel.close();
		
		// A fresh buffer is used because generateStub appends to whatever it is given, and the
		// skeleton text must not be carried into the stub file.
		StringBuffer sb1 = new StringBuffer();
		FileOutputStream fstub = new FileOutputStream(aClass+"Stub.java");
		PrintStream stub = new PrintStream(fstub);
		String interfaceData1 = generateStub(sb1,cname);
		stub.print(interfaceData1);
		stub.close();

	}

	/**
	 * Strips the package prefix and its dot: for "a.b.Counter" in package "a.b" (length 3) the
	 * substring starts at 4, giving "Counter". If Rmic.packageOf gives null, the name is returned
	 * whole; a class that cannot be loaded gives null after the stack trace.
	 */
	public static String getClassName(String cname)
	{
		try
		{
			Package pk = Rmic.packageOf(Class.forName(cname));
			if(pk == null)
				return cname;
			else
				return cname.substring(pk.getName().length()+1,cname.length());
		}
		catch (ClassNotFoundException e){ e.printStackTrace(); }
		return null;
	}
	
	/**
	 * Returns the package name, or the sentinel "NOPACKAGE" that skelHeader and stubHeader test
	 * for to leave out the package clause. Returns null if the class cannot be loaded.
	 */
	public static String getPackageName(String cname)
	{
		try
		{
			Package pk = Rmic.packageOf(Class.forName(cname));
			if(pk == null)
				return "NOPACKAGE";
			else
				return pk.getName();
		}
		catch (ClassNotFoundException e){ e.printStackTrace(); }
		return null;
	}


	/**
	 * Builds the skeleton source in sb and returns all of it. The section order matters because
	 * each helper only appends, and the closing brace must follow the last member. If the class
	 * cannot be loaded, whatever was appended up to that point is returned.
	 */
	public static String  generateSkel( StringBuffer sb, String cname)
	{
		try
		{
			String name = null;
			String packageName =null;
			// Same name and package split as getClassName and getPackageName, done inline so both
			// values come from one lookup.
			Package pk = Rmic.packageOf(Class.forName(cname));
			if(pk != null)
			{
				name = cname.substring(pk.getName().length()+1,cname.length());
				packageName = pk.getName();
			}
			else
			{
				name = cname;
				packageName ="NOPACKAGE";
			}
			skelHeader(sb,name,packageName);
			setSkelConstructor(sb,name,cname);
			setSkelHandler(sb,cname);
			setSkelMethods(sb,cname);
			setCloseMethod(sb,cname);
			sb.append("}\n");
		}
		catch (ClassNotFoundException e){ e.printStackTrace(); }
		return sb.toString();
	}

	/**
	 * The generated skeleton extends EventServer and listens on the bus itself. Its stub field is
	 * the local replica whose update_ methods do the real work; the constructor sets it.
	 */
	public static void skelHeader(StringBuffer sb, String name, String packageName)
	{
		if(!packageName.equals("NOPACKAGE"))
			sb.append("package "+packageName+";\n\n");
		sb.append("import ants.comm.SessionException;\n");
		sb.append("import ants.comm.RemoteEventListener;\n");
		sb.append("import java.util.*;\n");
		sb.append("import ermi.*;\n");
		sb.append("import ermi.registry.FileRegistry;\n");
		sb.append("\n\n\n");
		sb.append("public  class "+name+"Skel extends EventServer implements RemoteEventListener\n");
		sb.append("{\n");
		sb.append("String method;\n");
		sb.append(name+"Stub stub;\n");
		sb.append("Hashtable msg = new Hashtable();\n");
		sb.append("Hashtable subs = new Hashtable();\n");
		sb.append("\n");
	}

	public static void setSkelConstructor(StringBuffer sb, String name, String cname)
	{
		// The generated constructor takes the environment and the local stub, which is how the
		// stub's generated constructor creates it.
		sb.append("public "+name+"Skel(Properties env,"+name+"Stub stub) throws ermi.RemoteException\n");
		sb.append("{\n");
		sb.append("\tsuper(env);\n");
		// Reuses the CLASS_ID already in env, so a skeleton built from its stub's env shares the
		// stub's uid. Only when none is set is a new uid made and written back for later users of
		// the same env.
		sb.append("\tString muid = env.getProperty(Context.CLASS_ID);\n");
		sb.append("\tif (muid ==null){\n");
		sb.append("\t\tuid = ermi.util.UID.getUID();\n");
		sb.append("\t\tenv.setProperty(Context.CLASS_ID,uid);\n");
		sb.append("\t}\n");
		sb.append("\telse { uid = muid; }\n");
		// Subscribing with "OBJECT" set to uid matches the invocation events that parseMethod's
		// generated code publishes, so calls made through any stub of this uid reach this
		// skeleton.
		sb.append("\tsubs.put(\"OBJECT\",uid);\n");
		sb.append("\tthis.stub=stub;\n");
		sb.append("\tclassName = \""+cname+"\";\n");
		sb.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		sb.append("}\n");
	}

	/**
	 * Generates the skeleton's eventArrived: an if/else-if chain on the METHOD field that replays
	 * each non-listener method on the local stub's update_ variant and, for returning methods,
	 * publishes the result.
	 */
	public static void setSkelHandler(StringBuffer sb,String cname)
	{
		String methodName;
		boolean hasParams = true,hasReturn = true,first = true;
		try
		{
			sb.append("public void eventArrived(java.util.Hashtable evt)\n");
			sb.append("{\n");
			sb.append("\tmethod = (String)evt.get(\"METHOD\");\n");
			Method met [] = Class.forName(cname).getDeclaredMethods();
			for(int k=0;k<met.length;k++)
			{
				hasParams = true;
				hasReturn = true;
				Class params[] = met[k].getParameterTypes();
				methodName = met[k].getName();
				// add...Listener and remove...Listener methods get no branch here; setSkelMethods
				// and the stub's generated listener code handle them.
				boolean listener = ((methodName.startsWith("add")||methodName.startsWith("remove"))&&methodName.endsWith("Listener"));
				if (!listener)
				{
					// The first non-listener method opens the chain with "if" and later ones use
					// "else if"; setDataHandler appends the getData branch last, also as "else if".
					if(first)
						sb.append("\tif (method.equals(\""+methodName+"\"))\n");
					else
						sb.append("\telse if (method.equals(\""+methodName+"\"))\n");
					first = false;
					sb.append("\t{\n");
					Class r = met[k].getReturnType();
					if(r.getName().equals("void"))
						hasReturn = false;
					if(params.length==0)
						hasParams = false;
					// The four cases below cover every mix of parameters and return value. Each
					// case with arguments reads the Vector the calling stub sent under the event's
					// "object" key.
					if(!hasParams&&!hasReturn)
					{
						sb.append("\t\t\tstub.update_"+met[k].getName()+"();");
						sb.append("\n");
					}
					else if (!hasParams&&hasReturn)
					{
						String ret =r.getName();
						String ptype="";
						// Primitive returns are boxed so that dispatchEvent gets an object: for an
						// int method this emits "int res2 = stub.update_x();" and then "Integer
						// res = new Integer(res2);".
						int index = find(ret);
						if(index>=0)
						{
							ptype= (String)wrappers.elementAt(index);
							sb.append("\t\t\t"+r.getName()+" res2 = stub.update_"+met[k].getName()+"();\n");
							sb.append("\t\t\t"+ptype+" res = new "+ptype+"(res2);\n");
						}
						else
							sb.append("\t\t\t"+r.getCanonicalName()+" res = stub.update_"+met[k].getName()+"();\n");
					}
					else if ( hasParams && ! hasReturn)
					{
						sb.append("\t\t\tVector args = (Vector)evt.get(\"object\");\n");
						sb.append("\t\t\tstub.update_"+met[k].getName()+"(");
						int j;
						// Every parameter but the last is emitted with a trailing comma, and the
						// last one closes the call; this needs at least one parameter, which
						// hasParams guarantees in this branch.
						for(j=0;j<params.length-1;j++)
						{
							String classType = params[j].getName();
							int index = find(classType);
							if(index>=0)
							{
								String ptype= (String)wrappers.elementAt(index);
								// A primitive argument arrives boxed, so it is cast to its wrapper
								// and unboxed: an int at position 0 becomes
								// "((Integer)args.elementAt(0)).intValue()".
								sb.append("(("+ptype+")args.elementAt("+j+")).");
								sb.append(classType+"Value(),");
							}
							else
							{
								sb.append("("+params[j].getCanonicalName()+")args.elementAt("+j+"),");
							}
							
						}
						String classType = params[j].getName();
						int index = find(classType);
						if(index>=0)
						{
							String ptype= (String)wrappers.elementAt(index);
							sb.append("(("+ptype+")args.elementAt("+j+")).");
							sb.append(classType+"Value());");
						}
						else
							sb.append("("+params[j].getCanonicalName()+")args.elementAt("+j+"));\n");
						
					}
					else if ( hasParams && hasReturn)
					{
						sb.append("\t\t\tVector args = (Vector)evt.get(\"object\");\n");
						String rt = r.getName();
						String ptype="";
						int index = find(rt);
						if(index>=0)
						{
							ptype= (String)wrappers.elementAt(index);
							// A primitive call result goes to res2 and is boxed into res after the
							// argument list; any other result is stored in res directly.
							sb.append("\t\t\t"+rt+" res2 = stub.update_"+met[k].getName()+"(");
						}
						else
							sb.append("\t\t\t"+r.getCanonicalName()+" res = stub.update_"+met[k].getName()+"(");
						int j;
						for(j=0;j<params.length-1;j++)
						{
							String classType = params[j].getName();
							int index1 = find(classType);
							if(index1>=0)
							{
								String wrap= (String)wrappers.elementAt(index1);
								sb.append("(("+wrap+")args.elementAt("+j+")).");
								sb.append(classType+"Value(),");
							}
							else
							{
								sb.append("("+params[j].getCanonicalName()+")args.elementAt("+j+"),");
							}
							
							
						}
						String classType = params[j].getName();
						int index1 = find(classType);
						if(index1>=0)
						{
							String wrap= (String)wrappers.elementAt(index1);
							sb.append("(("+wrap+")args.elementAt("+j+")).");
							sb.append(classType+"Value());");
						}
						else
							sb.append("("+params[j].getCanonicalName()+")args.elementAt("+j+"));\n");
						
						// Uses index from the return-type lookup above, not index1 from the last
						// parameter, so boxing depends only on whether the return type is
						// primitive.
						if(index>=0)
							sb.append("\t\t"+ptype+" res = new "+ptype+"(res2);\n");
					}
					// Every replica's result goes back on uid+":RESULT" under the method's name;
					// the stubs of this uid record it and the calling one returns it.
					if(hasReturn)
					{
						sb.append("\t\tHashtable msg = new Hashtable();\n");
						sb.append("\t\tmsg.put(\"OBJ\",uid+\":RESULT\");\n");
						sb.append("\t\tmsg.put(\"METHOD\",method);\n");
						sb.append("\t\ttry{ dispatchEvent(msg,res); }catch(RemoteException e2){e2.printStackTrace();}\n");
					}
				    sb.append("\t}\n");
				}
				
			}
			// When no non-listener method opened the chain, a dummy if is emitted so that the
			// "else if" from setDataHandler still has an if to attach to.
			if(first)
				sb.append("\tif (false) {}\n");
			setDataHandler(sb,cname);
			sb.append("}\n");
		}
		catch (ClassNotFoundException e) { e.printStackTrace(); }
	}
	
	/**
	 * Answers a getData request with the local stub's state on uid+":RESULT". A new stub's
	 * initData waits for this reply to load its replica state.
	 */
	public static void setDataHandler(StringBuffer sb, String cname)
	{
		sb.append("\telse if (method.equals(\"getData\"))\n");
		sb.append("\t{\n");
		sb.append("\t\t"+Rmic.getClassName(cname)+"Data data = "+"stub.getData(); \n");
		sb.append("\t\tHashtable msg = new Hashtable();\n");
		sb.append("\t\tmsg.put(\"OBJ\",uid+\":RESULT\");\n");
		sb.append("\t\tmsg.put(\"METHOD\",\"getData\");\n");
		sb.append("\t\t\ttry{\n");
		sb.append("\t\t\t\tdispatchEvent(msg,data);\n");
		sb.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		sb.append("\t}\n");
	}
	
	public static void setByteHandler(StringBuffer sb)
	{
		sb.append("\telse if (method.equals(\"getBytes\"))\n");
		sb.append("\t{\n");
		sb.append("\t\t try \n");
		sb.append("\t\t{\n");
		sb.append("\t\t\tString aClass = Rmic.getClassName(className);\n");
		sb.append("\t\t\tString fileClass = class_store+aClass+\"Stub.class\";\n");
		sb.append("\t\t\tbyte data[] = getBytes(fileClass);\n");
		sb.append("\t\tHashtable msg = new Hashtable();\n");
		sb.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULTDYNAMIC:\"+stubId);\n");
		sb.append("\t\t\tmsg.put(\"TYPE\",\"DYSPATCH\");\n");
		sb.append("\t\t\tmsg.put(\"METHOD\",\"getBytes\");\n");
		sb.append("\t\t\tdispatchEvent(msg,data);\n");
		sb.append("\t\t }catch (java.io.IOException ex1) { \n");
		sb.append("\t\tHashtable msg = new Hashtable();\n");
		sb.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULTDYNAMIC:\"+stubId);\n");
		sb.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
		sb.append("\t\t\tmsg.put(\"METHOD\",\"getBytes\");\n");
		sb.append("\t\t\ttry{\n");
		sb.append("\t\t\t\tdispatchEvent(msg,ex1);\n");
		sb.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		sb.append("\t\t } catch (RemoteException ex2) {ex2.printStackTrace();} \n");
		sb.append("\t}\n");
	}
	
	public static void setVoidResultEvent(StringBuffer sb, String name)
	{
		  sb.append("\t\t\tHashtable msg = new Hashtable();\n");
		  sb.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		  sb.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		  sb.append("\t\t\tmsg.put(\"METHOD\",\""+name+"\");\n");
		  sb.append("\t\t\tmsg.put(\"RESULT\",\"VOID\");\n");
		  sb.append("\t\t\ttry{\n");
		  sb.append("\t\t\t\tdispatchEvent(msg);\n");
		  sb.append("\t\t\t}catch(RemoteException e){e.printStackTrace();}\n");
	}
	
	/**
	 * The surrounding generated code must have an exception named ex in scope, just as setResultEvent
	 * needs a res.
	 */
	public static void setExceptionEvent(StringBuffer sb, String name)
	{
		  sb.append("\t\t\tHashtable msg = new Hashtable();\n");
		  sb.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		  sb.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
		  sb.append("\t\t\tmsg.put(\"METHOD\",\""+name+"\");\n");
		  sb.append("\t\t\ttry{\n");
		  sb.append("\t\t\t\tdispatchEvent(msg,ex);\n");
		  sb.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
	}
	
	public static void setResultEvent(StringBuffer sb, String name)
	{
		  sb.append("\t\tHashtable msg = new Hashtable();\n");
		  sb.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		  sb.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		  sb.append("\t\t\tmsg.put(\"METHOD\",\""+name+"\");\n");
		  sb.append("\t\t\ttry{\n");
		  sb.append("\t\t\t\tdispatchEvent(msg,res);\n");
		  sb.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
	}
	
	public static void setTriggerEvent(StringBuffer sb, String name)
	{
		  sb.append("\t\tHashtable msg = new Hashtable();\n");
		  sb.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:"+name+"\");\n");
		  sb.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		  sb.append("\t\t\tmsg.put(\"METHOD\",\""+name+"\");\n");
		  sb.append("\t\t\ttry{\n");
		  sb.append("\t\t\t\tdispatchEvent(msg,res);\n");
		  sb.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
	}
	
	/**
	 * Adds the skeleton's listener members: a no-op for each add or remove listener method, since
	 * the stub owns listener registration, and a trigger method for each add method.
	 */
	public static void setSkelMethods(StringBuffer sb, String cname)
	{
		   
		   try
		   {
			   Class cl = Class.forName(cname);
			   Method met[] = cl.getDeclaredMethods();
               int i=0;
			   for (int k=0;k<met.length;k++)
			   {
				   String metName = met[k].getName();
				   boolean listenerMethod = ((metName.startsWith("add")||metName.startsWith("remove"))&&metName.endsWith("Listener"));
				   if (listenerMethod)
					  setListenerMethods(sb,met[k]);
				   if(metName.startsWith("add")&&metName.endsWith("Listener"))
				   {
					   // The event type is the first parameter type of the first public method of
					   // the listener type. The listener is expected to have one such method,
					   // because getMethods returns methods in no set order.
					   String str = met[k].getParameterTypes()[0].getMethods()[0].getParameterTypes()[0].getName();
					   String raux = "";
					   Package pk = Rmic.packageOf(cl);
					   // The prefix is cut using the traced class's package, so the event type
					   // must be in that same package for raux to be its simple name.
					   if(pk != null)
						   raux = str.substring(pk.getName().length()+1);
				       else
						   raux = str;
					   // trigger<Event> publishes res on uid+":RESULT:<Event>", the topic the
					   // stub's generated add...Listener subscribes to when it gets its first
					   // listener.
					   sb.append("public void trigger"+raux+"("+raux+" res) throws ermi.RemoteException\n");
					   sb.append("{\n");
					   setTriggerEvent(sb,raux);
					   sb.append("}\n");
				   }
				   
			   }
		   }
		   catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Builds the stub source the same way as generateSkel: header, constructor, eventArrived, a
	 * client method plus an abstract update_ method per declared method, then utility members and
	 * the closing brace. A ClassNotFoundException from setStubHandler is caught here as well.
	 */
	public static String generateStub(StringBuffer sb, String cname)
	{
		try
		{
			String name=null;
			String packageName =null;
			Package pk = Rmic.packageOf(Class.forName(cname));
			if(pk != null)
			{
				name = cname.substring(pk.getName().length()+1,cname.length());
				packageName = pk.getName();
			}
			else
			{
				name = cname;
				packageName ="NOPACKAGE";
			}
			stubHeader(sb,name,packageName);
			setStubConstructor(sb,name,cname);
			setStubHandler(sb,cname);
			setStubMethods(sb,cname);
			setStubUtilMethod(sb,cname);
			sb.append("}\n");
		}
		catch (ClassNotFoundException ex){ex.printStackTrace();}
		return sb.toString();
	}

	/**
	 * The generated stub is abstract and implements the remote type itself. A concrete subclass
	 * supplies the update_ methods, loadData and getData that hold the replica's state.
	 */
	public static void stubHeader(StringBuffer sb, String name, String packageName)
	{
		if(!packageName.equals("NOPACKAGE"))
		    sb.append("package "+packageName+";\n\n");
		sb.append("import ermi.*;\n");
		sb.append("import ants.comm.SessionException;\n");
		sb.append("import ants.comm.Session;\n");
		sb.append("import ants.comm.RemoteEventListener;\n");
		sb.append("import java.util.*;\n");
		sb.append("import ermi.registry.FileRegistry;\n");
		sb.append("import java.io.*;\n");
		sb.append("\n\n\n");
		sb.append("public  abstract class "+name+"Stub extends EventServer implements RemoteEventListener,"+name+"\n");
		sb.append("{\n");
		sb.append("private Hashtable subs = new Hashtable();\n");
		sb.append("private Vector listeners = new Vector();\n");
		// These flags are volatile so that a write made in eventArrived is seen by a thread
		// polling them in a generated method or in initData.
		sb.append("private volatile boolean replicaLoaded = false;\n");
		sb.append("private volatile boolean resultArrived = false;\n");
		sb.append("private boolean exception = false;\n");
		sb.append("private Object result;\n");
		sb.append("private String method;\n");
		sb.append("private "+name+"Skel replica;\n");
		sb.append("private int timeout;\n");
		sb.append("private int listener_cnt = 0;\n");
		sb.append("private RemoteEventListener eventListener;\n");
		sb.append("\n");
	}

	/**
	 * The generated constructor takes or creates the uid the same way the skeleton's does, then
	 * passes the same env on so that both share it.
	 */
	public static void setStubConstructor(StringBuffer sb, String name, String cname)
	{
		sb.append("public "+name+"Stub(Properties env) throws ermi.RemoteException\n");
		sb.append("{\n");
		sb.append("\tsuper(env);\n"); 
		sb.append("\tString muid = env.getProperty(Context.CLASS_ID);\n");
		sb.append("\tif (muid ==null){\n");
		sb.append("\t\tuid = ermi.util.UID.getUID();\n");
		sb.append("\t\tenv.setProperty(Context.CLASS_ID,uid);\n");
		sb.append("\t}\n");
		sb.append("\telse { uid = muid; }\n");
		sb.append("\tclassName = \""+cname+"\";\n");
		// The stub listens on uid+":RESULT", where skeleton results and getData replies are
		// published.
		sb.append("\tsubs.put(\"OBJ\",uid+\":RESULT\");\n");
		sb.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		// initData must run after the subscription above, because the "getData" reply comes back
		// on uid+":RESULT" and only this stub's eventArrived loads it; and before the skeleton is
		// created, so the state comes from another replica, not from this one's own empty copy.
		sb.append("\tinitData();\n");
		sb.append("\treplica = new "+name+"Skel(env,this);\n");
		sb.append("}\n");
	}

	/**
	 * Generates the stub's eventArrived. A getData reply loads state only while replicaLoaded is
	 * false, so only the first reply counts; the name of any returning method stores the result
	 * and sets resultArrived.
	 */
	public static void setStubHandler(StringBuffer sb, String cname) throws ClassNotFoundException
	{
		sb.append("public void eventArrived(java.util.Hashtable evt)\n");
		sb.append("{\n");
		sb.append("\tmethod = (String)evt.get(\"METHOD\");\n");
		sb.append("\tif (method.equals(\"getData\")&&!replicaLoaded)\n");
		sb.append("\t{\n");
		sb.append("\t\t"+cname+"Data data = ("+cname+"Data)evt.get(\"object\");\n");
		sb.append("\t\tloadData(data);\n");
		sb.append("\t\treplicaLoaded = true;\n");
		sb.append("\t}\n");
		// A returning method's result comes back from the skeletons under the method's name.
		Method met [] = Class.forName(cname).getDeclaredMethods();
		for(int k=0;k<met.length;k++)
			if(!met[k].getReturnType().getName().equals("void"))
			{
				sb.append("\telse if (method.equals(\""+met[k].getName()+"\"))\n");
				sb.append("\t{\n");
				sb.append("\t\tresult = evt.get(\"object\");\n");
				sb.append("\t\tresultArrived = true;\n");
				sb.append("\t}\n");
			}
		sb.append("}\n");
	}

	public static void parseOnEvent(StringBuffer sb, Method met, int i)
	{
		Method m[]  =  met.getParameterTypes()[0].getMethods();
		Class m1[] = m[0].getParameterTypes();
		String paramType = m1[0].getName();
		String result="";
		Package pk = m1[0].getPackage();
		if(pk != null)
			result = paramType.substring(pk.getName().length()+1);
		else
			result = paramType;
		String methodName = met.getName();
		String listenerType = methodName.substring(3,methodName.length());
		if(i==0)
			sb.append("\tif (method.equals(\""+result+"\"))\n");
		else
			sb.append("\telse if (method.equals(\""+result+"\"))\n");
		sb.append("\t{\n");
		sb.append("\t\t"+result+" result = ("+result+")evt.get(\"object\");\n");
		sb.append("\t\tVector clisteners = (Vector)listeners.clone();\n");
		sb.append("\t\tIterator it = clisteners.iterator();\n");
		sb.append("\t\twhile (it.hasNext())\n");
		sb.append("\t\t{\n");
		sb.append("\t\t\t"+listenerType+" aListener = ("+listenerType+")it.next();\n");
		sb.append("\t\t\taListener."+m[0].getName()+"(result);\n");
		sb.append("\t\t}\n");
	}

	/**
	 * For each declared method, emits the public client method, whose body parseMethod writes,
	 * followed by an abstract update_ method with the same signature that the skeleton calls on
	 * each replica.
	 */
	public static void setStubMethods(StringBuffer sb, String cname)
	{
		String methodName;
		boolean hasParams = true,hasReturn = true;
		try
		{
			Class cl = Class.forName(cname);
			Method met [] = cl.getDeclaredMethods();
			for(int k=0;k<met.length;k++)
			{
				hasParams = true;
				hasReturn = true;
				Class params[] = met[k].getParameterTypes();
				methodName = met[k].getName();
				// Parameters are named p0, p1 and so on; parseMethod's generated body relies on
				// these names when it reads them.
				sb.append("public "+met[k].getReturnType().getCanonicalName()+" "+methodName+"(");
				if(params.length==0)
				{
					sb.append(")\n");
					sb.append(" throws RemoteException\n");
				}
				else if (params.length==1 )
				{
					sb.append(params[0].getCanonicalName()+" p0) \n");
					sb.append(" throws RemoteException\n");
				}
				else
				{
					int j;
					for(j=0;j<params.length-1;j++)
					{
						sb.append(params[j].getCanonicalName()+" p"+j+",");
					}
					sb.append(params[j].getCanonicalName()+" p"+j+") \n");
					sb.append(" throws RemoteException\n");
				}
				parseMethod(sb,met[k]);
				sb.append("public abstract "+met[k].getReturnType().getCanonicalName()+"  update_"+methodName+"(");
				if(params.length==0)
					sb.append(");\n");
				else if (params.length==1 )
					sb.append(params[0].getCanonicalName()+" p0); \n");
				else
				{
					int j;
					for(j=0;j<params.length-1;j++)
					{
						sb.append(params[j].getCanonicalName()+" p"+j+",");
					}
					sb.append(params[j].getCanonicalName()+" p"+j+"); \n");
				}
					
			}
		}
		catch (ClassNotFoundException ex){ex.printStackTrace();}
	}
	
	/**
	 * Writes the client method body. A non-listener method publishes the call and waits for the
	 * outcome; an add or remove listener method manages the local listeners and the per-event
	 * subscription.
	 */
	public static void parseMethod(StringBuffer sb, Method met)
	{
		String methodName;
		boolean hasParams = true,hasReturn = true;
		Class r = met.getReturnType();
		Class params[] = met.getParameterTypes();
		methodName = met.getName();
		boolean listener = ((methodName.startsWith("add")||methodName.startsWith("remove"))&&methodName.endsWith("Listener"));
		if (!listener)
		{
			if(r.getName().equals("void"))
			hasReturn = false;
			if(params.length==0)
				hasParams = false;
			sb.append("{\n");
			sb.append("\tHashtable evt = new Hashtable();\n");
			// The OBJECT, TYPE and METHOD fields route the event to each skeleton subscribed on
			// this uid, which then finds the method by its name.
			sb.append("\tevt.put(\"OBJECT\",uid);\n");
			sb.append("\tevt.put(\"TYPE\",\"DISPATCH\");\n");
			sb.append("\tevt.put(\"METHOD\",\""+met.getName()+"\");\n");
			// Cleared before dispatching so that only a reply arriving for this call can set it
			// during the wait.
			sb.append("\tresultArrived = false;\n");
		
			if(hasParams)
			{
				sb.append("\tVector args = new Vector();\n");
				for(int j=0;j<params.length;j++)
				{
					int index = find(params[j].getName());
					// A parameter whose type directly implements ermi.ERemote is sent as its
					// copy(). Other primitives are boxed through wrappers, and everything else is
					// sent as it is.
					if(contains(params[j].getInterfaces(),"ermi.ERemote"))
						sb.append("\targs.add(p"+j+".copy());\n");
					else
					{
						if(index >= 0)
						{
							String wrap = (String)wrappers.elementAt(index);
							sb.append("\targs.add(new "+wrap+"(p"+j+"));\n");
						}
						else
							sb.append("\targs.add(p"+j+");\n");
					}
					
				}
				sb.append("\tdispatchEvent(evt,args);\n");
			}
			else
			{
				sb.append("\tdispatchEvent(evt);\n");
			}
			// The wait runs Context.TIMEOUT rounds of Context.DELAY, unless interrupted, before the
			// method goes on.
			sb.append("\ttimeout=0;");
			sb.append("\twhile (timeout<Context.TIMEOUT)\n");
			sb.append("\t{\n");
			sb.append("\t\ttry{\n");
			sb.append("\t\t\tThread.currentThread().sleep(Context.DELAY);\n");
			sb.append("\t\t}catch (InterruptedException ex){ex.printStackTrace();Thread.currentThread().interrupt();break;}\n");
			sb.append("\t\ttimeout++;\n");
			sb.append("\t}\n");
			if(hasReturn)
			{
				// After the wait, a returning method with no reply throws. Otherwise the stored
				// result is cast, and a primitive is unboxed: a double return becomes "Double res
				// = (Double)result; return res.doubleValue();".
				sb.append("\tif (!resultArrived) throw new ConnectionException(\"No result arrived for "+methodName+"\");\n");
				String rt = r.getName();
				int index = find(rt);
				if(index >=0)
				{
					String wrap = (String)wrappers.elementAt(index);
					sb.append("\t\t"+wrap+" res = ("+wrap+")result;\n");
					sb.append("\t\treturn res."+rt+"Value();\n");
				}
				else
				{
					sb.append("\t\t"+r.getCanonicalName()+" res = ("+r.getCanonicalName()+")result;\n");
					sb.append("\t\treturn res;\n");
				}
			}
		}
		else
		{
			sb.append("{\n");
			Class m[] = met.getParameterTypes();
			// Finds the event type the same way as setSkelMethods, but here the package prefix is
			// taken from the event type's own package.
			String param = m[0].getMethods()[0].getParameterTypes()[0].getName();
			String raux = "";
			Package pk = Rmic.packageOf(m[0].getMethods()[0].getParameterTypes()[0]);
			if(pk != null)
				raux = param.substring(pk.getName().length()+1);
			else
				raux = param;
			if (methodName.startsWith("add"))
		    {
				// The first added listener subscribes one bus listener on uid+":RESULT:<Event>".
				// That listener hands each event to a clone of listeners, so adds and removes made
				// during a callback do not affect the iteration.
				sb.append("\tif (listener_cnt==0){\n");
				sb.append("\t\tHashtable lsubs = new Hashtable();\n");
				sb.append("\t\tlsubs.put(\"OBJ\",uid+\":RESULT:"+raux+"\");\n");
				sb.append("\t\ttry{\n");
				sb.append("\t\t\tconn.addRemoteEventListener(eventListener = new RemoteEventListener(){\n");
				sb.append("\t\t\tpublic void eventArrived(java.util.Hashtable evt){\n");
				sb.append("\t\t\t"+raux+" result = ("+raux+")evt.get(\"object\");\n");
				sb.append("\t\t\tVector clisteners = (Vector)listeners.clone();\n");
				sb.append("\t\t\tIterator it = clisteners.iterator();\n");
				sb.append("\t\t\twhile (it.hasNext()){\n");
				sb.append("\t\t\t\t"+m[0].getCanonicalName()+" aListener = ("+m[0].getCanonicalName()+")it.next();\n");
				sb.append("\t\t\t\taListener."+m[0].getMethods()[0].getName()+"(result);\n");
				sb.append("\t\t\t}\n");
				sb.append("\t\t}},lsubs);\t\n");
				sb.append("\t}catch (SessionException ex){throw new ConnectionException(\"Problem subscribing Listener\");}\n");
				sb.append("\t}\n");
				sb.append("\tlisteners.add(p0);\n");
				sb.append("\tlistener_cnt++;\n");
		    }
			else
			{
				// The subscription is dropped once the count returns to zero, using the
				// eventListener stored by the first add.
				sb.append("\tlisteners.remove(p0);\n");
				sb.append("\tlistener_cnt--;\n");
				sb.append("\tif (listener_cnt==0){\n");
				sb.append("\t\tHashtable lsubs = new Hashtable();\n");
				sb.append("\t\tlsubs.put(\"OBJ\",uid+\":RESULT:"+raux+"\");\n");
				sb.append("\t\ttry{\n");
				sb.append("\t\t\tconn.removeRemoteEventListener(eventListener,lsubs);\n");
				sb.append("\t\t}catch (SessionException ex){throw new ConnectionException(\"Problem subscribing Listener\");}\n");
				sb.append("\t}\n");
			}
				
		}
		sb.append("}\n");
	}
	
    /**
     * Linear scan for an exact class name; an empty array gives false. Class.getInterfaces lists
     * only directly declared interfaces, so an interface inherited through a superclass is not
     * found.
     */
    public static boolean contains(Class inter[],String inter_name)
    {
		boolean res = false;
		int index = 0;
		while(!res&&index < inter.length)
		{
			res = inter[index].getName().equals(inter_name);
			index++;
		}
		return res;
	}
	
	public static void setStubFilterMethod(StringBuffer sb, String className)
	{
		sb.append("public void removeFilter() throws RemoteException\n");
		sb.append("{\n");
		sb.append("}\n");
	}

	/**
	 * Appends the stub's close and init pair, serialization hooks, equality, copying, and the
	 * state transfer the constructor uses.
	 */
	public static void setStubUtilMethod(StringBuffer sb, String className)
	{
		sb.append("public void close() throws ermi.RemoteException\n");
		sb.append("{\n");
		// close sets conn to null after unsubscribing, so a second close does nothing; init gets a
		// bus from eref and subscribes again.
		sb.append("\tif (conn!=null){\n");
		sb.append("\t\ttry{\tconn.removeRemoteEventListener(this,subs);ermi.util.Bus.close();conn = null;\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		sb.append("\t}\n");
		sb.append("}\n");
		sb.append("public void init() throws ermi.RemoteException\n");
		sb.append("{\n");
		sb.append("\tconn = ermi.util.Bus.getBus(eref);\n");
		sb.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		sb.append("}\n");
		// Serialization closes the connection first, and readObject calls init after default
		// reading, so a deserialized stub reconnects through its eref.
		sb.append("private void writeObject(java.io.ObjectOutputStream out) throws IOException\n");
		sb.append("{\n");
		sb.append("\ttry{\n");
		sb.append("\t\tclose();\n");
		sb.append("\t}catch (RemoteException e){throw new IOException(\"Problems with the Event Service\");}\n");
		sb.append("\tout.defaultWriteObject();\n");
		sb.append("}\n");
		sb.append("private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException\n");
		sb.append("{\n");
		sb.append("\ttry{\n");
		sb.append("\t\tin.defaultReadObject ();\n");
		sb.append("\t\tinit();\n");
		sb.append("\t}catch (RemoteException e){throw new IOException(e.getMessage());}\n");
		sb.append("}\n");
		// Two remote references are equal when their eRef properties are equal; getERef fills
		// these with the uid and the class name.
		sb.append("public boolean equals(Object obj)\n");
		sb.append("{\n");
		sb.append("\tif (!(obj instanceof ERemote)) return false;\n");
		sb.append("\tERemote ref = (ERemote)obj;\n");
		sb.append("\treturn ref.getERef().equals(getERef());\n");
		sb.append("}\n");
		sb.append("public ERemote copy() throws RemoteException\n");
		sb.append("{\n");
		sb.append("\tERemote ref = FileRegistry.loadStub(getERef());\n");
		sb.append("\treturn (ERemote)ref;\n");
		sb.append("}\n");
		sb.append("public Properties getERef()\n");
		sb.append("{\n");
		sb.append("\teref.setProperty(Context.CLASS_ID,uid);\n");
		// In the generated code, className holds the fully qualified name set by the constructor,
		// so "a.b.Counter" yields the class name "a.b.CounterImpl".
		sb.append("\teref.setProperty(Context.CLASS_NAME,className+\"Impl\");\n");
		sb.append("\treturn eref;\n");
		sb.append("}\n");
		// className here is the fully qualified name passed in, so the Data type is written as
		// that name followed by "Data".
		sb.append("public abstract void loadData("+className+"Data data);\n");
		sb.append("public abstract "+className+"Data getData();\n");
		// initData asks the skeletons for state, then polls until a reply sets replicaLoaded or
		// until Context.TIMEOUT rounds of Context.DELAY have passed.
		sb.append("public void initData() throws RemoteException\n");
		sb.append("{\n");
		sb.append("\tHashtable msg = new Hashtable();\n");
		sb.append("\tmsg.put(\"OBJECT\",uid);\n");
		sb.append("\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		sb.append("\tmsg.put(\"METHOD\",\"getData\");\n");
		sb.append("\tdispatchEvent(msg);\n");
		sb.append("\tint timeout=0;\t\n");
		sb.append("\twhile (!replicaLoaded&&timeout<Context.TIMEOUT){\n");
		sb.append("\t\ttry{\n");
		sb.append("\t\t\tThread.currentThread().sleep(Context.DELAY);\n");
		sb.append("\t\t}catch (InterruptedException ex){ex.printStackTrace();Thread.currentThread().interrupt();break;}\n");
		sb.append("\t\ttimeout++;\n");
		sb.append("\t}\n");
		// Set afterwards whether or not a reply came, so getData replies arriving later are
		// ignored, and a stub that got no reply keeps its own state.
		sb.append("\treplicaLoaded = true;\n");
		sb.append("}\n");
	}
	
	
	
	/**
	 * The skeleton's close unsubscribes and closes the bus but keeps conn; init gets the bus again
	 * from eref and subscribes again.
	 */
	public static void setCloseMethod(StringBuffer sb, String className)
	{
		sb.append("public void close() throws ermi.RemoteException\n");
		sb.append("{\n");
		sb.append("\ttry{\tconn.removeRemoteEventListener(this,subs);ermi.util.Bus.close();\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		sb.append("}\n");
		sb.append("public void init() throws ermi.RemoteException\n");
		sb.append("{\n");
		sb.append("\tconn = ermi.util.Bus.getBus(eref);\n");
		sb.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
		sb.append("}\n");
		sb.append("public ERemote copy() throws RemoteException\n");
		sb.append("{\n");
		sb.append("\tERemote ref = FileRegistry.loadStub(getERef());\n");
		sb.append("\treturn (ERemote)ref;\n");
		sb.append("}\n");
	}
	
	/**
	 * The skeleton implements listener methods as no-ops taking l0; listener registration happens
	 * in the stub.
	 */
	public static void setListenerMethods(StringBuffer sb, Method met)
	{
		Class params[] = met.getParameterTypes();
		sb.append("public void "+met.getName()+"("+params[0].getCanonicalName()+" l0) throws ermi.RemoteException {} \n");
	}
	
	/**
	 * Returns the position of str in basicTypes, or -1000 when it is absent. Callers test index >=
	 * 0, so any name not in the list, including class and array names, counts as absent. Example:
	 * "float" gives 3, which pairs with "Float".
	 */
	public static int find(String str)
	{
		int j=0;
		int lim=basicTypes.size();
		int index=-1000;
		while(index<0&&j<lim)
		{
			String current = (String)basicTypes.elementAt(j);
			if(current.equals(str))
				index = j;
			else j++;
		}
		return index;
	}
		
}
