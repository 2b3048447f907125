/*
 * main builds a MediaProvider for the argument and attaches listeners that print events and count
 * down a latch. It then shows the video pane on the event thread, starts playback and blocks on
 * the latch. Once the latch opens, it prints the duration, clears the source, disposes the window
 * and exits.
 */
package examples;

import com.sun.media.jmc.MediaProvider;
import com.sun.media.jmc.control.VideoControl;
import com.sun.media.jmc.event.MediaStateEvent;
import com.sun.media.jmc.event.MediaStateListener;

import java.io.File;
import java.net.URI;
import java.util.concurrent.CountDownLatch;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens a media file or URI with the media-components library, shows its video pane in a window,
 * plays it to the end and prints the events.
 * Usage: MediaProviderExample FILE_OR_URI
 */
public class MediaProviderExample {
    public static void main(String[] args) throws Exception {
        URI uri = args[0].contains(":/") ? new URI(args[0]) : new File(args[0]).toURI();
        final MediaProvider mp = new MediaProvider(uri);
        // Counted down at the end of media, then at the stop that follows it.
        final CountDownLatch end = new CountDownLatch(2);
        mp.addMediaStateListener(new MediaStateListener() {
            public void playerStarted(MediaStateEvent e) {
                System.out.println("started at " + mp.getMediaTime());
            }
            public void playerStopped(MediaStateEvent e) {
                System.out.println("stopped at " + mp.getMediaTime());
                // Only a stop that comes after end of media counts; a stop while the count is
                // still 2 leaves the latch alone, so an earlier pause does not release main.
                if (end.getCount() == 1) {
                    end.countDown();
                }
            }
            public void endOfMediaReached(MediaStateEvent e) {
                System.out.println("end of media at " + mp.getMediaTime());
                end.countDown();
            }
            public void playerRepeated(MediaStateEvent e) {
                System.out.println("repeated");
            }
        });
        mp.addPropertyChangeListener(e -> System.out.println(e.getPropertyName() + ": "
                + e.getOldValue() + " -> " + e.getNewValue()));

        final JFrame frame = new JFrame(uri.toString());
        // The frame is filled on the event thread, and invokeAndWait makes sure it is showing
        // before play is called.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(mp.getControl(VideoControl.class).getVideoPane());
            frame.setSize(480, 360);
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.setVisible(true);
        });
        mp.play();
        // If end of media never arrives, main waits here indefinitely.
        end.await();
        System.out.println("duration " + mp.getDuration());
        mp.setSource(null);
        SwingUtilities.invokeAndWait(frame::dispose);
        System.exit(0);
    }
}
