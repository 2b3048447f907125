/*
 * Installs the filter registered for "/simple" and keeps it running while reading console lines.
 * Each line is echoed, "exit" detaches the filter through removeFilter, and "quit" or end of input
 * unloads the registry and ends.
 */
package ermi.samples.ignorefilter;

import ermi.Naming;
import ermi.registry.FileRegistry;

import java.io.DataInputStream;

public class IgnoreServer {
  public static void main(String[] args) {
	  String buffer = "";
	  
    try {
      Naming.loadRegistry("registry.properties");
      
      IgnoreSkel is =  (IgnoreSkel) FileRegistry.loadFilter("/simple","ermi.samples.ignorefilter.Ignore");
      
      DataInputStream in = new DataInputStream(System.in);

      
      while ((buffer=in.readLine()) != null && !buffer.equals("quit")){
       System.out.println(buffer+ " entrada"); 
       // The loop keeps reading after exit, so quit or end of input is still needed to reach
       // unloadRegistry.
       if (buffer.equals("exit")) {System.out.println(" OUT!!!");is.removeFilter();
       
       }
       
      }

      Naming.unloadRegistry();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
