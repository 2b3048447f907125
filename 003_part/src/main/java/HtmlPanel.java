/*
 * Shows HTML in a read-only editor pane inside a scroll pane and follows activated links. A link
 * first sets a busy icon and a wait cursor, then queues a PageLoader on the event thread. The
 * loader loads the page, or restores the old document and beeps on failure. It shows the idle icon
 * and queues itself again with no URL, and that second run restores the saved cursor and repaints.
 * The busy button, both icons and the viewer component must be set before the first link, because
 * these steps use them directly.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class HtmlPanel extends JPanel
    implements HyperlinkListener
{

    JEditorPane html;
    public URL currentURL;
    /**
     * Runs in the event dispatching thread loading a URL.
     */
    class PageLoader implements Runnable 
    {
        URL url;
	Cursor cursor;
	PageLoader(URL url, Cursor cursor) {
	    this.url = url;
	    this.cursor = cursor;
	}
	/**
	 * The same object runs twice: once with a URL to load, then once with null to restore the
	 * cursor.
	 */
	public void run() {
            if (url == null) {
		// restore the original cursor
		html.setCursor(cursor);
                
		Container parent = html.getParent();
		parent.repaint();
	    } else {
		Document doc = html.getDocument();
                try {
		    html.setPage(url);
                } catch (IOException ioe) {
		    // Puts back the document saved before setPage, so a failed load leaves the old page
		    // showing.
		    html.setDocument(doc);
                    getToolkit().beep();
                } finally {
		    // schedule the cursor to revert after
		    // the paint has happended.
		    url = null;
                    showNotBusy();
		    SwingUtilities.invokeLater(this);
                }
	    }
            
        }
    }

    /**
     * Static, so every HtmlPanel shares one busy button and one pair of icons, even though the
     * setters go through this.
     */
    public static ImageIcon busyIcon = null;
    public static ImageIcon stoppedIcon =null;
    public static JButton iconState = null;
    public HtmlPanel(String initialURL)
    {
        super();
        this.setLayout(new BorderLayout());

        this.getAccessibleContext().setAccessibleName("HTML panel");
        this.getAccessibleContext().setAccessibleDescription ("A panel for viewing HTML documents, and following their links");
        // A malformed URL or a read error is only printed here.
        try
        {
            URL initURL = new URL( initialURL );
            html = new JEditorPane( initURL );
        }
        catch(MalformedURLException urle)
        {
            System.out.println("Malformed URL: " + urle);
        }
        catch(IOException ioe)
        {
            System.out.println("O NO... " + "IOException: " + ioe);
        }
        html.setEditable(false);
        html.addHyperlinkListener(this);
        // Layout the components.
        JScrollPane sp = new JScrollPane();
        JViewport vp = sp.getViewport();
        vp.add(html);
        vp.setBackingStoreEnabled(true);
        this.add(sp, BorderLayout.CENTER);
    }
    public void setBusyStateIndicator(JButton iconStateButton)
    {
        this.iconState = iconStateButton;
    }
    public void setNotBusyIndicator(ImageIcon notBusyIcon)
    {
        this.stoppedIcon = notBusyIcon;
    }
    public void setBusyIndicator(ImageIcon busyIcon)
    {
        this.busyIcon  = busyIcon;
    }
    private JTextComponent viewingComponent;
    public void registerHyperLinkViewer(JTextComponent theComponent)
    {
        viewingComponent = theComponent;
    }
    public void showNotBusy()
    {
        this.iconState.setIcon(this.stoppedIcon);
        // Only the icon being shown keeps the button as its image observer, so an animated icon
        // repaints the button only while visible.
        this.busyIcon.setImageObserver(null);
        this.stoppedIcon.setImageObserver(this.iconState);
    }
    public void showBusy()
    {
        this.iconState.setIcon(this.busyIcon);
        this.stoppedIcon.setImageObserver(null);
        this.busyIcon.setImageObserver(this.iconState);
    }
    public void hyperlinkUpdate(HyperlinkEvent e)
    {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
        {
            this.currentURL = e.getURL ();
            linkActivated(this.currentURL);
            // Copies the activated address into the registered text component, such as an address
            // field.
            viewingComponent.setText(this.currentURL.toString());
        }
    }
    protected void linkActivated(URL u)
    {
        this.showBusy();
        Cursor c = html.getCursor();
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        html.setCursor(waitCursor);
        // c is the cursor from before the wait cursor, kept so the loader can restore it.
        SwingUtilities.invokeLater(new PageLoader(u, c));
    }
}
