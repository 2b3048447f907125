import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.lang.reflect.Field;

import javax.swing.SwingUtilities;

/**
 * Run by PlayListEditorTest in a JVM of its own, since the editor's clipboard watcher polls for
 * the life of the program: starts the editor as its main does, copies the file named by the
 * second argument, if any, to the clipboard, prints what the editor shows and presses the quit
 * button. It ends with status 2 if the program is still running ten seconds later.
 */
public class PlayListEditorRun {
    public static void main(String[] args) throws Exception {
        PlayListEditor.main(new String[] {args[0]});
        PlayListEditor editor = null;
        for (Frame f : Frame.getFrames())
            if (f instanceof PlayListEditor)
                editor = (PlayListEditor) f;
        if (args.length > 1) {
            // the text on the clipboard when capture begins is not a new clip
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("copied before"), null);
            // wait until the watcher has seen it
            Field last = CaptureClipboard.class.getDeclaredField("lastClipContents");
            last.setAccessible(true);
            for (Thread t : Thread.getAllStackTraces().keySet())
                for (int i = 0; i < 100 && t instanceof CaptureClipboard && !"copied before".equals(last.get(t)); i++)
                    Thread.sleep(100);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(args[1]), null);
            for (int i = 0; i < 100 && PlayListEditor.aplaylistPanel.table.getRowCount() == 0; i++)
                Thread.sleep(100);
        }
        System.out.print(editor.isShowing() + " " + editor.captureClipboardTracks + " "
            + PlayListEditor.settings.getINIValue("useinternalplayer") + " "
            + ((EditorControlPanel) editor.getContentPane().getComponent(0)).getComponentCount());
        for (int i = 0; i < PlayListEditor.aplaylistPanel.table.getRowCount(); i++)
            System.out.print(" " + PlayListEditor.aplaylistPanel.table.getValueAt(i, 1)
                + " " + PlayListEditor.aplaylistPanel.table.getValueAt(i, 2));
        System.out.println();
        EditorControlPanel bar = (EditorControlPanel) editor.getContentPane().getComponent(0);
        SwingUtilities.invokeLater(() -> bar.quitButton.doClick());
        Thread.sleep(10000);
        System.exit(2);
    }
}
