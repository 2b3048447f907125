/*
 * Generates two Java source files for a filter type. One is a skeleton that takes method-call
 * events from a bus, runs them on a local implementation and publishes the results. The other is a
 * stub that turns calls into events and waits for the replies. main loads the named type by
 * reflection, picks its remote interface, and writes <Name>Skel.java and <Name>Stub.java into the
 * working directory. generateSkel and generateStub each append fragments to one StringBuffer
 * through a fixed chain of helpers, whose order forms the class text. main must fill basicTypes
 * and wrappers before find or any generator runs, because primitive boxing depends on them.
 */
package ermi;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Vector;

public class Filterc{

/**
 * Primitive type names. Index i here pairs with index i in wrappers, and find returns that shared
 * index. Only main fills it.
 */
static Vector basicTypes = new Vector();
/**
 * Wrapper class names in the same order as basicTypes, so wrappers.elementAt(find("long")) yields
 * "Long".
 */
static Vector wrappers = new Vector();

/**
 * args[0] is a fully qualified, loadable type name. Its remote interface, chosen by getInterface,
 * drives every method branch, while the type's own simple name names the output files and the
 * generated classes.
 */
public static void main(String[] args) throws Exception{

		String className = args[0];
		StringBuffer buffer = new StringBuffer();

		// The order of these six names must match the wrappers list below, because find's one
		// index is used to read both.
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


		String sourceClassName = className;
		// getInterface ends the process when the type does not implement ermi.EFilter.
		String iface = getInterface(className);
		getClassName(iface);



			// className now holds the simple name. For example, "calc.CalcFilter" gives
			// "CalcFilter", so the files become CalcFilterSkel.java and CalcFilterStub.java.
			className= getClassName(sourceClassName);
			FileOutputStream out = new FileOutputStream(className+"Skel.java");
			PrintStream out1= new PrintStream(out);

			// generateSkel fills the buffer and returns its text. The stub uses a fresh buffer2 so
			// the two outputs do not run together.
			out1.print(generateSkel(buffer,sourceClassName,iface));
			out1.close();



			StringBuffer buffer2 = new StringBuffer();

			FileOutputStream out_stub = new FileOutputStream(className+"Stub.java");
			PrintStream out2= new PrintStream(out_stub);

			out2.print(generateStub(buffer2,sourceClassName,iface));
			out2.close();

}


/**
 * Returns the name of the interface listed beside ermi.EFilter among the type's directly declared
 * interfaces: EFilter at index 0 gives index 1, and EFilter at index 1 gives index 0. With EFilter
 * absent it prints ERROR and exits the JVM with status 0. With EFilter at a later index no case
 * matches and "" comes back. A load failure is rethrown as RuntimeException.
 */
public static String getInterface(String className) {

		try{
				Class aClass = Class.forName(className);
				int op = -1;
				Class [] iface = aClass.getInterfaces();

				for (int i=0;i<iface.length;i++)
				{
					String ifname = iface[i].getName();
					if (ifname.equals("ermi.EFilter")){
						op = i;
					}
				}

				switch (op){
					case  0:
						return  iface[1].getName();

					case 1: return iface[0].getName();

					case -1:
						System.out.println("ERROR");
						System.exit(0);
				}


			}catch (ClassNotFoundException ex){ex.printStackTrace(); throw new RuntimeException(ex);}

		return "";
}





/**
 * Strips the package prefix plus its dot, so package "calc" and "calc.Calc" give "Calc". When
 * packageOf returns null the name comes back unchanged, and when the class cannot be loaded the
 * result is null.
 */
public static String getClassName(String className){

try{
	Class aClass = Class.forName(className);

	Package aPackage = Rmic.packageOf(aClass);
	if (aPackage==null) return className;

	String pack = aPackage.getName();
	String refined = className.substring(pack.length()+1,className.length());
	return refined;

}catch(ClassNotFoundException ex){ex.printStackTrace();}
return null;

}
/**
 * Returns the package name or the marker "NOPACKAGE", the same marker the header writers test to
 * skip the package line. Returns null if the class cannot be loaded.
 */
public static String getPackageName(String className){

try{
	Class aClass = Class.forName(className);

	Package aPackage = Rmic.packageOf(aClass);
	if (aPackage==null)
		return "NOPACKAGE";
	else
	{
		String pack = aPackage.getName();
		return pack;
	}
	

}catch(ClassNotFoundException ex){ex.printStackTrace();}
return null;

}
	/**
	 * Builds the whole skeleton class text. The helper calls keep this order: header and fields,
	 * constructor, eventArrived, trigger methods, filter delegates, then close/init/copy, with the
	 * final brace closing the class. If the type cannot be loaded, the buffer's current content is
	 * returned, which is empty for a fresh buffer.
	 */
	public static String generateSkel(StringBuffer buffer, String className,String iface){


try{

	Class aClass = Class.forName(className);

	Package aPackage = Rmic.packageOf(aClass);
	String refined;
	String pack;

	if (aPackage!=null) {
		
		String pack1 = aPackage.getName();
 
		// Same prefix strip as getClassName. The skeleton is named after this simple name, and
		// "NOPACKAGE" later suppresses the package statement.
		refined = className.substring(pack1.length()+1,className.length());
		pack =  aPackage.getName();

	}
	else {
	
	refined = className;
	pack = "NOPACKAGE";
	}

	skelHeader(buffer,refined,pack);
	setSkelConstructor(buffer,refined,className);
	setSkelHandler(buffer,iface);
	setSkelMethods(buffer,iface);
	setSkelFilterMethods(buffer,iface);
	setCloseMethod(buffer,iface);
	

	buffer.append("}\n");

	return buffer.toString();

}catch(ClassNotFoundException ex) {ex.printStackTrace();}
return buffer.toString();


	}


/**
 * Emits the optional package line, a fixed import list, the class declaration and its fields. The
 * generated eventArrived rewrites method and stubId on every incoming event, and intercept holds
 * the local object that does the real work.
 */
public static void skelHeader(StringBuffer buffer, String className,String pack){

	
	if (!pack.equals("NOPACKAGE"))
		buffer.append("package "+pack+";\n\n");

	buffer.append("import ermi.*;\n");
	buffer.append("import ermi.registry.*;\n");
	buffer.append("import ants.comm.*;\n");
	buffer.append("import java.util.*;\n");
	buffer.append("\n\n\n");
	buffer.append("public "+" class "+className+"Skel extends EventServer implements RemoteEventListener,ermi.EFilter\n");
	buffer.append("{\n");
	buffer.append("String method;\n");
	buffer.append("String stubId;\n");
	buffer.append(className+" intercept;\n");
	buffer.append("Hashtable msg = new Hashtable();\n");
	buffer.append("Hashtable subs = new Hashtable();\n");
	buffer.append("\n");

}

/**
 * The skeleton constructor reads its bus identity from the CLASS_ID property and subscribes under
 * OBJECT=uid, the same key and value every stub request carries, so stub calls reach it. The work
 * is delegated to a new <Simple>Impl instance, for example CalcFilterImpl for CalcFilter.
 */
public static void setSkelConstructor(StringBuffer buffer, String classNameRefined, String classname){

	buffer.append("public "+classNameRefined+"Skel(Properties env) throws ermi.RemoteException\n");
	buffer.append("{\n");
	buffer.append("\tsuper(env);\n");
	buffer.append("\tuid = env.getProperty(ermi.Context.CLASS_ID);\n");
	buffer.append("\tsubs.put(\"OBJECT\",uid);\n");
	buffer.append("\tSystem.out.println(\"READY!\");\n");
	buffer.append("\tclassName = \""+classname+"\""+";\n");
	buffer.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
	buffer.append("\tintercept = new "+classNameRefined+"Impl(env);\n");
	buffer.append("}\n");

}


/**
 * Writes eventArrived with one if/else-if branch per non-listener method of the interface, keyed
 * by the METHOD value. Each branch unpacks the argument Vector from the "object" entry, calls
 * intercept, and replies through setResultEvent, setVoidResultEvent or setExceptionEvent. The four
 * cases below differ only in whether arguments are unpacked and whether a result is boxed and
 * sent.
 */
public static void setSkelHandler(StringBuffer buffer, String aInterface){


int first = 1;
int there = 1;

try{
    buffer.append("public void eventArrived(java.util.Hashtable evt)\n");
	buffer.append("{\n");
	buffer.append("\tmethod = (String)evt.get(\"METHOD\");\n");
	buffer.append("\tstubId = (String)evt.get(\"STUBID\");\n");


	Class aClass = Class.forName(aInterface);
	Method [] methods = aClass.getDeclaredMethods();

	for (int i=0;i<methods.length;i++)
	{
		boolean typeStubListener = false;
		Class []params = methods[i].getParameterTypes();
		boolean args = true;
		boolean result = true;
		String name = methods[i].getName();

		boolean isListener = true;

		if (name.startsWith("add")&&name.endsWith("Listener"))
			isListener = true;
		else if (name.startsWith("remove")&&name.endsWith("Listener"))
			isListener = true;
		else
			isListener = false;


	// listener registration methods get no dispatch branch
	if(!isListener){
	// Only the first dispatched method opens the chain with if, and every later branch relies on it, including the
	// filter branches appended afterwards. Branch order follows getDeclaredMethods, which has no
	// fixed order.
	if (first==1)
		buffer.append("\tif (method.equals(\""+name+"\"))\n");
	else
		buffer.append("\telse if (method.equals(\""+name+"\"))\n");
	first = 0;

	buffer.append("\t{\n");


	Class type = methods[i].getReturnType();
	
		// The result and args flags select one of the four code shapes below. For example, void
		// reset() gives the form with no arguments and no result.
		if (type.getName().equals("void"))
		 result = false;

		  if (params.length==0)
		    args = false;


	if (args==false && result==false)
		{


		// The void-result event sits inside the try after the call, so a RemoteException from
		// intercept skips it and only the exception event is sent.
		buffer.append("\t\ttry {\n");
		buffer.append("\t\t\tintercept."+methods[i].getName() +"();");

		setVoidResultEvent(buffer,name);

		buffer.append("\t\t}catch(RemoteException ex){\n");
		setExceptionEvent(buffer,name);

		buffer.append("\t\t}\n");


		} else if (args==false && result==true) {

		buffer.append("\t\ttry {\n");

		
		
		//find below to see if its a basic type
		int toFind = find(type.getName());
		
		if (toFind>=0)   //using the wrappers e.g int => Integer 
	    {
		String wrapType = (String)wrappers.elementAt(toFind);

		// A primitive result is computed into res2 and boxed into res, because setResultEvent emits
		// dispatchEvent(msg,res) and needs an object named res.
		buffer.append("\t\t\t"+type.getName()+" res2 = intercept."+methods[i].getName() +"();\n");
		buffer.append("\t\t\t"+ wrapType+" res = new " +wrapType +"(res2);\n");	
		}

		else  //nobasic type result returned, any class!
			buffer.append("\t\t\t"+type.getCanonicalName()+" res = intercept."+methods[i].getName() +"();\n");

		
	

		setResultEvent(buffer,name);

		buffer.append("\t\t}catch(RemoteException ex){\n");
		setExceptionEvent(buffer,name);

		buffer.append("\t\t}\n");

		}

		else if (args==true && result==false)  // arguments passed but no result to return
		{
		buffer.append("\t\ttry {\n");
		// Arguments arrive as a Vector under "object" in parameter order, with primitives boxed.
		buffer.append("\t\t\tVector args = (Vector)evt.get(\"object\");\n");


		buffer.append("\t\t\tintercept."+methods[i].getName() +"(");
		int k=0;
		// Every parameter but the last ends with a comma, and the last one, handled after the
		// loop, closes the call. The split needs at least one parameter, which args==true
		// guarantees.
		for (k=0;k<params.length-1;k++){
			
			String typeName = params[k].getName();


			int toFind = find(typeName);
			if (toFind>=0) 
			{
				String wrapType = (String)wrappers.elementAt(toFind);
				buffer.append("((" + wrapType+")args.elementAt("+k+")).")     //unwrap a boxed argument, e.g. ((Integer)args.elementAt(1)).intValue()
			        .append(typeName+"Value(),");
			}
			else
			{
				buffer.append("("+params[k].getCanonicalName()+")args.elementAt("+k+"),");
			}

			}


			// k equals params.length-1 here, the index of the last parameter.
			String typeName = params[k].getName();

			int toFind = find(typeName);
			if (toFind>=0) 
			{
				String wrapType = (String)wrappers.elementAt(toFind);


				buffer.append("((" + wrapType+")args.elementAt("+k+")).")     //last argument closes the call
			        .append(typeName+"Value());");
			}
			else { 

			buffer.append("("+params[k].getCanonicalName()+")args.elementAt("+k+"));\n");
			};


		
		setVoidResultEvent(buffer,name);

		buffer.append("\t\t}catch(RemoteException ex){\n");
		setExceptionEvent(buffer,name);

		buffer.append("\t\t}\n");
		}
		else if (args==true && result==true)
		{
		buffer.append("\t\ttry {\n");
		buffer.append("\t\t\tVector args = (Vector)evt.get(\"object\");\n");
	
		// A primitive result is assigned to res2 and boxed into res once the argument list is
		// closed, while a class result goes straight into res. For example, int add(int,int)
		// yields int res2 =
		// intercept.add(((Integer)args.elementAt(0)).intValue(),((Integer)args.elementAt(1)).intValue());
		// followed by Integer res = new Integer(res2);
		String typeName = type.getName();
		String wrapType="";

		int toFind = find(typeName);
		if (toFind>=0)
		{
		wrapType = (String)wrappers.elementAt(toFind);
		buffer.append("\t\t\t"+ typeName+" res2 = intercept."+ methods[i].getName() +"(");

		}
		else
	    	buffer.append("\t\t\t\t"+type.getCanonicalName()+" res = intercept."+ methods[i].getName() +"(");

		int k;
		for (k=0;k<params.length-1;k++){
			 String typeId = params[k].getName();
			 int find = find(typeId);
			 if (find>=0) 
			 {
				String wrapTypeRef = (String)wrappers.elementAt(find);
				buffer.append("(("+ wrapTypeRef +")args.elementAt("+k+")).").append(typeId +"Value(),");
			 }
			 else
				buffer.append("("+params[k].getCanonicalName()+")args.elementAt("+k+"),");

				
		}


		String typeId = params[k].getName();
		int find = find(typeId);


			if (find>=0) 
				{
				String wrapTypeRef = (String)wrappers.elementAt(find);

				buffer.append("(("+wrapTypeRef +")args.elementAt("+k+")).").append(typeId +"Value());");
				}
			else
				buffer.append("("+params[k].getCanonicalName()+")args.elementAt("+k+"));\n");

	
		
		
		// toFind still refers to the return type here, so boxing is added only for primitive
		// results.
		if (toFind >=0){
	    	buffer.append("\t\t\t"+ wrapType+" res = new "+ wrapType+"(res2);\n");
		}

		setResultEvent(buffer,name);

		buffer.append("\t\t}catch(RemoteException ex){\n");
		setExceptionEvent(buffer,name);

		buffer.append("\t\t}\n");

		}

		

	// Closes the branch opened after the method.equals test.
	buffer.append("\t}\n");


	}
	}

	// When no branch was written, as for an interface with only listener methods, a dummy if gives
	// the else-if branches from setFilterHandler something to attach to.
	if (first==1)
		buffer.append("\tif (false) {}\n");
	setFilterHandler(buffer);


    buffer.append("}\n");


}catch(ClassNotFoundException ex){ex.printStackTrace();}


}
/**
 * Appends the addFilter and removeFilter branches as else-if arms, so it must follow at least one
 * if in the same chain. addFilter forwards the first argument to intercept and returns its String
 * result to the calling stub.
 */
public static void setFilterHandler(StringBuffer buffer)
{

		buffer.append("\telse if (method.equals(\"addFilter\"))\n");
		buffer.append("\t{\n");
		buffer.append("\t\ttry {\n");
		buffer.append("\t\t\tVector args = (Vector)evt.get(\"object\");\n");
		buffer.append("\t\t\tString res = intercept.addFilter((String)args.elementAt(0));\n");
		buffer.append("\t\t\tHashtable msg = new Hashtable();\n");
		buffer.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
		buffer.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
		buffer.append("\t\t\tmsg.put(\"METHOD\",\"addFilter\");\n");
		buffer.append("\t\t\ttry{\n");
		buffer.append("\t\t\t\tdispatchEvent(msg,res);\n");
		buffer.append("\t\t\t}catch(RemoteException e){e.printStackTrace();}\n");
		buffer.append("\t\t}catch(RemoteException ex){\n");
		setExceptionEvent(buffer,"addFilter");
		buffer.append("\t\t}\n");
		buffer.append("\t}\n");
		// removeFilter moves this skeleton to a new identity: it drops the subscription for the
		// old uid, takes uidf as uid, and subscribes again. The reply is addressed with the old
		// uid saved in res, which is where the calling stub still listens. ex keeps the later of
		// the two connection failures, and any failure turns the reply into an EXCEPTION event.
		buffer.append("\telse if (method.equals(\"removeFilter\"))\n");

		buffer.append("\t{\n");
		buffer.append("\t\tRemoteException ex=null; \n");
		buffer.append("\t\tVector args = (Vector)evt.get(\"object\");\n");
		buffer.append("\t\tString uidf = (String)args.elementAt(0);\n");
		buffer.append("\t\ttry{\tconn.removeRemoteEventListener(this,subs);\t}catch (SessionException e){ex = new ConnectionException(e.getMessage());}\n");
		buffer.append("\t\tString res = uid;\n");
		buffer.append("\t\tuid = uidf;\n");
		buffer.append("\t\tsubs.put(\"OBJECT\",uid);\n");
		buffer.append("\t\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){ex = new ConnectionException(e.getMessage());}\n");
		buffer.append("\t\tHashtable msg = new Hashtable();\n");
		buffer.append("\t\tmsg.put(\"OBJ\",res+\":RESULT:\"+stubId);\n");
		buffer.append("\t\tmsg.put(\"METHOD\",\"removeFilter\");\n");
		buffer.append("\t\tif (ex!=null){\n");
		buffer.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
		buffer.append("\t\t\ttry{\n");
		buffer.append("\t\t\t\tdispatchEvent(msg,ex);\n");
		buffer.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		buffer.append("\t\t}else{\n");
		// The stub's eventArrived only compares TYPE with "EXCEPTION", so this reply counts as a
		// normal result there.
		buffer.append("\t\t\tmsg.put(\"TYPE\",\"DYSPATCH\");\n");
		buffer.append("\t\t\tmsg.put(\"RESULT\",\"VOID\");\n");
		buffer.append("\t\t\ttry{\n");
		buffer.append("\t\t\t\tdispatchEvent(msg);\n");
		buffer.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");
		buffer.append("\t\t}\n");
		buffer.append("\t}\n");


}


/**
 * Emits an else-if branch that answers getBytes with the bytes of the generated stub class file
 * under class_store. The bytes are sent as a DYNAMIC event to uid:RESULT, an address without a
 * stub id. An IOException is printed and no reply is sent.
 */
public static void setByteHandler(StringBuffer buffer)
{

    buffer.append("\telse if (method.equals(\"getBytes\"))\n");
	buffer.append("\t{\n");
	buffer.append("\t\t try \n");
	buffer.append("\t\t{\n");
	buffer.append("\t\t\tString aClass = Rmic.getClassName(className);\n");
	buffer.append("\t\t\tString fileClass = class_store+aClass+\"Stub.class\";\n");
	buffer.append("\t\t\tbyte data[] = getBytes(fileClass);\n");
	buffer.append("\t\t\tmsg.clear();\n");
	buffer.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT\");\n");
	buffer.append("\t\t\tmsg.put(\"TYPE\",\"DYNAMIC\");\n");
	buffer.append("\t\t\tmsg.put(\"METHOD\",\"getBytes\");\n");
	buffer.append("\t\t\tdispatchEvent(msg,data);\n");
	buffer.append("\t\t }catch (java.io.IOException ex1) {ex1.printStackTrace();} \n");
	buffer.append("\t}\n");

}

