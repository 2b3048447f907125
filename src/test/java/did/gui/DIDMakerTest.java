package did.gui;

import static org.junit.Assert.*;

import did.xml.DIDNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** The annotator's jobs, each from its main window, on a small page, ground truth and segmentation. */
public class DIDMakerTest {
    @Rule public Timeout timeout = Timeout.seconds(30);
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    static final String SEG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Page Type=\"Segmented\">\n"
        + zone("s1", 10, 10, 110, 60, "s2", "Title", "Annotated page")
        + zone("s2", 10, 120, 110, 180, "nil", "Body", "Second zone") + "</Page>\n";

    static final String GT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document><Page><PageID Value=\"p1\"/>\n"
        + zone("z1", 10, 10, 110, 60, "z2", "Title", "Annotated page")
        + zone("z2", 10, 100, 110, 180, "nil", "Body", "Second zone") + "</Page></Document>\n";

    static String zone(String id, int x1, int y1, int x2, int y2, String next, String category, String text) {
        return "<Zone><ZoneID Value=\"" + id + "\"/><ZoneCorners><Vertex x=\"" + x1 + "\" y=\"" + y1 + "\"/><Vertex x=\""
            + x2 + "\" y=\"" + y1 + "\"/><Vertex x=\"" + x2 + "\" y=\"" + y2 + "\"/><Vertex x=\"" + x1 + "\" y=\"" + y2
            + "\"/></ZoneCorners><ZoneNext Value=\"" + next + "\"/><Classification><Category Value=\"" + category
            + "\"/></Classification><GT_Text Value=\"" + text + "\"/></Zone>\n";
    }

    DIDMaker maker;
    File page, groundTruth, segmentation;

