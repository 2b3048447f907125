/*
 * Draws a four-vertex rectangular region of interest and lets callers place and size it by its
 * first vertex. The draw methods walk the path iterator the same way the polygon ROI does, marking
 * vertices and coordinate labels when focused, but they always close the outline back to the first
 * vertex. setLocation translates by the offset that brings vertex 0 to the given point. setSize
 * places vertices 1 to 3 relative to vertex 0, so with positive sizes the corners run clockwise on
 * screen from the top left.
 */
package did.gui;

import did.xml.DIDNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * A Rectangular ROI defines a rectangular section of an image and may be
 * specified with or without label/comment data
 */
public class DIDRectRoi extends DIDBaseRoi
{
   
    public DIDRectRoi()
    {
	// Passes 4 to the base constructor; setSize below writes vertices 1 to 3.
	super(4);
    }

    public DIDRectRoi(int[] x, int[] y, int n)
    {
	super(x,y,n);
    }
    
    public void draw(Graphics2D g2d)
    {
	int i=0;
	int[] x = new int[npoints+1];
	int[] y = new int[npoints+1];

        g2d.setFont(DIDBaseRoi.myFont);

	pi = getPathIterator(at);
	while( !pi.isDone() ) 
	{
	    double[] myArray = new double[6];
	    if (i == myActiveVertex)
		g2d.setColor(myActiveVertexColor);
	    else
		g2d.setColor(myVertexColor);
			
	    int mySegType = pi.currentSegment( myArray);
            int sm = PathIterator.SEG_MOVETO;
            int sl = PathIterator.SEG_LINETO;
            if ( mySegType == sm || mySegType == sl)
            {
                if ( focus )
                    g2d.fillRect(((int) myArray[0]) + DIDBaseRoi.X_OFFSET,
                                 ((int) myArray[1]) + DIDBaseRoi.Y_OFFSET,
                                 DIDBaseRoi.CORNER_WIDTH,
                                 DIDBaseRoi.CORNER_HEIGHT );
                x[i] = (int)myArray[0];
                y[i] = (int)myArray[1];
            }
	    if ( showCoordinates && focus && ( mySegType == sm || mySegType == sl ) )
	    {
		String myString = new String( ((int)myArray[0]) + ", " + 
					      ((int)myArray[1]));
		
		g2d.setColor(DIDBaseRoi.myFontColor);
        g2d.drawString(myString, (int)myArray[0], (int)myArray[1]);
	    }
	    i++;
	    pi.next();
	}
	if ( focus )
	    g2d.setColor(myFocusColor);
	else
	    g2d.setColor(myNoFocusColor);

	// Unlike the polygon, this outline is closed in every state.
	x[npoints] = x[0];
	y[npoints] = y[0];        
	g2d.drawPolyline(x,y,npoints+1);
    }

    public void draw(Graphics2D g2d, float scale)
    {
	int i=0;
	int[] x = new int[npoints+1];
	int[] y = new int[npoints+1];

    g2d.setFont(DIDBaseRoi.myFont);

	// The iterator is scaled, so vertex squares and the outline sit at screen positions, while the
	// labels divide by scale to show image coordinates.
	pi = getPathIterator(AffineTransform.getScaleInstance(scale, scale));
	while( !pi.isDone() ) 
	{
	    double[] myArray = new double[6];
	    if (i == myActiveVertex)
		g2d.setColor(myActiveVertexColor);
	    else
		g2d.setColor(myVertexColor);
			
	    int mySegType = pi.currentSegment( myArray);
            int sm = PathIterator.SEG_MOVETO;
            int sl = PathIterator.SEG_LINETO;
            if ( mySegType == sm || mySegType == sl)
            {
                if ( focus )
                    g2d.fillRect(((int) myArray[0]) + DIDBaseRoi.X_OFFSET,
                                 ((int) myArray[1]) + DIDBaseRoi.Y_OFFSET,
                                 DIDBaseRoi.CORNER_WIDTH,
                                 DIDBaseRoi.CORNER_HEIGHT );
                x[i] = (int)myArray[0];
                y[i] = (int)myArray[1];
            }

	    if ( showCoordinates && focus && ( mySegType == sm || mySegType == sl ) )
	    {
            String myString = new String( (int)(myArray[0]/scale) + ", " +
                    (int)(myArray[1]/scale));
		
		g2d.setColor(DIDBaseRoi.myFontColor);
        g2d.drawString(myString, (int)myArray[0], (int)myArray[1]);
	    }
	    i++;
	    pi.next();
	}
	if ( focus )
	    g2d.setColor(myFocusColor);
	else if ( selected )
	    g2d.setColor(Color.orange);
	else
	    g2d.setColor(myNoFocusColor);

	x[npoints] = x[0];
	y[npoints] = y[0];
    // With a fill colour set, the interior is XORed against the parent ROI's fill or white, and
    // then the outline is drawn in paint mode.
    if ( myFillColor != null )
    {
        if ( myFillColor != null )
        {
            Color baseColor = Color.white;
            DIDNode tmpNode = (DIDNode)getAnchorNode().getParent();
            if ( tmpNode != null )
            {
                DIDRoiIFC tmpRoi = tmpNode.getRoi();
                if ( tmpRoi != null &&
                     tmpRoi.getFillColor() != null )
                    baseColor = tmpRoi.getFillColor();
            }
            g2d.setXORMode(baseColor);
            
            g2d.setColor(myFillColor);
            g2d.fillPolygon(x,y,npoints+1);
        }
        g2d.setPaintMode();
        // The outline colour is picked again because the fill left myFillColor set. It uses the
        // focus colour first, then orange when selected, and otherwise the no-focus colour.
        g2d.setColor(focus ? myFocusColor : selected ? Color.orange : myNoFocusColor);
        g2d.drawPolyline(x,y,npoints+1);
    }
    else
        g2d.drawPolyline(x,y,npoints+1);

	// Draw arrow
	if ( myDrawArrow )
	    drawArrow(g2d, scale);
    }

    /** Sets the (x,y) location of the initial position 
	of the Roi on the image */

    public void setLocation(int x, int y)
    {
	// Passes translate the offset from vertex 0 to the target. For example, with vertex 0 at (10,
	// 20), setLocation(15, 25) passes (5, 5).
	translate(x - xpoints[0], y - ypoints[0]);
    }

    /** This sets the size of the roi */

    public void setSize(int w, int h)
    {	
	// Vertex 0 stays where it is. Starting from (10, 20) with w 30 and h 40, vertices 1 to 3 are
	// set to (40, 20), (40, 60) and (10, 60).
	modifyPoint(1, xpoints[0] + w, ypoints[0]);
	modifyPoint(2, xpoints[0] + w, ypoints[0] + h);
	modifyPoint(3, xpoints[0], ypoints[0] + h);
    }

    /** This will return the type for this roi
    */
    public int getType()
    {
	// Rectangle ROIs report type 1.
	return 1;
    }
}
