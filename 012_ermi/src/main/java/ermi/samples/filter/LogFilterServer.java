/*
 * Loads the registry and installs the filter skeleton for "/simple", then echoes console lines
 * until end of input or "quit". The line "exit" detaches the filter, and the registry is unloaded
 * when the loop ends.
 */
package ermi.samples.filter;

import ermi.Naming;
import ermi.registry.FileRegistry;

import java.io.DataInputStream;

public class LogFilterServer {

	public static void main(String[] args) {

		try {
			Naming.loadRegistry("registry.properties");
			LogFilterSkel filter = (LogFilterSkel) FileRegistry.loadFilter("/simple", "ermi.samples.filter.LogFilter");

			DataInputStream di = new DataInputStream(System.in);
			String s = "";		
			while ((s= di.readLine()) != null && !s.equals("quit")) {
				System.out.println(s + " entrada");
				if (s.equals("exit")){
					System.out.println(" OUT!!!");
					// The skeleton passes its id on to the next object and closes its bus
					// connection, but the loop keeps reading lines.
					filter.removeFilter();
					
				}
			} 

			Naming.unloadRegistry();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
