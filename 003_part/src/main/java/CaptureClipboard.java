/*
 * Runs as a background thread that polls the system clipboard for as long as it lives. While the
 * editor's captureClipboardTracks flag is on, each new text clip becomes a track. Text naming an
 * existing file is added by its absolute path, and any other text is added as it is. The editor is
 * then given the shared static play list again so it shows the new track.
 */
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;

/******************************************************************************
 * 			CaptureClipboard
 * 
 * Implementation of a thread that captures text from the clipboard.
 * 
 *****************************************************************************/
public class CaptureClipboard extends Thread
    implements java.awt.datatransfer.ClipboardOwner
{
    private java.awt.datatransfer.Clipboard clipboard;    
    private String lastClipContents;
    private PlayListEditor thisPlayListEditor;
    
    /**
     * The component must be a PlayListEditor, because it is cast to one; its toolkit supplies the
     * system clipboard.
     */
    public CaptureClipboard( java.awt.Component theComponent )
    {
        lastClipContents = null;
        thisPlayListEditor = (PlayListEditor)theComponent;
        clipboard =
        theComponent.getToolkit().getSystemClipboard();
    }

    /**
     * Called when another owner takes the clipboard; here it only logs.
     */
    public void lostOwnership (java.awt.datatransfer.Clipboard cb, Transferable tc)
    {
        System.err.println( "Clipboard lost ownership..." );
    }

    /**
     * Never returns, because checkNewClips loops forever.
     */
    public void run() {
        checkNewClips();
    }
    
    public void checkNewClips()
    {
        while( true )
        {
            // When the flag is off, nothing is read and the loop checks the flag again.
            if ( thisPlayListEditor.captureClipboardTracks == true)
            {
                // Passing this as the requestor gives no special access; the current contents are
                // simply read.
                Transferable clipT =
                    clipboard.getContents( this );
                if (clipT != null) {
                    if(clipT.isDataFlavorSupported(
                        DataFlavor.stringFlavor ) )
                    {
                        String s = "";
                        try {
                            s = (String)(clipT.getTransferData(
                                DataFlavor.stringFlavor ) );
                            // Text counts as new only when it differs from the last clip seen,
                            // so copying the same text again adds nothing. The first text seen
                            // (no last clip yet) is only remembered.
                            if(lastClipContents != null && !s.equals(lastClipContents))
                            {
                                File tf = null;
                                System.err.println(s);
                                tf = new File(s);
                                // A clip such as a copied file path that exists on disk is stored
                                // as an absolute path, so relative text resolves against the
                                // working directory.
                                if (tf.exists()) {
                                    PlayListEditor.thePlayList.addTrack(tf.getAbsolutePath());
                                }
                                else {
                                    PlayListEditor.thePlayList.addTrack(s);
                                }
                                thisPlayListEditor.setPlayList(PlayListEditor.thePlayList);
                            }
                            // Updated on every pass, so copying the same text again later adds
                            // nothing.
                            lastClipContents = s;
                        }
                        catch ( Exception e )
                        {
                            // Any failure while reading or adding is printed, and polling carries
                            // on.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
