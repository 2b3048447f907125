package ermi.samples.dynamic;

import ermi.ERemote;
import ermi.RemoteException;

/**
 * ERMI will make an stub and a skeleton of this interface.
 */
public interface Simple extends ERemote{
  public void setEdad(String edad) throws RemoteException;
  public String getEdad() throws RemoteException;
  public String concat(Integer i, String j, Integer k) throws RemoteException;
}
