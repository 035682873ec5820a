package com.brinetec.android.plugin.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileStreams {

	public static InputStream toInputStream(String path) throws IOException {
		return new BufferedInputStream(new FileInputStream(path));
	}
}
