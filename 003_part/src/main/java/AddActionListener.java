/*
 * Handles the play list editor's add button. It opens a file chooser limited to .mp3 files and
 * remembers the chosen file's folder for the next dialog. It then appends the file's path to the
 * editor's shared static play list and gives the list back to the editor to show. The editor is
 * found by climbing a fixed number of parents from the button.
 */
import java.awt.Container;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/******************************************************************************
 * 			AddActionListener
 * 
 * Adds the MP3 files chosen in a file dialog to the play list.
 * 
 *****************************************************************************/
class AddActionListener implements java.awt.event.ActionListener
{

 /**
  * Static, so every instance opens the chooser in the folder of the last chosen file; while it is
  * still null, JFileChooser starts in the user's default directory.
  */
 static String dirpath;

 static boolean FD_OPEN;

 /**
  * Walks up from the event source to the first JFrame ancestor and returns null when there is
  * none, so the dialog then has no owner frame.
  */
 protected JFrame getFrame(java.awt.event.ActionEvent e)
 {
  java.awt.Container c = (Container)e.getSource();
  while ( c!= null )
  {
   if ( c instanceof JFrame)
   {
    return (JFrame)c;
   }
   c = c.getParent();
  }
  return null;
 }
 /**
  * Returns the fifth ancestor of the button, which callers cast to PlayListEditor, so it depends
  * on how deeply the button is nested.
  */
 Container getEditorInstance(java.awt.event.ActionEvent e)
 {
  Container theEditor = ((Container)(e.getSource()) ).getParent().getParent().getParent().getParent().getParent();
  return theEditor;
 }
public void actionPerformed(java.awt.event.ActionEvent e)
 {
  addMP3actionPerformed(e);
 }
public void addURLactionPerformed(java.awt.event.ActionEvent e)
 {
  PlayListEditor thePlayListEditor = (PlayListEditor)getEditorInstance(e);
  thePlayListEditor.addURLtoPlayList();
 }
public void MP3SearchactionPerformed(java.awt.event.ActionEvent e)
 {
  PlayListEditor thePlayListEditor = (PlayListEditor)getEditorInstance(e);
  thePlayListEditor.mp3Search();
 }
public void addMP3actionPerformed(java.awt.event.ActionEvent e)
 {
  File theSelectedFiles[]=null;
  File theSelectedFile1 = null;
  JFrame theFrame =getFrame(e);
  PlayListEditor thePlayListEditor = (PlayListEditor)getEditorInstance(e);
  JFileChooser fd  = new JFileChooser( dirpath );
      ExampleFileFilter filter = new ExampleFileFilter();
      filter.addExtension("mp3");
      filter.setDescription( "Music files" );
      fd.setFileFilter(filter);
      // With single selection, each approved choice goes through the one-file branch below.
      fd.setMultiSelectionEnabled(false);
      int returnVal = fd.showOpenDialog(theFrame);
      if(returnVal == JFileChooser.APPROVE_OPTION) {
       if(fd.isMultiSelectionEnabled())
       {
        theSelectedFiles = fd.getSelectedFiles();
       }
       else
       {
        theSelectedFile1 = fd.getSelectedFile();
       }
       if ( (fd.isMultiSelectionEnabled() )  && ( theSelectedFiles.length > 0 ) )
       {
        dirpath = theSelectedFiles[0].getParent();
        PlayList tPlayList = PlayListEditor.thePlayList;
        for(int x=0;x<theSelectedFiles.length;x++)
        {
         if (theSelectedFiles[x].exists())
         {
          tPlayList.addTrack(theSelectedFiles[x].getPath());
         }
        }
        thePlayListEditor.setPlayList(tPlayList);
       }
       else //else work with only one file.
       {
        dirpath = theSelectedFile1.getParent();
        PlayList tPlayList = PlayListEditor.thePlayList;
        // A chosen path that does not exist adds nothing, but dirpath has already moved to its
        // folder.
        if(theSelectedFile1.exists())
        {
         tPlayList.addTrack( theSelectedFile1.getPath() );
         thePlayListEditor.setPlayList(tPlayList);
        }
       }
      }
  }
}
