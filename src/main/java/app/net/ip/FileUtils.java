/*
 * Creates, deletes and locates files and directories through java.io.File. createFileIfAbsent
 * builds any missing parent directories with ensureDirectory before making the file,
 * deleteFileOrDirectory removes a tree bottom-up, and getCachePath gives the app's internal cache
 * directory. I/O failures are printed or ignored rather than thrown, so callers must check the
 * results on disk themselves.
 */
package app.net.ip;

import android.content.Context;

import com.dalriro.reader.App;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

/**
 * 文件操作工具类
 * 提供文件创建、删除等常用文件操作功能
 */
public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    public FileUtils() {
        super();
    }

    /**
     * 创建文件(如果文件不存在)
     * 。
     * @param fullName 文件的完整路径名称，包括文件名和扩展名
     * @return 返回File对象，如果文件已经存在，则直接返回，否则创建文件并返回
     */
    public final synchronized File createFileIfAbsent(@NotNull String fullName) {
        // This method locks INSTANCE, while deleteFileOrDirectory is static and locks
        // FileUtils.class. The two can therefore run at the same time.
        File file = new File(fullName);
        try {
            // 检查文件是否存在，如果不存在，则创建文件及必要的父目录
            if (!file.exists()) {
                ensureDirectory(file.getParent());
                // The result of createNewFile is not checked and an IOException is only printed.
                // The File is returned either way, so it may not exist.
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 确保指定路径的目录存在，如果不存在则创建
     * 。
     * @param dirPath 表示需要确保存在的目录路径
     * @return 返回创建或已经存在的目录File对象
     */
    // 创建
    public final File ensureDirectory(@NotNull String dirPath) {
        File dir = new File(dirPath);
        // mkdirs also creates missing ancestors. Its result is not checked, so the returned
        // directory may still be missing.
        if (!dir.exists()) {
            dir.mkdirs(); // 如果目录不存在，则创建目录
        }
        return dir;
    }

    /**
     * 根据给定的文件或目录名，以同步方式删除文件或目录
     * 。
     * @param name 待删除的文件或目录名
     */
    public static final synchronized void deleteFileOrDirectory(@NotNull String name) {
        File file = new File(name);
        // A missing path returns quietly.
        if (!file.exists()) {
            return;
        }
        // Children are deleted first, since File.delete cannot remove a non-empty directory.
        // Unlike CacheManager.deleteRecursively, failures are ignored and the walk goes on.
        if (file.isDirectory()) {
            File[] subFiles = file.listFiles();
            for (File subFile : subFiles) {
                Intrinsics.checkExpressionValueIsNotNull(subFile, "subFile");
                deleteFileOrDirectory(subFile.getPath());
            }
        }
        file.delete();
    }

    /**
     * 获取应用程序的缓存路径
     * 该函数的目的是为了获取当前应用程序的缓存目录路径，用于存储临时文件
     * 。
     * @return 返回应用程序缓存目录的绝对路径
     */
    @NotNull
    public final String getCachePath() {
        // Depends on App.getAppContext() returning a context when this is called.
        Context context = App.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "App.getContext()");
        File cacheDir = context.getCacheDir();
        Intrinsics.checkExpressionValueIsNotNull(cacheDir, "App.getContext()\n                    .cacheDir");
        String absolutePath = cacheDir.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "App.getContext()\n       \u2026            .absolutePath");
        return absolutePath;
    }
}
