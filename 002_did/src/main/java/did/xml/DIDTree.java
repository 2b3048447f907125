package did.xml;

import did.gui.DIDImageCanvas;
import did.gui.DIDUnicodeEditor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/***
* This class extends JTree to specify some attributes.
***/

public class DIDTree extends JTree
  {

    DIDDefaultTreeModel myModel = null;
    DIDTreeSelectionListener mySListener = new DIDTreeSelectionListener();

    /***
    * This constructor creates a JTree and sets the attributes that we want it
    * to have.
    ***/

    public DIDTree(DefaultTreeModel myModel)
  {
    super(myModel);
    // Field initializers have run by now, so mySListener and ml are already set.
    init();
  }



    /***
    * This method sets the attributes we want the JTree to have.
    ***/

    private void init()
  {
    addTreeSelectionListener(mySListener);  // listener to take care of selection events
    setRootVisible(true);                   // show the root
    setEditable(true);                      // nodes can be edited
    putClientProperty("JTree.lineStyle", "Angled"); // shows expansion pattern
    setCellRenderer(new DIDTreeCellRenderer(myModel));
    // The editor reads the tree's renderer in its constructor, so the renderer must be set first.
    setCellEditor(new DIDTreeCellEditor(this));
    addMouseListener(ml);

    // Expand the row for the Document node.
    this.expandRow(0);
  }

   
   // Double-clicking a Value node under GT_Text opens the Unicode editor.
   MouseListener ml = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
         // Row -1 means the click missed every row; otherwise the path is non-null. Every node on
         // the path must be a DIDNode for the casts below.
         int selRow = getRowForLocation(e.getX(), e.getY());
         TreePath selPath = getPathForLocation(e.getX(), e.getY());
         if(selRow != -1) {
           if(e.getClickCount() == 2) {
             DIDNode node = (DIDNode)selPath.getLastPathComponent();
             DIDNode parent = (DIDNode)node.getParent();
             if (node.getNodeName().equals("Value") && parent != null && parent.getNodeName().equals("GT_Text")){
		           new DIDUnicodeEditor(node);
             }
          }
        }
      }
   };
  // This method is also defined in DIDNode. It converts backslash-u hexadecimal escapes to the appropriate characters.

  public static String decodeString(String uniStr) {
     // Unlike the DIDNode version, null input throws NullPointerException. Escape handling and its
     // errors are otherwise the same.
     String newStr = new String();
     
     for (int i = 0; i < uniStr.length(); i++) {
        if (uniStr.substring(i).startsWith("\\u")) {
           String temp = uniStr.substring(i+2, i+6);
           newStr=newStr + (new Character((char)Integer.parseInt(temp,16))).toString();
           i=i+5;
        } else {
           newStr= newStr + uniStr.substring(i, i+1);
        }
     }
     return newStr;
  
  }
  

  /***
  * This method sets the Canvas that the selection listener will update.
  ***/
   public void setCanvas(DIDImageCanvas canvas)
  {
    // No canvas is set until this is called, and selections do not reach the image before then.
    mySListener.setCanvas(canvas);
  }


}
