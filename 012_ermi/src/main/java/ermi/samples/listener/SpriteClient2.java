package ermi.samples.listener;

import ermi.registry.FileRegistry;

public class SpriteClient2 {

	
	public static void main(String args[]) throws Exception{
		Sprite stub = (Sprite) FileRegistry.loadERef("ior.properties");
		
		// The listener is invoked each time any client calls setX.
		stub.addSpriteListener(new MiListener());
		// Keeps listening until a key is pressed; the bus threads don't hold the program open.
		System.in.read();
	}
}
