/*
 * Checks MediaNetworkProvider on two kinds of source. A local file URL is read in place, with no
 * session. An HTTP URL is served by a JDK HttpServer on loopback inside the test JVM and read
 * through a content stream that caches what it reads to a temporary file. seekClone builds a
 * second provider for the same URL whose request asks for the bytes from an offset, and the server
 * answers such requests with 206.
 */
package com.sun.media.jmcimpl;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.stream.ImageInputStreamImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MediaNetworkProviderTest {
    /**
     * Twenty distinct ASCII bytes, so any slice read back shows which offset it came from.
     */
    static final byte[] DATA = "0123456789abcdefghij".getBytes(StandardCharsets.US_ASCII);

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * readFully either fills all n bytes or throws EOFException, so a short stream fails the test
     * rather than returning a partial array.
     */
    static byte[] readAll(ImageInputStreamImpl in, int n) throws Exception {
        byte[] b = new byte[n];
        in.readFully(b);
        return b;
    }

    @Test
    public void fileSourceIsReadInPlace() throws Exception {
        File f = dir.newFile("clip.bin");
        Files.write(f.toPath(), DATA);
        MediaNetworkProvider mnp = new MediaNetworkProvider(f.toURI().toString(), "GET");
        assertTrue(mnp.isFileMoniker());
        assertFalse(mnp.isSessionRequired());
        // A file counts as cached from the start, and its cache location is the file's own
        // absolute path.
        assertTrue(mnp.isURLCached());
        assertEquals(f.getAbsolutePath(), mnp.getCacheFileURL());
        ImageInputStreamImpl in = mnp.getContentStream();
        in.seek(10);
        assertArrayEquals(Arrays.copyOfRange(DATA, 10, 20), readAll(in, 10));
        in.close();
        try {
            // Range cloning applies only to network sources; a file provider refuses it with
            // IllegalStateException.
            mnp.seekClone(5);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void fileUrlWithThreeSlashesIsRead() throws Exception {
        File f = dir.newFile("clip 2.bin");
        Files.write(f.toPath(), DATA);
        MediaNetworkProvider mnp = new MediaNetworkProvider(f.toPath().toUri().toString(), "GET");
        assertEquals(f.getAbsolutePath(), mnp.getCacheFileURL());
        ImageInputStreamImpl in = mnp.getContentStream();
        assertArrayEquals(DATA, readAll(in, DATA.length));
        in.close();
    }

    /** A started HTTP server on a free port whose /clip answers DATA, from the Range start if one is asked. */
    private static HttpServer clipServer() throws Exception {
        // Port 0 lets the system choose a free port, and the server binds to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clip", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // Every non-digit is stripped, so the open-ended form the clone sends, bytes=12-,
            // becomes 12.
            int from = (range == null) ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            ex.getResponseHeaders().add("Content-Type", "video/x-test");
            // The body length is what remains after the offset: 206 with 20 - 12 = 8 bytes, or 200
            // with all 20.
            ex.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(DATA, from, DATA.length - from);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void httpSourceIsCachedAndRangeCloned() throws Exception {
        HttpServer server = clipServer();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip";
            MediaNetworkProvider mnp = new MediaNetworkProvider(url, "GET");
            // The clone is made before the source connects, and it already carries the Range
            // header built from the offset.
            MediaNetworkProvider clone = (MediaNetworkProvider) mnp.seekClone(12);
            assertTrue(clone.getRequestHeaders().contains("Range: bytes=12-"));
            assertTrue(mnp.isSessionRequired());
            mnp.connect();
            assertEquals(200, mnp.getResponseCode());
            assertEquals("video/x-test", mnp.getContentType());
            assertEquals(DATA.length, mnp.getContentSize());
            ImageInputStreamImpl in = mnp.getContentStream();
            in.seek(15);
            assertArrayEquals(Arrays.copyOfRange(DATA, 15, 20), readAll(in, 5));
            // Seeking forward to 15 and then back to 2 both return the right bytes from one
            // stream.
            in.seek(2);
            assertArrayEquals(Arrays.copyOfRange(DATA, 2, 6), readAll(in, 4));
            // Reads that skipped bytes 6 to 14 leave the cache incomplete; only reading from 0 to
            // end of stream marks it cached.
            assertFalse(mnp.isURLCached());
            in.seek(0);
            while (in.read() != -1) {
            }
            assertTrue(mnp.isURLCached());
            File cache = new File(mnp.getCacheFileURL());
            assertArrayEquals(DATA, Files.readAllBytes(cache.toPath()));
            in.close();
            // Closing the content stream deletes the temporary cache file.
            assertFalse(cache.exists());

            clone.connect();
            assertEquals(206, clone.getResponseCode());
            assertArrayEquals(Arrays.copyOfRange(DATA, 12, 20), readAll(clone.getContentStream(), 8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aConnectedSourceAndItsCloneAreRangeClonedAgain() throws Exception {
        HttpServer server = clipServer();
        try {
            MediaNetworkProvider mnp = new MediaNetworkProvider(
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/clip", "GET");
            mnp.connect();
            assertEquals(200, mnp.getResponseCode());
            // Cloning works after the source has connected, and cloning a clone uses the new
            // offset measured from the start of the resource: 16 yields the last 4 bytes.
            MediaNetworkProvider clone = (MediaNetworkProvider) mnp.seekClone(12);
            clone.connect();
            assertEquals(206, clone.getResponseCode());
            MediaNetworkProvider again = (MediaNetworkProvider) clone.seekClone(16);
            again.connect();
            assertEquals(206, again.getResponseCode());
            assertArrayEquals(Arrays.copyOfRange(DATA, 16, 20), readAll(again.getContentStream(), 4));
        } finally {
            server.stop(0);
        }
    }
}
