import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Reads rows from the list that sends the event, else from the table given to registerTableInstance,
 * so that table must be registered before any selection event from it arrives.
 */
class PlayListSelectionListener implements ListSelectionListener {
    public int SelectedTrackNumber[];
    /**
     * Static, so the last single selected row is shared by every listener instance.
     */
    static int old_listnumber = -1;
    protected JTable      table;
	
	
    public void registerTableInstance(JTable t) {
		table = t;
	}
	
	protected JTable getTable(ListSelectionEvent e) {
		return table;
	}
	
    public void valueChanged(ListSelectionEvent e) {
		int     len;
		
        SelectedTrackNumber = (e.getSource() instanceof JList) ? ((JList) e.getSource()).getSelectedIndices() : this.getTable(e).getSelectedRows();
		len = SelectedTrackNumber.length;

		// With several rows selected, the status bar shows only the first one.
		if (len> 0)
			PlayListEditor.showStatusBar(SelectedTrackNumber[0]);
		if (len==1) {
			if (SelectedTrackNumber[0]!=old_listnumber) {
                old_listnumber = SelectedTrackNumber[0];
			}
		}
    }
}
