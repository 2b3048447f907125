package ermi.samples.exception;

import ermi.ERemote;
import ermi.RemoteException;

/**
 * Each method here needs a matching METHOD branch in both SimpleSkel.eventArrived and
 * SimpleStub.eventArrived.
 */
public interface Simple extends ERemote 
{
  /**
   * Method setEdad
   *
   *
   * @param s
   *
   * @exception RemoteException
   *
   */
  public void setEdad (String s) throws RemoteException;
  /**
   * Method getEdad
   *
   *
   * @return
   *
   * @exception RemoteException
   *
   */
  public String getEdad () throws RemoteException;
  /**
   * Method concat
   *
   *
   * @param s1
   * @param s2
   * @param s3
   *
   * @return
   *
   * @exception RemoteException
   */
  public String concat(Integer s1, String s2, Integer s3)
    throws RemoteException, ConcatException;
}
