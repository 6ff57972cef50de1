/*
 * Unpacks a zip archive into a destination folder. The constructor stores both paths and creates
 * the folder, and extract then walks the entries in order, making folders for directory entries
 * and copying file entries byte by byte. Entries whose canonical path falls outside the folder are
 * skipped, and any exception ends the walk with a log line.
 */
package com.tk.bit.bitbrowser.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    private String zipPath;
    private String destDir;

    /**
     * destDir is joined to each entry name by plain concatenation, so it needs a trailing
     * separator. With /data/out and entry a.txt the target becomes /data/outa.txt, which fails the
     * containment check in extract and is skipped.
     */
    public ZipExtractor(String zipPath, String destDir) {
        this.zipPath = zipPath;
        this.destDir = destDir;

        createDirectory("");
    }

    public void extract() {

        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            String rootPath = new File(destDir).getCanonicalPath();

            ZipEntry ze = null;

            while ((ze = zis.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + ze.getName());

                // skip entries that would end up outside the destination directory
                String targetPath = new File(destDir + ze.getName()).getCanonicalPath();
                // An entry named ../x.txt resolves above rootPath and is skipped, while an entry
                // that resolves to rootPath itself passes.
                if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                    continue;
                }

                if (ze.isDirectory()) {
                    createDirectory(ze.getName());
                } else {
                    // Parent folders are made here, as an archive need not hold directory entries.
                    new File(targetPath).getParentFile().mkdirs();
                    try (FileOutputStream fout = new FileOutputStream(destDir + ze.getName())) {
                        for (int c = zis.read(); c != -1; c = zis.read()) {
                            fout.write(c);
                        }
                    }

                    zis.closeEntry();
                }
            }

        } catch (Exception e) {
            // Files written before the failure stay on disk, and no later entries are extracted.
            Log.e("Decompress", "unzip", e);
        }
    }

    private void createDirectory(String name) {
        File file = new File(destDir + name);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }
}
