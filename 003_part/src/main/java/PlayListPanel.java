/*
 * Shows a playlist as a scrollable JList with one "Track i: ..." label per track. A
 * PlayListSelectionListener is attached so it reacts to selection changes, including the initial
 * one.
 */
import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class PlayListPanel extends JPanel {
	public PlayListPanel(PlayList playlist,int selectPos) {
	    JScrollPane s;
		int i;
		
		thePlayList = playlist;
		label = new String[playlist.NumberOfTracks()];
		for (i=0;i<playlist.NumberOfTracks();i++) {	
            // Label for index i, e.g. "Track 2: " followed by the value that
            // playlist.SelectedTrack(2) returns.
            label[i] = new StringBuffer("Track ").append(i).append(": ").append(playlist.SelectedTrack(i)).toString();
		}
      
		setLayout(new BorderLayout());
		JList list = new JList(label);
		
		s = new JScrollPane();
		s.getViewport().add(list);

        playlistListener =  new PlayListSelectionListener();
		list.addListSelectionListener(playlistListener);
		// Set after the listener is attached so the initial selection also reaches it; JList
		// ignores an index at or beyond the list size.
		list.setSelectedIndex(selectPos);

		add(s,BorderLayout.CENTER);
	}
	String label[];
	PlayList  thePlayList;
	public PlayListSelectionListener  playlistListener;
}
