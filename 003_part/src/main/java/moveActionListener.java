/*
 * Moves the first selected track one place up or down in the editor's playlist, depending on
 * whether the source button is named "UP". It stores the result of moveCurrentTrack in the
 * editor's csTrackSel and then redisplays the list.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class moveActionListener implements ActionListener {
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
	int newTrack;
	// Only the first selected index is used.
	int SelectedTrack  = PlayListEditor.SelectedTrack()[0];
	thePlayList.SelectedTrack(SelectedTrack);
	int var;
	
	if (((JButton)event.getSource()).getName()== "UP") var =0;
	else var =1;

	if (var == 0) {
		// Moving up from the top targets -1; otherwise the index drops by one, e.g. 3 gives 2.
		if (SelectedTrack == 0) newTrack = -1;
		else newTrack = SelectedTrack-1;
	}
	else {
		// Moving down targets the next index, e.g. 3 gives 4; an index at or beyond the track
		// count targets the count itself.
		if (SelectedTrack >= thePlayList.NumberOfTracks()) {
			newTrack = thePlayList.NumberOfTracks();
		}
		else newTrack = SelectedTrack+1;
	}
	Editor.csTrackSel = thePlayList.moveCurrentTrack(newTrack);
	Editor.setPlayList(thePlayList);
    }
}
