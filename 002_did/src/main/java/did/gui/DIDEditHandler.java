/*
 * Reshapes the active ROI from mouse input on the image canvas outside mode 1. Control-click
 * selects a vertex, Alt with press or drag moves that vertex, and Shift with press or drag moves
 * the whole ROI. Each handler scales the event position to image pixels and leaves the ROI alone
 * when none is active.
 */
package did.gui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/************************************************************************* 
* TITLE:        Document Image Entity Annotator 				     	 *
*                                                                      * 
* DESCRIPTION:	Annotation Edit Handler for DID Maker				         *
*																	 *
**************************************************************************

The class DIDEditHandler implements handlers of mouse and key events 
caused by DIDImageCanvas when in editing ROI mode (mode 0).

****/

public class DIDEditHandler implements MouseInputListener, KeyListener{
	private DIDImageCanvas myCanvas = null;

	public DIDEditHandler(DIDImageCanvas canvas) {
		myCanvas = canvas;
	}

    public void mouseClicked (MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	if (DIDImageCanvas.myMode != 1 && e.isControlDown() && DIDImageCanvas.activeRoi != null) {
    		DIDImageCanvas.activeRoi.finalizeROI();
    		// finalizeROI runs before the vertex lookup, then setActiveVertex picks the vertex at
    		// the click; the canvas repaints only when that call returns true.
    		if (DIDImageCanvas.activeRoi.setActiveVertex(scaledX, scaledY))
    		    myCanvas.repaint();
    	}
    }

    public void mouseEntered (MouseEvent e) {}

    public void mouseExited (MouseEvent e) {}

    public void mousePressed (MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	if (DIDImageCanvas.myMode != 1 && DIDImageCanvas.activeRoi != null) {
    		DIDImageCanvas.activeRoi.finalizeROI();
    		// Alt wins over Shift when both are held. With neither, the ROI is still finalized and
    		// synced but not moved.
    		if (e.isAltDown()) {
    			DIDImageCanvas.activeRoi.setActiveVertexCoord(scaledX, scaledY);
    		}
    		else if (e.isShiftDown()) {
    			DIDImageCanvas.activeRoi.setTranslation(scaledX, scaledY);
    		}
    		DIDImageCanvas.activeRoi.syncData();
    	}
		// Repaints on every press, even with no active ROI or in mode 1.
		myCanvas.repaint();
    }

    public void mouseReleased (MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	// Moving without a button only updates the coordinate readout.
    	myCanvas.setMouseCoordinate(scaledX, scaledY);
    }
    public void mouseDragged (MouseEvent e) {
    	int scaledX = (int)(e.getX()/myCanvas.getScale());
    	int scaledY = (int)(e.getY()/myCanvas.getScale());
    	myCanvas.setMouseCoordinate(scaledX, scaledY);
    	if (DIDImageCanvas.myMode != 1 && DIDImageCanvas.activeRoi != null) {
    		// Drag repeats the press logic on every motion event, so the vertex or the ROI follows
    		// the mouse; nothing here clamps it to the image.
    		DIDImageCanvas.activeRoi.finalizeROI();
    		if (e.isAltDown())
    		    DIDImageCanvas.activeRoi.setActiveVertexCoord(scaledX, scaledY);
    		else if (e.isShiftDown())
    			DIDImageCanvas.activeRoi.setTranslation(scaledX, scaledY);
    		DIDImageCanvas.activeRoi.syncData();
    	}
		myCanvas.repaint();
    }

    public void keyPressed (KeyEvent e) {}

    public void keyReleased (KeyEvent e) {}

    public void keyTyped (KeyEvent e) {}

}
