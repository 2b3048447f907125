/*
 * Remote interface of the simple sample: a stored age string plus concat, and each call may fail
 * with RemoteException.
 */
package ermi.samples.simple;

import ermi.ERemote;
import ermi.RemoteException;

public interface Simple extends ERemote {

  void setEdad(String value) throws RemoteException;

  String getEdad() throws RemoteException;

  String concat(Integer valor,String age,Integer valor1) throws RemoteException;

}
