/*
 * Packs files into a zip and recursively deletes a file or directory tree. Both methods work only
 * on the File objects passed in.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 日志文件的压缩与删除
 */
public class MbiFileUtils {

    /**
     * 将文件压缩到zip中，每个文件以其文件名为条目
     */
    public static void zipFiles(File[] files, File zip) throws IOException {
        // Creates any missing parent directories so that opening the zip for writing can succeed.
        if (!zip.getParentFile().exists()) {
            zip.getParentFile().mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        try {
            byte[] buf = new byte[4096];
            for (File file : files) {
                // Directories and paths that do not exist are skipped rather than failing the
                // whole zip.
                if (!file.isFile()) {
                    continue;
                }
                // Entries use the bare file name, so two inputs with the same name from different
                // directories make ZipOutputStream throw a duplicate entry ZipException.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            // Closing in finally writes the zip's central directory when the loop completes and
            // releases the file if a read fails.
            out.close();
        }
    }

    /**
     * 删除文件或目录（含其中所有内容）
     */
    public static void deleteFileDir(File file) {
        // listFiles returns null for a plain file, so recursion stops there. The children go first
        // because a directory must be empty before delete can remove it.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileDir(child);
            }
        }
        // The result of delete is not checked, so a failed deletion goes unreported.
        file.delete();
    }
}
