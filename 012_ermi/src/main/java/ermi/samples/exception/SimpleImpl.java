/*
 * Provides the behaviour the skeleton calls into. edad starts at "12", setEdad overwrites it and
 * getEdad returns it, while concat ignores its arguments and always throws
 * ConcatException("FAIL").
 */
package ermi.samples.exception;

import ermi.RemoteException;

import java.util.Properties;

/**
 * <p>Implementation of exceptions ermi features.</p>
 */

public class SimpleImpl extends SimpleSkel
{
    String edad="12";

    public SimpleImpl(Properties prop)  throws RemoteException{
        super(prop);
    }

    public void setEdad(String s) throws RemoteException {
        edad=s;
    }

    public String getEdad() throws RemoteException {
        return edad;
    }

    public String concat(Integer s1,String s2,Integer s3) throws RemoteException,ConcatException
    {
        throw new ConcatException("FAIL");
    }
}
