/*
 * A component that paints a fixed caption and implements Scrollable, so a scroll pane steps
 * through it in multiples of maxUnitIncrement. Its preferred size also serves as the viewport
 * size. Because it tracks neither viewport dimension, the scroll pane shows scrollbars when that
 * preferred size is larger than the view.
 */
package did.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class DIDOcrCanvas extends JComponent implements Scrollable
{

    /**
     * This must stay positive, because the unit increment divides by it.
     */
    protected int maxUnitIncrement = 1;

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        g.drawString("OCR Image Canvas", 200, 200);

    }
    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    /**
     * Returns the distance to the next boundary. With maxUnitIncrement 10 at position 25,
     * scrolling back returns 5 and scrolling forward returns 5; at position 30, scrolling back
     * returns a full 10 because it already sits on a boundary.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
                                          int orientation,
                                          int direction)
    {
        // Get the current position.
        int currentPosition = 0;
        if (orientation == SwingConstants.HORIZONTAL)
        {
            currentPosition = visibleRect.x;
        }
        else
        {
            currentPosition = visibleRect.y;
        }

        // Return the number of pixels between currentPosition
        // and the nearest maxUnitIncrement boundary.
        if (direction < 0)
        {
            int newPosition = currentPosition -
                    (currentPosition / maxUnitIncrement)
                            * maxUnitIncrement;
            return (newPosition == 0) ? maxUnitIncrement : newPosition;
        }
        else
        {
            return ((currentPosition / maxUnitIncrement) + 1)
                    * maxUnitIncrement
                            - currentPosition;
        }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                         int orientation,
                                         int direction)
    {
        if (orientation == SwingConstants.HORIZONTAL)
        {
            // A block scroll moves one viewport minus one unit, so one unit of the old view stays
            // visible.
            return visibleRect.width - maxUnitIncrement;
        }
        else
        {
            return visibleRect.height - maxUnitIncrement;
        }
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return false;
    }

    public void setMaxUnitIncrement(int pixels)
    {
        maxUnitIncrement = pixels;
    }

}
