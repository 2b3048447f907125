/*
 * Presents parsed XML DOM documents as a Swing tree of DIDNode objects and keeps polygon regions
 * (ROIs) built from that tree. buildDIDModel parses a file with getDocument and classifies it as a
 * regular file (fileType 0) or segmentation results (fileType 1). It mirrors each element and its
 * attributes into DIDNodes with processNode, builds an ROI for each node that owns a Corners
 * child, and chains those ROIs through their Next attributes. XML stubs loaded by init from the
 * did.stubs base URL serve as templates: addROI copies a stub into both the live DOM and the tree,
 * then appends vertex stubs. The ROI list and the entity types are static, so every model instance
 * shares them.
 */
package did.xml;

import did.gui.DIDBaseRoi;
import did.gui.DIDPolyRoi;
import did.gui.DIDProperties;
import did.gui.DIDRoiIFC;
import did.io.DOMWriter;

import java.awt.BasicStroke;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Extends DefaultTreeModel so that insertions go through insertNodeInto and fire the standard
 * Swing tree events that keep a JTree in step with the DOM-backed nodes.
 */
public class DIDDefaultTreeModel extends DefaultTreeModel {

  //The TreeModel API does not directly support the use of XML, so we
  //need to convert the XML to a Swing compatible format.
  //We do this by utilizing the DOM specification to provide the XML
  //data in a format which can be manipulated by the DocumentBuilderFactory

  private static final float dash[] = {10.0f};

  /**
   * Text of the exception from the last failed parse; buildDIDModel shows it as the only child of
   * the error root.
   */
  private String myParseError = null;

  /**
   * Template documents parsed by loadStub on each init; addROI builds new nodes from them, so the
   * stubs themselves are only read.
   */
  private Document myDefaultStub = null;
  /**
   * The last regular file parsed; it stays in place when a segmentation file is loaded, so
   * buildDIDModel rebuilds both.
   */
  private Document myDocument = null;
  /**
   * The last segmentation-results file; cleared whenever a regular file is parsed.
   */
  private Document srDocument = null;
  private Document myPageStub = null;
  private Document myZoneStub = null;
  private Document myLineStub = null;
  private Document myWordStub = null;
  private Document myCharacterStub = null;
  private Document myVertexStub = null;
  /**
   * Holds the stub loadStub is parsing; getDocument declares its own local of the same name
   * instead.
   */
  private Document tempDocument = null;

  /**
   * Factory, builder and resolver are recreated on every parse, in getDocument and in loadStub,
   * with external general and parameter entities switched off.
   */
  private DocumentBuilderFactory factory = null;
  private DocumentBuilder builder = null;
  private DIDEntityResolver resolver = null;

  /**
   * Initial capacity and growth step for myROIs: room for 23 ROIs before the Vector grows, then 3
   * more slots at a time.
   */
  private static final int INIT_CAPACITY = 23;
  private static final int INCREMENT_NUM = 3;

  /**
   * Static, so shared by every model instance; buildROI appends to it and buildDIDModel clears it.
   */
  public static Vector myROIs = new Vector(INIT_CAPACITY,INCREMENT_NUM);
  /**
   * Shared entity-type registry; buildDIDModel clears and rebuilds it from each newly parsed file,
   * and addROI consults it for types that have no dedicated stub.
   */
  public static DIDEntityType EntityType = new DIDEntityType();
  private DIDTreeModelListener myListener = new DIDTreeModelListener();
  /**
   * 0 for a regular file, 1 for segmentation results; set by getDocument and read by buildDIDModel
   * and getFileType.
   */
  private int fileType = 0;


//************************************************************************
//
// Constructors

  public DIDDefaultTreeModel(TreeNode root) {
    // Keeps the caller's root as is; buildDIDModel later replaces it only if it is a DIDNode whose
    // text contains Awaiting, or a node whose text contains An error occured.
    super(root);
    init();
  }


  public DIDDefaultTreeModel(TreeNode root, String nodeMessage) {
    super(root);
  
    // A standalone DOM element gives the placeholder root a DIDNode backing; if nodeMessage
    // contains Awaiting, the first buildDIDModel call swaps it for a Document(s) root.
    DocumentImpl tmpDoc = new DocumentImpl();
    ElementImpl tmpNode = new ElementImpl(tmpDoc,nodeMessage);
    setRoot( new DIDNode( tmpNode, this ) );
  
    init();
  }


