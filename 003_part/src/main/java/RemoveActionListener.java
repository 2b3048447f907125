/*
 * Removes every selected track from the editor's playlist and redisplays the list after each
 * removal.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveActionListener implements ActionListener {
    /**
     * Takes the editor to be exactly five parents above the component that fired the event.
     */
    Container  getEditorInstance(ActionEvent event) {
	Container  lastc;
		Container  c;
		lastc     = (Container) event.getSource();
	c         = lastc.getParent();
		c         = c.getParent();
		c         = c.getParent();
		c         = c.getParent();
		c         = c.getParent();
		return c;
    }
   public void actionPerformed(ActionEvent event) {
		PlayListEditor   Editor    = (PlayListEditor) getEditorInstance(event);
		PlayList   thePlayList = Editor.thePlayList;
		int        selectedTrack[] = Editor.SelectedTrack();
		int         iter;
		// Runs from the last selected index to the first, so each deletion leaves the smaller
		// indices still to be deleted in place, provided the array is ascending.
		for (iter = selectedTrack.length;iter>0; iter--) {
			thePlayList.deleteTrack(selectedTrack[iter-1]);
			Editor.setPlayList(thePlayList);
		}
	}
}
