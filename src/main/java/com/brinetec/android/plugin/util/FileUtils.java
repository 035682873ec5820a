/*
 * Static helpers for whole-file work on paths: write a byte array over a file, read a file fully
 * into memory, test existence and delete. Streams are closed in finally blocks, so an IOException
 * reaches the caller only after cleanup.
 */
package com.brinetec.android.plugin.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

	/**
	 * 向文件写入数据
	 */
	public static void writeBytes(String path, byte[] data) throws IOException {
		File fs = new File(path);
		// Opening a FileOutputStream truncates the file, so any old content is replaced by data;
		// the parent directory must already exist.
		if (!fs.exists()) {
			fs.createNewFile();
		}
		OutputStream os = null;
		try {
			os = new BufferedOutputStream(new FileOutputStream(fs));
			os.write(data);
			os.flush();
		} finally {
			// 关闭文件输出流
			if (os != null) {
				os.close();
			}
		}
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean exists(String path) {
		File fs = new File(path);
		return fs.exists();
	}

	/**
	 * 读取文件，文件不存在时返回null
	 */
	public static byte[] readBytes(String path) throws IOException {
		File fs = new File(path);
		// A missing file returns null, while an existing empty file returns an empty array.
		if (!fs.exists()) {
			return null;
		}
		byte[] bytes = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			is = new BufferedInputStream(new FileInputStream(fs));
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies in 1 KiB chunks until read reports end of stream.
			while ((len = is.read(buffer)) > 0) {
				baos.write(buffer, 0, len);
			}
			baos.flush();
			bytes = baos.toByteArray();
		} finally {
			// 关闭流
			if (baos != null) {
				baos.close();
			}
			// 关闭流
			if (is != null) {
				is.close();
			}
		}
		return bytes;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String path) {
		// A file that is already absent counts as deleted, so only a failed delete returns false.
		boolean result = true;
		File fs = new File(path);
		if(fs.exists()){
			result = fs.delete();
		}
		return result;
	}
}
