/*
 * Creates random UUID strings and stores or loads one as the first line of a text file; both file
 * methods print I/O errors and carry on.
 */
package ermi.util;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.doomdark.uuid.UUIDGenerator;

public class UID
{

    public static String getUID()
    {
        return UUIDGenerator.getInstance().generateRandomBasedUUID().toString();
    }

    /**
     * Overwrites the file with the id followed by a line separator.
     */
    public static void writeUID(String filename, String UID)
    {
        try
        {
            FileOutputStream fout = new FileOutputStream(filename);
            PrintStream out = new PrintStream(fout);
            out.println(UID);
            out.close();           
        }catch(IOException no)
        {
            no.printStackTrace();
        }
    }
    
    public static String readUID(String filename)
    {
        String UID = "";
        
        try
        {
            FileInputStream in = new FileInputStream(filename);
            DataInputStream din = new DataInputStream(in);
            // An empty file yields null here, not the empty string.
            UID = din.readLine();            
            din.close();
            
            
        }catch(IOException no)
        {            
            no.printStackTrace();
            // Any open or read error yields an empty string instead of a partial value.
            UID = "";
        }
        
        return UID;
        
    }
    
    
    
}
