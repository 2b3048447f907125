/*
 * Main play list editor: main loads the INI settings before the frame is built, because the
 * constructor and later actions read them through the static settings object. The play list,
 * table, status bar and busy indicator are static, so other classes reach them through static
 * methods such as SelectedTrack, showStatusBar and showActiveIndicator. Every change to the list,
 * whether a sort or an added URL, ends in setPlayList, which replaces the table with a new one.
 * Playing goes either to the internal player or to an external command built from the settings,
 * and a daemon clipboard watcher runs beside the frame.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/******************************************************************************
 * 			PlayListEditor
 * 
 * The main frame of the play list editor: the button bar, the play list
 * table and the status bar, with a menu for the jobs that have no button.
 * Start: java PlayListEditor [settings file], by default JahSing.ini.
 *
 *****************************************************************************/
public class PlayListEditor extends JFrame
{
 static INIFile settings = new INIFile();
 static PlayList thePlayList = new PlayList();
 static PlayListTable aplaylistPanel;
 static StatusPanel statusBar = new StatusPanel();
 static Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
 static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
 /**
  * Both icons are loaded from resources next to this class on the class path when the class loads.
  */
 static ImageIcon busyIcon = getJarImage("busy.gif");
 static ImageIcon stoppedIcon = getJarImage("stopped.gif");
 static JButton activeIndicator = new JButton(stoppedIcon);
 /**
  * Row to select when the table is next built, -1 for none.
  */
 int csTrackSel = -1;
 /**
  * Volatile because threads outside the Swing event thread read these flags.
  */
 volatile boolean captureClipboardTracks;
 volatile boolean loadingShoutcastSites;
 /**
  * The last sorted column and its order, kept so that a repeated click on that column reverses the
  * order.
  */
 private String sortedColumn = "";
 private int sortOrder;

 public PlayListEditor()
 {
  super("JahSee Play List Editor");
  setDefaultCloseOperation(EXIT_ON_CLOSE);
  // Centres a 700 by 400 window on the screen.
  setBounds((screenDimension.width - 700) / 2, (screenDimension.height - 400) / 2, 700, 400);
  // Boolean.valueOf is true only for "true" in any case, so a missing or misspelt setting turns
  // capture off.
  captureClipboardTracks = Boolean.valueOf(settings.getINIValue("captureclipboardtracks")).booleanValue();
  JMenuBar menuBar = new JMenuBar();
  JMenu tools = new JMenu("Tools");
  addMenuItem(tools, "Add URL...", new ActionListener()
  {
   public void actionPerformed(ActionEvent e) { addURLtoPlayList(); }
  });
  addMenuItem(tools, "Web search", new ActionListener()
  {
   public void actionPerformed(ActionEvent e) { mp3Search(); }
  });
  addMenuItem(tools, "Browser", new ActionListener()
  {
   public void actionPerformed(ActionEvent e) { showHtml(settings.getINIValue("browser-home")); }
  });
  addMenuItem(tools, "Station directory", new ActionListener()
  {
   public void actionPerformed(ActionEvent e)
   {
    // No second station loader is started while loadingShoutcastSites is set.
    if (!loadingShoutcastSites)
     new ShoutServerLoader(PlayListEditor.this).start();
   }
  });
  menuBar.add(tools);
  menuBar.add(activeIndicator);
  setJMenuBar(menuBar);
  // The listeners find this frame five parents up from a button, so the bar goes straight into
  // the content pane.
  getContentPane().add(new EditorControlPanel(new Rectangle(0, 0, 700, 40)), BorderLayout.NORTH);
  getContentPane().add(statusBar, BorderLayout.SOUTH);
  setPlayList(thePlayList);
 }

 private void addMenuItem(JMenu menu, String name, ActionListener action)
 {
  JMenuItem item = new JMenuItem(name);
  item.addActionListener(action);
  menu.add(item);
 }

 public static ImageIcon getJarImage(String name)
 {
  return new ImageIcon(PlayListEditor.class.getResource(name));
 }

 /**
  * Shows thePlayList in a new table; the row csTrackSel, if any, is selected.
  */
 public void setPlayList(PlayList playList)
 {
  Container content = getContentPane();
  thePlayList = playList;
  // The old table is removed so that the content pane holds only the newest one.
  if (aplaylistPanel != null)
   content.remove(aplaylistPanel);
  aplaylistPanel = new PlayListTable(playList, csTrackSel);
  content.add(aplaylistPanel, BorderLayout.CENTER);
  // Selects only a row that exists: csTrackSel 5 on a 3-track list selects nothing.
  if (csTrackSel >= 0 && csTrackSel < playList.NumberOfTracks())
   aplaylistPanel.table.setRowSelectionInterval(csTrackSel, csTrackSel);
  // Cleared so that later rebuilds do not select the same row again.
  csTrackSel = -1;
  // Needed because the component tree changed after the frame may already be showing.
  content.validate();
  repaint();
 }

 public static int[] SelectedTrack()
 {
  return aplaylistPanel.table.getSelectedRows();
 }

