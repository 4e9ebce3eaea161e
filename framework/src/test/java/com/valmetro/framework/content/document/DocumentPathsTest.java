/*
 * Checks how Docpath, Filepath and Filename split absolute, slash-separated paths into a root,
 * folder elements and a final name, and which inputs their constructors refuse. Index-based
 * getters count from the root: index 0 is the top folder, and each higher index adds one more
 * folder to the returned path.
 */
package com.valmetro.framework.content.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class DocumentPathsTest {

    @Test
    public void docpathSplitsAnAbsolutePathUnderItsCabinet() {
        Docpath docpath = new Docpath("/Contracts/2026/December/lease.pdf");
        assertEquals("Contracts", docpath.getRoot());
        assertEquals("/Contracts", docpath.getRootAsPath());
        assertEquals("lease.pdf", docpath.getName());
        assertArrayEquals(new String[] { "Contracts", "2026", "December" }, docpath.split());
        assertEquals(3, docpath.pathsize());
        assertEquals("/Contracts/2026", docpath.getPathByIndex(1));
        assertEquals("December", docpath.getPathElementByIndex(2));
        assertEquals("/Contracts/2026/December/", docpath.getFullPath());
        assertArrayEquals(docpath.split(), Docpath.split("/Contracts/2026/December/lease.pdf"));
        // join skips the empty element rather than producing a double slash. Backslashes given to
        // the constructor come out as forward slashes.
        assertEquals("/Contracts/2026/lease.pdf", Docpath.join(new String[] { "/Contracts", "", "2026", "lease.pdf" }));
        assertEquals("/Contracts/2026/lease.pdf", new Docpath("\\Contracts\\2026\\lease.pdf").getDocpath());
        try {
            // Valid folder indexes run from 0 to pathsize minus 1, so 3 is out of range here.
            docpath.getPathByIndex(3);
            fail("a folder past the path");
        } catch (IndexOutOfBoundsException expected) {
        }

        // A Docpath needs a leading slash, non-blank text and at least one cabinet folder above
        // the name. So "/lease.pdf" with no folder is refused, as are null, empty and whitespace
        // input.
        for (String bad : new String[] { "Contracts/lease.pdf", "", "  ", "/lease.pdf", null }) {
            try {
                new Docpath(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void filepathAndFilenameNameFilesOnDisk() {
        // A Filepath ending in a slash has folders but no name. A Filename must end in a name, so
        // "/data/in/" is rejected for it. Both types refuse relative paths.
        Filepath folder = new Filepath("/data/in/");
        assertEquals("data", folder.getRoot());
        assertEquals("/data/in", folder.getPathByIndex(1));
        assertEquals("in", folder.getFolderByIndex(1));
        assertEquals(false, folder.hasName());
        assertEquals("/data/in/orders.csv", Filepath.join("/data/in", "orders.csv"));

        Filename file = new Filename("/data/in/orders.csv");
        assertEquals("orders.csv", file.getName());
        assertEquals("/data", file.getRootAsPath());
        assertEquals(2, file.pathsize());
        assertEquals("/data/in", file.getPathByIndex(1));

        for (String bad : new String[] { "data/in/orders.csv", "/data/in/", "" }) {
            try {
                new Filename(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            new Filepath("relative/path");
            fail("accepted a relative path");
        } catch (IllegalArgumentException expected) {
        }
    }
}
