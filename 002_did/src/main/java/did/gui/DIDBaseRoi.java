package did.gui;

import did.xml.DIDDefaultTreeModel;
import did.xml.DIDNode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.Enumeration;

/**
 * Base of the rectangle and polygon Rois: a polygon in image coordinates with its status, focus,
 * colours, anchor node in the tree and reading-order links. The subclasses draw it.
 */
public abstract class DIDBaseRoi extends Polygon implements DIDRoiIFC
{
    // A vertex handle is a CORNER_WIDTH by CORNER_HEIGHT box centred on the vertex.
    protected static final int CORNER_WIDTH = 6;
    protected static final int CORNER_HEIGHT = 6;
    protected static final int X_OFFSET = -CORNER_WIDTH / 2;
    protected static final int Y_OFFSET = -CORNER_HEIGHT / 2;
    protected static Font myFont = new Font("SansSerif", Font.PLAIN, 10);
    protected static Color myFontColor = Color.black;

    protected transient PathIterator pi = null;
    protected AffineTransform at = new AffineTransform();
    protected int myActiveVertex = -1;
    protected Color myActiveVertexColor = Color.red;
    protected Color myVertexColor = Color.blue;
    protected Color myFocusColor = Color.red;
    protected Color myNoFocusColor = Color.blue;
    protected Color myFillColor = null;
    protected boolean focus = false;
    protected boolean selected = false;
    protected boolean showCoordinates = false;
    protected boolean myDrawArrow = false;
    protected int myStatus = WAITING;
    protected DIDNode myAnchorNode = null;
    protected DIDBaseRoi myNextRoi = null;
    protected DIDBaseRoi myPrevRoi = null;

    public DIDBaseRoi()
    {
	super();
    }

    /** n vertices, all at (0,0) */
    public DIDBaseRoi(int n)
    {
	super(new int[n], new int[n], n);
    }

    public DIDBaseRoi(int[] x, int[] y, int n)
    {
	super(x, y, n);
    }

    public void setFocus(boolean bool) { focus = bool; }

    public void setSelected(boolean bool) { selected = bool; }

    public boolean hasFocus() { return focus; }

    public void setStatus(int sts) { myStatus = sts; }

    public int getStatus() { return myStatus; }

    public void setFocusColor(Color c) { myFocusColor = c; }

    public Color getFocusColor() { return myFocusColor; }

    public void setNoFocusColor(Color c) { myNoFocusColor = c; }

    public Color getNoFocusColor() { return myNoFocusColor; }

    public void setFillColor(Color c) { myFillColor = c; }

    public Color getFillColor() { return myFillColor; }

    public int getVertexCount() { return npoints; }

    public void setCoordDisp(boolean bool) { showCoordinates = bool; }

    public void setDrawArrow(boolean bool) { myDrawArrow = bool; }

    public void setNextRoi(DIDBaseRoi r) { myNextRoi = r; }

    public DIDBaseRoi getNextRoi() { return myNextRoi; }

    public void setPrevRoi(DIDBaseRoi r) { myPrevRoi = r; }

    public DIDBaseRoi getPrevRoi() { return myPrevRoi; }

    public void setAnchorNode(DIDNode node) { myAnchorNode = node; }

    /**
     * dataFormat is the entity's Color value, such as "#FF0000"; it becomes the outline colour when
     * it decodes, and is ignored otherwise.
     */
    public void setAnchorNode(DIDNode node, String dataFormat)
    {
	myAnchorNode = node;
	try {
	    if (dataFormat != null) myNoFocusColor = Color.decode(dataFormat);
	} catch (NumberFormatException e) {
	}
    }

    public DIDNode getAnchorNode() { return myAnchorNode; }

    /** The entity type of the anchor node: PAGE, ZONE to CHARACTER, or a custom type's number. */
    public int getNodeType()
    {
	if (myAnchorNode == null) return UNSPECIFIED;
	if (myAnchorNode.getNodeName().equals(DIDNode.PAGE)) return PAGE;
	return DIDDefaultTreeModel.EntityType.nameToType(myAnchorNode.getNodeName());
    }

