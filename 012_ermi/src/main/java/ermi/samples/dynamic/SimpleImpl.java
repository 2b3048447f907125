/*
 * Holds one string value, starting at "12", and implements the three remote operations on it; the
 * skeleton superclass turns bus events into these calls.
 */
package ermi.samples.dynamic;

import ermi.RemoteException;

import java.util.Properties;

public class SimpleImpl extends SimpleSkel {

  String edad="12";
  
  public SimpleImpl(Properties props) throws RemoteException {
    super(props);
  }

  public void setEdad(String edad) throws RemoteException {
    this.edad=edad;
  }
  public String getEdad() throws RemoteException {
    return edad;
  }
  public String concat(Integer i, String j, Integer k) throws RemoteException {
    // Plain string concatenation, left to right: with the value "99", concat(3, "543", 33) gives
    // "99543" + 3 + 33 = "99543333".
    return edad+j+i+k;
  }

}
