import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

/**
 * Run by PlayListEditorTest in its own JVM: starts the editor as its main does, presses the quit
 * button, and ends with status 2 if the program is still running ten seconds later.
 */
public class PlayListEditorQuit {
    public static void main(String[] args) throws Exception {
        PlayListEditor.main(args);
        SwingUtilities.invokeLater(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof PlayListEditor && f.isShowing())
                    ((EditorControlPanel) ((PlayListEditor) f).getContentPane().getComponent(0)).quitButton.doClick();
        });
        Thread.sleep(10000);
        System.exit(2);
    }
}
