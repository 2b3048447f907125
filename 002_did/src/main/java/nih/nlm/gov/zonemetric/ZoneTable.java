package nih.nlm.gov.zonemetric;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Read-only two-column table of metric rows. Every cell holds a Swing component, which
 * ZoneTableCellRenderer paints.
 */
public class ZoneTable extends JTable {

    private ZoneTableModel myModel = new ZoneTableModel();

    public ZoneTable(){
	super();
	setModel(myModel);
	setDefaultRenderer(Object.class, new ZoneTableCellRenderer());
    }

    public void addColumn(String name){
	myModel.addColumn(name);
    }

    public void setColumnWidth(int column, int width){
	getColumnModel().getColumn(column).setPreferredWidth(width);
    }

    public void addRow(String name, String value){
	addRow(name, value, 0, 0);
    }

    /**
     * The kinds pick each cell's component: 3 a text area that may hold several lines, 4 a
     * heading button, any other a plain label.
     */
    public void addRow(String name, String value, int nameKind, int valueKind){
	myModel.addRow(new Object[] { cell(name, nameKind), cell(value, valueKind) });
    }

    public void addEmptyRow(){
	addRow("", "");
    }

    public void deleteRows(){
	myModel.setRowCount(0);
    }

    private JComponent cell(String text, int kind){
	if ( kind == 3 ) return new JTextArea(text);
	if ( kind == 4 ) return new JButton(text);
	return new JLabel(text);
    }
}
