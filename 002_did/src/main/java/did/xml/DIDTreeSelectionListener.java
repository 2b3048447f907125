package did.xml;

import did.gui.DIDImageCanvas;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/***
* This class listens to tree selection events.  It activates a canvas
* based on the DIDNode that is selected.  Keep in mind that DIDNodes are
* direct connections between the tree object and the XML.  The only thing
* in the canvas is the roi.
***/

public class DIDTreeSelectionListener implements TreeSelectionListener
  {

    /**
     * Null until setCanvas is called, and selections are ignored until then.
     */
    DIDImageCanvas myCanvas = null;
    
    /***
    * This method responds to tree selection events.
    ***/

    public void valueChanged(TreeSelectionEvent e)
  {  
    // The newest selected object is what shows up in the image
    DIDNode selectedNode = (DIDNode) e.getPath().getLastPathComponent();
    
    // In order to display the object, it must be a Zone, Line,
    // Word or Char element, the canvas cannot be null and it must
    // not be in drawing mode (1).

    if ( 
         ( selectedNode.getNodeName().equals("Zone") || 
           selectedNode.getNodeName().equals("Line") || 
           selectedNode.getNodeName().equals("Word") || 
           selectedNode.getNodeName().equals("Character") ) &&
         ( myCanvas != null ) &&
         ( myCanvas.getMode() != 1 ) )
      {
        // Names are matched exactly and with case, so custom entity types and Page nodes never
        // become active here. The cast above needs every tree node to be a DIDNode.
        myCanvas.setActiveRoi(selectedNode);
      }
  }



    /***
    * This method sets the current canvas that the selection listener will
    * work on.
    ***/
  
    public void setCanvas(DIDImageCanvas canvas)
  {
    myCanvas = canvas;
  }


}
