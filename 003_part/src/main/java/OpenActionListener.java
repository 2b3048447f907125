/*
 * Handles the Open menu action: it shows a file chooser limited to playlist extensions, builds a
 * PlayList from the chosen file and passes it to the editor reached by climbing up from the event
 * source. getFrame gives the dialog its parent window, while getEditorInstance depends on a fixed
 * nesting depth. Failures are only printed to stderr.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Item listener for `Open' menu item.
 */
class OpenActionListener implements ActionListener
{
   /**
    * Climbs exactly five getParent steps from the menu item, and actionPerformed casts the result
    * to PlayListEditor, so the item must sit at exactly that depth below the editor.
    */
   Container getEditorInstance(ActionEvent e)
	{
		return ((((((Container) e.getSource()).getParent()).
			getParent()).getParent()).getParent()).getParent();
   }

   /**
    * Go up the containment hierarchy until we find a parent frame
    * for the dialog.
    */

   protected JFrame getFrame(ActionEvent e)
	{
      // Walks outward from the source and stops at the first JFrame; it returns null when there is
      // no JFrame ancestor.
      for(Component c = (Container)e.getSource(); c != null;
			 c = c.getParent())
		{
			
            if (c instanceof JFrame)
			{
               return (JFrame)c;
            }
      }
      return null;
   }

   // implements java.awt.event.ActionListener
   public void actionPerformed(ActionEvent e)
	{

		JFrame parentFrame = getFrame(e);
		PlayListEditor ListEditor = (PlayListEditor)getEditorInstance(e);

      JFileChooser chooser = new JFileChooser();
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("m3u");
		filter.addExtension("pls");
		filter.setDescription("Playlist files");
		chooser.setFileFilter(filter);
      int returnVal = chooser.showOpenDialog(parentFrame);

      if (returnVal == JFileChooser.APPROVE_OPTION)
		{
         File playlistFile = chooser.getSelectedFile();
			File playlistFilePath = chooser.getCurrentDirectory();
			String parentDirectory = playlistFilePath.getParent();
         // The chooser can return a name the user typed, so the file is checked for existence
         // before it is loaded.
         if (playlistFile.exists())
			{
				PlayList playList;
				String fname = playlistFile.getPath();
				// Any exception from building the list or passing it to the editor is logged and
				// nothing else is done.
				try
				{
					playList = new PlayList(fname);
					ListEditor.setPlayList(playList);
				}	catch ( Exception ex )
				{
					System.err.println("#11 Error: "+ex.toString());
				}
         }
			else
			{
            System.err.println("No such file: " + playlistFile);
          }
      }
   }

}
