/*
 * Picks regions of interest on the image canvas with the mouse and reports pointer positions in
 * image coordinates. A plain press outside set-next mode selects the region under the cursor,
 * makes it DIDImageCanvas.activeRoi, and syncs the tree selection and info panes. In set-next
 * mode, a right press picks a candidate and a left press links it via setNext. roiStack keeps
 * every region that contained the last rebuilt click point, and mouseReleased pops one, so
 * repeated clicks on one spot step down through overlapping regions.
 */
package did.gui;

import did.xml.DIDNode;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Stack;

import javax.swing.event.MouseInputListener;
import javax.swing.tree.TreePath;

public class DIDSelectionHandler
	implements MouseInputListener, KeyListener {

    private int xOrigin = 0;
    private int yOrigin = 0;
    private DIDRoiIFC tmpRoi = null;
    private boolean xyInROI = false;
    private Stack roiStack = new Stack();
    private DIDRoiIFC nextRoi = null;
    private DIDImageCanvas myCanvas = null;

    public DIDSelectionHandler(DIDImageCanvas canvas) {
	myCanvas = canvas;
    }

    public void mousePressed(MouseEvent e) {
	// Right button chooses a candidate next region, and left button confirms it, or picks under
	// the cursor if none was chosen. selectRoi resets focus, so the active region's focus is
	// restored each time, and set-next mode ends on any left press.
	if ((DIDImageCanvas.activeRoi != null) && (myCanvas.isSetNext)) {
	    if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
		nextRoi = selectRoi(e);
		DIDImageCanvas.activeRoi.setFocus(true);
	    } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
		if (nextRoi == null) nextRoi = selectRoi(e);
		DIDImageCanvas.activeRoi.setFocus(true);
		if (nextRoi != null) {
		    myCanvas.setNext(nextRoi);
		    myCanvas.resetFocus();
		    DIDImageCanvas.activeRoi.setFocus(true);
		    nextRoi = null;
		}
		myCanvas.isSetNext = false;
	    }
	}
	else if (DIDImageCanvas.myMode != 1 &&
		DIDImageCanvas.myView != 0 &&
		!e.isControlDown() && !e.isAltDown() && !e.isShiftDown()) {
	    myCanvas.resetFocus();
	    // With nothing under the cursor, activeRoi becomes null.
	    DIDImageCanvas.activeRoi = tmpRoi = selectRoi(e);
	    if (tmpRoi != null) {
		DIDNode focusNode = tmpRoi.getAnchorNode();
		myCanvas.myTree.setSelectionPath(new TreePath(
			focusNode.getPath()));
		myCanvas.showInfoPanel();
		myCanvas.showMetricPane();
	    }
	    myCanvas.repaint();
	}
    }
	
    /**
     * Example with A, B and C all containing the point, in child order: press 1 builds [A,B,C] and
     * selects C, and the release pops C. Press 2 finds A and B still containing the point and
     * selects B. Press 3 selects A. Press 4 finds the stack empty and rebuilds.
     */
    public DIDRoiIFC selectRoi(MouseEvent e) {
	DIDRoiIFC selectedRoi = null;
	// Divides by the canvas scale to convert view pixels to image pixels; at scale 1.5 a click at
	// x=300 becomes 200, with truncation on the cast.
	int scaledX = (int) (e.getX() / myCanvas.getScale());
	int scaledY = (int) (e.getY() / myCanvas.getScale());
	selectedRoi = null;
	xyInROI = false;
	xOrigin = scaledX;
	yOrigin = scaledY;
	myCanvas.resetFocus();
	if (roiStack.size() > 0) {
	    for (Enumeration stackEnum = roiStack.elements();
		    stackEnum.hasMoreElements();) {
		tmpRoi = (DIDRoiIFC) stackEnum.nextElement();
		tmpRoi.finalizeROI();
		// The first stacked region that no longer contains the point invalidates the whole stack
		// and forces a rebuild below.
		if (!tmpRoi.contains(xOrigin, yOrigin)) {
		    xyInROI = false;
		    break;
		} else
		    xyInROI = true;
	    }
	    if (xyInROI) {
		tmpRoi = (DIDRoiIFC) roiStack.peek();
		tmpRoi.setFocus(true);
		selectedRoi = tmpRoi;
	    }
	}
	if ((roiStack.size() == 0) || (!xyInROI)) {
	    roiStack.clear();
	    // Regions are pushed in child order, so the last containing child ends on top and is
	    // selected first.
	    for (Enumeration childEnum = DIDImageCanvas.myRoiChildren.elements();
		    childEnum.hasMoreElements();) {
		tmpRoi = (DIDRoiIFC) childEnum.nextElement();
		tmpRoi.finalizeROI();
		if (tmpRoi.contains(xOrigin, yOrigin)) {
		    roiStack.push(tmpRoi);
		}
	    }
	    if (roiStack.size() > 0) {
		tmpRoi = (DIDRoiIFC) roiStack.peek();
		tmpRoi.setFocus(true);
		selectedRoi = tmpRoi;
	    }
	    return selectedRoi;
	}
	return selectedRoi;
    }

    /**
     * Clearing the stack makes the next press rebuild its candidates from scratch.
     */
    public void resetSelection() {
	roiStack.clear();
	myCanvas.resetFocus();
	DIDImageCanvas.activeRoi = null;
    }

    public void mouseReleased(MouseEvent e) {
	if (DIDImageCanvas.myMode != 1 &&
		DIDImageCanvas.myView != 0 &&
		!e.isControlDown() && !e.isAltDown() && !e.isShiftDown()) {
	    // Popping after each press is what lets the following press at the same point reach the
	    // next region down.
	    if (roiStack.size() > 0) roiStack.pop();
	}
    }
    
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
	int scaledX = (int) (e.getX() / myCanvas.getScale());
	int scaledY = (int) (e.getY() / myCanvas.getScale());
	myCanvas.setMouseCoordinate(scaledX, scaledY);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
	int scaledX = (int) (e.getX() / myCanvas.getScale());
	int scaledY = (int) (e.getY() / myCanvas.getScale());
	myCanvas.setMouseCoordinate(scaledX, scaledY);
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

}
