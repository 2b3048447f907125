/*
 * Turns mouse input on the image canvas into a new region while the canvas is in mode 1. A polygon
 * is built from clicks, and a rectangle from a press, drag and release. Every handler first
 * divides the event position by the canvas scale, so stored coordinates are in image pixels. The
 * ROI being drawn, its parent and the ROI lists live in static fields of DIDImageCanvas, which
 * these handlers read and change. Finishing a shape runs addRoi, which registers the ROI with the
 * tree model, and then switches the canvas back to mode 0.
 */
package did.gui;

import did.xml.DIDDefaultTreeModel;
import did.xml.DIDNode;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/************************************************************************* 
* TITLE:        Document Image Entity Annotator 				     	 *
*                                                                      * 
* DESCRIPTION:	ROI creation Handler				                     *
*																	 *
**************************************************************************

The class DIDCreationHandler implements the handlers of mouse and key events 
caused by the DIDImageCanvas when in ROI creation mode (mode 1).

****/

public class DIDCreationHandler implements MouseInputListener, KeyListener{
    /**
     * Press position of a rectangle, already clamped to the image; mouseDragged measures the
     * rectangle from it, so mousePressed must run first.
     */
    private int xOrigin = 0;    // the origin point x value for ROI creation
    private int yOrigin = 0;    // the origin point y value for ROI creation
    /**
     * Upper bounds for the clamps below. They start at 0, so until setImageMax is called every
     * clamped point collapses onto the left or top edge.
     */
    private int xMax = 0;       // the max value of image size
    private int yMax = 0;       // the max value of image size
	private DIDImageCanvas myCanvas = null;  

    public DIDCreationHandler(DIDImageCanvas canvas) {
		myCanvas = canvas;
	}

    // setup max value of image size
    public void setImageMax(int x, int y) {
    	xMax = x;
    	yMax = y;
    }

