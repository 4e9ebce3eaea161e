/*
 * Exercises the document model's value types in memory. Attributes holds typed, multi-valued
 * entries, and DateAttribute parses and formats dates, including from several threads at once.
 * Metadata, property, content and request parameter objects together describe a stored document.
 * Each test builds its objects directly, then checks both the typed arrays and their string forms.
 * Try/fail/catch blocks pin down which inputs must be rejected with IllegalArgumentException or
 * ObjectNotFoundException. The tests share no state, so they can run in any order.
 */
package com.valmetro.framework.content.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valmetro.framework.exception.ObjectNotFoundException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class DocumentModelTest {

    @Test
    public void attributesHoldEachValueTypeAndAppend() throws Exception {
        Attributes attributes = new Attributes();
        attributes.put("pages", Integer.valueOf(12));
        attributes.append("pages", Integer.valueOf(3));
        attributes.append("keywords", "lease");
        attributes.append("keywords", "office");
        attributes.put("signed", Boolean.TRUE);
        attributes.put("ratio", new Double[] { 0.5 });
        // put with a Double array followed by append of a single boxed 1.5 checks that an array
        // value and a lone value of the same element type merge into one entry.
        attributes.append("ratio", 1.5);
        attributes.put("owner", new IdAttribute("0900abc"));
        attributes.append("related", new IdAttribute("0900def"));
        attributes.put("received", new DateAttribute("2026-12-01 10:30:00"));

        assertArrayEquals(new Integer[] { 12, 3 }, (Integer[]) attributes.get("pages"));
        assertArrayEquals(new String[] { "lease", "office" }, (String[]) attributes.get("keywords"));
        // valueToStringArray renders each element by its own string form, so {12, 3} becomes
        // {"12", "3"} and an IdAttribute yields its bare id text.
        assertArrayEquals(new String[] { "12", "3" }, attributes.getAttributeValue("pages").valueToStringArray());
        assertArrayEquals(new String[] { "0.5", "1.5" }, attributes.getAttributeValue("ratio").valueToStringArray());
        assertArrayEquals(new String[] { "true" }, attributes.getAttributeValue("signed").valueToStringArray());
        assertArrayEquals(new String[] { "0900abc" }, attributes.getAttributeValue("owner").valueToStringArray());
        assertArrayEquals(new String[] { "0900def" }, attributes.getAttributeValue("related").valueToStringArray());
        assertArrayEquals(new String[] { "2026-12-01 10:30:00" }, attributes.getAttributeValue("received").valueToStringArray());
        // Only checks that valueToString of an id entry contains "id=" and the id, leaving the
        // rest of that format open.
        assertTrue(attributes.getAttributeValue("owner").valueToString().contains("id=0900abc"));

        // Once an entry has an element type, appending another type must fail with
        // IllegalArgumentException: an Integer onto Strings, or a plain String onto IdAttribute
        // values.
        try {
            attributes.append("keywords", Integer.valueOf(7));
            fail("appended an Integer to Strings");
        } catch (IllegalArgumentException expected) {
        }
        try {
            attributes.append("owner", "not an id");
            fail("appended a String to an id");
        } catch (IllegalArgumentException expected) {
        }
        // Reading or removing a name that was never set must raise ObjectNotFoundException instead
        // of returning null.
        for (String missing : new String[] { "author" }) {
            try {
                attributes.get(missing);
                fail("found " + missing);
            } catch (ObjectNotFoundException expected) {
            }
            try {
                attributes.remove(missing);
                fail("removed " + missing);
            } catch (ObjectNotFoundException expected) {
            }
        }
        attributes.remove("signed");
        assertFalse(attributes.contains("signed"));
    }

    @Test
    public void dateAttributesOfTheDefaultFormatInSeveralThreadsAtOnce() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<String>> results = new ArrayList<Future<String>>();
        for (int t = 0; t < 4; t++) {
            // Each thread gets a distinct day and hour, so a value leaking in from another thread
            // cannot match by chance. For example, t = 2 gives day 3 and hour 12.
            final String day = "2026-12-0" + (t + 1) + " 1" + t + ":30:00";
            results.add(pool.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    // The inner DateAttribute parses the text, and the outer one formats the
                    // parsed date again, so equality proves a lossless round trip.
                    String formatted = new DateAttribute(new DateAttribute(day).getDateAsObject()).getDateAsString();
                    if (!day.equals(formatted)) {
                        return formatted;
                    }
                }
                return day;
            }));
        }
        for (int t = 0; t < 4; t++) {
            // get blocks until that worker is done and rethrows any exception from it, wrapped in
            // ExecutionException.
            assertEquals("2026-12-0" + (t + 1) + " 1" + t + ":30:00", results.get(t).get());
        }
        pool.shutdown();
    }

    @Test
    public void metadataPropertiesAndDocumentObjects() throws Exception {
        DocumentMetadata metadata = new DocumentMetadata(new Docpath("/Contracts/lease.pdf"));
        metadata.setTitle("Office lease");
        metadata.appendAuthors("Kim");
        metadata.appendAuthors("Lee");
        metadata.setAttribute("owner", new IdAttribute("0900abc"));
        metadata.appendAttribute("owner", new IdAttribute("0900def"));
        assertEquals("Office lease", metadata.getTitle());
        assertArrayEquals(new String[] { "Kim", "Lee" }, metadata.getAuthors());
        assertArrayEquals(new String[] { "0900abc", "0900def" }, metadata.getAttributes().getAttributeValue("owner").valueToStringArray());
        metadata.appendAttribute("keywords", "lease");
        assertArrayEquals(new String[] { "lease" }, metadata.getAttributes().getAttributeValue("keywords").valueToStringArray());
        // After resetAuthors the getter is expected to return null, not an empty array.
        metadata.resetAuthors();
        assertNull(metadata.getAuthors());
        try {
            // Removing an attribute named "authors" after the reset is expected to raise
            // ObjectNotFoundException.
            metadata.removeAttribute("authors");
            fail("removed a missing attribute");
        } catch (ObjectNotFoundException expected) {
        }

        // Property must hand back the very same stream instance it was given, which assertSame
        // checks. PropertyValue reports a single stream and a stream array through separate
        // predicates.
        InputStream scan = new ByteArrayInputStream(new byte[] { 1, 2 });
        Property property = new Property();
        property.put("scan", scan);
        property.put("pages", new InputStream[] { scan, scan });
        assertSame(scan, property.get("scan"));
        assertTrue(new PropertyValue(scan).isInputStream());
        assertTrue(new PropertyValue(new InputStream[] { scan }).isInputStreamArray());
        try {
            property.get("missing");
            fail("found a missing property");
        } catch (ObjectNotFoundException expected) {
        }

        // DocumentContent holds one form of content at a time. Setting an object clears the bytes,
        // setting a file path clears the object, and resetContent leaves no content at all.
        DocumentContent content = new DocumentContent(DocumentContent.stringToBytes("PDF"));
        DocumentObject document = new DocumentObject(metadata, content);
        // The DocumentObject takes its Docpath from the metadata it wraps.
        assertEquals("/Contracts/lease.pdf", document.getDocpath().getDocpath());
        assertTrue(content.isBytes());
        content.setObject("a report");
        assertTrue(content.isObject() && content.getBytes() == null);
        content.setFilepath(new Filepath("/scans/lease.pdf"));
        assertTrue(content.isFilepath() && content.getObject() == null);
        content.resetContent();
        assertFalse(content.hasContent());

        assertSame(document, new CreateDocumentParameters(document).getDocument());
        UpdateDocumentParameters update = new UpdateDocumentParameters(document);
        // Asking for the next major version is expected to switch off the minor version flag, so
        // the two flags exclude each other.
        update.setNextMajorVersion(true);
        assertFalse(update.isNextMinorVersion());
        RetrieveDocumentParameters retrieve = new RetrieveDocumentParameters(document.getDocpath());
        // A new retrieve request defaults to the current version. export with a folder path
        // switches on export mode, and a null export path is rejected.
        assertTrue(retrieve.isRetrieveCurrentVersion());
        retrieve.export(new Filepath("/exports/"));
        assertTrue(retrieve.isExport());
        try {
            retrieve.setExportPath(null);
            fail("exporting without a path");
        } catch (IllegalArgumentException expected) {
        }
        RetrieveFolderContentsParameters folder = new RetrieveFolderContentsParameters(new Docpath("/Contracts/x"));
        // appendAttribute adds at the end and addAttribute inserts at an index. So "title", then
        // "owner" at index 0, gives {"owner", "title"}. removeAttribute returns true when it
        // removed something.
        folder.appendAttribute("title");
        folder.addAttribute(0, "owner");
        assertArrayEquals(new String[] { "owner", "title" }, folder.getAttributes());
        assertTrue(folder.removeAttribute("owner") && !folder.attributesContain("owner"));
        // Each constructor must reject a null argument with IllegalArgumentException. Wrapping the
        // calls in Runnables lets one try/fail/catch block cover all three.
        for (Runnable nullArgument : new Runnable[] {
                new Runnable() { public void run() { new CreateDocumentParameters(null); } },
                new Runnable() { public void run() { new CancelCheckoutParameters(null); } },
                new Runnable() { public void run() { new DocumentObject(null); } } }) {
            try {
                nullArgument.run();
                fail("accepted a null argument");
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
