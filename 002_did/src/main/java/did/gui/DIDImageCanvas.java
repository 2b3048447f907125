package did.gui;

import did.xml.DIDDefaultTreeModel;
import did.xml.DIDNode;
import did.xml.DIDTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.MouseInputListener;

import nih.nlm.gov.zonemetric.ZoneEvaluation;

/************************************************************************* 
* TITLE:        Document Image Entity Annotator                        *
*                                                                      * 
* DESCRIPTION:	Page image canvas for DID Maker                        *
*                                                                      *
**************************************************************************

The class DIDImageCanvas shows the page image with the Rois of the tree over
it. The selection, edit (mode 0) and creation (mode 1) handlers work on its
statics; the view is the entity type whose Rois can be picked with the mouse
(0: none).

****/

public class DIDImageCanvas extends JComponent {
    public static DIDRoiIFC activeRoi = null;
    public static DIDRoiIFC parentRoi = null;
    public static int myMode = 0;
    public static int myView = 1;
    // every Roi: the ones the model builds when it loads, and the ones created here
    public static Vector myROIs = DIDDefaultTreeModel.myROIs;
    // the Rois of the current view
    public static Vector myRoiChildren = new Vector();

    public DIDTree myTree = null;
    public DIDDefaultTreeModel myModel = null;
    public boolean isSetNext = false;
    public JLabel myCoordLabel = new JLabel(" ");
    public JLabel myInfoLabel = new JLabel(" ");
    private ZoneEvaluation myMetricPane = null;
    private BufferedImage myImage = null;
    private float myScale = 1.0f;
    private DIDCreationHandler myCreationHandler = new DIDCreationHandler(this);

    public DIDImageCanvas(DIDDefaultTreeModel model, DIDTree tree, ZoneEvaluation metricPane) {
	myModel = model;
	myTree = tree;
	myMetricPane = metricPane;
	tree.setCanvas(this);
	addHandler(new DIDSelectionHandler(this));
	addHandler(new DIDEditHandler(this));
	addHandler(myCreationHandler);
    }

    private <H extends MouseInputListener & KeyListener> void addHandler(H handler) {
	addMouseListener(handler);
	addMouseMotionListener(handler);
	addKeyListener(handler);
    }

    public void setImage(File file) throws IOException {
	myImage = ImageIO.read(file);
	if (myImage == null) throw new IOException("Not a readable image: " + file);
	myCreationHandler.setImageMax(myImage.getWidth() - 1, myImage.getHeight() - 1);
	revalidate();
	repaint();
    }

    public float getScale() { return myScale; }

    public int getMode() { return myMode; }

    public void setMode(int mode) { myMode = mode; }

    /** Picks the entity type whose Rois the mouse selects, and collects them. */
    public void setView(int view) {
	myView = view;
	myRoiChildren.clear();
	for (Enumeration e = myROIs.elements(); e.hasMoreElements();) {
	    DIDRoiIFC roi = (DIDRoiIFC) e.nextElement();
	    if (view != 0 && roi.getNodeType() == view) myRoiChildren.add(roi);
	}
    }

    /**
     * Starts mode 1 for a new Roi of the current view. A selected Roi of a higher level becomes
     * its parent; without one, the new entity goes under the last Page.
     */
    public void newRoi(DIDRoiIFC roi) {
	parentRoi = null;
	if (activeRoi != null && DIDDefaultTreeModel.EntityType.ancestor(activeRoi.getNodeType(), myView))
	    parentRoi = activeRoi;
	resetFocus();
	activeRoi = roi;
	setMode(1);
	setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    }

    public void resetFocus() {
	for (Enumeration e = myROIs.elements(); e.hasMoreElements();) {
	    DIDRoiIFC roi = (DIDRoiIFC) e.nextElement();
	    roi.setFocus(false);
	    roi.setSelected(false);
	}
    }

    /** Called for a node selected in the tree; the search's marks stay. */
    public void setActiveRoi(DIDNode node) {
	for (Enumeration e = myROIs.elements(); e.hasMoreElements();)
	    ((DIDRoiIFC) e.nextElement()).setFocus(false);
	activeRoi = node.getRoi();
	if (activeRoi != null) {
	    activeRoi.setFocus(true);
	    showInfoPanel();
	    showMetricPane();
	}
	repaint();
    }

    public void setFillColors(boolean fill) {
	for (Enumeration e = myROIs.elements(); e.hasMoreElements();) {
	    DIDRoiIFC roi = (DIDRoiIFC) e.nextElement();
	    roi.setFillColor(fill ? roi.getNoFocusColor() : null);
	}
    }

    public void setMouseCoordinate(int x, int y) {
	myCoordLabel.setText(x + ", " + y);
    }

    public void showInfoPanel() {
	myInfoLabel.setText(activeRoi == null ? " " : activeRoi.toString());
    }

    /** Shows the zone metrics of the active Roi, found by its entity ID. */
    public void showMetricPane() {
	if (myMetricPane == null || activeRoi == null) return;
	DIDNode node = activeRoi.getAnchorNode();
	myMetricPane.clearTable();
	myMetricPane.showMetric(myModel.getAttribute(node, node.getNodeName() + "ID"));
    }

    /**
     * Links next after the active Roi in reading order and writes next's ID into the active
     * entity's Next value.
     */
    public void setNext(DIDRoiIFC next) {
	activeRoi.setNextRoi((DIDBaseRoi) next);
	next.setPrevRoi((DIDBaseRoi) activeRoi);
	activeRoi.setDrawArrow(true);
	DIDNode node = activeRoi.getAnchorNode();
	DIDNode nextNode = next.getAnchorNode();
	DIDNode link = getAttributeNode(node, node.getNodeName() + "Next");
	String nextID = myModel.getAttribute(nextNode, nextNode.getNodeName() + "ID");
	if (link != null && nextID != null) myModel.getChild(link, "Value").setNodeValue(nextID);
    }

    /**
     * The child named attrName of the anchor, or of its Attributes element as
     * DIDDefaultTreeModel.getAttribute reads it; null if neither has one.
     */
    static DIDNode getAttributeNode(DIDNode anchor, String attrName) {
	DIDDefaultTreeModel model = anchor.getModel();
	DIDNode node = model.getChild(anchor, attrName);
	DIDNode holder = model.getChild(anchor, anchor.getNodeName() + "Attributes");
	if (node == null && holder != null) node = model.getChild(holder, attrName);
	return node;
    }

    public Dimension getPreferredSize() {
	if (myImage == null) return new Dimension(600, 800);
	return new Dimension((int) (myImage.getWidth() * myScale), (int) (myImage.getHeight() * myScale));
    }

    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	Graphics2D g2 = (Graphics2D) g;
	g2.setColor(Color.white);
	g2.fillRect(0, 0, getWidth(), getHeight());
	if (myImage != null)
	    g2.drawImage(myImage, 0, 0, getPreferredSize().width, getPreferredSize().height, this);
	for (Enumeration e = myROIs.elements(); e.hasMoreElements();) {
	    g2.setStroke(new BasicStroke(2.0f));
	    ((DIDRoiIFC) e.nextElement()).draw(g2, myScale);
	}
	// a Roi being created is not in the list yet
	if (myMode == 1 && activeRoi != null) activeRoi.draw(g2, myScale);
    }
}
