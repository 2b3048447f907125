package ermi.samples.exception;

import ermi.RemoteException;

/**
 * <p>Exception to be thrown in simple.concat
 * </p>
 */
public class ConcatException extends RemoteException
{

  /**
   * Constructor ConcatException
   *
   *
   * @param message
   *
   */
    public ConcatException (String message) {
	// Being a RemoteException, the skeleton's catch sends it back to the calling stub.
	super(message);
    }
}
