package ermi.samples.basictypes;

import ermi.RemoteException;
import ermi.registry.FileRegistry;

/**
 * Cliente do exemplo Sprite.
 * Atenção à linha
 * <pre>
    Sprite meu = (Sprite) FileRegistry.loadERef("ior.properties");
 * </pre>
 * que faz a importação da stub referenciada no objecto remoto.
 */
public class SpriteClient {
    public static void main(String[] args) throws RemoteException{

        Sprite meu =(Sprite) FileRegistry.loadERef("ior.properties");
		meu.setX(50);
        int i = meu.getX();
        System.out.println(i);
		meu.close();
    }
}
