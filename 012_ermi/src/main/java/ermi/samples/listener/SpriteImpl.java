/*
 * Server-side sprite that keeps x and, on each setX, copies the new value into one reused
 * SpriteEvent and publishes it through the skeleton's triggerSpriteEvent.
 */
package ermi.samples.listener;

import ermi.RemoteException;

import java.util.Properties;

/**
 * Internal class for holding the Sprite information
 * 
 */

public class SpriteImpl extends SpriteSkel {

	private SpriteEvent sEvent = new SpriteEvent("2");

	private String x;

	public SpriteImpl(String x, Properties properties)
			throws RemoteException {
		
		super(properties);
		
		this.x = x;
		
	}
	
	public String getX (){
		return x;
	}

	public void setX(String x) throws RemoteException {
		this.x = x;
		sEvent.setX(x);
		triggerSpriteEvent(sEvent);
	}



}
