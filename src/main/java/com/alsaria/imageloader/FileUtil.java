/*
 * Copies an input stream into a file in 8192-byte chunks, then closes both streams.
 */
package com.alsaria.imageloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class FileUtil {
    //保存文件
    public static void saveFile(InputStream inStream, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            int count = -1;
            byte[] data = new byte[8192];
            // The count from each read bounds the write, so a short final read copies only the
            // bytes actually read.
            while ((count = inStream.read(data, 0, 8192)) != -1) {
                out.write(data, 0, count);
            }
        } catch (Exception e) {
            // Failures are printed, not thrown, so callers cannot tell a partial file from a
            // complete one.
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                // The input stream is closed here as well, so the caller hands over ownership of
                // it.
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
