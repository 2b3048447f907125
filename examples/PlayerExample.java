package examples;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaException;
import javax.media.MediaLocator;
import javax.media.Player;

/**
 * Plays a media file or locator (a URL, or rtp://HOST:PORT/audio) with the framework core: creates
 * the player through Manager, shows its control panel in a window when a display is there, plays
 * to the end and prints the controller events, the duration and the media time at the end.
 * Usage: PlayerExample FILE_OR_LOCATOR
 */
public class PlayerExample {
    public static void main(String[] args) throws Exception {
        MediaLocator locator = args[0].contains(":/") ? new MediaLocator(args[0])
                             : new MediaLocator(new File(args[0]).toURI().toURL());
        Player player;
        try {
            player = Manager.createRealizedPlayer(locator);
        } catch (MediaException e) {
            System.out.println("Cannot play " + locator + ": " + e);
            System.exit(1);
            return;
        }
        final CountDownLatch end = new CountDownLatch(1);
        player.addControllerListener(new ControllerListener() {
            public void controllerUpdate(ControllerEvent e) {
                System.out.println(e);
                if (e instanceof EndOfMediaEvent || e instanceof ControllerClosedEvent)
                    end.countDown();
            }
        });
        Frame frame = null;
        if (!GraphicsEnvironment.isHeadless()) {
            frame = new Frame(locator.toString());
            Component panel = player.getControlPanelComponent();
            if (player.getVisualComponent() != null)
                frame.add(player.getVisualComponent(), BorderLayout.CENTER);
            if (panel != null)
                frame.add(panel, BorderLayout.SOUTH);
            frame.pack();
            frame.setVisible(true);
        }
        player.start();
        end.await();
        System.out.println("duration " + player.getDuration().getSeconds() + " s, media time "
                           + player.getMediaTime().getSeconds() + " s");
        player.close();
        if (frame != null)
            frame.dispose();
        System.exit(0);
    }
}
