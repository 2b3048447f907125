/*
 * Stand-in for the file filter helper that the play-list editor (003_part) takes from outside
 * code that can't be had: a file chooser filter by extension, with a description. Written here
 * from its callers.
 */
import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class ExampleFileFilter extends FileFilter
{
    private Vector extensions = new Vector();
    private String description = "";

    /**
     * Adds an extension, such as "mp3", that the filter accepts; case is ignored.
     */
    public void addExtension(String extension)
    {
        extensions.addElement(extension.toLowerCase());
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Accepts folders, so the chooser can move through them, and files with an added extension.
     */
    public boolean accept(File f)
    {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return f.isDirectory()
            || (dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase()));
    }
}