    /** Vertices are changed in place, so the cached bounds are dropped before hit tests. */
    public void finalizeROI()
    {
	invalidate();
    }

    protected void modifyPoint(int i, int x, int y)
    {
	xpoints[i] = x;
	ypoints[i] = y;
	invalidate();
    }

    /** Makes the vertex whose handle holds (x,y) the active one; false if none does. */
    public boolean setActiveVertex(int x, int y)
    {
	for (int i = 0; i < npoints; i++) {
	    if (Math.abs(xpoints[i] - x) <= CORNER_WIDTH / 2 && Math.abs(ypoints[i] - y) <= CORNER_HEIGHT / 2) {
		myActiveVertex = i;
		return true;
	    }
	}
	return false;
    }

    public void setActiveVertexCoord(int x, int y)
    {
	if (myActiveVertex >= 0 && myActiveVertex < npoints) modifyPoint(myActiveVertex, x, y);
    }

    /** Moves the Roi so that the centre of its bounds lies at (a,b). */
    public void setTranslation(int a, int b)
    {
	Rectangle r = getBounds();
	translate(a - (r.x + r.width / 2), b - (r.y + r.height / 2));
    }

    /** Turns the vertices by deg degrees about the centre of the bounds. */
    public void rotate(double deg)
    {
	Rectangle r = getBounds();
	AffineTransform t = AffineTransform.getRotateInstance(Math.toRadians(deg), r.getCenterX(), r.getCenterY());
	for (int i = 0; i < npoints; i++) {
	    Point2D p = t.transform(new Point2D.Double(xpoints[i], ypoints[i]), null);
	    modifyPoint(i, (int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}
    }

    /**
     * Writes the vertices, in order, into the x and y values of the Vertex elements under the
     * anchor's Corners element (name + "Corners", beside it or in its Attributes element).
     */
    public void syncData()
    {
	if (myAnchorNode == null) return;
	DIDDefaultTreeModel model = myAnchorNode.getModel();
	DIDNode corners = DIDImageCanvas.getAttributeNode(myAnchorNode, myAnchorNode.getNodeName() + "Corners");
	if (corners == null) return;
	Enumeration vertices = model.findChildren(corners, DIDNode.VERTEX);
	for (int i = 0; i < npoints && vertices.hasMoreElements(); i++) {
	    DIDNode vertex = (DIDNode) vertices.nextElement();
	    model.getChild(vertex, "x").setNodeValue("" + xpoints[i]);
	    model.getChild(vertex, "y").setNodeValue("" + ypoints[i]);
	}
    }

    /** An arrow from the centre of this Roi to the centre of the next one in reading order. */
    protected void drawArrow(Graphics2D g2d, float scale)
    {
	if (myNextRoi == null) return;
	Rectangle from = getBounds();
	Rectangle to = myNextRoi.getBounds();
	int x1 = (int) (from.getCenterX() * scale), y1 = (int) (from.getCenterY() * scale);
	int x2 = (int) (to.getCenterX() * scale), y2 = (int) (to.getCenterY() * scale);
	double angle = Math.atan2(y2 - y1, x2 - x1);
	g2d.setColor(myFocusColor);
	g2d.drawLine(x1, y1, x2, y2);
	for (int side = -1; side <= 1; side += 2) {
	    g2d.drawLine(x2, y2, (int) (x2 - 10 * Math.cos(angle + side * Math.PI / 6)),
			 (int) (y2 - 10 * Math.sin(angle + side * Math.PI / 6)));
	}
    }

    public String toString()
    {
	Rectangle r = getBounds();
	String name = (myAnchorNode == null) ? "Roi" : myAnchorNode.getNodeName() + " "
	    + myAnchorNode.getModel().getAttribute(myAnchorNode, myAnchorNode.getNodeName() + "ID");
	return name + " at " + r.x + ", " + r.y + " size " + r.width + " x " + r.height;
    }
}
