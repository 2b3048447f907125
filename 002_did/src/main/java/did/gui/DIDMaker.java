/*
 * Builds the annotator's main window and turns menu choices into calls on one shared tree model,
 * its tree, the image canvas and the metric pane. Most menu items use their label as their action
 * command, and actionPerformed matches that string to pick the work. Opening goes through
 * openFile, which sends page images to the canvas and XML to the model, and records the last
 * ground truth and segmentation files for evaluateZones. main replays its arguments as open
 * commands before showing the window.
 */
package did.gui;

import did.xml.DIDDefaultTreeModel;
import did.xml.DIDNode;
import did.xml.DIDTree;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import nih.nlm.gov.zonemetric.ZoneEvaluation;

/************************************************************************* 
* TITLE:        Document Image Entity Annotator                        *
*                                                                      * 
* DESCRIPTION:	Main window of DID Maker                               *
*                                                                      *
**************************************************************************

The class DIDMaker shows the page image and its Rois beside the ground truth
tree, with the zone metrics below the tree. Its arguments are files to open:
".tif" page images and ".xml" ground truth or segmentation results.

****/

public class DIDMaker extends JFrame implements ActionListener {
    /**
     * Each string is both an item's label and, since Swing falls back to the label when no command
     * is set, the command actionPerformed compares against.
     */
    private static final String OPENIMAGE = "Open Page Image...";
    private static final String OPENXML = "Open Ground Truth or Segmentation XML...";
    private static final String OPENFTP = "Open from FTP...";
    private static final String SAVE = "Save XML As...";
    private static final String EXIT = "Exit";
    private static final String NEWRECT = "New Rectangle";
    private static final String NEWPOLY = "New Polygon";
    private static final String SETNEXT = "Set Next";
    private static final String FILL = "Fill Regions";
    private static final String FIND = "Find Text...";
    private static final String EVALUATE = "Evaluate Zones";

    /**
     * Declaration order matters: the tree needs the model, the canvas needs the tree (its
     * constructor calls tree.setCanvas), and the find box needs the canvas.
     */
    public DIDDefaultTreeModel myModel = new DIDDefaultTreeModel(null, "Awaiting a document");
    public DIDTree myTree = new DIDTree(myModel);
    public ZoneEvaluation myMetricPane = new ZoneEvaluation();
    public DIDImageCanvas myCanvas = new DIDImageCanvas(myModel, myTree, myMetricPane);
    public DIDFindMsgBox myFindBox = new DIDFindMsgBox(myCanvas, myModel);
    private File myGroundTruth = null;
    private File mySegmentation = null;
    private JFileChooser myChooser = new JFileChooser(".");

