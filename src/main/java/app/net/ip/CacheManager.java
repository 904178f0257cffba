/*
 * Measures and clears the app's cache directories. Size queries sum file lengths with
 * getFolderSize over the internal cache directory or a given one, add the external cache directory
 * when external storage is mounted, and turn the byte count into text with formatFileSize.
 * Clearing goes through deleteRecursively, which removes each directory's children before the
 * directory itself.
 */
package app.net.ip;

import android.content.Context;
import android.os.Environment;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.math.BigDecimal;

import kotlin.jvm.internal.Intrinsics;

public final class CacheManager {
    public static final CacheManager INSTANCE = new CacheManager();

    public CacheManager() {
        super();
    }

    /**
     * The context is only null-checked. Only the given file or directory is deleted, with no
     * external-storage pass.
     */
    public static void clearFileCache(@NotNull Context context, File cache) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        deleteRecursively(cache);
    }

    public static void clearAllCache(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        deleteRecursively(context.getCacheDir());
        // The external cache directory is deleted only when external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty directory. The first child
     * that fails stops the walk and returns false, leaving the rest in place. The top directory is
     * removed too, not just emptied.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(file, child));
                if (!success) {
                    return false;
                }
            }
        }
        // A null file gets here because it is not a directory, and it ends in a
        // NullPointerException instead of returning false.
        if (file == null) {
            Intrinsics.throwNpe();
        }
        return file.delete();
    }

    /**
     * Unlike getCacheSize, the internal part comes from the cache argument rather than from the
     * context's cache directory.
     */
    public static String getTotalCacheSize(@NotNull Context context, File cache) throws Exception {
        Intrinsics.checkParameterIsNotNull(context, "context");
        long cacheSize = getFolderSize(cache);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }

    /**
     * Sums the lengths of all regular files below file, descending into subdirectories; directory
     * entries add nothing themselves. Any exception, including one from a null file, is printed
     * and the size counted so far is returned, so a failure shows up as a smaller total rather
     * than an error.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            if (file == null) {
                Intrinsics.throwNpe();
            }

            File[] files = file.listFiles();

            assert files != null;
            for (File aFile : files) {
                if (aFile.isDirectory()) {
                    size += getFolderSize(aFile);
                } else {
                    size += aFile.length();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Picks the largest unit that keeps the value at 1 or more, then rounds half-up to two places.
     * For example, 1536 gives "1.50KB" and 3145728 gives "3.00MB". Bytes are not rounded, so 500
     * gives "500.0Byte" from String.valueOf(double).
     */
    public static String formatFileSize(double fileS) {

        String                fileSizeString = "";

        if ((fileS / 1024) < 1) {
            fileSizeString = String.valueOf(fileS) + "Byte";

        } else if (((fileS / 1024) / 1024) < 1) {
            // Going through String.valueOf keeps BigDecimal from taking the full binary expansion
            // of the double before rounding.
            fileSizeString = new BigDecimal(String.valueOf(fileS / 1024))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";

        } else if ((((fileS / 1024) / 1024) / 1024) < 1) {
            fileSizeString = new BigDecimal(String.valueOf((fileS / 1024) / 1024))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";

        } else if (((((fileS / 1024) / 1024) / 1024) / 1024) < 1) {
            fileSizeString = new BigDecimal(String.valueOf(((fileS / 1024) / 1024) / 1024))
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";

        } else if (((((fileS / 1024) / 1024) / 1024) / 1024) >= 1) {
            fileSizeString = new BigDecimal((((fileS / 1024) / 1024) / 1024) / 1024)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "TB";
        }

        return fileSizeString;
    }

    /**
     * Same sum as getTotalCacheSize, but it starts from the context's own cache directory.
     */
    public static String getCacheSize(@NotNull Context context) throws Exception {
        Intrinsics.checkParameterIsNotNull(context, "context");
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }
}
