/*
 * Reads an effect zip in two passes over separate streams. parseItems walks every entry and groups
 * file paths by their first folder name. extract is then given a fresh stream of the same archive
 * together with that map, and writes only the entries the map lists. A ZipInputStream can be read
 * only once, so each call needs its own stream, which it closes. Directory entries and top-level
 * files never reach the map, so extract never writes them.
 */
package com.brivolor.library.code.effect.core.filter.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads an effect archive: a zip whose files sit under one top folder per effect, "<id>/...".
 * parseItems lists the files of each effect, extract writes the listed files below a directory, so
 * each effect ends up in "<dir>/<id>/".
 */
public class MResFileReaderBase {

    public static class FilterItem {
        public String name;
    }

    /**
     * Maps each top folder of the archive to its files. Returns null when the stream is no readable
     * zip or holds no file inside a folder.
     */
    public static Map<String, ArrayList<FilterItem>> parseItems(InputStream inputStream) {
        Map<String, ArrayList<FilterItem>> items = new HashMap<>();
        // Closing the ZipInputStream at the end also closes the caller's stream.
        try (ZipInputStream zip = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                int slash = name.indexOf('/');
                // slash <= 0 drops entries at the archive root and names that begin with '/'. For
                // "warm/lut.png" the effect key is "warm", and for "a/b/c.png" it is "a" with the
                // full path kept.
                if (entry.isDirectory() || slash <= 0) {
                    continue;
                }
                String effect = name.substring(0, slash);
                if (!items.containsKey(effect)) {
                    items.put(effect, new ArrayList<FilterItem>());
                }
                FilterItem item = new FilterItem();
                item.name = name;
                items.get(effect).add(item);
            }
        } catch (IOException e) {
            // A read failure part way through discards what was already grouped.
            return null;
        }
        // An archive holding only root files or directories gives null, the same result as a read
        // failure.
        return items.isEmpty() ? null : items;
    }

    /**
     * Writes the files listed in items from the archive to destDir, keeping their paths. A null
     * map lists nothing; a path that would leave destDir is skipped.
     */
    public static void extract(InputStream inputStream, File destDir, Map<String, ArrayList<FilterItem>> items) throws IOException {
        // Flattened to a set of full entry names, because entries are matched by path alone.
        Set<String> names = new HashSet<>();
        if (items != null) {
            for (ArrayList<FilterItem> list : items.values()) {
                for (FilterItem item : list) {
                    names.add(item.name);
                }
            }
        }
        // The trailing separator keeps the prefix check from accepting a sibling folder such as
        // "<dest>-x". Canonical paths resolve ".." before the comparison.
        String destPrefix = destDir.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zip = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!names.contains(entry.getName()) || !out.getCanonicalPath().startsWith(destPrefix)) {
                    continue;
                }
                File parent = out.getParentFile();
                // mkdirs also creates any missing folders above, such as "<dest>/<id>/" for an
                // effect's first file.
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("Cannot create directory " + parent);
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // zip.read stops at the end of the current entry, so each output file receives
                    // exactly one entry's bytes.
                    while ((len = zip.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
