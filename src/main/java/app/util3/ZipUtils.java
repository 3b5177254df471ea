/*
 * Unpacks a zip entry by entry into a target folder, streaming each file through one shared buffer
 * and recreating the archive's folders; any entry that would land outside the target ends the
 * unzip with false.
 */
package app.util3;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks the resource zips the download managers fetch. */
public class ZipUtils {

    /**
     * Unpacks zipDir + zipFileName into targetDir (created when missing), keeping the folders of
     * the archive. False when the zip is missing or broken; what was unpacked until then stays.
     */
    public static boolean unzip(String zipDir, String targetDir, String zipFileName) {
        File zip = new File(zipDir, zipFileName);
        if (!zip.isFile()) {
            return false;
        }
        File target = new File(targetDir);
        if (!target.exists() && !target.mkdirs()) {
            return false;
        }
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            // Canonical paths resolve .. segments, so the check below compares the real locations.
            String base = target.getCanonicalPath();
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                String outPath = out.getCanonicalPath();
                // Appending the separator stops a sibling such as /x/res2 from passing as inside
                // /x/res; an entry named ../a throws, and the method returns false.
                if (!outPath.equals(base) && !outPath.startsWith(base + File.separator)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // ZipInputStream ends each entry's data at its boundary, so copy writes only the
                // current entry.
                copy(in, out, buffer);
            }
            return true;
        } catch (IOException e) {
            DebugLogger.info("ZipUtils", "unzip failed: " + zip + " " + e);
            return false;
        }
    }

    /**
     * Copies until read returns -1 at the end of the entry; the buffer is reused across entries,
     * so no new one is allocated per file.
     */
    private static void copy(InputStream in, File file, byte[] buffer) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
