/*
 * Lets the user pick a file in a save dialog and writes the editor's playlist to it through
 * PlayList.savePlayList. The editor is taken five container levels above the button, and the
 * dialog's owner is the nearest JFrame ancestor. The chosen directory is kept in a static field,
 * so the next save from any instance opens there. Cancelling writes nothing, and write errors are
 * printed to standard error.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFrame;

class SaveActionListener implements ActionListener {
    /**
     * Null until the first completed save.
     */
    static String             dirpath;

	Container  getEditorInstance(ActionEvent event) {
		Container lastc;
		Container c;
		lastc     = (Container) event.getSource();
        c         = lastc.getParent();
		c         = c.getParent();
       c         = c.getParent();
		c         = c.getParent();
       c         = c.getParent();
		return c;
    }
    /**
     * Returns null when no JFrame encloses the event source.
     */
    protected JFrame getFrame(ActionEvent event) {
        Container  c = (Container) event.getSource();
        while (c != null) {
            if (c instanceof JFrame)
                return (JFrame) c;
            c = c.getParent();
        }
        return null;
    }
   public void actionPerformed(ActionEvent event) {
      JFrame			filedlgf;
      FileDialog     fileDialog;
      filedlgf       = this.getFrame(event);
	    String	       file;
		 PlayListEditor    Editor = (PlayListEditor) getEditorInstance(event);
       fileDialog     = new FileDialog(filedlgf);         
       if (fileDialog == null) fileDialog = new FileDialog(filedlgf);
       fileDialog.setDirectory(SaveActionListener.dirpath);
       fileDialog.setMode(FileDialog.SAVE);
       // Preset file name shown in the dialog.
       fileDialog.setFile("*.M3U");
       fileDialog.setBounds(new Rectangle(Editor.screenDimension));
       fileDialog.show();
       file           = fileDialog.getFile();
       // getFile is null when the user cancels the dialog.
       if (file==null) return;
      String directory = fileDialog.getDirectory();
      File newFile = new File(directory, file);

		 // Joins directory and name into one path; directory /music/ with name mix.m3u gives
		 // /music/mix.m3u.
		 file           = newFile.getPath();
       
       SaveActionListener.dirpath=fileDialog.getDirectory();

   			FileOutputStream w = null;
	   		DataOutputStream p = null;
	   		try {
     				w        = new FileOutputStream(file);
	   				p        = new DataOutputStream(w);
    				Editor.thePlayList.savePlayList(p);
				}
	   		catch (Exception pe) {
			  		System.err.println(new StringBuffer("#10 Error: ").append(pe.toString()).toString());
	      }
	   		finally {
	   			try {
	   				// Closing the DataOutputStream also closes the FileOutputStream beneath it, so
	   				// w is closed directly only when wrapping it failed.
	   				if (p != null) p.close();
	   				else if (w != null) w.close();
	   			}
	   			catch (IOException ce) {
	   				System.err.println(new StringBuffer("#10 Error: ").append(ce.toString()).toString());
	   			}
	   		}
   }
}
