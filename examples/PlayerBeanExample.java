package examples;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.RealizeCompleteEvent;

import com.ibm.jmf.playerbean.JMFPlayer;
import com.ibm.jmf.playerbean.JMFZoomEditor;

/**
 * Puts the player bean in a frame and plays the file or locator given, printing the controller
 * events; "loop" plays it again at each end, a scale (0.5, 1, 2 or 4) zooms its picture. The
 * bean's location field takes another location (Enter plays it); closing the window ends.
 * Usage: PlayerBeanExample FILE_OR_LOCATOR [loop] [0.5|1|2|4]
 */
public class PlayerBeanExample {
   public static void main(String[] args) throws Exception
   {
      final JMFPlayer bean = new JMFPlayer();
      List<String> scales = Arrays.asList("0.5", "1", "2", "4");
      for (int i = 1; i < args.length; i++) {
         if (args[i].equals("loop"))
            bean.setPlaybackLoop(true);
         else if (scales.contains(args[i]))
            bean.setZoomTo(new JMFZoomEditor().getTags()[scales.indexOf(args[i])]);
      }

      final Frame frame = new Frame("JMFPlayer");
      frame.add(bean);
      bean.addControllerListener(new ControllerListener() {
         public void controllerUpdate(ControllerEvent e) {
            System.out.println(e);
            if (e instanceof RealizeCompleteEvent)
               frame.pack();
         }
      });
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) { System.exit(0); }
      });
      frame.setSize(320, 80);
      frame.setVisible(true);
      bean.setMediaLocation(args[0].contains(":/") ? args[0] : new File(args[0]).toURI().toURL().toExternalForm());
   }
}
