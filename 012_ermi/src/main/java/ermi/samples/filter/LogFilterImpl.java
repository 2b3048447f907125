/*
 * Logs each Simple call to the console, then hands it to the inherited stub. The stub sends the
 * call over the bus to the object named by UIDF and returns that object's answer.
 */
package ermi.samples.filter;

import ermi.RemoteException;

import java.util.Properties;

public class LogFilterImpl extends LogFilterStub {

	public LogFilterImpl(Properties aProperties) throws RemoteException {
		super(aProperties);
	}

	public String concat(Integer edad, String nombre, Integer altura)
		throws RemoteException {
			System.out.println("CONCAT " + edad + " " + nombre + " " + altura);
		return super.concat(edad, nombre, altura);		
	}

	public void setEdad(String i) throws RemoteException {
		System.out.println("SETEDAD " + i);
		super.setEdad(i);
	}

	public String getEdad() throws RemoteException {
		System.out.println("GETEDAD ");		
		return super.getEdad();
	}

}
