/*
 * Checks ZipExtractor on an archive built inside the test. It holds a directory entry, a file
 * beneath it, an entry whose name climbs out with "..", and a file whose parent folder has no
 * entry of its own. Extraction must write the normal files under the destination, create missing
 * parent folders, and leave nothing above the destination.
 */
package com.tk.bit.bitbrowser.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extractsEntriesAndSkipsOnesOutsideTheFolder() throws Exception {
        File zip = tmp.newFile("hosts.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A directory entry carries no data, so the extractor must make a folder here rather
            // than write a file.
            out.putNextEntry(new ZipEntry("sub/"));
            out.putNextEntry(new ZipEntry("sub/hosts.txt"));
            out.write("0.0.0.0 ads.example\n".getBytes("UTF-8"));
            // This name would resolve to the temporary root, one level above the destination.
            out.putNextEntry(new ZipEntry("../evil.txt"));
            out.write("x".getBytes("UTF-8"));
            // a file in a folder the archive holds no entry for
            out.putNextEntry(new ZipEntry("more/hosts.txt"));
            out.write("0.0.0.0 more.example\n".getBytes("UTF-8"));
        }
        File dest = new File(tmp.getRoot(), "out");
        // The destination is passed with a trailing separator, so entry names can be appended
        // straight onto it.
        new ZipExtractor(zip.getPath(), dest.getPath() + File.separator).extract();

        assertEquals("0.0.0.0 ads.example\n",
                new String(Files.readAllBytes(new File(dest, "sub/hosts.txt").toPath()), "UTF-8"));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertEquals("0.0.0.0 more.example\n",
                new String(Files.readAllBytes(new File(dest, "more/hosts.txt").toPath()), "UTF-8"));
    }
}
