package com.sun.media.jmcimpl;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;

/**
 * The video pane of a player peer. It hands its parent and bounds on to the peer's renderer,
 * which a native renderer needs to place its own surface.
 */
public abstract class AbstractPeerMediaPane extends JComponent
{
    protected abstract void doSetParent( Component parent, Rectangle bounds );

    protected abstract void doSetBounds( Rectangle bounds );

    protected abstract void doSetVisible( boolean visible );

    public void addNotify() {
        super.addNotify();
        doSetParent( getParent(), getBounds() );
    }

    public void removeNotify() {
        doSetParent( null, getBounds() );
        super.removeNotify();
    }

    public void setBounds( int x, int y, int width, int height ) {
        super.setBounds( x, y, width, height );
        doSetBounds( getBounds() );
    }
}
