/*
 * Remote interface of a sprite that holds a string x and lets callers register listeners for its
 * change events.
 */
package ermi.samples.listener;

import ermi.ERemote;
import ermi.RemoteException;

/**
 * Remote interface for using a Sprite remote object
 * 
 */

public interface Sprite extends ERemote {

	public String getX() throws RemoteException;
	
	public void setX(String cadena)	throws RemoteException;

	public void addSpriteListener(SpriteListener listener) throws RemoteException;
	
	public void removeSpriteListener(SpriteListener listener) throws RemoteException;
}