  private void init() {
    // Each call registers a new listener, and buildDIDModel calls init again whenever it resets
    // the root.
    addTreeModelListener( new DIDTreeModelListener() );
    // Stubs load in this fixed order; a failure inside loadStub ends the program, so the later
    // stubs are never attempted.
    loadStub(DIDNode.VERTEX);
    loadStub(DIDNode.CHARACTER);
    loadStub(DIDNode.WORD);
    loadStub(DIDNode.LINE);
    loadStub(DIDNode.ZONE);
    loadStub(DIDNode.PAGE);
    loadStub("Default");
  }


//************************************************************************
//
// Methods


  public void valueForPathChanged( TreePath path, Object newValue ) {

      // JTree editing supplies the edited path and the typed text; the last path component must be
      // a DIDNode and the value a String, or the casts throw ClassCastException.
      DIDNode myDIDNode = (DIDNode)path.getLastPathComponent();
      String nodeValue=(String)newValue;

      // The new text goes into the node's backing data through setNodeValue.
      myDIDNode.setNodeValue(nodeValue);
  }


  public void buildDIDModel(String fileName) {

    // DIDNode is tested first, so a DIDNode root never reaches the generic branch; a placeholder
    // root is swapped for a fresh Document(s) root and init reloads the stubs.
    if (getRoot() instanceof DIDNode) {
      DIDNode rootNode = (DIDNode)getRoot();
      if ( rootNode.toString().indexOf("Awaiting") != -1 ) {
        DocumentImpl tmpDoc = new DocumentImpl();
        ElementImpl tmpNode = new ElementImpl(tmpDoc,"Document(s)");
        setRoot( new DIDNode( tmpNode, this ) );

        init();
      }
    } else if (getRoot() instanceof DefaultMutableTreeNode) {
      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)getRoot();
      // The error root left by a failed parse is replaced the same way, so a good file can be
      // loaded after a bad one.
      if ( rootNode.toString().indexOf("An error occured") != -1 ) {
        DocumentImpl tmpDoc = new DocumentImpl();
        ElementImpl tmpNode = new ElementImpl(tmpDoc,"Document(s)");
        setRoot( new DIDNode( tmpNode, this ) );

        init();
      }
    }
    // getDocument sets myDocument or srDocument and fileType; false means myParseError holds the
    // reason.
    if (getDocument(fileName)) {

      // this could be bad...  The user may have loaded more than one XML file into the model.
      // Rather than appending each new one, it looks like this code deletes all previous ones
      // then adds the new file...
      DefaultMutableTreeNode mainRoot = (DefaultMutableTreeNode)getRoot();
      if (mainRoot.getChildCount() != 0) {
        mainRoot.removeAllChildren();
      }

      // clear ents and build ent types
      EntityType.clearAll();
      // Entity types come only from the newly parsed file, even when an older regular document is
      // rebuilt beside it.
      if (fileType == 0) {
        EntityType.buildTypes(myDocument);
      } else {
        EntityType.buildTypes(srDocument);
      }

      // the regions of the documents dropped above go too
      myROIs.clear();
      // After a segmentation file is loaded, myDocument still holds the last regular file, so both
      // are rebuilt: the regular one with fileType 0 (solid outlines), then the segmentation one
      // with 1 (dashed outlines).
      if (this.myDocument != null) {
        buildDocumentNode(myDocument, 0);
      }
      if (this.srDocument != null && fileType == 1) {
        buildDocumentNode(srDocument, 1);
      }
      // reload fires a structure-changed event from the root so that views redraw the whole
      // rebuilt tree.
      reload();
    } else {
      // On failure the root becomes a plain node whose child carries the parse error, and both
      // documents are dropped so nothing stale is rebuilt later.
      DefaultMutableTreeNode myErrorRoot = new DefaultMutableTreeNode("An error occured while parsing the XML.");
      myErrorRoot.add(new DefaultMutableTreeNode(this.myParseError));
      myDocument = null;
      srDocument = null;
      setRoot(myErrorRoot);
    }
  }


  /**
   * Builds the subtree for one document in three passes whose order matters: DOM elements into
   * DIDNodes, then ROIs for nodes owning a Corners child, then Next links, which need those ROIs
   * to exist.
   */
  private void buildDocumentNode(Document doc, int fileType) {

    // The DIDNode for the Document itself becomes this document's subtree root, tagged with the
    // file type.
    DIDNode documentRootNode = new DIDNode(doc, this);
    documentRootNode.setFileType(fileType);

   // Top-level children include the document element and any comments or processing instructions;
   // processNode ignores everything that is not an element.
   NodeList myNodeList = doc.getChildNodes();
    Node tempNode = null;
    int myLength = (myNodeList != null) ? myNodeList.getLength() : 0;
    for (int i = 0; i < myLength; i++) {
      tempNode = myNodeList.item(i);
      processNode(tempNode, documentRootNode);
    }
    // The finished subtree is attached under the model root, which must be a DIDNode here or the
    // cast throws.
    DIDNode root = (DIDNode)getRoot();
    insertNode(documentRootNode, root);

    // now that the elements are built, build the visual bits (ROIs)
    Enumeration nodes = findNodesHaving(documentRootNode, "Corners");
    while (nodes.hasMoreElements()) {
      DIDNode tempZone = (DIDNode) nodes.nextElement();
      tempZone.setFileType(fileType);
      buildROI(tempZone,tempZone.getNodeName(), fileType);
    }

    // tie it all together
    buildLogicalLinks(documentRootNode);
  }


  /**
   * Parses filename and classifies it; on any exception it prints the trace, records the message
   * and returns false, with fileType already reset to 0 at entry.
   */
  private boolean getDocument(String filename) {

    fileType = 0;

      try {

          BufferedReader myInputStream = new BufferedReader (new FileReader(filename));
 
          InputSource mySource = new InputSource(myInputStream);

          resolver = DIDEntityResolver.getInstance();
        
          factory = DocumentBuilderFactory.newInstance();
          // External general and parameter entities are disabled before the builder is created.
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          builder = factory.newDocumentBuilder();
          builder.setEntityResolver(resolver);
        
          // This local shadows the tempDocument field, which keeps only loadStub's result.
          Document tempDocument = builder.parse(mySource);

          // before we get to far, it would be nice to know if we are dealing with
          // a regular or SegmentationResults.xml
          // note - the attribute we look for is in the <Page> element

          // assume regular this type of xml
          fileType = 0;

          NodeList myNodeList = tempDocument.getChildNodes();
          int myLength = (myNodeList != null) ? myNodeList.getLength() : 0;
          Node tempNode;

          // Only the leading top-level children are scanned, and only while each is named Page in
          // any letter case; the first other node, such as a differently named root element or a
          // leading comment, stops the scan.
          for (int i = 0; i < myLength; i++) {
            tempNode = myNodeList.item(i);
            String nodeName = tempNode.getNodeName();
            if ( nodeName.equalsIgnoreCase("Page") ) {
              // wee grab a Page element to check out attributes
              NamedNodeMap att = tempNode.getAttributes();
              if ( att != null ) {
                for ( int j = 0; j < att.getLength(); j++ ) {
                  Node current = att.item(j);
                  // The test is on attribute values, not names: any attribute of that Page whose
                  // value is Segmented, in any case, marks the file as segmentation results, so
                  // <Page type="segmented"> sets fileType to 1.
                  String currentName = current.getNodeValue();
                  if (currentName.equalsIgnoreCase("Segmented")) {
                    fileType = 1;
                  }
                }
              }
            } else {
              // no need to continue we're in the <Doc> shit.
              break;
            }
          }

          // A regular file replaces myDocument and drops srDocument; a segmentation file replaces
          // only srDocument and leaves the last regular file loaded.
          if (fileType == 0) {
            this.myDocument = tempDocument;
            this.srDocument = null;
          } else {
            this.srDocument = tempDocument;
          }
          myInputStream.close();
          return true;

      } catch (Exception e) {
        e.printStackTrace(System.err);
        this.myParseError = e.toString();
        return false;
      }    
  }


  /**
   * Reports the classification from the most recent getDocument call; after a failed parse this is
   * 0.
   */
  public int getFileType() {
    return fileType;
  }


  /**
   * Mirrors one DOM element as a DIDNode under parent. Its attributes become the first children,
   * in map order, followed by its child elements in document order, recursively. Text nodes are
   * skipped, and comments or other non-elements produce nothing because of the element test.
   */
  private void processNode(Node node, DIDNode parent) {

    if ( node.getNodeType() == Node.ELEMENT_NODE ) {

    DIDNode child = new DIDNode(node, this);
    insertNode(child,parent);
  
    NamedNodeMap attrs = node.getAttributes();
    int attrCount = (attrs != null) ? attrs.getLength() : 0;
    Node attr = null;

    for (int i = 0; i < attrCount; i++) {
        attr = attrs.item(i);
        insertNode(new DIDNode(attr, this),child);
    }

    NodeList myNList = node.getChildNodes();
    int len = (myNList != null) ? myNList.getLength() : 0;
    Node tmpNode = null;
    for (int i = 0; i < len; i++) {
      tmpNode = myNList.item(i);
  
      if ( tmpNode.getNodeType() != Node.TEXT_NODE ) {
        processNode(tmpNode,child);
      }
    }

    } // if ( node.getNodeType() == Node.ELEMENT_NODE )
  }


  // Avoid Object-->DIDNode casting in method signature
  private void insertNode(DIDNode newChild, DIDNode parent) {
    // Appending at index getChildCount keeps document order and lets insertNodeInto fire the
    // nodes-inserted event; addROI relies on the newest node being the last child.
    insertNodeInto(newChild, parent, parent.getChildCount() );
  }


  /**
   * Writes the whole document that owns the selected node, starting from its document element, so
   * selecting any node saves the complete file; failures are only printed.
   */
  public void saveModel(DIDNode selectedNode, String fileName) {
    try {

      Node tempNode = selectedNode.getDomNode();
      Document document = tempNode.getOwnerDocument();
      tempNode = document.getDocumentElement();

      DOMWriter myWriter = new DOMWriter(fileName);
      myWriter.print(tempNode);
      myWriter.closeOutputStream();

      myWriter = null;

    } catch (Exception e){
      e.printStackTrace(System.err);
    }
  }


  /**
   * Prints every node below startNode in preorder, one per line; any exception, such as a node
   * that is not a DIDNode, ends the listing without a message.
   */
  public void printTree(DIDNode startNode) {

    try {

      DIDNode tmpNode;
      Enumeration e = startNode.preorderEnumeration();

      while (e.hasMoreElements()) {
        tmpNode = (DIDNode) e.nextElement();
        System.out.println(tmpNode.toString());
      }
    } catch (Exception e) {
    }
  }


  /**
   * Returns the shared static vector itself, so callers see later rebuilds, and any change they
   * make reaches every model.
   */
  public Vector getROIs() { return myROIs; }


  /**
   * Builds a polygon ROI for anchorNode from the Vertex nodes under its roiType Corners child.
   * roiType is the anchor's node name, and strokeType chooses the outline: 0 is solid and any
   * other value is dashed.
   */
  public void buildROI(DIDNode anchorNode, String roiType, int strokeType) {
  
    Vector x = new Vector();
    Vector y = new Vector();
  
    // collect the x/y values of every Vertex under the <roiType>Corners element
    int i=0;
    // Vertices that share one Corners parent are visited in child order, so the polygon follows
    // document order.
    Enumeration element = anchorNode.breadthFirstEnumeration();
  
    while (element.hasMoreElements()) {

      DIDNode tmpElement = (DIDNode) element.nextElement();
      DIDNode parent = (DIDNode) tmpElement.getParent();
      // Only Vertex nodes whose parent is exactly roiType + Corners count; for an anchor named
      // Zone that parent is ZoneCorners, and vertices under differently named Corners nodes are
      // skipped.
      if (tmpElement.getNodeName().equals("Vertex") &&
          parent.getNodeName().equals(roiType +"Corners")) {
        Enumeration attribute = tmpElement.children();
        while (attribute.hasMoreElements()) {
          DIDNode tmpAttribute = (DIDNode) attribute.nextElement();
          if (tmpAttribute.getNodeName().equals("x")) {
            // The x and y texts are parsed as decimal integers, and a non-integer value throws
            // NumberFormatException out of this method. For example, vertices (10,20) and (30,40)
            // give x=[10,30], y=[20,40] and i=2.
            x.add(new Integer(tmpAttribute.getNodeValue()));
          } else if (tmpAttribute.getNodeName().equals("y")) {
            y.add(new Integer(tmpAttribute.getNodeValue()));
          }
        }
        i++;
      }
    }
  
    // i counts matched Vertex nodes, so it equals the array lengths only when every vertex carries
    // both an x and a y.
    DIDPolyRoi tmpRoi = new DIDPolyRoi(vectorToInt(x), vectorToInt(y), i);
    DIDProperties newProps = DIDProperties.getInstance();
    // Coordinate labels are shown when the property roiType + Coordinates, such as
    // ZoneCoordinates, equals true ignoring case; a missing property gives false.
    Boolean showCoords = new Boolean(newProps.getProperty(roiType+"Coordinates"));
    tmpRoi.setCoordDisp(showCoords.booleanValue());
    // The colour text comes from getAttribute, so it is null when the anchor has no Color
    // attribute.
    tmpRoi.setAnchorNode(anchorNode, getAttribute(anchorNode, "Color"));
    tmpRoi.setStatus(DIDRoiIFC.NORMAL);
  
    BasicStroke stroke = null;

    // solid line for regular files, dashed line for segmentation results
    if (strokeType == 0) {
        stroke = new BasicStroke(2.0f);
    } else {
        // Width 2, butt caps, mitre joins with limit 10, and the shared dash pattern starting at
        // phase 0.
        stroke = new BasicStroke(2.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
    }
    tmpRoi.setStroke(stroke);
  
    // The ROI is stored both on its node, where buildLogicalLinks finds it, and in the shared
    // list.
    anchorNode.setRoi(tmpRoi);
    myROIs.add(tmpRoi);
  }


  /**
   * Chains ROIs into a doubly linked sequence by following each node's Next attribute.
   */
  public void buildLogicalLinks(DIDNode anchorNode) {

    DIDNode tmpNode = null;
    DIDNode next = null;
    String nextID = null;
  
    // Null is passed, so the search starts from the model root and links nodes in every loaded
    // document.
    Enumeration nodes = findNodesHaving(null, "Next");
    while (nodes.hasMoreElements()) {
      tmpNode = (DIDNode) nodes.nextElement();
      // For a node named X, the attribute read is XNext, and the target is looked up by its XID
      // attribute within the subtree of X's parent, so links resolve among siblings and their
      // descendants.
      nextID = getAttribute(tmpNode,tmpNode.getNodeName()+"Next");
      next = getNodeByID((DIDNode)tmpNode.getParent(),nextID);
      // next is checked first, so a missing Next attribute (null) ends the test before nextID is
      // used; nil and empty values mark the end of a chain.
      if (next != null &&
          !nextID.equals("nil") &&
          !nextID.equals("")) {
        // Links are set only when both ends already have ROIs; other pairs stay unlinked.
        if (tmpNode.getRoi() != null && next.getRoi() != null) {
          tmpNode.getRoi().setNextRoi((DIDBaseRoi)next.getRoi());
          next.getRoi().setPrevRoi((DIDBaseRoi)tmpNode.getRoi());
        }
      }
    }
  }


  /**
   * Collects every node named exactly nodeName under anchorNode, the anchor itself included, in
   * breadth-first order; null starts the search from the root.
   */
  public Enumeration findNodes(DIDNode anchorNode, String nodeName) {

    DIDNode tmpNode;
    Vector nodeVector = new Vector();
  
    if ( anchorNode == null ) anchorNode = (DIDNode) getRoot();
    Enumeration e = anchorNode.breadthFirstEnumeration();
  
    while (e.hasMoreElements()) {
      tmpNode = (DIDNode) e.nextElement();
      if ( tmpNode.getNodeName().equals(nodeName) ) {
        nodeVector.add(tmpNode);
      }
    }
  
    return nodeVector.elements();
  }


  /**
   * Returns parents X that own a child named X+suffix, or a child XAttributes that holds a child
   * X+suffix. With suffix Next, a Zone containing ZoneAttributes > ZoneNext is returned.
   */
  public Enumeration findNodesHaving(DIDNode anchorNode, String suffix) {

    DIDNode tmpNode;
    Vector nodeVector = new Vector();
    DIDNode parent = null;
  
    if ( anchorNode == null ) anchorNode = (DIDNode) getRoot();
    Enumeration e = anchorNode.breadthFirstEnumeration();
  
    while (e.hasMoreElements()) {
      tmpNode = (DIDNode) e.nextElement();
      // endsWith is only a quick filter; the exact comparison with the parent's name follows.
      if ( tmpNode.getNodeName().endsWith(suffix) ) {
        parent =  (DIDNode) tmpNode.getParent();
        if (parent != null && tmpNode.getNodeName().equals(parent.getNodeName() + suffix)) {
          nodeVector.add(parent);
        }
      }
      // Checked for every node, independent of the suffix test above.
      parent =  (DIDNode) tmpNode.getParent();
      if (parent != null && tmpNode.getNodeName().equals(parent.getNodeName() + "Attributes")) {
        Enumeration e2 = findChildren(tmpNode, parent.getNodeName() + suffix);
        if (e2.hasMoreElements()) nodeVector.add(parent);
      }
    }
  
    return nodeVector.elements();
  }


  /**
   * Returns the first node in breadth-first order, and so the shallowest, whose own ID attribute
   * (node name + ID, such as ZoneID for Zone) equals idName; null if none matches, and a null
   * idName never matches.
   */
  public DIDNode getNodeByID(DIDNode anchorNode, String idName) {

    DIDNode tmpNode;
    String nodeID = null;
    Vector nodeVector = new Vector();
  
    if ( anchorNode == null ) anchorNode = (DIDNode) getRoot();
    Enumeration e = anchorNode.breadthFirstEnumeration();
  
    while (e.hasMoreElements()) {
      tmpNode = (DIDNode) e.nextElement();
      nodeID = getAttribute(tmpNode,tmpNode.getNodeName()+"ID");
      if (nodeID != null && nodeID.equals(idName)) {
        return tmpNode;
      }
    }
    return null;
  }


  /**
   * Gathers every node whose ID matches, rather than only the first, in breadth-first order.
   */
  public Enumeration findNodesByID(DIDNode anchorNode, String idName) {

    DIDNode tmpNode;
    String nodeID = null;
    Vector nodeVector = new Vector();
  
    if ( anchorNode == null ) anchorNode = (DIDNode) getRoot();
    Enumeration e = anchorNode.breadthFirstEnumeration();
  
    while (e.hasMoreElements()) {
      tmpNode = (DIDNode) e.nextElement();
      nodeID = getAttribute(tmpNode,tmpNode.getNodeName()+"ID");
      if (nodeID != null && nodeID.equals(idName)) {
        nodeVector.add(tmpNode);
      }
    }
  
    return nodeVector.elements();
  }


  /**
   * Looks only at direct children and returns the first exact name match, or null.
   */
  public DIDNode getChild(DIDNode anchorNode, String nodeName) {
  
    DIDNode tmpNode;
  
    if ( anchorNode == null ) anchorNode = (DIDNode) getRoot();
    Enumeration e = anchorNode.children();
  
    while (e.hasMoreElements()) {
      tmpNode = (DIDNode) e.nextElement();
      if ( tmpNode.getNodeName().equals(nodeName) ) {
        return tmpNode;
      }
    }
    return null;
  }


  /**
   * Direct children only: all exact matches, in child order.
   */
  public Enumeration findChildren(DIDNode anchorNode, String nodeName) {

    DIDNode tmpNode;
    Vector nodeVector = new Vector();
  
    if ( anchorNode == null ) anchorNode = (DIDNode) getRoot();
    Enumeration e = anchorNode.children();
  
    while (e.hasMoreElements()) {
      tmpNode = (DIDNode) e.nextElement();
      if ( tmpNode.getNodeName().equals(nodeName) ) {
        nodeVector.add(tmpNode);
      }
    }
  
    return nodeVector.elements();
  }


  /**
   * Reads an attribute value stored as tree nodes, either under a child named anchor name +
   * Attributes or as a direct child named attrName; in both cases the text comes from that node's
   * Value child. Children are tried in order, the first value found wins, and null is returned
   * when none is found.
   */
  public String getAttribute(DIDNode anchorNode, String attrName) {

    if ( anchorNode == null ) anchorNode = (DIDNode) getRoot();

    String interNodeName = anchorNode.getNodeName()+"Attributes";

    Enumeration e = anchorNode.children();
    while (e.hasMoreElements()) {
      DIDNode tmpNode = (DIDNode) e.nextElement();

      if ( tmpNode.getNodeName().equals(interNodeName) ) {

        DIDNode node = getChild(tmpNode, attrName);
        if (node != null) {
          DIDNode value = getChild(node, "Value");
          if (value != null) {
            return value.getNodeValue();
          }
        }
      } else if ( tmpNode.getNodeName().equals(attrName) ) {
        DIDNode value = getChild(tmpNode, "Value");
        if (value != null) return value.getNodeValue();
      }
    }

    return null;
  }


  /**
   * Unboxes a Vector of Integer into an int array in the same order; an empty vector gives an
   * empty array, and a non-Integer element throws ClassCastException.
   */
  private int[] vectorToInt(Vector inVector) {

    inVector.trimToSize();
    int[] i = new int[inVector.size()];
    Enumeration e;
    Integer tmpInt;
    int ctr = 0;
  
    e = inVector.elements();
    while (e.hasMoreElements()) {
      tmpInt = (Integer) e.nextElement();
      i[ctr] = tmpInt.intValue();
      ctr++;
    }
    return i;
  }


  /**
   * Fetches dataType + .xml from the base URL in the did.stubs system property, falling back to a
   * built-in base, and parses it as a template; Default resolves to Default.xml under that base.
   */
  public void loadStub(String dataType) {
    try {
      URL url = new URL(System.getProperty("did.stubs", "http://didstubs.example/")+dataType+".xml");
      InputStream is = url.openStream();
      InputSource mySource = new InputSource(is);

      resolver = DIDEntityResolver.getInstance();
      factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builder = factory.newDocumentBuilder();
      builder.setEntityResolver(resolver);

      tempDocument = builder.parse(mySource);
      is.close();

      // The parsed document is kept only for the known type names; any other dataType is parsed
      // and then discarded.
      if (dataType.equals(DIDNode.PAGE)) {
        myPageStub = tempDocument;
      }
      else if (dataType.equals(DIDNode.ZONE)) {
        myZoneStub = tempDocument;
      }
      else if (dataType.equals(DIDNode.LINE)) {
        myLineStub = tempDocument;
      }
      else if (dataType.equals(DIDNode.WORD)) {
        myWordStub = tempDocument;
      }
      else if (dataType.equals(DIDNode.CHARACTER)) {
        myCharacterStub = tempDocument;
      }
      else if (dataType.equals(DIDNode.VERTEX)) {
        myVertexStub = tempDocument;
      }
      else if (dataType.equals("Default")) {
        myDefaultStub = tempDocument;
      }

    } catch (Exception e) {
      // Any failure, whether network or parse, prints a message and stops the whole JVM with
      // status 0, so callers never see an exception.
      e.printStackTrace(System.err);
      System.out.println("Error loading "+dataType+" XML stub.  Program cannot continue...");
      System.out.println("There seems to be a problem loading the peice of XML used to define how to add ROIs(Zones, Line, etc.).  Please see your system administrator for assistance.");
      // Kill the program...
      System.exit(0);
    }
  }


  /**
   * Copies a stub element subtree into the live document chosen by fileType. Each new element is
   * appended under DomParent and mirrored as a DIDNode under JavaParent.
   */
  private void processDomNode(Node node, Node DomParent, DIDNode JavaParent, int fileType) {

    if ( node.getNodeType() == Node.ELEMENT_NODE ) {

      DIDNode elemChild = null;
      Element element = null;

      try {

      // The element must be created by DomParent's own document, or appendChild throws a
      // DOMException; this is why addROI derives the type from the anchor's owner document.
      if (fileType == 0) {
        element = myDocument.createElement( node.getNodeName() );
      } else {
        element = srDocument.createElement( node.getNodeName() );
      }
      Node tmpNode = DomParent.appendChild(element);
      elemChild = new DIDNode(tmpNode, this);

      } catch (DOMException e) {
        System.out.println("Exception in processDomNode() - Processing Element "+e);
      }

      if (elemChild != null) insertNode(elemChild,JavaParent);
  
      NamedNodeMap attrs = node.getAttributes();
      int attrCount = (attrs != null) ? attrs.getLength() : 0;

      for (int i = 0; i < attrCount; i++) {
          Node attr = attrs.item(i);
          DIDNode attrChild = null;

          try {
            Attr attribute;
            if (fileType == 0) {
              // Only attribute names are copied; each new attribute starts with an empty value
              // rather than the stub's value.
              attribute = (Attr)myDocument.createAttribute(attr.getNodeName());
            } else {
              attribute = (Attr)srDocument.createAttribute(attr.getNodeName());
            }

            element.setAttributeNode( attribute );
            attrChild = new DIDNode( attribute, this );

          } catch (DOMException e) {
            System.out.println("Exception in processDomNode() - Processing Attribute "+e);
          }

          if (attrChild != null) insertNode(attrChild,elemChild);
      }

      NodeList nodeChildList = node.getChildNodes();
      int len = (nodeChildList != null) ? nodeChildList.getLength() : 0;
    
      Node tmpNode = null;
  
      for (int i = 0; i < len; i++) {
        tmpNode = nodeChildList.item(i);

        // Text nodes are skipped, so stub text such as whitespace is not copied, and the new
        // element becomes the DOM parent for its children.
        if ( tmpNode.getNodeType() != Node.TEXT_NODE ) {
          processDomNode(tmpNode, element, elemChild, fileType);
        }
      }

    } // if ( node.getNodeType() == Node.ELEMENT_NODE )
  }


  /**
   * Adds a new object of dataType under anchorNode with n empty vertices and returns its tree
   * node.
   */
  public DIDNode addROI(int n, DIDNode anchorNode, String dataType) {

    Document docStub = null;
    boolean isDefaultType = false;

      // With no anchor, the Page found last in breadth-first order from the root is used.
      if (anchorNode == null) {
      // use the last page found
      Enumeration e = findNodes(null, DIDNode.PAGE);
      while(e.hasMoreElements()) {
        anchorNode = (DIDNode) e.nextElement();
      }
      }

      if (dataType.equals(DIDNode.ZONE)) {
        docStub = myZoneStub;
      }
      else if (dataType.equals(DIDNode.LINE)) {
        docStub = myLineStub;
      }
      else if (dataType.equals(DIDNode.WORD)) {
        docStub = myWordStub;
      }
      else if (dataType.equals(DIDNode.CHARACTER)) {
        docStub = myCharacterStub;
      } else if (EntityType.isValid(dataType)) {
        docStub = myDefaultStub;
        isDefaultType = true;
      }
      // The anchor's own document, not the last loaded file, is the target.
      int docType = (anchorNode.getDomNode().getOwnerDocument() == srDocument) ? 1 : 0;
      // Each top-level stub node is copied, but only the stub's document element produces
      // anything.
      NodeList myElementList = docStub.getChildNodes();
      int myLength = (myElementList != null) ? myElementList.getLength() : 0;
      for (int elemCtr = 0; elemCtr < myLength; elemCtr++) {
        Node tmpNode = myElementList.item(elemCtr);
        if (isDefaultType) {
          changeName(tmpNode, anchorNode.getDomNode(), anchorNode, "Default", dataType);
        } else {
          processDomNode(tmpNode, anchorNode.getDomNode(), anchorNode, docType);
        }
      }

      docStub = myVertexStub;
      // The copy was appended last, so the anchor's final child is the new object.
      anchorNode = (DIDNode) anchorNode.getChildAt((anchorNode.getChildCount()-1));
      DIDNode roiNode = anchorNode;

      DIDNode CornersNode;
      // Every dataType Corners node in the new object receives n vertex copies; with n of 4 and a
      // Zone, ZoneCorners gets four Vertex elements.
      Enumeration e = findNodes(anchorNode, dataType + "Corners");
      while (e.hasMoreElements()) {
        CornersNode = (DIDNode) e.nextElement();
        anchorNode = CornersNode;
        for (int vertCtr = 0; vertCtr < n; vertCtr++) {
          // append vertex stub to corners
          NodeList mySubElemList = docStub.getChildNodes();
          int mySubElemLength = (mySubElemList != null) ? mySubElemList.getLength() : 0;
          for (int nodeCtr = 0; nodeCtr < mySubElemLength; nodeCtr++) {
            Node tmpNode = mySubElemList.item(nodeCtr);
            processDomNode(tmpNode, anchorNode.getDomNode(), anchorNode, docType);
          }
        }
      }

      // Returns the new object node; no ROI is built for it here.
      return roiNode;
  }


  /**
   * Copies like processDomNode, but renames each element whose name starts with fromName by
   * swapping that prefix: with toName Figure, DefaultCorners becomes FigureCorners, while Vertex
   * is unchanged.
   */
  private void changeName(Node node, Node DomParent, DIDNode JavaParent, String fromName, String toName) {
    if ( node.getNodeType() == Node.ELEMENT_NODE ) {

      DIDNode elemChild = null;
      Element element = null;

      String newName = node.getNodeName();
      if ( node.getNodeName().startsWith(fromName) ) {
        // startsWith ensures indexOf returns 0 here, so index is fromName.length(), which is 7 for
        // Default.
        int index = node.getNodeName().indexOf(fromName) + fromName.length();
        newName = new String(toName + node.getNodeName().substring(index));
      }

      try {
        // Elements are created in the document of the parent they are appended to.
        element = DomParent.getOwnerDocument().createElement(newName);
        Node tmpNode = DomParent.appendChild(element);
        elemChild = new DIDNode(tmpNode, this);
        } catch (DOMException e) {
          System.out.println("Exception in changeName() - Processing Element "+e);
        }
      if (elemChild != null) insertNode(elemChild,JavaParent);
      NamedNodeMap attrs = node.getAttributes();
      int attrCount = (attrs != null) ? attrs.getLength() : 0;
      for (int i = 0; i < attrCount; i++) {
        Node attr = attrs.item(i);
        DIDNode attrChild = null;
        try {
          // Attributes keep their stub names unchanged and start empty.
          Attr attribute = DomParent.getOwnerDocument().createAttribute( attr.getNodeName() );
          element.setAttributeNode( attribute );
          attrChild = new DIDNode( attribute, this );
        } catch (DOMException e) {
          System.out.println("Exception in changeName() - Processing Attribute "+e);
        }
        if (attrChild != null) insertNode(attrChild,elemChild);
      }
      NodeList nodeChildList = node.getChildNodes();
      int len = (nodeChildList != null) ? nodeChildList.getLength() : 0;
      Node tmpNode = null;
      for (int i = 0; i < len; i++) {
        tmpNode = nodeChildList.item(i);
        if ( tmpNode.getNodeType() != Node.TEXT_NODE ) {
          // The new element is the DOM parent for the next level, so renamed children nest in the
          // same shape.
          changeName(tmpNode, element, elemChild, fromName, toName);
        }
      }
    } // if ( node.getNodeType() == Node.ELEMENT_NODE )
  }


}
