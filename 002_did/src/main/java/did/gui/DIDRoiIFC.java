/*
 * Declares the contract for a region of interest drawn over a document image: it is a serializable
 * java.awt.Shape that can be drawn, focused, selected and coloured, edited through its vertices,
 * rotated or translated, tied to a DIDNode anchor, and linked to previous and next DIDBaseRoi
 * instances. Status, shape-type and node-type codes are plain int constants.
 */
package did.gui;

import did.xml.DIDNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.io.Serializable;

public interface DIDRoiIFC extends Shape, Serializable {
    // Roi status
    static final int WAITING = -1;
    static final int CONSTRUCTING = 0;
    static final int MOVING = 1;
    static final int RESIZING = 2;
    static final int ROTATING = 3;
    static final int NORMAL = 4;
	
    // Roi type
    static final int BASE = 0;
    static final int RECTANGLE = 1;
    static final int POLYGON = 2;
    static final int UNDETERMINED = -2;
    static final int UNSPECIFIED = -1;
	
    // Node type
    static final int PAGE = 0;
    /**
     * The node-type codes reuse the values of the status and shape-type codes, so 0 means PAGE
     * here, CONSTRUCTING as a status and BASE as a type. Only the getter that produced a value
     * tells which group it belongs to.
     */
    static final int ZONE = 1;
    static final int LINE = 2;
    static final int WORD = 3;
    static final int CHARACTER = 4;

	
    void draw(Graphics2D g2);

    void draw(Graphics2D g2, float alpha);

    void setFocus(boolean bool);

    void setSelected(boolean bool);

    boolean hasFocus();

    void setStatus(int sts);

    int getStatus();

    void setFocusColor(Color c);

    Color getFocusColor();

    void setNoFocusColor(Color c);

    Color getNoFocusColor();

    void setFillColor(Color c);

    Color getFillColor();

    /**
     * Returns one of the Roi type codes (BASE, RECTANGLE, POLYGON, UNDETERMINED, UNSPECIFIED), not
     * a status or node-type code.
     */
    int getType();

    void rotate(double deg);

    void finalizeROI();

    void setActiveVertexCoord(int x, int y);

    boolean setActiveVertex(int x, int y);

    void setTranslation(int a, int b);

    void setAnchorNode(DIDNode node);

    void setAnchorNode(DIDNode node, String dataFormat);

    DIDNode getAnchorNode();

    void setNextRoi(DIDBaseRoi r);

    DIDBaseRoi getNextRoi();

    void setPrevRoi(DIDBaseRoi r);

    DIDBaseRoi getPrevRoi();

    int getNodeType();

    String toString();

    void syncData();

    int getVertexCount();

    void setCoordDisp(boolean bool);

    void setDrawArrow(boolean bool);
	
}