/**
 * Reply fragment for a call with no return value. OBJ uid:RESULT:stubId is the exact address a
 * stub subscribes to in its constructor, so only the calling stub receives it. The local msg
 * shadows the skeleton's msg field.
 */
public static void setVoidResultEvent(StringBuffer buffer,String name){

	buffer.append("\t\t\tHashtable msg = new Hashtable();\n");
	buffer.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
	buffer.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
	buffer.append("\t\t\tmsg.put(\"METHOD\",\""+name+"\");\n");
	buffer.append("\t\t\tmsg.put(\"RESULT\",\"VOID\");\n");
	buffer.append("\t\t\ttry{\n");
	buffer.append("\t\t\t\tdispatchEvent(msg);\n");
	buffer.append("\t\t\t}catch(RemoteException e){e.printStackTrace();}\n");

}

/**
 * Same reply with the return value attached. The emitted dispatchEvent(msg,res) needs a variable
 * named res in scope, which the handler branches declare.
 */
public static void setResultEvent(StringBuffer buffer,String name){

	buffer.append("\t\t\tHashtable msg = new Hashtable();\n");
	buffer.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
	buffer.append("\t\t\tmsg.put(\"TYPE\",\"DISPATCH\");\n");
	buffer.append("\t\t\tmsg.put(\"METHOD\",\""+name+"\");\n");
	buffer.append("\t\t\ttry{\n");
	buffer.append("\t\t\t\tdispatchEvent(msg,res);\n");
	buffer.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");

}

