package ermi.registry;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Starts the registry services and writes the configuration details into <code>registry.properties</code>
 * that are used for initializing <code>Registry</code> in the client side.
 */

public class RegistryServer {

    public static void main(String[] pr) {
        try{
            FileInputStream fis = new FileInputStream("env.properties");

            Properties ps = new Properties();
            try {
                ps.load(fis);
            } finally {
                fis.close();
            }

            ERegistryImpl eri = new ERegistryImpl(ps);

            // Clients build their Registry from registry.properties.
            eri.writeERef("registry.properties");

            // Blocks so the service stays up until input arrives.
            System.in.read();

        }catch(Exception e) {
            e.printStackTrace();
        }
    }
}
