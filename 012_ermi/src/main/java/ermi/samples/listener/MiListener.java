/*
 * Prints the x value of each sprite event it receives.
 */
package ermi.samples.listener;

class MiListener implements SpriteListener {
	public void onEvent(SpriteEvent evento){
		System.out.println(evento.getX());
	}
}
