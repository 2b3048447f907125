/*
 * Server object holding edad, which starts at "12"; the skel calls these methods for each incoming
 * request.
 */
package ermi.samples.simple;

import ermi.RemoteException;

import java.util.Properties;

public class SimpleImpl extends SimpleSkel {

  String edad = "12";

  public SimpleImpl(Properties o) throws RemoteException {
    super(o);
  }

  public void setEdad(String value){
    edad = value;
  }

  public String getEdad(){
    return edad;
  }

  public String concat(Integer valor,String age,Integer valor1) {
    // For example, edad "12", age "5", 3 and 4 give "12534".
    String cad = edad+age+valor+valor1;
    return cad;
  }
}
