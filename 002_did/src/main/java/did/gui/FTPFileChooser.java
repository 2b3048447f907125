/*
 * Runs a modal dialog for logging in to an FTP server, browsing its directories as a lazily loaded
 * tree, and picking a file whose name contains .xml or .tif from a list beside the tree. Each
 * directory is fetched the first time it is selected or expanded. updateDirTree opens a fresh
 * connection, changes directory along the tree path, lists the directory, adds child directory
 * nodes, caches matching file names on the node and then disconnects. The tree and list listeners,
 * the Connect handler and the constructor share selectedNode, root and the connection settings
 * host, port, user and password. showDialog blocks until Cancel or Open hides the dialog, then
 * returns status and appends the ftp URL built by btnOpen_Click to the caller's buffer.
 */
package did.gui;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/************************************************************************

  FILE NAME: FTPFileChooser.java
  
  DESCRIPTION:   This Java Class allows the user to browse a remote FTP
                 filesystem and select a ".xml" or ".tif" file from it.

 ************************************************************************/

public class FTPFileChooser extends JDialog 
  implements ActionListener, TreeExpansionListener, TreeSelectionListener, ListSelectionListener {

 private static final boolean MODAL = true;
 /**
  * Default host, which the did.ftp.host system property can override; connecting to this host
  * forces the default port and login.
  */
 private static final String  HOST = System.getProperty("did.ftp.host", "ftp.sample-host.example");
 private static final String  LOGIN = "anonymous";
 private static final String  PASSWORD = "guest";
 private static final int     PORT     = 21;
 /**
  * Current connection settings, copied from the prompt fields by btnConnect_Click and read by
  * connect and btnOpen_Click.
  */
 private String host     = HOST;
 private String user     = LOGIN;
 private String password = PASSWORD;
 private int    port     = PORT;
 /**
  * Set true only when Open finds both a node and a file; showDialog resets it and returns it.
  */
 private boolean status = false;
 /**
  * URL built by btnOpen_Click and appended to the caller's buffer by showDialog.
  */
 private String ftpURL  = "";
 /**
  * Client for the current listing; connect replaces it on each call, and updateDirTree quits it at
  * the end.
  */
 private FTPClient     ftp;    
 
 private JButton    btnConnect;
 private JButton    btnCancel;
 private JButton    btnOpen;
 private JTextField txtHost = new JTextField(HOST,22);
 private JTextField txtPort = new JTextField("21",2);
 private JTextField txtLogin = new JTextField(LOGIN,11);
 private JPasswordField txtPwd   = new JPasswordField(PASSWORD,10);
 private JTree         tree;
 private DefaultTreeModel model; 
 private FTPNode       root;
 /**
  * Most recently inserted directory node across all listings; updateDirTree scrolls to it.
  */
 private FTPNode       node;
 /**
  * Directory whose files are shown; the tree listeners, the constructor and Connect set it before
  * calling updateDirTree.
  */
 private FTPNode       selectedNode; 
 private JList         fileListBox;
 private DefaultListModel   listModel;
 /**
  * When true, caught exceptions are printed; set through showError(boolean).
  */
 private boolean       showError = false;
 private boolean       initRoot  = false;

 public FTPFileChooser(JFrame parent){
     super(parent, "FTP File Chooser", MODAL);
     // Create node to store tree components
     root  = new FTPNode(host, false);
     // Create model to create the tree
     model = new DefaultTreeModel(root, true);
     // Build the tree
     tree = new JTree(model);
     tree.setEditable( false );
     // The model was built with asksAllowsChildren true, so directory nodes show expand handles
     // before their children are listed.
     tree.setShowsRootHandles(true);
     tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
     tree.addTreeSelectionListener(this);
     tree.addTreeExpansionListener(this);
     listModel = new DefaultListModel();
     fileListBox = new JList();
     fileListBox.setModel( listModel );
     fileListBox.addListSelectionListener( this );

     // Create split pane to position the tree and filelist boxes
     JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                     new JScrollPane(tree),new JScrollPane(fileListBox));
     splitPane.setOneTouchExpandable(true);
     splitPane.setContinuousLayout(true);
     splitPane.setDividerLocation(220);
     Container c = this.getContentPane();
     c.add(splitPane, BorderLayout.CENTER);
     c.add(getPromptPanel(), BorderLayout.SOUTH);
     
     // Lists the root right away with the default settings; on any failure the tree and list stay
     // hidden until a Connect succeeds.
     setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     try {
      // The path holds only root, so updateDirTree changes no directory and lists the directory
      // the server starts in.
      TreeNode[] n = model.getPathToRoot(root);
      selectedNode = root;
      updateDirTree(n);
      tree.setVisible(true);
      fileListBox.setVisible(true); 
     } catch (Exception e) {
      tree.setVisible(false);
      fileListBox.setVisible(false);
      if (showError) System.err.println(e);
     }  //end catch
     setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
     JDialog.setDefaultLookAndFeelDecorated(true);
     this.setSize(450, 350);
   
     //Center window
     Dimension frameSize;
     // Clamps the size to the screen, then centres the dialog: a 450x350 dialog on a 1024x768
     // screen lands at (287, 209).
     Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
     frameSize = this.getSize();
     if (frameSize.height > screenSize.height)
        frameSize.height = screenSize.height;
     if (frameSize.width > screenSize.width)
        frameSize.width = screenSize.width;
     this.setLocation( ( screenSize.width - frameSize.width ) / 2,
                   ( screenSize.height - frameSize.height ) / 2);
     this.validate();
  }  //end constructor
 
  /**
   * Builds the bottom panel: host and port on one row, login and password on the next, then the
   * buttons. Open starts disabled until a file is chosen in the list.
   */
  private JPanel getPromptPanel() {
    JPanel hostPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));    
    Font font = new Font("Monospaced", Font.BOLD, 12);
    hostPanel.add(addLabel("FTP Host:", font));
    hostPanel.add(txtHost);
    hostPanel.add(addLabel("Port:", font));
    hostPanel.add(txtPort);
    JPanel loginPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    loginPanel.add(addLabel("Login:   ", font));
    loginPanel.add(txtLogin);
    loginPanel.add(addLabel(" Password:", font));
    loginPanel.add(txtPwd);
    JPanel buttonPanel = new JPanel();
    btnConnect = addButton(buttonPanel, "Connect", true);
    btnOpen    = addButton(buttonPanel, "Open", false);
    btnCancel  = addButton(buttonPanel, "Cancel", true);
    // Open and Cancel take Connect's preferred size so the three buttons match.
    btnOpen.setPreferredSize(btnConnect.getPreferredSize());
    btnCancel.setPreferredSize(btnConnect.getPreferredSize());
    JPanel promptPanel = new JPanel(new GridLayout(3, 1));
    promptPanel.add(hostPanel);
    promptPanel.add(loginPanel);
    promptPanel.add(buttonPanel);
    // The wrapping FlowLayout panel keeps the grid at its preferred size instead of stretching it
    // across the bottom of the dialog.
    JPanel ftpPromptPanel = new JPanel();
    ftpPromptPanel.add(promptPanel);
    return ftpPromptPanel;
  } 
  
  /**
   * Creates a button, sets its enabled state, registers this dialog as its listener and adds it to
   * c.
   */
  private JButton addButton(Container c, String buttonName, boolean enable) {
    JButton button = new JButton(buttonName);
    button.setEnabled(enable);
    button.addActionListener(this);
    c.add(button);
    return button;
  }
  
  private JLabel addLabel(String labelName, Font font) {
    JLabel label = new JLabel(labelName);
    label.setFont(font);
    return label;
  }
  
  private JTextField addTextField(Container c, String text, int size) {
    JTextField textField = new JTextField(size);
    textField.setText(text);
    c.add(textField);
    return textField;
  }
  
   /***************************************************************************
    * showDialog: shows the modal dialog, appends the chosen ftp URL to uri
    * and returns true if a file was opened.
    **************************************************************************/  
  public boolean showDialog(StringBuffer uri){
      // Reset first, so closing the window or pressing Cancel reports false.
      status = false;
      // Because the dialog is modal, show() blocks here and returns only once Cancel or Open hides
      // it.
      show();
      uri.append(ftpURL);
      return status;
  }
  
   /***************************************************************************
    *  Close ftp session and socket to clean up data and prepare for next download.
    *************************************************************************/    
  private void disconnect(){
   // Any error from quit is ignored, so cleaning up after a failed listing does not replace the
   // original exception.
   try {
    ftp.quit();
   } catch (Exception e) {}
  }
  
   /***************************************************************************
    * Function connect: function which attempts to connect to the host
    *  with the current login & password.
    *************************************************************************/    
  private boolean connect() {
   try {
    // A new client is made on each call. Any failure in connecting, login or setup returns false,
    // and updateDirTree turns that into an exception.
    ftp = new FTPClient(host, port);
    ftp.login(user, password);
    ftp.debugResponses(false);
    // ASCII type and passive mode are set after login, before any directory command.
    ftp.setType(FTPTransferType.ASCII);
    ftp.setConnectMode(FTPConnectMode.PASV);
   } catch ( Exception e ) {
    return false;
   }
   return true;
  }
  
   /***************************************************************************
    * Function updateDirTree: method which attempts to list the directory contents
    * from the connected host and update the tree nodes accordingly.
    *************************************************************************/
  public void updateDirTree(TreeNode[] snode) throws Exception{
   // Only unvisited nodes contact the server; a visited node just has its cached file names shown
   // again.
   if ( !selectedNode.visited ) {
    if ( !connect() ) throw new Exception( "Cannot Connect To Client" );
    String[] listing;
    try {
    // Index 0 of the path is the root, named after the host, so directory changes start at index
    // 1: the path [host, pub, docs] runs chdir("pub") and then chdir("docs").
    for (int i = 1; i < snode.length; i++)
     ftp.chdir( snode[i].toString() );
    listing = ftp.dir();
    } catch (Exception ex) {
     // Closes the connection before rethrowing; visited stays false, so a later selection retries
     // the listing.
     disconnect();
     throw ex;
    }
    // Marked visited only once the listing has succeeded.
    selectedNode.visited = true;
    int    pos = -1;
    for (int i = 0; i < listing.length; i++) {
      // An entry with no dot is taken as a directory, and entries with a dot are treated as files.
      // For example, "pub" becomes a child node, "scan.tif" and "a.xml" go to fileList, and
      // "notes.txt" is skipped. The checks match anywhere in the name, so "a.tiff" is kept too.
      if ( listing[i].indexOf( "." ) == -1 ) { //if no "." then directory;
      node = new FTPNode(listing[i]);
      node.setAllowsChildren(true);
      // insertNodeInto notifies the tree, so the new child appears without a reload.
      model.insertNodeInto( node,
      selectedNode, selectedNode.getChildCount() );
    }
    else {
     if ( listing[i].indexOf( ".xml" ) == -1 && listing[i].indexOf( ".tif" ) == -1 ) continue; //if not a xml or tif file then continue; 
     selectedNode.fileList.add( listing[i] );
    }
        
    }  // end for
   }  // if not already visited
   // The list is rebuilt from the node's cache on every call, whether or not the node was just
   // listed.
   listModel.clear();
   for (int f = 0; f < selectedNode.fileList.size(); f++) {
    listModel.addElement(selectedNode.fileList.get(f).toString() );
   }
   fileListBox.revalidate();
   // This scrolls to node, the directory child inserted most recently by any listing, which is not
   // necessarily the selected node; to the selected node while no listing has found a directory.
   TreeNode[] nodes = model.getPathToRoot( node != null ? node : selectedNode );
   TreePath path = new TreePath( nodes );
   tree.scrollPathToVisible( path );
   // Also reached for visited nodes, where no new connection was opened; errors from quit are
   // ignored there.
   disconnect();
  }
  
   /***************************************************************************
    * Function treeExpanded: method utilized by JTree to identify when a tree is
    * being expanded in order to create a path to that folder if one is not 
    * already created.
    *************************************************************************/
  public void treeExpanded(TreeExpansionEvent e){
      // Expanding a node also makes it the selected node.
      selectedNode = (FTPNode) e.getPath().getLastPathComponent();
      TreeNode[] snode = model.getPathToRoot(selectedNode);
      try {
       // Selecting a different path fires valueChanged(TreeSelectionEvent), which lists the node;
       // the updateDirTree call below then finds it visited and only refreshes the list. If the
       // path was already selected, no event fires and the call below does the listing.
       tree.setSelectionPath(e.getPath());
       updateDirTree(snode);
       // Open is disabled after the list has been rebuilt, so list-selection events raised while
       // the list is cleared cannot leave it enabled.
       btnOpen.setEnabled(false);
      } catch(Exception er) {
       if (showError)
       System.out.println("CANNOT BUILD SUBDIRECTORY\n" + er.toString());
      }
  }
  
  /**
   * Collapsing keeps loaded children and cached files, and nothing is listed again.
   */
  public void treeCollapsed(TreeExpansionEvent e){}
  
  
  /**
   * Any change of list selection enables Open; btnOpen_Click checks for a null selection.
   */
  public void valueChanged(ListSelectionEvent e) {
    fileListBox.getSelectedIndex();
    btnOpen.setEnabled(true);
  }

   /***************************************************************************
    * Function valueChanged: method which lists the files of the directory
    * selected in the tree and disables the open button.
    *************************************************************************/  
  public void valueChanged(TreeSelectionEvent e){
      selectedNode = (FTPNode) tree.getLastSelectedPathComponent();
      // Null when the tree selection has been cleared.
      if(selectedNode == null) return;
      TreeNode[] snode = model.getPathToRoot(selectedNode);
      try {
       updateDirTree(snode);
       btnOpen.setEnabled(false);
      } catch (Exception err) {
       if (showError)
       System.out.println("CANNOT BUILD SUBDIRECTORY\n"+err.toString());
      }
  }
  
   /***************************************************************************
    * Function actionPerformed: dispatches the button actions.  
    *************************************************************************/    
  public void actionPerformed(ActionEvent e){
     // Dispatches on the event source among this dialog's buttons.
     if(e.getSource() == btnCancel){
         btnCancel_Click();
     }else if(e.getSource() == btnOpen){
         btnOpen_Click();
     }else if(e.getSource() == btnConnect){
         btnConnect_Click();
     }
  }
  
   /***************************************************************************
    * btnCancel_Click: Cancel button action.  
    *************************************************************************/   
  public void btnCancel_Click(){
     // Hiding the modal dialog lets showDialog return false.
     status=false;
     setVisible(false);
  } 
  
   /***************************************************************************
    * btnOpen_Click: Open button action, builds the ftp URL of the selected file
    * (without its extension). 
    *************************************************************************/  
  public void btnOpen_Click(){
     // Set before hiding, and the null checks below reset it. The rest of this method still runs
     // before showDialog resumes, because the modal show() returns only after this event handler
     // finishes.
     status=true;
     setVisible(false);
     FTPNode treeNode = (FTPNode)tree.getLastSelectedPathComponent();
     if (treeNode != null) selectedNode = treeNode;

     if (selectedNode == null) { status = false; return; }


     TreeNode[] snode = model.getPathToRoot(selectedNode);
     StringBuffer   url = new StringBuffer("ftp://");
     url.append(user).append(":").append(password).append("@").append(host).append(":").append(port);
     for(int i=1;i<snode.length;i++){
      url.append("/").append(snode[i].toString());
      
     }
     String filename = (String)fileListBox.getSelectedValue();
     if (filename == null) { status = false; return; }
     // Cuts at the first dot, so "a.b.xml" becomes "a". Every listed file contains a dot, since
     // updateDirTree caches only names that have one.
     filename = filename.substring(0, filename.indexOf("."));
     url.append("/").append(filename);
     ftpURL = url.toString();
  }  

   /***************************************************************************
    * FUNCTION Connect: connects to the host given in the prompt panel and
    * rebuilds the directory tree from its root.
    *************************************************************************/     
  public void btnConnect_Click(){
    boolean blnValid = true;
    // Open stays disabled until a file is chosen from the new listing.
    btnOpen.setEnabled(false);
    
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    host  = txtHost.getText();
    user  = txtLogin.getText();
    password  = new String(txtPwd.getPassword());
    try { 
     // Non-numeric port text falls back to 21.
     port = Integer.parseInt(txtPort.getText());
    } catch (Exception ne) {
     port = PORT;
    }
     //check for non-null hostname/pathname
    if(host.equals("")) {
     blnValid = false;
     JOptionPane.showMessageDialog(this, "No FTP host specified.",
                                   "Invalid Hostname", JOptionPane.ERROR_MESSAGE);
    tree.setVisible(false);
    fileListBox.setVisible(false);
    }
    else
    //check if password contains @ symbol
    if (password.indexOf("@") != -1) {
     // An @ in the password is rejected because btnOpen_Click puts the password in the URL
     // directly before the @ that precedes the host.
     blnValid = false;
     JOptionPane.showMessageDialog(this, "Password cannot contains the character: \'@\'.",
                         "Invalid Password Character.", JOptionPane.ERROR_MESSAGE);
     tree.setVisible(false);
     fileListBox.setVisible(false);
    }  // if password contains @
    else
    // default host uses the default port and anonymous login
    if (host.equalsIgnoreCase(HOST)) {
    // Entering the default host, in any letter case, replaces the typed port, login and password
    // with the defaults.
    port = PORT;
    user = LOGIN;
    password = PASSWORD;
    }
    if ( blnValid ) {
     // Removes a previously loaded tree and notifies the JTree, so the new host is listed from
     // scratch.
     if ( root.getChildCount() != 0 || root.visited ) {
      root.removeAllChildren();
      ((DefaultTreeModel)tree.getModel()).reload();
      root.clear();
     }
     try {
      // The root is renamed to the new host and becomes the selected node, so updateDirTree lists
      // the server's starting directory.
      root.setNodeName( host );
      TreeNode[] n = model.getPathToRoot( root );
      selectedNode = root;
      updateDirTree(n);
      tree.setVisible(true);
      fileListBox.setVisible(true);
      initRoot = true;
     } catch (Exception e) {
      // On any connection or listing failure the tree and list are hidden and Open is disabled,
      // leaving the user to try Connect again or Cancel.
      JOptionPane.showMessageDialog(this, "Cannot connect to \n" +
      "   host: " + host + "\n" +
      "   port: " + port,
      "FTP Connection Failed", JOptionPane.ERROR_MESSAGE);
      tree.setVisible(false);
      fileListBox.setVisible(false);
      btnOpen.setEnabled(false);
      if (showError) System.out.println(e);
    }
   }
   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));       
  }
  
  /**
   * Turns console printing of caught exceptions on or off; it starts off.
   */
  public void showError(boolean show){
      showError = show;
  }
}  //end class FTPFileChooser
