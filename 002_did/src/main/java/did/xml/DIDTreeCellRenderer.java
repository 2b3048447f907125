/*
 * Chooses a tree icon and tooltip for each DIDNode from its DOM element name, using one fixed set
 * of icons built from URLs in the constructor. Names starting with Page, Zone, Line, Word or
 * Character get their own icon. A name starting with any other entity type name from the shared
 * entity type table gets the zone icon, and everything else gets the generic element icon. The
 * chosen icons are set on the renderer itself before the superclass picks the leaf, open or closed
 * icon and fills in the label.
 */
package did.xml;

import java.awt.Component;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.w3c.dom.Node;

public class DIDTreeCellRenderer extends DefaultTreeCellRenderer
  {

    ImageIcon elementIcon = null;
    ImageIcon leafIcon = null;
    ImageIcon pageIcon = null;
    ImageIcon zoneIcon = null;
    ImageIcon lineIcon = null;
    ImageIcon wordIcon = null;
    ImageIcon characterIcon = null;
    DIDDefaultTreeModel myModel = null;

    public DIDTreeCellRenderer(DIDDefaultTreeModel model)
  {
    myModel = model;
    // An exception while building any icon ends the sequence, leaving that icon and the ones after
    // it null.
    try
      {
        elementIcon = new ImageIcon(new URL("http://icons.example/pics/common.jpg"));
        leafIcon = new ImageIcon(new URL("http://icons.example/pics/attribute.jpg"));
        pageIcon = new ImageIcon(new URL("http://icons.example/pics/page.jpg"));
        zoneIcon = new ImageIcon(new URL("http://icons.example/pics/zone.jpg"));
        lineIcon = new ImageIcon(new URL("http://icons.example/pics/line.jpg"));
        wordIcon = new ImageIcon(new URL("http://icons.example/pics/word.jpg"));
        characterIcon = new ImageIcon(new URL("http://icons.example/pics/character.jpg"));
      }
    catch (Exception e) { }
  }

    public Component getTreeCellRendererComponent(JTree tree, 
                                                  Object value, 
                                                  boolean sel, 
                                                  boolean expanded, 
                                                  boolean leaf, 
                                                  int row, 
                                                  boolean hasFocus)
  {
    // Leaf rows show leafIcon; the open and closed icons below apply only to non-leaf rows. For a
    // value that is not a DIDNode, the open and closed icons and tooltip from the previous call
    // remain.
    setLeafIcon(leafIcon);
    if (value != null && value instanceof DIDNode)
      {
        DIDNode myDIDNode = (DIDNode) value;
        Node node = myDIDNode.getDomNode();

        // Matching is by prefix and in this order, so a name such as PageHeader also gets the page
        // icon.
        if (node.getNodeName().startsWith(DIDNode.PAGE))
          {
            setClosedIcon(pageIcon);
            setOpenIcon(pageIcon);
            setToolTipText("This is a Page element");
          }
        else if (node.getNodeName().startsWith(DIDNode.ZONE))
          {
            setClosedIcon(zoneIcon);
            setOpenIcon(zoneIcon);
            setToolTipText("This is a Zone element");
          }
        else if (node.getNodeName().startsWith(DIDNode.LINE))
          {
            setClosedIcon(lineIcon);
            setOpenIcon(lineIcon);
            setToolTipText("This is a Line element");
          }
        else if (node.getNodeName().startsWith(DIDNode.WORD))
          {
            setClosedIcon(wordIcon);
            setOpenIcon(wordIcon);
            setToolTipText("This is a Word element");
          }
        else if (node.getNodeName().startsWith(DIDNode.CHARACTER))
          {
            setClosedIcon(characterIcon);
            setOpenIcon(characterIcon);
            setToolTipText("This is a Character element");
          }
        else {
	  // This branch is reached only after the five built-in prefixes fail. Its names come from the
	  // entity type table, so types added by buildTypes render with the zone icon.
	  boolean isvalid = false;
	  Enumeration names = DIDDefaultTreeModel.EntityType.getTypeNames();
	  while (names.hasMoreElements()) {
	    String name = (String)names.nextElement();
	    if (node.getNodeName().startsWith(name)) {
	      isvalid = true;
	      break;
	    }
	  }
	  if (isvalid) {
	    setClosedIcon(zoneIcon);
	    setOpenIcon(zoneIcon);
	    setToolTipText("This is an entity");
	  } else {
            setClosedIcon(elementIcon);
            setOpenIcon(elementIcon);
            setToolTipText("This is some other element");
	  }
        }
      }
  
    return super.getTreeCellRendererComponent(
        tree, value, sel, expanded, leaf, row, hasFocus);
  }

}
