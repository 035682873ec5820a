package com.jaltalin.base;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SCFileManager {
	private static SCFileManager s_instance = null;

	public static SCFileManager sharedInstance() {
		if (s_instance == null) {
			s_instance = new SCFileManager();
		}
		return s_instance;
	}

	public String getSDPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public void saveFile(String path, String text, boolean append) {
		try {
			File file = new File(path);
			if (file.getParentFile() != null && !file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file, append);
			try {
				out.write(text.getBytes("utf-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// one entry per line; null when the file is not there
	public ArrayList<String> readFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ArrayList<String> lines = new ArrayList<String>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0) {
						lines.add(line);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lines;
	}

	public void clearFile(String path) {
		saveFile(path, "", false);
	}
}
