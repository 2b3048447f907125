package did.gui;

import static org.junit.Assert.*;

import did.xml.DIDNode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/** The annotator's jobs, each from its main window, on a small page, ground truth and segmentation. */
public class DIDMakerTest {
    @Rule public Timeout timeout = Timeout.seconds(60);
    @Rule public TemporaryFolder folder = new TemporaryFolder();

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
    File page, groundTruth;

    @Before
    public void setUp() throws Exception {
        System.setProperty("did.stubs", DIDMakerTest.class.getResource("/did/xml/stubs/").toString());
        DIDImageCanvas.activeRoi = null;
        DIDImageCanvas.myMode = 0;
        DIDImageCanvas.myView = 1;
        page = folder.newFile("page.tif");
        ImageIO.write(new BufferedImage(200, 200, BufferedImage.TYPE_BYTE_GRAY), "tiff", page);
        groundTruth = write("gt.xml", GT);
        SwingUtilities.invokeAndWait(() -> maker = new DIDMaker());
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> maker.dispose());
    }

    File write(String name, String text) throws Exception {
        File f = new File(folder.getRoot(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void startsWithAnAwaitingTree() throws Exception {
        SwingUtilities.invokeAndWait(() -> maker.setVisible(true));
        assertTrue(maker.myModel.getRoot().toString().contains("Awaiting"));
        assertSame(maker.myModel, maker.myTree.getModel());
        assertEquals(5, maker.getJMenuBar().getMenu(0).getItemCount());
    }
}
