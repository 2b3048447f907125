/*
 * Draws a polygon region of interest onto a Graphics2D, using vertex, colour and state fields
 * inherited from DIDBaseRoi. Both draw methods walk the path iterator of the shape and colour each
 * vertex with the active or normal vertex colour. When the shape has focus, they also mark each
 * vertex with a small square and optional coordinate labels, collecting the points into arrays
 * that have one spare slot. A shape still under construction is drawn as an open polyline;
 * otherwise the spare slot repeats the first vertex to close it. The scaled variant also shows
 * selection, fills the interior in XOR mode against the parent ROI's fill colour, and can add an
 * arrow.
 */
package did.gui;

import did.xml.DIDNode;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * The DIDPolyRoi.java defines a polygon (a set
 * of lines connecting a set of points)
 */
public class DIDPolyRoi extends DIDBaseRoi
{

    /**
     * The outline is 3 pixels wide. Both draw methods install this stroke before drawing, so
     * setStroke takes effect on the next paint.
     */
    private BasicStroke myStroke = new BasicStroke((float) 3.0);
    public void setStroke(BasicStroke stroke)
    {
        myStroke = stroke;
    }

    public DIDPolyRoi(int[] x, int[] y, int n)
    {
	super(x,y,n);
    }
    
    public DIDPolyRoi()
    {
	super();
    }

    public void draw(Graphics2D g2d)
    {
	int i =0;
	// The arrays have one slot more than the vertex count, kept for the closing copy of the first
	// vertex.
	int[] x = new int[npoints+1];
	int[] y = new int[npoints+1];
    g2d.setFont(DIDBaseRoi.myFont);
    g2d.setStroke(myStroke);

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
                // Only move and line segments store a point, so any other segment type advances i
                // without writing to the arrays.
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
	// A non-zero status closes the polygon back to its first point
	if ( myStatus != CONSTRUCTING )
        {
            x[npoints] = x[0];
            y[npoints] = y[0];
            g2d.drawPolyline(x,y,npoints+1);
        }
	else
	    g2d.drawPolyline(x,y,npoints);

    }

    public void draw(Graphics2D g2d, float scale)
    {
	int i =0;
	int[] x = new int[npoints+1];
	int[] y = new int[npoints+1];
    g2d.setFont(DIDBaseRoi.myFont);
    g2d.setStroke(myStroke);
	// Scaling the iterator rather than the graphics context keeps the stroke width and vertex
	// squares at their unscaled size.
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
                    g2d.fillRect((int)( myArray[0] + DIDBaseRoi.X_OFFSET ),
                                 (int)( myArray[1] + DIDBaseRoi.Y_OFFSET ),
                                 DIDBaseRoi.CORNER_WIDTH,
                                 DIDBaseRoi.CORNER_HEIGHT );
                x[i] = (int)myArray[0];
                y[i] = (int)myArray[1];
            }
	    if ( showCoordinates && focus && ( mySegType == sm || mySegType == sl ) )
	    {
		// The label divides by scale to show image coordinates. At scale 2, a vertex at (50, 30)
		// is drawn at (100, 60) but labelled 50, 30.
		String myString = new String( ((int)(myArray[0]/scale)) + ", " + 
					      ((int)(myArray[1]/scale)));
		
		g2d.setColor(DIDBaseRoi.myFontColor);
        g2d.drawString(myString, (int)myArray[0], (int)myArray[1]);
	    }
	    i++;
	    pi.next();
	}


	// Focus takes priority over selection, which is shown in orange.
	if ( focus )
	    g2d.setColor(myFocusColor);
	else if ( selected )
	    g2d.setColor(Color.orange);
	else
	    g2d.setColor(myNoFocusColor);

	if ( myStatus != CONSTRUCTING )
        {
            x[npoints] = x[0];
            y[npoints] = y[0];
            // The outline colour is saved because the fill below replaces the current colour.
            Color outlineColor = g2d.getColor();
            if ( myFillColor != null )
            {
                Color baseColor = Color.white;
                // The XOR base is the fill colour of the parent node's ROI, or white when there is
                // no parent or no fill. XOR against that base turns pixels of the base colour into
                // myFillColor.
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
            // This switches back to paint mode so the outline is not XORed.
            g2d.setPaintMode();
            g2d.setColor(outlineColor);
            g2d.drawPolyline(x,y,npoints+1);
        }
        else
	    g2d.drawPolyline(x,y,npoints);


	// Draw arrow
	if ( myDrawArrow )
	    drawArrow(g2d, scale);

    }

    public void setLastVertex(int newX, int newY)
    {
	// Passes the last vertex, index npoints - 1, with the new position to modifyPoint.
	modifyPoint(npoints-1, newX, newY);
    }

    /** This method removes the last point on the polygon and resets
	the number of vertices */

    public void removeLastPoint()
    {
	// The count drops first, so npoints then indexes the removed vertex, which is passed to
	// modifyPoint with 0, 0.
	npoints--;
	modifyPoint(npoints, 0, 0);
    }


    /** This will return the type for this roi
    */
    public int getType()
    {
	// Polygon ROIs report type 2, and DIDRectRoi reports 1.
	return 2;
    }
    
}
