/*
 * Serializes a DOM subtree as XML text through a UTF-8 writer, after a declaration written at
 * construction. print recurses through children and escapes attribute values and text, and
 * closeOutputStream must be called last to flush and close the file.
 */
package did.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a DOM node with its subtree to a file as UTF-8 XML.
 */
public class DOMWriter
{
    private PrintWriter out;

    public DOMWriter(String fileName) throws IOException
    {
	// The encoding here matches the one named in the declaration.
	out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
	out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }

    /**
     * Elements, text, CDATA and comments are written; for any other node only its children are.
     */
    public void print(Node node)
    {
	switch (node.getNodeType()) {
	case Node.ELEMENT_NODE:
	    out.print("<" + node.getNodeName());
	    NamedNodeMap attrs = node.getAttributes();
	    for (int i = 0; i < attrs.getLength(); i++) {
		Node attr = attrs.item(i);
		out.print(" " + attr.getNodeName() + "=\"" + escape(attr.getNodeValue()) + "\"");
	    }
	    // An element without children is written self-closed, for example <Vertex x="3"/>.
	    if (!node.hasChildNodes()) {
		out.print("/>");
		return;
	    }
	    out.print(">");
	    printChildren(node);
	    out.print("</" + node.getNodeName() + ">");
	    return;
	case Node.TEXT_NODE:
	    out.print(escape(node.getNodeValue()));
	    return;
	case Node.CDATA_SECTION_NODE:
	    // CDATA and comment content is written as it stands, without escaping.
	    out.print("<![CDATA[" + node.getNodeValue() + "]]>");
	    return;
	case Node.COMMENT_NODE:
	    out.print("<!--" + node.getNodeValue() + "-->");
	    return;
	default:
	    // A document node ends up here, so printing it writes its root element after the
	    // declaration.
	    printChildren(node);
	}
    }

    private void printChildren(Node node)
    {
	NodeList children = node.getChildNodes();
	for (int i = 0; i < children.getLength(); i++) {
	    print(children.item(i));
	}
    }

    private static String escape(String s)
    {
	// "&" is replaced first so the entities added by later steps are not escaped again: "a<b&c"
	// becomes "a&lt;b&amp;c".
	return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void closeOutputStream()
    {
	// The PrintWriter buffers, so text may not reach the file until this close.
	out.print("\n");
	out.close();
    }
}
