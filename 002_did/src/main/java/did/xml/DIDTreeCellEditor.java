package did.xml;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A customized TreeCellEditor. Only leaf nodes are editable, except the
 * x and y nodes that encode roi coordinates.
 **/
public class DIDTreeCellEditor extends DefaultTreeCellEditor {

   /**
    * Casts the tree's current renderer, so a DefaultTreeCellRenderer must already be set on the
    * tree.
    */
   public DIDTreeCellEditor(JTree tree)
   {
      // Just get what the defaulteditor has, i.e. the cellrenderer.
      super(tree, (DefaultTreeCellRenderer) tree.getCellRenderer());
   }

   
   /**
    * Customization done to pull out the node value to place in the editor.
    **/
    public Component getTreeCellEditorComponent(JTree tree,
                                               Object value,
                                               boolean isSelected,
                                               boolean expanded,
                                               boolean leaf, int row)
   {
      // The editor gets the decoded value text rather than the node, so editing starts from the
      // value. Values that are not DIDNodes give null.
      String nodeValue = null;
      if (value instanceof DIDNode && value != null) {
         DIDNode myDIDNode = (DIDNode) value;
         nodeValue = myDIDNode.getNodeValue();
      }
      return super.getTreeCellEditorComponent(tree, nodeValue, isSelected, expanded,leaf,row);
   }
   
   
   /**
    * Customized, so nodes that are not leaves, or that actually "encode"
    * roi objects, will not be editable.
    **/
   public boolean isCellEditable(EventObject e) {
      // Only mouse events can start an edit; keyboard and programmatic requests return false. Only
      // leaves are editable, and leaf x and y nodes never are.
      if (super.isCellEditable(e) && e instanceof MouseEvent) {
         TreePath path = tree.getPathForLocation(((MouseEvent)e).getX(), ((MouseEvent)e).getY());
         if (path == null) {
            return false;
         }
         DIDNode tmpNode = (DIDNode)path.getLastPathComponent();
         if (tmpNode.isLeaf() &&
             (tmpNode.getNodeName().equals("x") || tmpNode.getNodeName().equals("y"))) {
            return false;
         }
         return tmpNode.isLeaf();
      }
      return false;
   }
   
} // end class