    public DIDMaker() {
	super("DID Maker");
	setJMenuBar(buildMenuBar());
	// The tree sits above the metric pane. The canvas is in a scroll pane, so an image larger than
	// the window can be scrolled.
	JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(myTree), myMetricPane);
	right.setDividerLocation(400);
	JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myCanvas), right);
	main.setDividerLocation(600);
	JPanel status = new JPanel(new GridLayout(1, 2));
	status.add(myCanvas.myCoordLabel);
	status.add(myCanvas.myInfoLabel);
	getContentPane().add(main, BorderLayout.CENTER);
	getContentPane().add(status, BorderLayout.SOUTH);
	setSize(1000, 750);
	// main switches this to EXIT_ON_CLOSE. The Exit item posts WINDOW_CLOSING, so whichever close
	// operation is set applies.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private JMenuBar buildMenuBar() {
	JMenuBar bar = new JMenuBar();
	JMenu file = new JMenu("File");
	addItem(file, new JMenuItem(OPENIMAGE));
	addItem(file, new JMenuItem(OPENXML));
	addItem(file, new JMenuItem(OPENFTP));
	addItem(file, new JMenuItem(SAVE));
	addItem(file, new JMenuItem(EXIT));
	JMenu regions = new JMenu("Regions");
	addItem(regions, new JMenuItem(NEWRECT));
	addItem(regions, new JMenuItem(NEWPOLY));
	addItem(regions, new JMenuItem(SETNEXT));
	JMenu view = new JMenu("View");
	ButtonGroup levels = new ButtonGroup();
	// Each built-in entity type gets one radio item whose command is "View " plus the name.
	// actionPerformed cuts off those five characters to look the type up again.
	for (Enumeration e = DIDDefaultTreeModel.EntityType.getBuiltInTypeNames(); e.hasMoreElements();) {
	    JRadioButtonMenuItem level = new JRadioButtonMenuItem((String) e.nextElement());
	    level.setActionCommand("View " + level.getText());
	    levels.add(level);
	    addItem(view, level);
	}
	// setSelected only marks the item. It fires no ActionEvent, so setView is not called here.
	levels.getElements().nextElement().setSelected(true);
	addItem(view, new JCheckBoxMenuItem(FILL));
	JMenu tools = new JMenu("Tools");
	addItem(tools, new JMenuItem(FIND));
	addItem(tools, new JMenuItem(EVALUATE));
	bar.add(file);
	bar.add(regions);
	bar.add(view);
	bar.add(tools);
	return bar;
    }

    /**
     * Every item, radio and check box included, reports to this frame's actionPerformed.
     */
    private void addItem(JMenu menu, JMenuItem item) {
	item.addActionListener(this);
	menu.add(item);
    }

    public void actionPerformed(ActionEvent e) {
	String command = e.getActionCommand();
	try {
	    // Both open commands share one path, because openFile decides by extension. A File source
	    // comes from main and skips the chooser.
	    if (command.equals(OPENIMAGE) || command.equals(OPENXML)) {
		if (e.getSource() instanceof File)
		    openFile((File) e.getSource());
		else if (myChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		    openFile(myChooser.getSelectedFile());
	    } else if (command.equals(OPENFTP)) {
		openFromFTP();
	    } else if (command.equals(SAVE)) {
		if (myChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		    saveXML(myChooser.getSelectedFile());
	    } else if (command.equals(EXIT)) {
		// Going through the window event runs the same close operation as the title bar button.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	    } else if (command.equals(NEWRECT)) {
		myCanvas.newRoi(new DIDRectRoi());
	    } else if (command.equals(NEWPOLY)) {
		myCanvas.newRoi(new DIDPolyRoi());
	    } else if (command.equals(SETNEXT)) {
		// the next click on the image picks the Roi that follows the active one
		myCanvas.isSetNext = DIDImageCanvas.activeRoi != null;
	    } else if (command.startsWith("View ")) {
		// For example, "View Zone" becomes "Zone", and nameToType maps that name to the view
		// number.
		myCanvas.setView(DIDDefaultTreeModel.EntityType.nameToType(command.substring(5)));
	    } else if (command.equals(FILL)) {
		// The check box's new state comes from the event source. A repaint follows because
		// setFillColors only changes each Roi's colour.
		myCanvas.setFillColors(((JCheckBoxMenuItem) e.getSource()).isSelected());
		myCanvas.repaint();
	    } else if (command.equals(FIND)) {
		myFindBox.show();
	    } else if (command.equals(EVALUATE)) {
		evaluateZones();
	    }
	} catch (IOException ex) {
	    // Only IOExceptions are caught; the dialog shows the exception with the command as its
	    // title.
	    JOptionPane.showMessageDialog(this, ex.toString(), command, JOptionPane.ERROR_MESSAGE);
	}
    }

    /** A ".tif" or ".tiff" file is the page image; any other file is an XML for the tree. */
    public void openFile(File file) throws IOException {
	// Lower-casing lets "PAGE.TIF" match as well.
	String name = file.getName().toLowerCase();
	if (name.endsWith(".tif") || name.endsWith(".tiff")) {
	    myCanvas.setImage(file);
	    return;
	}
	// Any other name is read as XML. File type 0 records it as the ground truth, and any other
	// type as the segmentation; each replaces the last file of its kind.
	myModel.buildDIDModel(file.getPath());
	if (myModel.getFileType() == 0)
	    myGroundTruth = file;
	else
	    mySegmentation = file;
	// Rebuilds the canvas's pickable Rois for the unchanged view, since loading adds new ones.
	myCanvas.setView(DIDImageCanvas.myView);
	// Expands the first three visible rows. JTree ignores a row number past the last row, so a
	// short tree is fine.
	for (int row = 0; row < 3; row++)
	    myTree.expandRow(row);
	myCanvas.repaint();
    }

    /** Writes the first document under the root, the ground truth once one is loaded. */
    public void saveXML(File file) {
	// Takes the root's first child and saves that node's own first child.
	DIDNode document = (DIDNode) ((DIDNode) myModel.getRoot()).getChildAt(0);
	myModel.saveModel((DIDNode) document.getChildAt(0), file.getPath());
    }

    /**
     * The chooser gives the chosen file's URL without its extension; the page image and the XML
     * of that name are fetched to local files, and each one that is there is opened.
     */
    public void openFromFTP() throws IOException {
	FTPFileChooser chooser = new FTPFileChooser(this);
	StringBuffer uri = new StringBuffer();
	// A cancelled dialog or an empty name opens nothing.
	if (!chooser.showDialog(uri) || uri.length() == 0) return;
	String[] extensions = { ".tif", ".xml" };
	for (int i = 0; i < extensions.length; i++) {
	    // The temp file keeps the extension so openFile later treats it as an image or as XML. For
	    // a chosen name ".../p1", ".../p1.tif" is fetched first, then ".../p1.xml".
	    File local = File.createTempFile("did", extensions[i]);
	    local.deleteOnExit();
	    try (InputStream in = new URL(uri + extensions[i]).openStream()) {
		Files.copy(in, local.toPath(), StandardCopyOption.REPLACE_EXISTING);
	    } catch (IOException e) {
		// A fetch that fails skips only that extension, so both, one or neither file gets opened.
		continue;
	    }
	    openFile(local);
	}
    }

    /** The page metrics of the ground truth against the segmentation results last opened. */
    public void evaluateZones() {
	// Both files come from openFile; until each kind has been opened, only a message is shown.
	if (myGroundTruth == null || mySegmentation == null) {
	    JOptionPane.showMessageDialog(this, "Open a ground truth and a segmentation XML first.");
	    return;
	}
	myMetricPane.clearTable();
	// The table is filled only when evaluate reports success.
	if (myMetricPane.evaluate(myGroundTruth, mySegmentation))
	    myMetricPane.showMetric();
    }

    public static void main(String[] args) throws IOException {
	DIDMaker maker = new DIDMaker();
	maker.setDefaultCloseOperation(EXIT_ON_CLOSE);
	// Each argument arrives as an OPENIMAGE event with the File as its source, so ".xml" arguments
	// load too, and errors appear as dialogs before the window shows.
	for (int i = 0; i < args.length; i++)
	    maker.actionPerformed(new ActionEvent(new File(args[i]), ActionEvent.ACTION_PERFORMED, OPENIMAGE));
	maker.setVisible(true);
    }
}
