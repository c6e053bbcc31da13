package com.telteza.app.entity;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存目录的文件工具: 创建目录、统计大小、清理
 */
public class FileUtils {

	/** Creates the folder and any missing parents; true when it exists afterwards. */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.exists() || dir.mkdirs();
	}

	/**
	 * Total size in bytes of all files under the folder (or of the file itself); 0 when missing.
	 */
	public static long getDirSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/**
	 * Human-readable size, e.g. 0 -> "0B", 1536 -> "1.50KB", 3 * 1024 * 1024 -> "3.00MB".
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		if (size <= 0) {
			return "0B";
		} else if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Deletes the file, or everything inside the folder. The folder itself is kept, so the cache
	 * folder stays in place after clearing.
	 */
	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
					child.delete();
				}
			}
		} else {
			file.delete();
		}
	}
}