 /**
  * Plays the selected tracks (mode 9) or the whole list (mode 10), in the internal player or with
  * the settings' external player command.
  */
 public void playSong(PlayList playList, int mode)
 {
  PlayList songs = playList;
  int rows[] = SelectedTrack();
  // Mode 9 copies the selected rows in table order, so rows {2, 4} give a list of two tracks; with
  // nothing selected that list is empty. Any other mode plays the whole list.
  if (mode == 9)
  {
   songs = new PlayList();
   for (int i = 0; i < rows.length; i++)
    songs.TrackList.addElement(playList.TrackList.elementAt(rows[i]));
  }
  if (Boolean.valueOf(settings.getINIValue("useinternalplayer")).booleanValue())
  {
   new JahSeeInternalPlayer(songs, 0);
   return;
  }
  // The command is the setting split on whitespace, then each track name as its own argument: a
  // setting of two words and three tracks gives five arguments.
  Vector command = new Vector();
  StringTokenizer player = new StringTokenizer(settings.getINIValue("externalplayer"));
  while (player.hasMoreTokens())
   command.addElement(player.nextToken());
  for (int i = 0; i < songs.NumberOfTracks(); i++)
   command.addElement(((PlayListStruc) songs.TrackList.elementAt(i)).TrackName);
  try
  {
   // exec runs the program directly, with no shell, and the editor does not wait for it to end.
   Runtime.getRuntime().exec((String[]) command.toArray(new String[0]));
  }
  catch (Exception e)
  {
   setStatusMessage("Can't start the external player: "+e.toString());
  }
 }

 /**
  * Sorts by the column clicked; a second click on the same column reverses the order.
  */
 public void sortColumns(String column)
 {
  // Any column other than Track, Artist or Genre sorts by file.
  int key = PlayList.SORT_FILE;
  if (column.equals("Track"))
   key = PlayList.SORT_TRACK;
  else if (column.equals("Artist"))
   key = PlayList.SORT_ARTISTE;
  else if (column.equals("Genre"))
   key = PlayList.SORT_GENRE;
  // Clicking Artist sorts ascending, a second click sorts descending, and a third sorts ascending
  // again; a click on a different column always starts ascending.
  if (column.equals(sortedColumn) && sortOrder == PlayList.SORT_ASCENDING)
   sortOrder = PlayList.SORT_DESCENDING;
  else
   sortOrder = PlayList.SORT_ASCENDING;
  sortedColumn = column;
  thePlayList.sort(key, sortOrder);
  setPlayList(thePlayList);
 }

 public static void showStatusBar(int track)
 {
  ID3Tag tag = thePlayList.getID3TrackInfoAt(track);
  statusBar.setTrackText(((PlayListStruc) thePlayList.TrackList.elementAt(track)).TrackName);
  statusBar.setArtistText((tag == null) ? "" : "   " + tag.Artist_name + " - " + tag.Track_name);
 }

 public static String getStatusMessage()
 {
  return statusBar.getTrackText();
 }

 public static void setStatusMessage(String message)
 {
  statusBar.setText(message);
 }

 public static void showActiveIndicator(boolean active)
 {
  activeIndicator.setIcon(active ? busyIcon : stoppedIcon);
 }

 public void addURLtoPlayList()
 {
  String url = JOptionPane.showInputDialog(this, "Stream URL:", "Add URL", JOptionPane.PLAIN_MESSAGE);
  // Cancel returns null, and both null and empty input leave the list unchanged.
  if (url != null && url.length() > 0)
  {
   thePlayList.addTrack(url);
   setPlayList(thePlayList);
  }
 }

 public void mp3Search()
 {
  showHtml(settings.getINIValue("autosearchpath"));
 }

 /**
  * Opens the HTML pane on url in its own window, with the address above it.
  */
 void showHtml(String url)
 {
  JFrame browser = new JFrame(url);
  JTextField address = new JTextField(url);
  HtmlPanel htmlPanel;
  try
  {
   // When the panel cannot be built, only a status message appears and no window opens.
   htmlPanel = new HtmlPanel(url);
  }
  catch (RuntimeException e)
  {
   setStatusMessage("Can't load "+url);
   return;
  }
  // The address field is read-only and is handed to the panel as its link viewer.
  address.setEditable(false);
  htmlPanel.registerHyperLinkViewer(address);
  // The panel gets the menu bar's indicator button and both icons to show its busy state.
  htmlPanel.setBusyStateIndicator(activeIndicator);
  htmlPanel.setBusyIndicator(busyIcon);
  htmlPanel.setNotBusyIndicator(stoppedIcon);
  browser.getContentPane().add(address, BorderLayout.NORTH);
  browser.getContentPane().add(htmlPanel, BorderLayout.CENTER);
  browser.setSize(640, 480);
  browser.setVisible(true);
 }

 public static void main(String args[])
 {
  String iniFile = (args.length > 0) ? args[0] : "JahSing.ini";
  // A missing settings file is skipped, so the editor starts with whatever INIFile holds by
  // default.
  if (new File(iniFile).exists())
   settings.loadINISettings(iniFile);
  PlayListEditor editor = new PlayListEditor();
  editor.setVisible(true);
  CaptureClipboard clipboardWatcher = new CaptureClipboard(editor);
  // As a daemon, the watcher does not keep the JVM alive after the frame exits.
  clipboardWatcher.setDaemon(true);
  clipboardWatcher.start();
 }
}
