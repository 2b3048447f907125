package did.gui;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Simple class to load properties to be accessed by other classes in the app
 */
public class DIDProperties extends Properties
{
    /**
     * Created on the first getInstance call. If loading fails, only a message is printed and the
     * properties stay empty.
     */
    private static DIDProperties instance = null;

    /**
     * Opened relative to the working directory.
     */
    private static final String FILENAME = "rover.properties";
    
    private DIDProperties()
    {
	super();
	
	try (FileInputStream myInput = new FileInputStream(new String(FILENAME)))
	{
	    load(myInput);
	} 
	catch (Exception e)
	{
	    System.out.println("Could not load properties file.  Error: " + e);
	}
    }

    public static DIDProperties getInstance()
    {
	if ( instance == null )
	    instance = new DIDProperties();

	return instance;
    }

}
