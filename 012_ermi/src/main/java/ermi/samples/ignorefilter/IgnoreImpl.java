/*
 * Answers setEdad, getEdad and concat locally with fixed results, while addFilter and removeFilter
 * stay inherited from the stub and go over the bus.
 */
package ermi.samples.ignorefilter;

import ermi.RemoteException;

import java.util.Properties;

public class IgnoreImpl extends IgnoreStub{

	public IgnoreImpl(Properties prop) throws RemoteException{
		super(prop);
	}
	
	public void setEdad (String dato){
		
	}
	
	public String getEdad (){
		return "NO";
	}
	
	
	public String concat (Integer a, String b, Integer c){
		return "NO!!!";
	}
}
