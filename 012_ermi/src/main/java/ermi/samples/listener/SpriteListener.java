/*
 * Callback invoked with each SpriteEvent a stub receives.
 */
package ermi.samples.listener;

public interface SpriteListener {
	
	public void onEvent(SpriteEvent evento);

}
