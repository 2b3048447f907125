package did.gui;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A directory of the FTP host in FTPFileChooser's tree: its name, whether it has been listed yet,
 * and the ".xml" and ".tif" file names found there.
 */
public class FTPNode extends DefaultMutableTreeNode {

    public boolean visited = false;
    public Vector fileList = new Vector();

    public FTPNode(String name) {
	this(name, false);
    }

    public FTPNode(String name, boolean visited) {
	super(name, true);
	this.visited = visited;
    }

    public void setNodeName(String name) {
	setUserObject(name);
    }

    /**
     * Forgets the listing, so the next selection lists the directory again.
     */
    public void clear() {
	visited = false;
	fileList.clear();
    }
}
