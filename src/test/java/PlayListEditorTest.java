/*
 * Drives one shared editor window, built once in start() from a settings file that turns clipboard
 * capture off and points web search at a local HttpServer. The same server also serves the station
 * directory and the stream headers. Each test starts from an empty play list, builds its tracks
 * through addTracks or the editor's own dialogs, and reads the result back from the static play
 * list table by row and column. Buttons that open modal dialogs are clicked with invokeLater, so
 * the test thread can then find the dialog with waitFor and fill it in. The last two tests run
 * PlayListEditorRun in a child JVM and compare what it prints.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * The play list editor's jobs, driven through its buttons, menu and dialogs under Xvfb, on MP3
 * files made here: MPEG-1 layer III frames (128 kbit/s, 48 kHz, mono) with zeroed side info,
 * which decode as silence.
 */
public class PlayListEditorTest {
    /**
     * A class rule lives for the whole class, so the MP3s, play lists, settings file and scripts
     * of every test share one folder, which is deleted after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    static HttpServer server;
    static String base;
    /**
     * The one editor all tests share; tests reach its list through static fields of
     * PlayListEditor, so a test that changes a setting or static flag must put it back.
     */
    static PlayListEditor editor;

    /** frames of 384 bytes, 24 ms each: 125 frames play 3 s */
    static File mp3(String name, int frames, int leadBytes, String title, String artist, int genre) throws Exception {
        // Bytes are gathered in memory and written in one go, in this order: the optional ID3v2
        // tag, the frames, then the optional 128 byte ID3v1 tag.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (leadBytes > 0) {
            // an ID3v2 tag as lame writes it, a title frame in UTF-16 after the byte order mark
            // FF FE, then zero padding up to the first frame at leadBytes
            int size = leadBytes - 10;
            // The byte order mark plus "Title" is 12 bytes in UTF-16LE.
            byte[] text = "\uFEFFTitle".getBytes("UTF-16LE");
            // A ten byte tag header; its size leaves out the header and is split into two 7 bit
            // bytes, which holds sizes below 16384 (128 * 128).
            out.write(new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (size >> 7), (byte) (size & 0x7F)});
            // A TIT2 frame header of 10 bytes, then the encoding byte 1; the frame size byte
            // counts that encoding byte plus the text, 13 here.
            out.write(new byte[] {'T', 'I', 'T', '2', 0, 0, 0, (byte) (text.length + 1), 0, 0, 1});
            out.write(text);
            // Padding fills the tag to its size. For leadBytes 33, size is 23 and 23 - 11 - 12 =
            // 0, so 33 is the smallest leadBytes that works; a smaller one gives a negative array
            // length and throws.
            out.write(new byte[size - 11 - text.length]);
        }
        for (int i = 0; i < frames; i++) {
            // Each frame is the four header bytes followed by zeros.
            byte[] frame = new byte[384];
            frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x94; frame[3] = (byte) 0xC0;
            out.write(frame);
        }
        if (title != null) {
            // ID3v1 layout: "TAG", 30 byte fields for title at 3, artist at 33 and album at 63, a
            // four byte year at 93, and the genre number in the last byte; unused bytes stay zero.
            byte[] tag = new byte[128];
            put(tag, 0, "TAG"); put(tag, 3, title); put(tag, 33, artist); put(tag, 63, "Album");
            put(tag, 93, "1999");
            tag[127] = (byte) genre;
            out.write(tag);
        }
        // newFile throws if the name already exists in the shared folder, so every call across the
        // class needs a name of its own.
        File f = tmp.newFile(name);
        Files.write(f.toPath(), out.toByteArray());
        return f;
    }

    static void put(byte[] b, int at, String s) {
        // Copies s.length() bytes, which equals the encoded length only for single byte
        // characters; callers keep the text ASCII and within its field.
        System.arraycopy(s.getBytes(), 0, b, at, s.length());
    }

    static void serve(String path, String text) {
        // The context answers any request on its path with status 200, the fixed text, and a
        // Content-Length equal to its byte count.
        server.createContext(path, ex -> {
            // ISO-8859-1 gives one byte per character, so the 400 NUL characters after the stream
            // headers become 400 zero bytes.
            byte[] b = text.getBytes("ISO-8859-1");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(b); }
        });
    }

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        serve("/search.htm", "<html><body><h1>Search music</h1><a href=\"" + base + "/results.htm\">go</a></body></html>");
        serve("/results.htm", "<html><body>Results found</body></html>");
        // The addr parameter carries the station address up to "&file"; with the server's own port
        // in it, the tracks come out as base + "/s1" and base + "/s2".
        String link = "<a href=\"/sbin/shoutcast-playlist.pls?rn=%d&addr=127.0.0.1:%d/%s&file=filename.pls\">tune in</a>\n";
        int port = server.getAddress().getPort();
        // The links sit between the END AD marker and the footer comment, with a table row between
        // them; the loading test expects exactly these two stations.
        serve("/directory", "<html>\n<p>ads</p>\n<!----- END AD ----->\n<table>\n"
            + String.format(link, 1, port, "s1") + "<tr></tr>\n" + String.format(link, 2, port, "s2")
            + "</table>\n<!-- Begin Footer -->\n</html>\n");
        // The stream pages answer with ICY style headers. icy-name, icy-genre and icy-br show up
        // as the title, genre and bitrate columns in loadsTheStationDirectoryAsUrlTracks.
        String icy = "ICY 200 OK\nicy-notice1:<BR>test\nicy-notice2:stream<BR>\nicy-name: %s\n"
            + "icy-genre: %s\nicy-url:http://127.0.0.1\nicy-pub:1\nicy-br:%d\n\n";
        serve("/s1", String.format(icy, "Station One", "Jazz", 128) + new String(new char[400]));
        serve("/s2", String.format(icy, "Station Two", "Rock", 64) + new String(new char[400]));
        server.start();
        // The skip test swaps this address for its own page and puts this value back.
        System.setProperty("shoutcast.directory", base + "/directory?genre=All");

        // The settings turn clipboard capture off, so copying during these tests adds no tracks,
        // and point the web search at the page served above.
        File ini = tmp.newFile("JahSing.ini");
        Files.write(ini.toPath(), ("captureclipboardtracks=false\nautosearchpath=" + base + "/search.htm\n").getBytes());
        // as PlayListEditor.main does, less the clipboard watcher (PlayListEditorRun runs that)
        PlayListEditor.settings.loadINISettings(ini.getPath());
        // Built after the settings are loaded, so it starts with them.
        editor = new PlayListEditor();
        editor.setVisible(true);
    }

    @AfterClass
    public static void stop() throws Exception {
        // stop(0) ends the server at once, without waiting for exchanges still in progress.
        server.stop(0);
        // Disposing every window on the event thread closes the editor and any dialog or player
        // window a test left open.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
    }

    @Before
    public void emptyList() throws Exception {
        // The editor is shared, so each test starts from an empty list, set on the event thread.
        onEdt(() -> editor.setPlayList(new PlayList()));
    }

    // ---- helpers

    static void onEdt(Runnable r) throws Exception {
        // r runs on the event thread and this returns only when r is done, so assertions after it
        // see its effects; a modal dialog opened inside r would block it.
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T waitFor(Callable<T> c) throws Exception {
        // Polls every 50 ms for up to 10 s.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            T v = c.call();
            // null and Boolean.FALSE mean "not yet", so the Callable may return either a found
            // component or the result of a check. Any other value counts as done, 0 and an empty
            // string included.
            if (v != null && !Boolean.FALSE.equals(v))
                return v;
        }
        throw new AssertionError("timed out");
    }

    static <T extends Component> List<T> all(Container root, Class<T> type) {
        // Depth first below root; root itself is not tested, and a match that is also a container
        // still has its children searched.
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(all((Container) c, type));
        }
        return found;
    }

    /** the first showing window that holds a component of this type */
    static <T extends Component> T inWindow(Class<T> type) throws Exception {
        // Returns the first match in the first showing window that has one, waiting up to 10 s;
        // hidden and disposed windows are skipped.
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !all(w, type).isEmpty())
                    return all(w, type).get(0);
            return null;
        });
    }

    static JDialog dialog(String title) throws Exception {
        return waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
                    return (JDialog) w;
            return null;
        });
    }

    static JButton button(Container root, String text) {
        // Matches the visible text or the tooltip; names such as "Open " must be passed exactly,
        // trailing space included.
        for (JButton b : all(root, JButton.class))
            if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    /** clicks a button of the bar later, for buttons that open a modal dialog */
    static void clickLater(String tip) {
        // Posted without waiting, because doClick on a button that shows a modal dialog does not
        // return until the dialog closes, and invokeAndWait would then hang the test thread.
        SwingUtilities.invokeLater(() -> button(editor.getContentPane(), tip).doClick());
    }

    static void click(String tip) throws Exception {
        // For buttons that finish their work on the event thread, so the table can be read right
        // after.
        onEdt(() -> button(editor.getContentPane(), tip).doClick());
    }

    static void menu(String name, boolean later) throws Exception {
        Runnable r = () -> {
            // Only the first menu of the bar is searched, and every item with that text is
            // clicked.
            for (int i = 0; i < editor.getJMenuBar().getMenu(0).getItemCount(); i++) {
                JMenuItem item = editor.getJMenuBar().getMenu(0).getItem(i);
                if (name.equals(item.getText()))
                    item.doClick();
            }
        };
        // later is true for items that open a modal dialog, for the same reason as clickLater.
        if (later) SwingUtilities.invokeLater(r); else onEdt(r);
    }

    static void choose(File f) throws Exception {
        // Waits for the chooser to appear in whichever showing window holds it.
        JFileChooser chooser = inWindow(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(f);
            // approveSelection closes the chooser as if OK were pressed with f selected.
            chooser.approveSelection();
        });
    }

    static String cell(int row, int col) {
        // The columns as the tests read them: 1 name or path, 2 title, 3 artist, 4 genre, 5 time,
        // 6 bitrate.
        Object v = PlayListEditor.aplaylistPanel.table.getValueAt(row, col);
        return v == null ? null : v.toString();
    }

    static int rows() {
        return PlayListEditor.aplaylistPanel.table.getRowCount();
    }

    static void addTracks(String... names) throws Exception {
        onEdt(() -> {
            // Builds a new list from the names in order and sets it on the event thread, replacing
            // what the editor showed.
            PlayList list = new PlayList();
            for (String n : names)
                list.addTrack(n);
            editor.setPlayList(list);
        });
    }

    static void select(int... rows) throws Exception {
        onEdt(() -> {
            // Cleared first, so only the given rows end up selected.
            PlayListEditor.aplaylistPanel.table.clearSelection();
            for (int r : rows)
                PlayListEditor.aplaylistPanel.table.addRowSelectionInterval(r, r);
        });
    }

    // ---- the jobs

    @Test
    public void opensAnM3uPlayListWithNamesRelativeToItsFolder() throws Exception {
        // Only the first file has an ID3v1 tag. At 24 ms a frame, 125 frames give 00:03 and 250
        // frames give 00:06.
        File a = mp3("open-a.mp3", 125, 0, "One", "A", 8);
        mp3("open-b.mp3", 250, 0, null, null, 0);
        File m3u = tmp.newFile("list.m3u");
        // The names in the list are bare, so the editor resolves them against the folder of
        // list.m3u and shows the absolute path.
        Files.write(m3u.toPath(), "open-a.mp3\nopen-b.mp3\n".getBytes());
        clickLater("Open ");
        choose(m3u);
        waitFor(() -> rows() == 2);
        assertEquals(a.getAbsolutePath(), cell(0, 1));
        assertEquals("One", cell(0, 2));
        assertEquals("00:03", cell(0, 5));
        assertEquals("00:06", cell(1, 5));
    }

    @Test
    public void savesThePlayListOneNamePerLine() throws Exception {
        addTracks(base + "/s1", base + "/s2");
        File out = new File(tmp.getRoot(), "saved.m3u");
        clickLater("Save ");
        // Save opens an AWT FileDialog, not a JFileChooser, so the dialog is found by its type.
        FileDialog fd = waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof FileDialog)
                    return (FileDialog) w;
            return null;
        });
        onEdt(() -> {
            fd.setDirectory(tmp.getRoot().getPath());
            fd.setFile("saved.m3u");
            // Hiding the modal dialog ends the editor's wait on it, and the editor then reads the
            // directory and file set just before.
            fd.setVisible(false);
        });
        // the names are written a byte at a time: wait for the whole list
        String want = base + "/s1\n" + base + "/s2\n";
        // Polls until the file holds exactly both names, each followed by a newline.
        waitFor(() -> out.exists() && want.equals(new String(Files.readAllBytes(out.toPath()))));
    }

    @Test
    public void addsAnMp3WithItsTimeBitrateAndTag() throws Exception {
        // the first frame follows a 33 byte ID3v2 tag, whose FF FE 54 00 would read as an
        // MPEG-1 layer I header of 160 kbit/s
        File f = mp3("add.mp3", 125, 33, "Title", "Artist", 8);
        clickLater("Add ");
        choose(f);
        waitFor(() -> rows() == 1);
        assertEquals(f.getPath(), cell(0, 1));
        assertEquals("Title", cell(0, 2));
        assertEquals("Artist", cell(0, 3));
        // Genre byte 8 shows as Jazz.
        assertEquals("Jazz", cell(0, 4));
        assertEquals("00:03", cell(0, 5));
        // The bitrate comes from the real frame header, not from the tag bytes in front of it.
        assertEquals("128 kbps", cell(0, 6));
    }

    @Test
    public void addsAUrlAndSearchesTheWebInTheHtmlPane() throws Exception {
        // Posted later, because the item opens a modal dialog that the test fills in next.
        menu("Add URL...", true);
        JDialog d = dialog("Add URL");
        onEdt(() -> {
            // The first text field takes the address, and OK adds it as one track.
            all(d, JTextField.class).get(0).setText(base + "/s1");
            button(d, "OK").doClick();
        });
        waitFor(() -> rows() == 1);
        assertEquals(base + "/s1", cell(0, 1));

        menu("Web search", false);
        // Web search opens a window holding an HtmlPanel, which loads the autosearchpath page from
        // the settings file.
        HtmlPanel pane = inWindow(HtmlPanel.class);
        // the pane loads the page in the background
        waitFor(() -> pane.html.getText().contains("Search music"));
        // An ACTIVATED event, as from a click on the link, makes the pane load results.htm.
        onEdt(() -> pane.hyperlinkUpdate(new HyperlinkEvent(pane.html, HyperlinkEvent.EventType.ACTIVATED, url("/results.htm"))));
        waitFor(() -> pane.html.getText().contains("Results found"));
        // The window's first text field shows the address of the page now loaded.
        assertEquals(base + "/results.htm", all(SwingUtilities.getWindowAncestor(pane), JTextField.class).get(0).getText());
        // Disposed so that later lookups by type do not find this window.
        onEdt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
    }

    static URL url(String path) {
        // Wraps the checked exception so that the helper can be called inside a Runnable.
        try {
            return new URL(base + path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void removesTheSelectedTracks() throws Exception {
        addTracks(base + "/a", base + "/b", base + "/c");
        // Rows 0 and 2 are selected together; removing both leaves only the middle track.
        select(0, 2);
        click("Remove ");
        assertEquals(1, rows());
        assertEquals(base + "/b", cell(0, 1));
    }

    @Test
    public void theListPanelShowsItsSelectedTrackInTheStatusBar() throws Exception {
        addTracks(base + "/a", base + "/b");
        // Creating a panel with index 1 is enough to put that track's name in the status bar.
        onEdt(() -> new PlayListPanel(PlayListEditor.thePlayList, 1));
        assertEquals(base + "/b", PlayListEditor.getStatusMessage());
    }

    @Test
    public void editsTheId3TagAndWritesItToTheFile() throws Exception {
        // No ID3v1 tag at first: 10 frames make 3840 bytes.
        File f = mp3("edit.mp3", 10, 0, null, null, 0);
        addTracks(f.getPath());
        select(0);
        clickLater("ID3 ");
        JDialog d = dialog("ID3 Tag Information");
        onEdt(() -> {
            List<JTextField> fields = all(d, JTextField.class);
            // The first field shows the file's path, and the next two hold the title and artist.
            assertEquals(f.getPath(), fields.get(0).getText());
            fields.get(1).setText("New Title");
            fields.get(2).setText("New Artist");
            button(d, "OK").doClick();
        });
        waitFor(() -> "New Title".equals(cell(0, 2)));
        byte[] tag = new byte[128];
        try (RandomAccessFile r = new RandomAccessFile(f, "r")) {
            r.seek(r.length() - 128);
            r.readFully(tag);
            // A length of 3840 + 128 shows the tag was appended after the frames and none of them
            // was overwritten.
            assertEquals(10 * 384 + 128, r.length());
        }
        assertEquals("TAGNew Title", new String(tag, 0, 12));
        assertEquals("New Artist", new String(tag, 33, 10));
        // Reading the file again through ID3Tag gives the new title.
        assertEquals("New Title", new ID3Tag(f.getPath()).Track_name);
    }

    @Test
    public void shufflesTheTracks() throws Exception {
        List<String> names = new ArrayList<>();
        // With twelve tracks, the chance that a shuffle keeps the order is 1 in 12! (479001600),
        // so the first assertion almost never fails by luck.
        for (int i = 0; i < 12; i++)
            names.add(base + "/t" + i);
        addTracks(names.toArray(new String[0]));
        click("Shuffle ");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(); i++)
            shown.add(cell(i, 1));
        assertNotEquals(names, shown);
        // Equal sorted copies show that the shuffle lost no track and added none.
        shown.sort(null);
        names.sort(null);
        assertEquals(names, shown);
    }

    @Test
    public void sortsByAColumnHeaderAndReversesOnASecondClick() throws Exception {
        File b = mp3("sort-1.mp3", 5, 0, "T", "Bravo", 1);
        File c = mp3("sort-2.mp3", 5, 0, "T", "Charlie", 1);
        File a = mp3("sort-3.mp3", 5, 0, "T", "alpha", 1);
        // Three tagged files mixed with two URL rows that have no tag.
        addTracks(b.getPath(), base + "/s1", c.getPath(), base + "/s2", a.getPath());
        // Each round is one click, in its own event thread task.
        for (int round = 0; round < 2; round++)
            onEdt(() -> {
                // Column 3 is the artist; the click lands 5 pixels inside the top left corner of
                // its header cell.
                Rectangle r = PlayListTable.TH.getHeaderRect(3);
                PlayListTable.TH.dispatchEvent(new MouseEvent(PlayListTable.TH, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
            });
        // two clicks: descending by artist ("alpha" sorts after capitals), the URL rows without
        // a tag last in their order
        assertEquals("alpha", cell(0, 3));
        assertEquals("Charlie", cell(1, 3));
        assertEquals("Bravo", cell(2, 3));
        assertEquals(base + "/s1", cell(3, 1));
        assertEquals(base + "/s2", cell(4, 1));
    }

    @Test
    public void movesTheSelectedTrackDownAndUp() throws Exception {
        addTracks(base + "/a", base + "/b", base + "/c");
        select(0);
        click("Move Down ");
        assertEquals(base + "/b", cell(0, 1));
        assertEquals(base + "/a", cell(1, 1));
        // SelectedTrack() gives the selected row indexes; the selection follows the moved track.
        assertEquals(1, PlayListEditor.SelectedTrack()[0]);
        click("Move Up ");
        assertEquals(base + "/a", cell(0, 1));
        assertEquals(0, PlayListEditor.SelectedTrack()[0]);
    }

    @Test
    public void playsTheSelectionInTheInternalPlayer() throws Exception {
        File f = mp3("play.mp3", 125, 0, "Quiet", "Nobody", 12);
        addTracks(base + "/s1", f.getPath());
        select(1);
        click("Play ");
        // Only the selected track goes to the player, not the URL row above it.
        assertEquals(1, JahSeeInternalPlayer.mediaPlayList.NumberOfTracks());
        JahSeeStudio studio = JahSeeInternalPlayer.studioGui;
        assertTrue(studio.isShowing());
        // 125 frames of 24 ms make 3 s, the progress bar's maximum.
        waitFor(() -> JahSeeStudio.jprogressBar.getMaximum() == 3);
        // the display moves once a second: elapsed time past zero
        waitFor(() -> JahSeeStudio.jprogressBar.getValue() >= 1 && JahSeeStudio.timeLabel.getText().matches("   00:0[1-3]"));
        // The flipped display shows the time left with a leading minus. The static flag is reset
        // afterwards so later plays show elapsed time.
        JahSeeStudio.timeDisplayflipped = true;
        waitFor(() -> JahSeeStudio.timeLabel.getText().startsWith("- 00:0"));
        JahSeeStudio.timeDisplayflipped = false;
        // Close disposes the studio window and ends the player thread; the join waits up to 10 s
        // for that.
        onEdt(() -> button(studio.getContentPane(), "Close").doClick());
        assertFalse(studio.isDisplayable());
        JahSeeStudio.player.join(10000);
        assertFalse(JahSeeStudio.player.isAlive());
    }

    @Test
    public void playsAllTracksWhenNoneIsSelected() throws Exception {
        // One untagged file is added twice; with no row selected, both rows are played.
        File f = mp3("play-all.mp3", 125, 0, null, null, 0);
        addTracks(f.getPath(), f.getPath());
        click("Play ");
        assertEquals(2, PlayListEditor.SelectedTrack().length);
        assertEquals(2, JahSeeInternalPlayer.mediaPlayList.NumberOfTracks());
        // A media time past zero shows playback began before the studio is closed.
        waitFor(() -> JahSeeStudio.player.getMediaTime().toMillis() > 0);
        onEdt(() -> JahSeeInternalPlayer.studioGui.close());
    }

    @Test
    public void playsWithTheExternalPlayerCommand() throws Exception {
        File args = new File(tmp.getRoot(), "player-args");
        File script = tmp.newFile("player.sh");
        // The script writes its arguments to player-args; the editor runs the externalplayer
        // command with the track names after it.
        Files.write(script.toPath(), ("echo \"$@\" > " + args.getPath() + "\n").getBytes());
        PlayListEditor.settings.setINIValue("useinternalplayer", "false");
        PlayListEditor.settings.setINIValue("externalplayer", "sh " + script.getPath());
        try {
            addTracks(base + "/s1", base + "/s2");
            click("Play ");
            // Waits for the output of the script, which is written by another process.
            waitFor(() -> args.exists() && args.length() > 0);
            assertEquals(base + "/s1 " + base + "/s2", new String(Files.readAllBytes(args.toPath())).trim());
        } finally {
            // Only useinternalplayer is put back, so later Play clicks use the internal player
            // again.
            PlayListEditor.settings.setINIValue("useinternalplayer", "true");
        }
    }

    @Test
    public void loadsTheStationDirectoryAsUrlTracks() throws Exception {
        menu("Station directory", false);
        // The loading flag is false once the background load has ended, and the count confirms
        // both stations arrived.
        waitFor(() -> PlayListEditor.thePlayList.NumberOfTracks() == 2 && !editor.loadingShoutcastSites);
        // The table rows are awaited on their own, after the list.
        waitFor(() -> rows() == 2);
        assertEquals(base + "/s1", cell(0, 1));
        assertEquals("Station One", cell(0, 2));
        assertEquals("Jazz", cell(0, 4));
        assertEquals("128 kbps", cell(0, 6));
        assertEquals("Station Two", cell(1, 2));
        assertEquals("64 kbps", cell(1, 6));
    }

    @Test
    public void skipsADirectoryLinkWithoutTheEndOfItsAddress() throws Exception {
        int port = server.getAddress().getPort();
        // The second link lacks "&file=", so its address has no end marker.
        serve("/directory-cut", "<!----- END AD ----->\n"
            + "<a href=\"/sbin/shoutcast-playlist.pls?rn=1&addr=127.0.0.1:" + port + "/s1&file=filename.pls\">tune in</a>\n"
            + "<a href=\"/sbin/shoutcast-playlist.pls?rn=2&addr=127.0.0.1:" + port + "/s2\">tune in</a>\n"
            + "<!-- Begin Footer -->\n");
        // Swapped for this test only; finally restores the address the other tests use.
        System.setProperty("shoutcast.directory", base + "/directory-cut");
        try {
            menu("Station directory", false);
            waitFor(() -> PlayListEditor.thePlayList.NumberOfTracks() > 0 && !editor.loadingShoutcastSites);
        } finally {
            System.setProperty("shoutcast.directory", base + "/directory?genre=All");
        }
        // the second link is not added again as the first station
        assertEquals(1, PlayListEditor.thePlayList.NumberOfTracks());
    }

    /** runs PlayListEditorRun in a JVM of its own and returns what it prints */
    static String run(String... args) throws Exception {
        // The child runs on the same java binary and class path, so it loads the same editor and
        // test classes.
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("java.class.path"), "PlayListEditorRun"));
        command.addAll(List.of(args));
        File out = tmp.newFile();
        // Only standard output goes to the file; the child's error output is not read.
        Process p = new ProcessBuilder(command).redirectOutput(out).start();
        // A child still running after 60 s fails the test here.
        assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
        // the quit button ended the program
        assertEquals(0, p.exitValue());
        // The printed line, trimmed of its newline.
        return new String(Files.readAllBytes(out.toPath())).trim();
    }

    @Test
    public void startsWithTheSettingsFileOverDefaultsAndQuits() throws Exception {
        File ini = tmp.newFile();
        // Only capture is set in the file; the other values come from the defaults.
        Files.write(ini.toPath(), "captureclipboardtracks=false\n".getBytes());
        // showing, capture off from the file, internal player by default, the bar with shuffle: ten buttons
        assertEquals("true false true 10", run(ini.getPath()));
    }

    @Test
    public void addsTracksCopiedToTheClipboard() throws Exception {
        File f = mp3("clip.mp3", 5, 0, "Clip", "Board", 1);
        // no settings file: capture is on by default
        assertEquals("true true true 10 " + f.getAbsolutePath() + " Clip",
            run(new File(tmp.getRoot(), "absent.ini").getPath(), f.getPath()));
    }
}
