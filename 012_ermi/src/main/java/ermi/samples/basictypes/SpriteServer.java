package ermi.samples.basictypes;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Servidor do exemplo Sprite.
 */
public class SpriteServer {
	public static void main(String args[]) {
		try {
		FileInputStream in = new FileInputStream("env.properties");
		Properties p = new Properties();
		p.load(in);
		in.close();
		
		SpriteImpl inprimir = new SpriteImpl(5,p);
		
		//grava o refrence aqui para ser lido depois pelo cliente
		inprimir.writeERef("ior.properties");

		//sem isto o main termina enquanto o servidor ainda está vivo
		System.in.read();
		
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
