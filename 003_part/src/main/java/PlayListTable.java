/*
 * Shows a playlist in a JTable backed by PlayListModel and wires two handlers. A
 * PlayListSelectionListener watches the table's selection model and is registered with the table
 * so it can read selected rows. A mouse listener on the column header reacts to a single click
 * without Ctrl on any column but the first by asking the enclosing PlayListEditor to sort by that
 * column's name.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

class PlayListTable extends JPanel {
   public PlayListTable(PlayList playlist,int selectPos) {
		JScrollPane  s;
      
		this.setLayout(new BorderLayout());
		PlayListModel model = new PlayListModel(playlist);
      table      = new JTable(model);
      table.setFont(PlayListEditor.defaultFont);
      table.sizeColumnsToFit(true);
      table.sizeColumnsToFit(0);
		s = (JScrollPane) JTable.createScrollPaneForTable(table);
      this.playlistListener =  new PlayListSelectionListener();
      // Must happen before any selection event arrives, since the listener reads its rows from
      // this table.
      this.playlistListener.registerTableInstance(table); 
		table.getSelectionModel().addListSelectionListener(this.playlistListener);
      TH = table.getTableHeader();
       MouseAdapter la = new MouseAdapter() {
         PlayListEditor getEditorInstance() {
				// get the parent
            Component c= TH.getTable();
				// Walks up the parent chain from the header's table and returns null if no
				// PlayListEditor encloses it.
				while (c!=null) {
					if (c instanceof PlayListEditor) 
						return (PlayListEditor) c;
					c= c.getParent();
				}
				return null;
			}
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 1 && !e.isControlDown()) {
               int col;
				   String m;
				   PlayListEditor thisEditor;
				   col = TH.columnAtPoint(e.getPoint());
				   System.out.println(new StringBuffer("Clicked on Column ").append(col).toString());
               thisEditor = getEditorInstance();
               m=TH.getTable().getColumnName(col);
		 	   // Clicks on column 0 never trigger sorting.
		 	   if (col !=0) // no column 0 events
				      thisEditor.sortColumns(m);
				}
			   super.mouseClicked(e);
	      }
      };
      	TH.addMouseListener(la);
		
        this.add(s,BorderLayout.CENTER);
	}
	String label[];
	PlayList thePlayList;
	public PlayListSelectionListener playlistListener;
   public JTable table;
   /**
    * Static, so all instances share one header reference, which the mouse handler reads at click
    * time.
    */
   static JTableHeader TH;
}
