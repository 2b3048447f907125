import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Wraps a Properties table that starts with built-in defaults. Loading a file merges its keys over
 * these defaults, and saving writes every property and then lists them on standard output. The
 * overloads that take a file name, section or key ignore them and work on the one table.
 */
public class INIFile
{
  public static final int MAX_INI_LINES = 60;
  String[] iniOptions = new String[MAX_INI_LINES];
  String[] iniValues  = new String[MAX_INI_LINES];
  /* Use Object.Properties instead. */
  private int INILineCount;
  public Properties JahSingProps = new Properties();
  public INIFile()
  {
    super();
    // Defaults go in first, so a later load replaces only the keys the file contains and the rest
    // keep their defaults.
    LoadDefaultProperties();
  }
 /**
  * The file name and section are ignored; only the property name is looked up.
  */
 public String getINIValue( String theFileName, String theSection, String thePropertyName )
 {
  return( getINIValue( thePropertyName ) );
 }

 public String getINIValue( String propertyName )
 {
  // Returns null for a key that is neither a default nor loaded.
  return( this.JahSingProps.getProperty( propertyName ) );
 }

 public void LoadDefaultProperties()
 {
  JahSingProps.put("externalplayer", "winamp.exe");
  JahSingProps.put("useinternalplayer", "true");
  JahSingProps.put("usewinampskins", "false");
  JahSingProps.put("browser-home", "http://homepage.example/jahsee");
  JahSingProps.put("autosearch", "true");
  JahSingProps.put("autosearchpath", "http://homepage.example/jahsee/amazon_search.htm");
  JahSingProps.put("captureclipboardtracks", "true");
  JahSingProps.put("searchclipboardurls", "false");
 }

 public void loadINISettings(String thesettingsfilename)
 {
  try
  {
   File tf = new File(thesettingsfilename);
   // A missing or unreadable file is only printed, and the current values stay.
   BufferedInputStream bis = new BufferedInputStream (new FileInputStream(thesettingsfilename));
   try
   {
    JahSingProps.load(bis);
   }
   finally
   {
    // Closes the stream even when load throws.
    bis.close();
   }
  }
  catch (Exception er)
  {
   System.err.println("Error loading JahSing properties:"+er.toString());
  }
 }

 public void saveINISettings(String thesettingsfilename)
 {
  File tf = new File(thesettingsfilename);
  try
  {
   BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream(thesettingsfilename) );
   JahSingProps.save( bos, "JahSing property values" );
   bos.close();
  }
  catch (Exception er)
  { System.err.println("Error saving JahSing properties:"+er.toString());}
  // Lists every property on standard output after each save attempt, even one that failed.
  this.JahSingProps.list( System.out );
 }
 /**
  * Section, key and value are ignored; the whole current table is written.
  */
 public void saveINISettings(String thesettingsfilename, String theSection,String theKey, String theValue)
 {
  saveINISettings(thesettingsfilename);
 }

 public void saveINIValues( String iniFileName )
 {

 }
 public void loadINIValues(String iniFileName)
 {

 }

 /**
  * Replaces any existing value; the file changes only on the next save.
  */
 public void setINIValue(String Property, String newVal)
 {
  this.JahSingProps.put(Property, newVal);
 }
}
