/*
 * Maps a book id and chapter title to a cache file named AppConfig.cacheDir + bookId + separator +
 * title + ".nb". For cacheDir "/c/", book "12" and title "Ch1", that is "/c/12/Ch1.nb", with no
 * separator added after cacheDir.
 */
package app.net.ip;

import app.core.AppConfig;

import org.jetbrains.annotations.NotNull;

import java.io.File;

/**
 * 缓存文件
 */
public final class ReaderFiles {
    public static final ReaderFiles INSTANCE = new ReaderFiles();
    public ReaderFiles() {
        super();

    }
    public final static File getCacheFile(@NotNull String bookId, @NotNull String chapterTitle) {
        // Creates the file and its book directory when they are absent, so using this to look up a
        // file also makes an empty one.
        return FileUtils.INSTANCE.createFileIfAbsent(AppConfig.cacheDir + bookId + File.separator + chapterTitle + ".nb");
    }

    /**
     * Checks existence without creating anything, and any exception counts as absent.
     */
    public final static boolean cacheFileExists(@NotNull String bookId, @NotNull String chapterTitle) {
        boolean isExists = false;
        try {
            File file = new File(AppConfig.cacheDir + bookId + File.separator + chapterTitle + ".nb");
            if (file.exists())
                isExists = true;
        } catch (Exception e) {
        }

        return isExists;
    }
}
