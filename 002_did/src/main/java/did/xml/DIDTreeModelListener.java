package did.xml;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/**
 * The listener the model registers on itself. Every edit is already written into the DOM node by
 * DIDNode.setNodeValue, so a change needs no further work here.
 */
public class DIDTreeModelListener implements TreeModelListener {

  public void treeNodesChanged(TreeModelEvent e) {}

  public void treeNodesInserted(TreeModelEvent e) {}

  public void treeNodesRemoved(TreeModelEvent e) {}

  public void treeStructureChanged(TreeModelEvent e) {}
}
