package ermi.samples.listener;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * A remote object of type Sprite is instantiated on the server and its
 * reference is written to the file "ior.properties".
 * 
 */

public class SpriteServer {

	public static void main(String args[]) {

		try {

			// Create the Sprite object
			
			java.util.Properties props = new java.util.Properties();
			try (FileInputStream s2a_config = new FileInputStream("env.properties")) {
				props.load(s2a_config);
			}
			
			
			// Clients read this reference file back through FileRegistry.loadERef.
			new SpriteImpl ("hola", props).writeERef("ior.properties");
			
			 // Blocks until input arrives or stdin ends, keeping the process and its subscription
			 // alive.
			 System.in.read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