/**
 * Exception reply that refers to ex, so it must be emitted inside a catch clause naming its
 * exception ex. The stub rethrows that object as a RemoteException.
 */
public static void setExceptionEvent(StringBuffer buffer,String name){

	buffer.append("\t\t\tHashtable msg = new Hashtable();\n");
	buffer.append("\t\t\tmsg.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
	buffer.append("\t\t\tmsg.put(\"TYPE\",\"EXCEPTION\");\n");
	buffer.append("\t\t\tmsg.put(\"METHOD\",\""+name+"\");\n");
	buffer.append("\t\t\ttry{\n");
	buffer.append("\t\t\t\tdispatchEvent(msg,ex);\n");
	buffer.append("\t\t\t}catch(RemoteException e2){e2.printStackTrace();}\n");

}


/**
 * Emits one trigger method per add...Listener method of the interface, and nothing for other
 * methods. The event type is the first parameter of the listener type's first method. Because
 * getMethods has no fixed order, the listener type is expected to expose a single method.
 */
public static void setSkelMethods(StringBuffer buffer, String className){

try{
	Class aClass = Class.forName(className);
	Method [] methods = aClass.getDeclaredMethods();

	for (int i=0;i<methods.length;i++)
	{
		Class []params = methods[i].getParameterTypes();
		String name = methods[i].getName();


		
		if (name.startsWith("add")&&name.endsWith("Listener")){
			Method []lm = params[0].getMethods(); //get methods
			String listener = lm[0].getParameterTypes()[0].getName();   //try to get listener type e.g CalcListener=>Calc1
			Package aPackage = Rmic.packageOf(aClass);
			// The cut length comes from the interface's package, so the event class is expected in
			// that same package. For example, "calc.CalcEvent" with package "calc" becomes
			// "CalcEvent".
			if (aPackage!=null) listener= listener.substring(aPackage.getName().length()+1);
		
			
			// The emitted trigger method publishes the event under uid:RESULT: and the simple event
			// name, where every stub with listeners subscribes, with METHOD set to that name, which
			// is the key the stub branch from parseOnEvent matches.
			buffer.append("public void trigger"+listener+"("+listener+" res)\n");
			buffer.append("{\n");
			Rmic.setTriggerEvent(buffer,listener);
			buffer.append("}\n");
			
			}


	
   }



}catch (Exception ex){ex.printStackTrace();}


}




	/**
	 * Emits the skeleton's EFilter methods as plain delegation to intercept. The no-argument
	 * removeFilter unregisters the skeleton's own current uid and then closes it.
	 */
	public static void setSkelFilterMethods(StringBuffer buffer, String className)
	{

		buffer.append("public String addFilter(String uid) throws RemoteException\n");
		buffer.append("{\n");
		buffer.append("\treturn intercept.addFilter(uid);\n");
		buffer.append("}\n");
		buffer.append("public void removeFilter(String uidf) throws RemoteException\n");
		buffer.append("{\n");
		buffer.append("\tintercept.removeFilter(uidf);\n");
		buffer.append("}\n");
		buffer.append("public void removeFilter() throws RemoteException\n");
		buffer.append("{\n");
		buffer.append("\tintercept.removeFilter(uid);\n");
		buffer.append("\tclose();\n");
		buffer.append("}\n");

	}

/**
 * Builds the stub class text in the same way as generateSkel. Proxy methods are written twice:
 * once for the remote interface and once for ermi.IFilter, whose results come back through the
 * addFilter and removeFilter branches in eventArrived.
 */
public static String generateStub(StringBuffer buffer,String className,String iface){

try{

	Class aClass = Class.forName(className);

	Package aPackage = Rmic.packageOf(aClass);
	String refined;
	String pack;

	if (aPackage!=null) {
		
		String pack1 = aPackage.getName();
 
		refined = className.substring(pack1.length()+1,className.length());
		pack =  aPackage.getName();

	}
	else {
	
	refined = className;
	pack = "NOPACKAGE";
	}



	stubHeader(buffer,refined,pack);
	setStubConstructor(buffer,refined,className);
	setStubHandler(buffer,iface);
	setStubMethods(buffer,iface);
	setStubMethods(buffer,"ermi.IFilter");
	setStubFilterMethod(buffer,iface);
	setStubCloseMethod(buffer,iface);


	buffer.append("}\n");

	return buffer.toString();

}catch(ClassNotFoundException ex) {ex.printStackTrace();}
return buffer.toString();
}


/**
 * The stub declares that it implements the input type by simple name, so that type must be an
 * interface in the same package for the output to compile. resultArrived, exception and result are
 * volatile because eventArrived writes them while the calling thread polls them.
 */
public static void stubHeader(StringBuffer buffer,String className, String pack){

	if (!pack.equals("NOPACKAGE"))
		buffer.append("package "+pack+";\n\n");

	buffer.append("import ermi.*;\n");
	buffer.append("import ermi.registry.*;\n");
	buffer.append("import ants.comm.SessionException;\n");
	buffer.append("import ants.comm.Session;\n");
	buffer.append("import ants.comm.RemoteEventListener;\n");
	buffer.append("import java.util.*;\n");
	buffer.append("\n\n\n");
	buffer.append("public "+" class "+className+"Stub extends EventServer implements RemoteEventListener,"+className+"\n");
	buffer.append("{\n");
	buffer.append("private Hashtable evt = new Hashtable();\n");
	buffer.append("private Hashtable subs = new Hashtable();\n");
	buffer.append("private Vector args = new Vector();\n");
	buffer.append("private Vector listeners = new Vector();\n");
	buffer.append("private volatile boolean resultArrived = false;\n");
	buffer.append("private volatile boolean exception = false;\n");
	buffer.append("private volatile Object result;\n");
	buffer.append("private String method;\n");
	buffer.append("private String stubId;\n");
    buffer.append("private int timeout;\n");
	buffer.append("\n");


}

/**
 * The stub takes the target identity from the UIDF property plus a fresh stubId, then subscribes
 * to OBJ=uid:RESULT:stubId, the address every skeleton reply uses. Replies meant for other stubs
 * of the same object therefore never reach it.
 */
public static void setStubConstructor(StringBuffer buffer,String classNameRefined,String classname){

	buffer.append("public "+classNameRefined+"Stub(Properties env) throws ermi.RemoteException\n");
	buffer.append("{\n");
	buffer.append("\tsuper(env);\n");
	buffer.append("\tString muid = env.getProperty(\"UIDF\");\n");
	buffer.append("\tuid = muid;\n");
	buffer.append("\tclassName = \""+classname+"\""+";\n");
	buffer.append("\tstubId = ermi.util.UID.getUID();\n");
	buffer.append("\tsubs.put(\"OBJ\",uid+\":RESULT:\"+stubId);\n");
	buffer.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
	buffer.append("}\n");

}


/**
 * Writes the stub's eventArrived. Each add...Listener method gets a branch that fans an incoming
 * event out to the registered listeners, and remove...Listener methods get no branch. Every other
 * method gets a branch that stores the reply, and the addFilter and removeFilter branches are
 * appended last as else-if arms.
 */
public static void setStubHandler(StringBuffer buffer, String aInterface)
{

int first = 1;
int there = 1;

try{
    buffer.append("public void eventArrived(java.util.Hashtable evt)\n");
	buffer.append("{\n");
	buffer.append("\tmethod = (String)evt.get(\"METHOD\");\n");
	buffer.append("\tString type;\n");

	Class aClass = Class.forName(aInterface);
	Method [] methods = aClass.getDeclaredMethods();

	for (int i=0;i<methods.length;i++)
	{
		boolean typeStubListener = false;
		Class []params = methods[i].getParameterTypes();
		boolean args = true;
		boolean result = true;
		String name = methods[i].getName();

		boolean isListener = true;

		if (name.startsWith("add")&&name.endsWith("Listener"))
			isListener = true;
		else if (name.startsWith("remove")&&name.endsWith("Listener"))
			isListener = true;
		else
			isListener = false;


	if(isListener){
		if (name.startsWith("add")) {
			// The index only decides between if and else-if: 0 opens the chain, and a later i is
			// never 0 because i is 0 only on the first pass. parseOnEvent leaves the branch open,
			// so its closing brace is appended here.
			parseOnEvent(buffer,methods[i],first==1 ? 0 : i);
			first = 0;
			buffer.append("\t}\n");
		}

	}else {
	if (first==1)
		buffer.append("\tif (method.equals(\""+name+"\"))\n");
	else
		buffer.append("\telse if (method.equals(\""+name+"\"))\n");
	first = 0;

	buffer.append("\t{\n");


	Class type = methods[i].getReturnType();
	
	

		if (type.getName().equals("void"))
		result = false;
		

	// Both shapes are the same. result takes the object, exception is set for EXCEPTION replies,
	// and resultArrived is written last so a caller that sees it true also sees the other two.
	if (result==false)
		{

		buffer.append("\t\tresult = evt.get(\"object\");\n");
		buffer.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
		buffer.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
		buffer.append("\t\t\texception = true;\n");
		buffer.append("\t\tresultArrived = true;\n");

		} else {

		buffer.append("\t\tresult = evt.get(\"object\");\n");
		buffer.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
		buffer.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
		buffer.append("\t\t\texception = true;\n");
		buffer.append("\t\tresultArrived = true;\n");
		}

	buffer.append("\t}\n");
	}

	}

	buffer.append("\telse if (method.equals(\"addFilter\"))\n");
	buffer.append("\t{\n");
	buffer.append("\t\tresult = evt.get(\"object\");\n");
	buffer.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
	buffer.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
	buffer.append("\t\t\texception = true;\n");
	buffer.append("\t\tresultArrived = true;\n");
	buffer.append("\t}\n");
	buffer.append("\telse if (method.equals(\"removeFilter\"))\n");
	buffer.append("\t{\n");
	buffer.append("\t\tresult = evt.get(\"object\");\n");
	buffer.append("\t\ttype = (String)evt.get(\"TYPE\");\n");
	buffer.append("\t\tif (type.equals(\"EXCEPTION\"))\n");
	buffer.append("\t\t\texception = true;\n");
	buffer.append("\t\tresultArrived = true;\n");
	buffer.append("\t}\n");



    buffer.append("}\n");





}catch(ClassNotFoundException ex){ex.printStackTrace();}


}
/**
 * Writes one stub branch keyed by the simple event class name, which is the METHOD value the
 * skeleton's trigger method publishes. The branch casts the event from "object" and passes it to
 * the listener method of each registered listener. The caller closes the branch.
 */
public static void parseOnEvent(StringBuffer buffer,Method method,int i){

String eventName;
Method []lm = method.getParameterTypes()[0].getMethods();
Class args[] = lm[0].getParameterTypes();
eventName =args[0].getName();

Package aPackage = Rmic.packageOf(args[0]);
if (aPackage!=null) eventName= eventName.substring(aPackage.getName().length()+1);

		

String name = method.getName();
// Drops the "add" prefix, so addCalcListener gives CalcListener, the type each stored listener is
// cast to.
String listener = name.substring(3,name.length());


	if (i==0)
		buffer.append("\tif (method.equals(\""+eventName+"\"))\n");
	else
		buffer.append("\telse if (method.equals(\""+eventName+"\"))\n");

buffer.append("\t{\n");
buffer.append("\t\t"+eventName+" result = ("+eventName+")evt.get(\"object\");\n");
// Iterates a copy, so a listener that adds or removes listeners during its callback does not
// change the list being walked.
buffer.append("\t\tVector clisteners = (Vector)listeners.clone();\n");
buffer.append("\t\tIterator it = clisteners.iterator();\n");
buffer.append("\t\twhile (it.hasNext())\n");
buffer.append("\t\t{\n");
buffer.append("\t\t\t"+listener+" aListener = ("+listener+")it.next();\n");
buffer.append("\t\t\taListener."+lm[0].getName()+"(result);\n");
buffer.append("\t\t}\n");

}

/**
 * Emits each interface method's signature with parameters named p0, p1, ..., so parseMethod can
 * refer to them, and then its body. Listener methods are declared without throws RemoteException.
 * For example, int add(int a,int b) becomes public int add(int p0,int p1) throws RemoteException.
 */
public static void setStubMethods(StringBuffer buffer, String aInterface){

int first = 1;
int there = 1;

try{

	Class aClass = Class.forName(aInterface);
	Method [] methods = aClass.getDeclaredMethods();

	for (int i=0;i<methods.length;i++)
	{
	Class []params = methods[i].getParameterTypes();
	boolean args = true;
	boolean result = true;

	String name = methods[i].getName();
	 
	boolean isListener = true;

	if (name.startsWith("add")&&name.endsWith("Listener"))
		isListener = true;
	else if (name.startsWith("remove")&&name.endsWith("Listener"))
		isListener = true;
	else
		isListener = false;


		  // getCanonicalName gives source-form names such as "void", "int" or
		  // "java.lang.String[]", which can be used directly in the emitted code.
		  buffer.append("public "+methods[i].getReturnType().getCanonicalName() +" "+name+"(");

		 
		  if (params.length==0){

			  buffer.append(")\n");
			  if (!isListener)
				buffer.append(" throws RemoteException\n");
			}
		  else if (params.length==1){
			if (isListener){
				buffer.append(params[0].getCanonicalName()+" p0) \n");

			} else{
				buffer.append(params[0].getCanonicalName()+" p0) \n");
				buffer.append(" throws RemoteException\n");
				}

		  }
		  else { 
		   int k=0;
		   for (k=0;k<params.length-1;k++)
	  		buffer.append(params[k].getCanonicalName()+" p" +k+",");

		 buffer.append(params[k].getCanonicalName()+" p" +k+") \n");
		  if (!isListener)
		  buffer.append(" throws RemoteException\n");



		  }
		
		  parseMethod(buffer,methods[i]);
	}



}catch (ClassNotFoundException ex){ex.printStackTrace();}
}
/**
 * Writes the body of one stub method. An ordinary method sends a DISPATCH event keyed OBJECT=uid
 * with STUBID, METHOD and the boxed arguments, then polls until the reply arrives or the wait runs
 * out. Listener methods only update the local listeners list.
 */
public static void parseMethod(StringBuffer buffer,Method meth)
{

	Class type = meth.getReturnType();
	Class []params = meth.getParameterTypes();
	boolean args = true;
	boolean result = true;
	String name = meth.getName();
	boolean isListener = true;

	if (name.startsWith("add")&&name.endsWith("Listener"))
		isListener = true;
	else if (name.startsWith("remove")&&name.endsWith("Listener"))
		isListener = true;
	else
		isListener = false;


	if (!isListener){
	
	if (type.getName().equals("void"))
		result = false;

	if (params.length==0)
		args = false;

	buffer.append("{\n");
	buffer.append("\tHashtable evt = new Hashtable();\n");
	buffer.append("\tevt.put(\"OBJECT\",uid);\n");
	buffer.append("\tevt.put(\"STUBID\",stubId);\n");
	buffer.append("\tevt.put(\"TYPE\",\"DISPATCH\");\n");
	buffer.append("\tevt.put(\"METHOD\",\""+meth.getName()+"\");\n");
	// The flags are cleared before sending, because a resultArrived left over from an earlier call
	// would end the wait at once with a stale result.
	buffer.append("\tresultArrived = false;\n");
	buffer.append("\texception = false;\n");


	if (args)
		{
		// args is a field shared by all calls on this stub and is cleared for each one. Primitives
		// are boxed with the wrapper at the same find index, so int p0 becomes new Integer(p0).
		buffer.append("\targs.clear();\n");
		int k=0;
		for (k=0;k<params.length ;k++)
			{
				int find = find(params[k].getName());
				if (find>=0) 
				{
				 	String wrapper = (String)wrappers.elementAt(find);
					buffer.append("\targs.add(new "+wrapper+"(p" +k+"));\n");
				}
				else
					buffer.append("\targs.add(p" +k+");\n");
			}
		buffer.append("\tdispatchEvent(evt,args);\n");
		}
	
else 
buffer.append("\tdispatchEvent(evt);\n");


// Waits at most Context.TIMEOUT polls of Context.DELAY milliseconds each. An interrupt restores
// the interrupt flag and ends the wait, which then falls to the timeout branch if no reply came.
buffer.append("\ttimeout=0;");
buffer.append("\twhile (!resultArrived&&timeout<Context.TIMEOUT)\n");
buffer.append("\t{\n");
buffer.append("\t\ttry{\n");
buffer.append("\t\t\tThread.currentThread().sleep(Context.DELAY);\n");
buffer.append("\t\t}catch (InterruptedException ex){ex.printStackTrace();Thread.currentThread().interrupt();break;}\n");
buffer.append("\t\ttimeout++;\n");
buffer.append("\t}\n");
// The exception test comes first because an EXCEPTION reply also sets resultArrived; testing
// resultArrived first would hand the exception object back as a result.
buffer.append("\tif (exception){\n");
buffer.append("\t\texception = false;\n");
buffer.append("\t\tRemoteException ex = (RemoteException)result;\n");
buffer.append("\t\tthrow ex;\n");

buffer.append("\t} else if (!resultArrived){\n");
buffer.append("\t\tstubId = renewStubId(this,subs);\n");
buffer.append("\t\tthrow new TimeoutException(\"Server is not alive\");\n");
buffer.append("\t} ");


	// Only non-void methods get the else branch that casts the reply. Primitive results are
	// unwrapped, so a double result is cast to Double and returned through doubleValue().
	if (result==true){

 		buffer.append("\telse \n {");

		String clean = type.getName();

		int find = find(clean);
		if (find>=0) 
		{
			String wrapper = (String)wrappers.elementAt(find);
			buffer.append("\t\t"+wrapper+" res = ("+wrapper+")result;\n");
	    	buffer.append("\t\treturn res."+clean+"Value();\n");
		}
		else
			{
			buffer.append("\t\t"+type.getCanonicalName()+" res = (" +type.getCanonicalName()+")result;\n");
		    buffer.append("\t\treturn res;\n");
			}
	

	buffer.append("\t}\n");

	}

} else {  //handle listeners

// Listener methods send no event. The stub keeps the list itself and fires it from eventArrived,
// subscribed to the events the skeleton publishes while the list is not empty.
Class event = meth.getParameterTypes()[0].getMethods()[0].getParameterTypes()[0];
// Here the package removed is the event class's own, unlike the trigger naming in setSkelMethods.
String eventName = event.getName();
Package aPackage = Rmic.packageOf(event);
if (aPackage!=null) eventName = eventName.substring(aPackage.getName().length()+1);
buffer.append("{\n");
buffer.append("\tHashtable lsubs = new Hashtable();\n");
buffer.append("\tlsubs.put(\"OBJ\",uid+\":RESULT:"+eventName+"\");\n");

if (name.startsWith("add")){
// isEmpty is checked before adding and after removing, so the first listener creates the bus
// subscription and removing the last one drops it.
buffer.append("\tif (listeners.isEmpty())\n");
buffer.append("\t\ttry{\tconn.addRemoteEventListener(this,lsubs);\t}catch (SessionException e){e.printStackTrace();}\n");
buffer.append("\tlisteners.add(p0);\n");
}else{
buffer.append("\tlisteners.remove(p0);\n");
buffer.append("\tif (listeners.isEmpty())\n");
buffer.append("\t\ttry{\tconn.removeRemoteEventListener(this,lsubs);\t}catch (SessionException e){e.printStackTrace();}\n");
}


}

buffer.append("}\n");


}

/**
 * Emits a no-argument removeFilter with an empty body into the stub.
 */
public static void setStubFilterMethod(StringBuffer buffer, String ifaceName)
{

	buffer.append("public void removeFilter()\n");
	buffer.append("{\n");
	buffer.append("}\n");
	

}

/**
 * Searches basicTypes in order and returns the matching index, or -1000 when the name is absent,
 * so callers test for >= 0. For example, "double" gives 2, and wrappers index 2 is "Double".
 * "byte" or "java.lang.String" gives -1000, as does any name looked up before main fills the list.
 */
public static int find(String name){

int j = -1000;


int i = 0;
int size = basicTypes.size();

while	(j<0&&i<size){

if (((String)basicTypes.elementAt(i)).equals(name)){
	j = i;
	}
	i++;
}

return j;

}

/**
 * Emits close, init and copy for the skeleton. close drops the bus subscription and closes the bus
 * before closing intercept. init gets the bus again from eref and resubscribes with the same subs
 * table, and copy loads a stub for this object's reference through FileRegistry.
 */
public static  void setCloseMethod(StringBuffer buffer, String aInterface)
{

buffer.append("public void close() throws ermi.RemoteException\n");
buffer.append("{\n");
buffer.append("\ttry{\tconn.removeRemoteEventListener(this,subs);ermi.util.Bus.close();\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
buffer.append("\tintercept.close();\n");
buffer.append("}\n");

buffer.append("public void init() throws ermi.RemoteException\n");
buffer.append("{\n");
buffer.append("\tconn = ermi.util.Bus.getBus(eref);\n");
buffer.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
buffer.append("}\n");

buffer.append("public ERemote copy() throws RemoteException\n");
buffer.append("{\n");
buffer.append("\tERemote ref = FileRegistry.loadStub(getERef());\n");
buffer.append("\treturn (ERemote)ref;\n");
buffer.append("}\n");



}

/**
 * The stub's close, init and copy match the skeleton's, except that close has no local object to
 * close.
 */
public static  void setStubCloseMethod(StringBuffer buffer, String aInterface)
{



buffer.append("public void close() throws ermi.RemoteException\n");
buffer.append("{\n");
buffer.append("\ttry{\tconn.removeRemoteEventListener(this,subs);ermi.util.Bus.close();\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
buffer.append("}\n");

buffer.append("public void init() throws ermi.RemoteException\n");
buffer.append("{\n");
buffer.append("\tconn = ermi.util.Bus.getBus(eref);\n");
buffer.append("\ttry{\tconn.addRemoteEventListener(this,subs);\t}catch (SessionException e){throw new ConnectionException(e.getMessage());}\n");
buffer.append("}\n");

buffer.append("public ERemote copy() throws RemoteException\n");
buffer.append("{\n");
buffer.append("\tERemote ref = FileRegistry.loadStub(getERef());\n");
buffer.append("\treturn (ERemote)ref;\n");
buffer.append("}\n");



}

}