    public void mouseClicked (MouseEvent e) {
    	// The int cast truncates: with scale 1.5, a click at x 301 gives 200.66, stored as 200.
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	if (DIDImageCanvas.myMode == 1) {
            switch (DIDImageCanvas.activeRoi.getType()) {
            case DIDRoiIFC.POLYGON:
    		{
                DIDPolyRoi tmpPoly = (DIDPolyRoi)DIDImageCanvas.activeRoi;
                // status -1: no points yet, 0: being drawn, 4: finished
                if (tmpPoly.getStatus() == DIDRoiIFC.WAITING) {
            		// The first click adds the same point twice. The first copy is the fixed
            		// vertex; the second is the trailing vertex that mouseMoved drags until the
            		// next click.
            		tmpPoly.addPoint(scaledX, scaledY);
            		tmpPoly.addPoint(scaledX, scaledY);
            		tmpPoly.setStatus(DIDRoiIFC.CONSTRUCTING);
                }
                else {
                	// A right click ends the polygon, and the trailing vertex that followed the
                	// mouse is dropped before the ROI is stored.
                	if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                		tmpPoly.removeLastPoint();
                		tmpPoly.setStatus(DIDRoiIFC.NORMAL);
                		addRoi();
                		myCanvas.setMode(0);
                		myCanvas.setCursor(Cursor.getDefaultCursor());
                	}
                	else {
                		// A left click pins the trailing vertex at the click and appends a fresh
                		// trailing vertex at the same spot for mouseMoved to pull; these click
                		// points are not clamped to the image bounds.
                		tmpPoly.setLastVertex(scaledX, scaledY);
                		tmpPoly.addPoint(scaledX, scaledY);
                	}
                }
    		}
            default:
            	break;
            }
    		myCanvas.repaint();
    	}
    	
    }

    public void mouseMoved (MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	// The coordinate readout updates in every mode; the rest applies only while drawing.
    	myCanvas.setMouseCoordinate(scaledX,scaledY);
    	if (DIDImageCanvas.myMode == 1) {
            switch (DIDImageCanvas.activeRoi.getType()) {
            case DIDRoiIFC.POLYGON:
    		{
            	DIDPolyRoi tmpPoly = (DIDPolyRoi)DIDImageCanvas.activeRoi;
            	// Only a polygon that already has its first point follows the mouse. Each move is
            	// clamped to 0..xMax and 0..yMax, so for example x -5 becomes 0.
            	if (tmpPoly.getStatus() == DIDRoiIFC.CONSTRUCTING) {
            		int x = scaledX;
            		int y = scaledY;
            		if (x < 0)
            			x = 0;
            		if (y < 0)
            			y = 0;
            		if (x > xMax)
            			x = xMax;
            		if (y > yMax)
            			y = yMax;
            		tmpPoly.setLastVertex(x, y);
            		myCanvas.repaint();
            	}
    		}
            default:
            	break;
            }
    	}
    	
    }

    public void mousePressed (MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	if (DIDImageCanvas.myMode == 1) {
    		// resetFocus runs for every ROI type as creation starts; only a rectangle records an
    		// origin here.
    		myCanvas.resetFocus();
            switch (DIDImageCanvas.activeRoi.getType()) {
            case DIDRoiIFC.RECTANGLE:
    		{
            	int x = scaledX;
            	int y = scaledY;
                if (x < 0) x = 0;
                if (y < 0) y = 0;
                if (x > xMax) x = xMax;
                if (y > yMax) y = yMax;
                xOrigin = x;
                yOrigin = y;
            }
            default:
            	break;
            }
    		myCanvas.repaint();
    	}
   	
    }

    public void mouseDragged (MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	myCanvas.setMouseCoordinate(scaledX, scaledY);
    	if (DIDImageCanvas.myMode == 1) {
            switch (DIDImageCanvas.activeRoi.getType()) {
            case DIDRoiIFC.RECTANGLE:
    		{
            	DIDRectRoi tmpRect = (DIDRectRoi)DIDImageCanvas.activeRoi;
            	int x = scaledX;
            	int y = scaledY;
                if (x < 0) x = 0;
                if (y < 0) y = 0;
                if (x >= xMax) x = xMax;
                if (y >= yMax) y = yMax;
                // The corner is the smaller of origin and current point, and the size is the
                // absolute difference, so dragging left or up works: origin (50,40) dragged to
                // (20,70) gives location (20,40) and size 30 by 30.
                tmpRect.setLocation(Math.min(x, xOrigin), Math.min(y, yOrigin));
                tmpRect.setSize(Math.abs(x-xOrigin), Math.abs(y-yOrigin));
            }
            default:
            	break;
            }
    		myCanvas.repaint();
    	}
    }

    public void mouseEntered (MouseEvent e) {}

    public void mouseExited (MouseEvent e) {}

    public void mouseReleased (MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	if (DIDImageCanvas.myMode == 1) {
            switch (DIDImageCanvas.activeRoi.getType()) {
            case DIDRoiIFC.RECTANGLE:
        	// For a rectangle, release ends drawing: status NORMAL, stored through addRoi, then
        	// back to mode 0. A polygon is left untouched by release.
        	DIDImageCanvas.activeRoi.setStatus(DIDRoiIFC.NORMAL);
        	addRoi();
        	myCanvas.setMode(0);
            myCanvas.setCursor(Cursor.getDefaultCursor());
            default:
            	break;
            }
    		myCanvas.repaint();
	    }
    }

    // add the new ROI to the ROI list, and add the new node to the tree
    private void addRoi() {
    	// The active ROI goes into both static lists. The model then gets a node under the parent
    	// ROI's anchor node, or a null parent when no parent ROI is set, named after the entity
    	// type of the current view.
    	DIDImageCanvas.myROIs.add(DIDImageCanvas.activeRoi);
    	DIDImageCanvas.myRoiChildren.add(DIDImageCanvas.activeRoi);
    	DIDNode tmpNode = null;
    	// The model receives the vertex count.
    	int vertexCount = DIDImageCanvas.activeRoi.getVertexCount();
    	DIDNode tmpNode1 = null;    // for parent
    	if (DIDImageCanvas.parentRoi != null)
    	    tmpNode1 = DIDImageCanvas.parentRoi.getAnchorNode();
    	tmpNode = myCanvas.myModel.addROI(vertexCount, tmpNode1, DIDDefaultTreeModel.EntityType.typeToName(DIDImageCanvas.myView));
    	// The ROI and its node are linked in both directions before syncData runs.
    	DIDImageCanvas.activeRoi.setAnchorNode(tmpNode);
    	tmpNode.setRoi(DIDImageCanvas.activeRoi);
    	DIDImageCanvas.activeRoi.syncData();
    	
     }
    
    public void keyPressed (KeyEvent e) {}

    public void keyReleased (KeyEvent e) {}

    public void keyTyped (KeyEvent e) {}

}
