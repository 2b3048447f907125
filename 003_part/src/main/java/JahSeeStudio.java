/*
 * Plays MP3 tracks of a play list in order on a daemon TrackPlayer thread, through JLayer's Player
 * and either the system audio device or a RealTimeAudioDevice. The player thread, time label,
 * progress bar, song duration and DisplayUpdater are static, so every window shares them.
 * JahSeeStudioMain therefore closes any open window first, registers the new window and list on
 * JahSeeInternalPlayer, creates the DisplayUpdater only once, and then shows the window before it
 * starts playback. showTrack resets the bar for each track, and close halts the thread before the
 * frame is disposed.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.Player;

/******************************************************************************
 * 			JahSeeStudio
 * 
 * The internal player window: plays the tracks of a play list from a start
 * index, shows the track, the elapsed or remaining time (click the time to
 * flip) and a progress bar. DisplayUpdater moves the time and the bar.
 *
 *****************************************************************************/
public class JahSeeStudio extends JFrame
{
 static TrackPlayer player;
 static JLabel timeLabel = new JLabel("   00:00");
 static boolean timeDisplayflipped;
 static int songDuration;
 static JProgressBar jprogressBar = new JProgressBar();
 static DisplayUpdater displayUpdater;
 JLabel trackLabel = new JLabel(" ");

 /**
  * The label is static, so this listener is added once when the class loads, not once per window.
  * A click only flips timeDisplayflipped and leaves the label's text as it is.
  */
 static
 {
  timeLabel.addMouseListener(new MouseAdapter()
  {
   public void mouseClicked(MouseEvent e)
   {
    timeDisplayflipped = !timeDisplayflipped;
   }
  });
 }

 /**
  * Plays MP3 tracks one after the other with JLayer. When Java Sound has no line, the sound goes
  * to a RealTimeAudioDevice.
  */
 class TrackPlayer extends Thread
 {
  PlayList mediaPlayList;
  int trackIndex;
  /**
   * Volatile because halt runs on the Swing thread while run polls the flag on the player thread.
   */
  volatile boolean halted;
  Player mp3Player;

  TrackPlayer(PlayList thePlayList, int theTrackIndex)
  {
   mediaPlayList = thePlayList;
   trackIndex = theTrackIndex;
   // A daemon thread does not keep the JVM running once the rest of the program ends.
   setDaemon(true);
  }

  public Duration getMediaTime()
  {
   // Copied into a local so that a player replaced or set between the null test and getPosition is
   // read only once; before the first track this gives zero.
   Player p = mp3Player;
   return Duration.ofMillis((p == null) ? 0 : p.getPosition());
  }

  public void run()
  {
   // halted is checked before each track, so a halt stops the list after the current track ends.
   for (int i = trackIndex; i < mediaPlayList.NumberOfTracks() && !halted; i++)
   {
    PlayListStruc track = (PlayListStruc) mediaPlayList.TrackList.elementAt(i);
    InputStream in = null;
    AudioDevice device = null;
    try
    {
     if (track.isURL())
      in = new URL(track.TrackName).openStream();
     else
      in = new FileInputStream(track.TrackName);
     // Probes Java Sound again for every track, so the device choice can differ from one track to
     // the next.
     device = soundLine() ? FactoryRegistry.systemRegistry().createAudioDevice()
      : new RealTimeAudioDevice();
     showTrack(track);
     mp3Player = new Player(new BufferedInputStream(in), device);
     // A halt can arrive between building the player and starting it; the check skips play in that
     // case.
     if (!halted)
      mp3Player.play();
     mp3Player.close();
    }
    catch (Exception e)
    {
     // halt closes the player while it is playing, so errors after a halt are expected and are not
     // printed.
     if (!halted)
      System.err.println("Error playing "+track.TrackName+": "+e.toString());
    }
    finally
    {
     // Runs for every track, failed ones included, so each track opens and closes its own device
     // and stream.
     if (device != null)
      device.close();
     if (in != null)
      try { in.close(); } catch (IOException e) { }
    }
   }
  }

  void halt()
  {
   // The flag is set before the close, so the loop does not begin another track once the current
   // player stops.
   halted = true;
   if (mp3Player != null)
    mp3Player.close();
  }
 }

 /**
  * True when Java Sound can open a line for 16 bit stereo sound.
  */
 static boolean soundLine()
 {
  try
  {
   // 44100 Hz, 16-bit, two channels, signed, little-endian; the line is opened and closed at once
   // only to prove that one is available.
   AudioFormat format = new AudioFormat(44100, 16, 2, true, false);
   SourceDataLine line = AudioSystem.getSourceDataLine(format);
   line.open(format);
   line.close();
   return true;
  }
  catch (Exception e)
  {
   return false;
  }
 }

 JahSeeStudio()
 {
  super("JahSee Studio");
  JPanel controls = new JPanel(new BorderLayout());
  JButton closeButton = new JButton("Close");
  closeButton.addActionListener(new ActionListener()
  {
   public void actionPerformed(ActionEvent e)
   {
    close();
   }
  });
  addWindowListener(new WindowAdapter()
  {
   public void windowClosing(WindowEvent e)
   {
    close();
   }
  });
  controls.add(timeLabel, BorderLayout.WEST);
  controls.add(jprogressBar, BorderLayout.CENTER);
  controls.add(closeButton, BorderLayout.EAST);
  getContentPane().add(trackLabel, BorderLayout.NORTH);
  getContentPane().add(controls, BorderLayout.SOUTH);
  setSize(420, 110);
 }

 void showTrack(PlayListStruc track)
 {
  ID3Tag tag = track.ID3TagInfo;
  // The bar's maximum follows each track's duration and its value starts again at zero.
  songDuration = (int) track.duration;
  jprogressBar.setMaximum(songDuration);
  jprogressBar.setValue(0);
  // Stream tracks show their description, or the URL when there is none; file tracks show "artist
  // - title" from the ID3 tag, or the file name without a tag.
  if (track.isURL())
   trackLabel.setText((track.TrackDescription == null) ? track.TrackName : track.TrackDescription);
  else
   trackLabel.setText((tag == null) ? track.TrackName : tag.Artist_name + " - " + tag.Track_name);
 }

 /**
  * Opens a player window on thePlayList and plays from trackIndex; a window already open is
  * closed first.
  */
 public static void JahSeeStudioMain(PlayList thePlayList, int trackIndex)
 {
  if (JahSeeInternalPlayer.studioGui != null)
   JahSeeInternalPlayer.studioGui.close();
  JahSeeStudio studio = new JahSeeStudio();
  JahSeeInternalPlayer.studioGui = studio;
  JahSeeInternalPlayer.mediaPlayList = thePlayList;
  // TrackPlayer is an inner class, so it is bound to this window, and its showTrack calls update
  // this window's label.
  player = studio.new TrackPlayer(thePlayList, trackIndex);
  // One DisplayUpdater serves the whole process and lives on across windows.
  if (displayUpdater == null)
  {
   displayUpdater = new DisplayUpdater();
   displayUpdater.setDaemon(true);
   displayUpdater.start();
  }
  studio.setVisible(true);
  player.start();
 }

 /**
  * Stops the sound and closes the window.
  */
 public void close()
 {
  // Halting first keeps the player thread from writing to a window that is already disposed.
  player.halt();
  dispose();
 }
}
