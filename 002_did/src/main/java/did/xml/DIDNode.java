package did.xml;

import did.gui.DIDRoiIFC;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

/**
 * The node extension to DefaultMutableTreeNode. Holds DOM Node rathern than
 * Object. 
 */
public class DIDNode extends DefaultMutableTreeNode
{
   private String dataType = null;

   private DIDRoiIFC myRoi = null;

   private DIDDefaultTreeModel myModel = null;

   public static String DOCUMENT = "Document";

   public static String PAGE = "Page";

   public static String ZONE = "Zone";

   public static String WORD = "Word";

   public static String LINE = "Line";

   public static String CHARACTER = "Character";
 
   public static String VERTEX = "Vertex";

   public static String OTHER = "Other";

   /**
    * 1 makes toString show a segmented document; the default is -1.
    */
   private int fileType = -1;

   /**
   * Constructor taking in a DOM Node and a DIDDefaultTreeModel
   */

   public DIDNode(Node newNode, DIDDefaultTreeModel newModel)
   {
   super(newNode);

      // We also need to set the DataType for the use of renderer
   setDataType();

      // Need a model for nodeChanged
   myModel = newModel;
   }

   /** 
   * Method to set the DOM as the UserObject to match
   * getUserObject name
   */

   public void setDomNode(Node newNode)
   {
      setUserObject(newNode);
   }

   /** 
   * Method to return the DOM as the UserObject to match
   * getUserObject name
   */

   public Node getDomNode()
   {
      return (Node) getUserObject();
   }

   /** 
   * Method to return the DOM Node name
   */

   public String getNodeName()
   {
      return ((Node) userObject).getNodeName();
   }

   /** 
   * Method to return the DOM Node value, with Unicode escapes decoded
   */

   public String getNodeValue()
   {
      return decodeString(((Node)userObject).getNodeValue());
   }

   /** 
   * Method to set the DOM Node value
   */

   public void setNodeValue(String newValue)
   {
      // A null value throws here. Unchanged values return early, so the model is told only of real
      // edits. The value is stored as given; getNodeValue decodes escapes on read.
      if (newValue.equals(((Node) userObject).getNodeValue())) {
         return;
      } else {
         ((Node) userObject).setNodeValue(newValue);
         myModel.nodeChanged(this);
      }
   }

   /** 
   * Method to return the DOM Node type
   */

   public int getNodeType()
   {
      return ((Node) userObject).getNodeType();
   }

   /** 
   * Method to set the DataType attribute according to the DOM Node name
   */

   private void setDataType() {
      String tmpString = new String();
      Node tmpNode = (Node) userObject;
      int index = -1;

      tmpString = tmpNode.getNodeName();

      // Set once at construction, so later changes to the entity type list do not update it. A
      // page name in any case maps to "Page". An entity name maps to its stored spelling, e.g.
      // "zone" gives "Zone".
      if (tmpString.equalsIgnoreCase(PAGE)) {
     	   dataType = PAGE;
      } else if (DIDDefaultTreeModel.EntityType.isValid(tmpString)) {
         index = DIDDefaultTreeModel.EntityType.getIndex(tmpString);
         dataType = DIDDefaultTreeModel.EntityType.getName(index);
      } else {
         dataType = OTHER;
      }
   }

   /** 
   * Method to return the DataType attribute
   */
    
   public String getDataType() {
      return dataType;
   }

   /** 
   * Method to return the DOM Node name, and the Node value, if present
   */

   public String toString() {
      Node node = (Node) userObject;
      // "#document" is the DOM name of the Document node. fileType 1 shows as segmented; any other
      // value, including the default -1, shows as groundtruth. Other nodes show their value
      // undecoded.
      if (node.getNodeName().equals("#document")) {
         if (fileType == 1) {
            return "Segmented Document";
         } else {
            return "Groundtruth Document";
         }
      } else if (((Node) userObject).getNodeValue() != null) {
         return ((Node) userObject).getNodeName() + " - " + 
                ((Node) userObject).getNodeValue();
      } else {
         return ((Node) userObject).getNodeName();
      }
   }

   /** 
   * Method to set the Roi for the Node
   */

   public void setRoi(DIDRoiIFC newRoi) {
      myRoi = newRoi;
   }

   /** 
   * Method to return the DIDRoi associated with the Node
   */

   public DIDRoiIFC getRoi() {
      return myRoi;
   }

   /** 
   * Method to return the Model of the tree
   */

   public DIDDefaultTreeModel getModel() {
      return myModel;
   }

   /** 
   * Method to set the Model of the tree
   */

   public void setModel(DIDDefaultTreeModel newModel) {
      myModel = newModel;
   }

   /** 
   * Method to delete the Node from the XML/DOM 
   */

   public void deleteDomNode() {
      Node nodeToDelete = (Node) userObject;
      Node parentNode = nodeToDelete.getParentNode();
      // A node without a DOM parent, such as the document, stays in both the DOM and the tree.
      if (parentNode != null) {
         parentNode.removeChild(nodeToDelete);
         removeFromParent();
      }
   }


   /**
    * Replaces each backslash-u followed by four hex digits with that char, e.g. backslash-u0041
    * becomes A; other chars are copied. Null gives null. Fewer than four chars after the escape
    * throw StringIndexOutOfBoundsException, and non-hex digits throw NumberFormatException.
    */
   public static String decodeString(String uniStr) {
      String newStr = new String();
    
      if (uniStr == null)
         return null;
   
      for (int i = 0; i < uniStr.length(); i++) {
         if (uniStr.substring(i).startsWith("\\u")) {
            String temp = uniStr.substring(i+2, i+6);
            newStr=newStr + (new Character((char)Integer.parseInt(temp,16))).toString();
            // Together with the loop increment this moves past all six chars of the escape.
            i=i+5;
        } else {
            newStr= newStr + uniStr.substring(i, i+1);
        }
      }
      return newStr;
  
   }
   public void setFileType(int type) {
      fileType = type;
   }
   
   public int getFileType() {
      return fileType;
   }
}