    @Before
    public void setUp() throws Exception {
        System.setProperty("did.stubs", DIDMakerTest.class.getResource("/did/xml/stubs/").toString());
        DIDImageCanvas.activeRoi = null;
        DIDImageCanvas.myMode = 0;
        DIDImageCanvas.myView = 1;
        page = folder.newFile("page.tif");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_BYTE_GRAY), "tiff", page);
        groundTruth = write("gt.xml", GT);
        segmentation = write("seg.xml", SEG);
        edt(() -> maker = new DIDMaker());
    }

    @After
    public void tearDown() throws Exception {
        edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    File write(String name, String text) throws Exception {
        File f = new File(folder.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    interface Step { void run() throws Exception; }

    static void edt(Step step) throws Exception {
        Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try { step.run(); } catch (Exception e) { thrown[0] = e; }
        });
        if (thrown[0] != null) throw thrown[0];
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    void open(File... files) throws Exception {
        edt(() -> { for (File f : files) maker.openFile(f); });
    }

    void menu(String command) throws Exception {
        edt(() -> maker.actionPerformed(new ActionEvent(maker, ActionEvent.ACTION_PERFORMED, command)));
    }

    void mouse(int id, int x, int y, int modifiers, int clicks, int button) throws Exception {
        edt(() -> maker.myCanvas.dispatchEvent(new MouseEvent(maker.myCanvas, id, 0, modifiers, x, y, clicks, false, button)));
    }

    void press(int x, int y, int modifiers) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers, 1, MouseEvent.BUTTON1);
    }

    DIDNode zone(int document, int index) {
        DIDNode doc = (DIDNode) ((DIDNode) maker.myModel.getRoot()).getChildAt(document);
        return (DIDNode) Collections.list(maker.myModel.findNodes(doc, "Zone")).get(index);
    }

    void select(DIDNode node) throws Exception {
        edt(() -> maker.myTree.setSelectionPath(new TreePath(node.getPath())));
    }

    String vertices(DIDNode entity) {
        StringBuilder b = new StringBuilder();
        DIDNode corners = maker.myModel.getChild(entity, entity.getNodeName() + "Corners");
        for (Enumeration e = maker.myModel.findChildren(corners, "Vertex"); e.hasMoreElements();) {
            DIDNode v = (DIDNode) e.nextElement();
            b.append("(" + maker.myModel.getChild(v, "x").getNodeValue() + "," + maker.myModel.getChild(v, "y").getNodeValue() + ")");
        }
        return b.toString();
    }

    static Window window(Class<?> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing()) return w;
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
            if (child instanceof JMenu) {
                for (Component item : ((JMenu) child).getMenuComponents())
                    if (item instanceof AbstractButton && text.equals(((AbstractButton) item).getText())) return (AbstractButton) item;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    @Test
    public void startsWithAnAwaitingTree() throws Exception {
        edt(() -> maker.setVisible(true));
        assertTrue(maker.myModel.getRoot().toString().contains("Awaiting"));
        assertSame(maker.myModel, maker.myTree.getModel());
    }

    /** Run by exitEndsTheProgram in a JVM of its own: starts the program as its main does and chooses File > Exit. */
    public static void main(String[] args) throws Exception {
        DIDMaker.main(args);
        edt(() -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof DIDMaker) button(((DIDMaker) f).getJMenuBar(), "Exit").doClick();
        });
    }

    @Test
    public void exitEndsTheProgram() throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Ddid.stubs=" + System.getProperty("did.stubs"), "-cp", System.getProperty("java.class.path"),
            DIDMakerTest.class.getName()).inheritIO().start();
        try {
            assertTrue("the program still runs after Exit", p.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, p.exitValue());
        } finally {
            p.destroyForcibly();
        }
    }

    @Test
    public void aBadPageArgumentIsReportedAndTheWindowComesUp() throws Exception {
        File missing = new File(folder.getRoot(), "missing.tif");
        Thread main = new Thread(() -> {
            try { DIDMaker.main(new String[] {missing.getPath(), groundTruth.getPath()}); } catch (Exception e) { throw new RuntimeException(e); }
        });
        main.start();
        JDialog dialog = (JDialog) window(JDialog.class);
        assertEquals("Open Page Image...", dialog.getTitle());
        JOptionPane message = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals("javax.imageio.IIOException: Can't read input file!", message.getMessage());
        edt(() -> button(dialog.getContentPane(), "OK").doClick());
        // the other argument is opened too and the window shows
        DIDMaker shown = (DIDMaker) window(DIDMaker.class);
        main.join(10000);
        assertEquals("Groundtruth Document", ((DIDNode) shown.myModel.getRoot()).getChildAt(0).toString());
    }

    @Test
    public void opensGroundTruthAsTreeAndRegionsOverThePage() throws Exception {
        open(page, groundTruth, groundTruth);
        assertEquals(new Dimension(200, 200), maker.myCanvas.getPreferredSize());
        assertEquals("Groundtruth Document", ((DIDNode) maker.myModel.getRoot()).getChildAt(0).toString());
        // opened twice, the regions of the first load are gone and the canvas lists the model's
        assertEquals(2, DIDImageCanvas.myROIs.size());
        assertEquals(2, DIDImageCanvas.myRoiChildren.size());
        DIDRoiIFC first = zone(0, 0).getRoi();
        assertEquals(new Rectangle(10, 10, 100, 50), first.getBounds());
        assertSame(zone(0, 1).getRoi(), first.getNextRoi());
    }

    @Test
    public void overlaysSegmentationAsASecondDocument() throws Exception {
        open(groundTruth, segmentation);
        DIDNode root = (DIDNode) maker.myModel.getRoot();
        assertEquals(2, root.getChildCount());
        assertEquals("Segmented Document", root.getChildAt(1).toString());
        assertEquals(4, DIDImageCanvas.myROIs.size());
        assertEquals(1, zone(1, 0).getFileType());
    }

    @Test
    public void treeSelectionAndImageClicksSelectTheSameRegion() throws Exception {
        open(page, groundTruth);
        select(zone(0, 0));
        assertSame(zone(0, 0).getRoi(), DIDImageCanvas.activeRoi);
        assertTrue(DIDImageCanvas.activeRoi.hasFocus());
        press(50, 150, 0);
        assertSame(zone(0, 1).getRoi(), DIDImageCanvas.activeRoi);
        assertSame(zone(0, 1), maker.myTree.getSelectionPath().getLastPathComponent());
        assertFalse(zone(0, 0).getRoi().hasFocus());
    }

    @Test
    public void createsRectangleAndPolygonZones() throws Exception {
        open(page, groundTruth);
        menu("New Rectangle");
        mouse(MouseEvent.MOUSE_PRESSED, 180, 20, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, 130, 90, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, 130, 90, 0, 1, MouseEvent.BUTTON1);
        assertEquals(0, DIDImageCanvas.myMode);
        assertEquals("(130,20)(180,20)(180,90)(130,90)", vertices(zone(0, 2)));
        assertSame(zone(0, 2).getRoi(), DIDImageCanvas.myRoiChildren.lastElement());

        menu("New Polygon");
        mouse(MouseEvent.MOUSE_CLICKED, 130, 110, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_CLICKED, 180, 110, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_MOVED, 150, 150, 0, 0, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_CLICKED, 150, 150, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_CLICKED, 150, 150, InputEvent.BUTTON3_MASK, 1, MouseEvent.BUTTON3);
        assertEquals("(130,110)(180,110)(150,150)", vertices(zone(0, 3)));
        assertEquals(4, DIDImageCanvas.myROIs.size());
    }

    /** A new region goes into the document of the page or region it is drawn in, whichever file came last. */
    @Test
    public void newRegionsJoinTheDocumentTheyAreDrawnIn() throws Exception {
        // a segmentation alone, whose entities are of a type of its own
        open(page, write("regions.xml", SEG.replace("Zone", "Region").replace("<Region>", "<Region Entity=\"True\">")));
        rectangle(130, 20, 180, 90);
        assertEquals("(130,20)(180,20)(180,90)(130,90)", vertices((DIDNode) Collections.list(maker.myModel.findNodes(null, "Region")).get(2)));
        // a line in a ground-truth zone, with a segmentation loaded after the ground truth
        open(groundTruth, segmentation);
        select(zone(0, 0));
        menu("View Line");
        rectangle(20, 20, 60, 40);
        DIDNode line = maker.myModel.getChild(zone(0, 0), "Line");
        assertEquals("(20,20)(60,20)(60,40)(20,40)", vertices(line));
        assertSame(zone(0, 0).getDomNode().getOwnerDocument(), line.getDomNode().getOwnerDocument());
    }

    void rectangle(int x1, int y1, int x2, int y2) throws Exception {
        menu("New Rectangle");
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 0, 1, MouseEvent.BUTTON1);
    }

    @Test
    public void editsAVertexAndMovesARegion() throws Exception {
        open(page, groundTruth);
        select(zone(0, 0));
        mouse(MouseEvent.MOUSE_CLICKED, 111, 11, InputEvent.CTRL_DOWN_MASK, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_PRESSED, 120, 5, InputEvent.ALT_DOWN_MASK, 1, MouseEvent.BUTTON1);
        assertEquals("(10,10)(120,5)(110,60)(10,60)", vertices(zone(0, 0)));
        select(zone(0, 1));
        mouse(MouseEvent.MOUSE_PRESSED, 100, 150, InputEvent.SHIFT_DOWN_MASK, 1, MouseEvent.BUTTON1);
        assertEquals("(50,110)(150,110)(150,190)(50,190)", vertices(zone(0, 1)));
    }

    @Test
    public void setNextLinksReadingOrder() throws Exception {
        open(page, groundTruth);
        select(zone(0, 1));
        menu("Set Next");
        press(50, 30, 0);
        assertSame(zone(0, 0).getRoi(), zone(0, 1).getRoi().getNextRoi());
        assertEquals("z1", maker.myModel.getAttribute(zone(0, 1), "ZoneNext"));
        assertFalse(maker.myCanvas.isSetNext);
    }

    @Test
    public void editsTreeValuesAndGroundTruthTextInTheUnicodeEditor() throws Exception {
        open(page, groundTruth);
        DIDNode id = maker.myModel.getChild(maker.myModel.getChild(zone(0, 0), "ZoneID"), "Value");
        DIDNode text = maker.myModel.getChild(maker.myModel.getChild(zone(0, 0), "GT_Text"), "Value");
        edt(() -> {
            maker.setVisible(true);
            maker.myTree.makeVisible(new TreePath(id.getPath()));
            maker.myTree.makeVisible(new TreePath(text.getPath()));
        });
        // three clicks edit a leaf in place
        clickRow(id, 3);
        edt(() -> {
            assertTrue(maker.myTree.isEditing());
            findField(maker.myTree).setText("title");
            maker.myTree.stopEditing();
        });
        assertEquals("title", maker.myModel.getAttribute(zone(0, 0), "ZoneID"));

        // two clicks on a GT_Text value open the editor
        clickRow(text, 2);
        DIDUnicodeEditor editor = (DIDUnicodeEditor) window(DIDUnicodeEditor.class);
        DIDMultTextArea area = (DIDMultTextArea) field(editor, "readText");
        edt(() -> {
            button(editor.getJMenuBar(), "Russian").doClick();
            area.setText("");
            for (char c : "ghbdtn".toCharArray())
                area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            button(editor.getJMenuBar(), "Unicode Table").doClick();
        });
        DIDUnicodeTable table = (DIDUnicodeTable) window(DIDUnicodeTable.class);
        edt(() -> {
            ((JTextField) field(table, "textCode")).setText("21");
            button(table.getContentPane(), "Select").doClick();
            button(table.getContentPane(), "Insert").doClick();
            button(editor.getJMenuBar(), "View Keyboard").doClick();
        });
        DIDKeyBDisplay keyboard = (DIDKeyBDisplay) window(DIDKeyBDisplay.class);
        DIDKeyBDisplay.KeyCap g = ((DIDKeyBDisplay.KeyCap[]) field(keyboard, "row3Keys"))[5];
        assertEquals("п", g.currKey);
        // an edge key is half as wide again as a letter's cap, and the widest row shows in full
        DIDKeyBDisplay.KeyCap[] row2 = (DIDKeyBDisplay.KeyCap[]) field(keyboard, "row2Keys");
        assertEquals(3 * g.getWidth() / 2, row2[0].getWidth());
        assertTrue(new Rectangle(keyboard.getContentPane().getSize()).contains(
            SwingUtilities.convertRectangle(row2[13].getParent(), row2[13].getBounds(), keyboard.getContentPane())));
        Font font = g.getFont();
        g.paint(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
        assertSame("painting leaves the cap's font, so it asks for no new paint", font, g.getFont());
        edt(() -> button(editor.getContentPane(), "Update").doClick());
        assertEquals("привет!", maker.myModel.getAttribute(zone(0, 0), "GT_Text"));
    }

    void clickRow(DIDNode node, int clicks) throws Exception {
        edt(() -> {
            Rectangle r = maker.myTree.getPathBounds(new TreePath(node.getPath()));
            int x = r.x + r.width - 3, y = r.y + r.height / 2;
            maker.myTree.dispatchEvent(new MouseEvent(maker.myTree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
            maker.myTree.dispatchEvent(new MouseEvent(maker.myTree, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
            maker.myTree.dispatchEvent(new MouseEvent(maker.myTree, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, clicks, false, MouseEvent.BUTTON1));
        });
    }

    static JTextField findField(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextField) return (JTextField) child;
            if (child instanceof Container && findField((Container) child) != null) return findField((Container) child);
        }
        return null;
    }

    @Test
    public void savesTheAnnotatedXmlAndReopensIt() throws Exception {
        open(page, groundTruth);
        DIDNode text = maker.myModel.getChild(maker.myModel.getChild(zone(0, 1), "GT_Text"), "Value");
        edt(() -> text.setNodeValue("Вторая & <зона>"));
        menu("New Rectangle");
        mouse(MouseEvent.MOUSE_PRESSED, 130, 20, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, 180, 90, 0, 1, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, 180, 90, 0, 1, MouseEvent.BUTTON1);
        File saved = new File(folder.getRoot(), "saved.xml");
        edt(() -> maker.saveXML(saved));
        open(saved);
        assertEquals("Вторая & <зона>", maker.myModel.getAttribute(zone(0, 1), "GT_Text"));
        assertEquals("(130,20)(180,20)(180,90)(130,90)", vertices(zone(0, 2)));
        assertEquals(new Rectangle(130, 20, 50, 70), zone(0, 2).getRoi().getBounds());
        assertEquals(3, DIDImageCanvas.myROIs.size());
    }

    @Test
    public void findSelectsTheEntityWhoseTextMatchesApproximately() throws Exception {
        open(page, groundTruth);
        menu("Find Text...");
        DIDFindMsgBox box = maker.myFindBox;
        edt(() -> {
            ((DIDMultTextArea) field(box, "textSearchStr")).setText("Secnd zone");
            button(box.getContentPane(), "Search").doClick();
        });
        assertSame(zone(0, 1), maker.myTree.getSelectionPath().getLastPathComponent());
        assertSame(zone(0, 1).getRoi(), DIDImageCanvas.activeRoi);
    }

    @Test
    public void controlKeysTypeNoCharactersIntoTheSearchText() throws Exception {
        menu("Find Text...");
        DIDMultTextArea area = (DIDMultTextArea) field(maker.myFindBox, "textSearchStr");
        edt(() -> {
            area.setText("");
            // z, then Ctrl+C and Ctrl+V as their typed characters
            for (char c : "z\u0003\u0016".toCharArray())
                area.dispatchEvent(new KeyEvent(area, KeyEvent.KEY_TYPED, 0, c == 'z' ? 0 : InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, c));
        });
        assertEquals("z", area.getText());
    }

    /** A started FTP server on a free port, with the user annotator/secret and the given files. */
    private static FakeFtpServer ftpServer(UnixFakeFileSystem files) {
        FakeFtpServer server = new FakeFtpServer();
        server.setServerControlPort(0);
        server.addUserAccount(new UserAccount("annotator", "secret", "/"));
        server.setFileSystem(files);
        server.start();
        return server;
    }

    /** Opens the FTP chooser from the main frame, as its menu item does, and returns it once shown. */
    private FTPFileChooser openFtpChooser() throws Exception {
        System.setProperty("did.ftp.host", "localhost");
        SwingUtilities.invokeLater(() -> {
            try { maker.openFromFTP(); } catch (Exception e) { throw new RuntimeException(e); }
        });
        return (FTPFileChooser) window(FTPFileChooser.class);
    }

    /** Fills in the server's address and the user, then presses Connect (on the Swing thread). */
    private static void connect(FTPFileChooser chooser, FakeFtpServer server) throws Exception {
        ((JTextField) field(chooser, "txtHost")).setText("127.0.0.1");
        ((JTextField) field(chooser, "txtPort")).setText("" + server.getServerControlPort());
        ((JTextField) field(chooser, "txtLogin")).setText("annotator");
        ((JTextField) field(chooser, "txtPwd")).setText("secret");
        button(chooser.getContentPane(), "Connect").doClick();
    }

    @Test
    public void browsesAnFtpServerAndOpensTheChosenFile() throws Exception {
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new FileEntry("/doc1.xml", GT));
        FileEntry image = new FileEntry("/doc1.tif");
        image.setContents(Files.readAllBytes(page.toPath()));
        files.add(image);
        FakeFtpServer server = ftpServer(files);
        try {
            FTPFileChooser chooser = openFtpChooser();
            edt(() -> {
                connect(chooser, server);
                ((JTree) field(chooser, "tree")).setSelectionRow(0);
                ((JList) field(chooser, "fileListBox")).setSelectedValue("doc1.xml", false);
                button(chooser.getContentPane(), "Open").doClick();
            });
            for (int i = 0; i < 100 && DIDImageCanvas.myROIs.size() < 2; i++) Thread.sleep(100);
            edt(() -> {});
            assertEquals(new Dimension(200, 200), maker.myCanvas.getPreferredSize());
            assertEquals("Groundtruth Document", ((DIDNode) maker.myModel.getRoot()).getChildAt(0).toString());
            assertEquals(2, DIDImageCanvas.myROIs.size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void connectingAgainListsTheHostAnew() throws Exception {
        UnixFakeFileSystem files = new UnixFakeFileSystem();
        files.add(new FileEntry("/doc1.xml", GT));
        FakeFtpServer server = ftpServer(files);
        try {
            FTPFileChooser chooser = openFtpChooser();
            JList list = (JList) field(chooser, "fileListBox");
            edt(() -> {
                connect(chooser, server);
                files.add(new FileEntry("/doc2.xml", GT));
                button(chooser.getContentPane(), "Connect").doClick();
                button(chooser.getContentPane(), "Cancel").doClick();
            });
            assertEquals(2, list.getModel().getSize());
        } finally {
            server.stop();
        }
    }

    @Test
    public void evaluatesZonesAndShowsTheSelectedZonesMetrics() throws Exception {
        open(page, groundTruth, segmentation);
        menu("Evaluate Zones");
        JTable table = (JTable) maker.myMetricPane.getViewport().getView();
        assertEquals("miss-detected error", text(table, 0, 0));
        assertEquals("0.0%", text(table, 0, 1));
        assertEquals("cut-off error", text(table, 2, 0));
        assertEquals("50.0%", text(table, 2, 1));
        select(zone(1, 1));
        assertEquals("Body", text(table, 0, 1));
        // the top strip of the ground-truth zone is its full width by 20 rows: a quarter of its area
        assertEquals("top cut    = 24.69% (25.00%)\n", text(table, 4, 1));
    }

    static String text(JTable table, int row, int column) {
        Object cell = table.getValueAt(row, column);
        if (cell instanceof JLabel) return ((JLabel) cell).getText();
        if (cell instanceof AbstractButton) return ((AbstractButton) cell).getText();
        return ((JTextComponent) cell).getText();
    }
}
