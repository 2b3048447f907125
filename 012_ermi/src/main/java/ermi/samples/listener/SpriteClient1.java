package ermi.samples.listener;

import ermi.registry.FileRegistry;

/**
 * Retrieves an object reference for the Sprite remote object from file
 * and uses it to access its public interface.
 * 
 */

public class SpriteClient1 {

	public static void main(String args[]) throws Exception {

		// Create a remote reference from the file stored on the storage system
		Sprite stub = (Sprite) FileRegistry.loadERef("ior.properties");
		

		stub.setX("30");
		String s = stub.getX();
		
		System.out.println(s);
		 // Closing removes this stub's bus subscription and also closes the shared Bus.
		 stub.close();

	}

}
