/*
 * Sums the bytes of a file or of a whole directory tree by recursion, and formats a byte count as
 * megabytes.
 */
package cm.hetao.chenshi.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件大小的计算与显示
 */
public class FileSizeUtil {

    /**
     * 文件或目录（含子目录）的字节数，不存在时为 0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read, and that directory then counts
        // as 0 bytes.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 以 M 为单位显示，如 1.25M；为 0 时显示 0M
     */
    public static String formatFileSize(long size) {
        if (size == 0) {
            return "0M";
        }
        // Divides by 1048576, which is 1024 times 1024, so 1310720 bytes gives 1.25M.
        return new DecimalFormat("0.00").format(size / 1048576.0) + "M";
    }
}
