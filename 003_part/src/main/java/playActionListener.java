/*
 * Starts playback from the editor's playlist, taking the editor to be five parents above the
 * button. With no table rows selected it selects every row and calls playSong with 10; otherwise
 * it calls playSong with 9 over the current selection.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class playActionListener implements ActionListener {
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
	PlayListEditor Editor      = (PlayListEditor) getEditorInstance(event);
	PlayList thePlayList = Editor.thePlayList;
	if (Editor.aplaylistPanel.table.getSelectedRows().length==0) {
		// Selecting everything first lets playback cover the whole list when nothing was chosen.
		Editor.aplaylistPanel.table.selectAll();
		Editor.playSong(thePlayList,10);
	}
	else Editor.playSong(thePlayList,9);
    }
}
