package com.example.beiqingnews.activity;

import java.io.File;
import java.io.RandomAccessFile;

public class Util {

	/**
	 * len bytes of the file from offset (len -1: to the end), or null when it cannot be read.
	 */
	public static byte[] readFromFile(String fileName, int offset, int len) {
		if (fileName == null) {
			return null;
		}
		File file = new File(fileName);
		if (!file.isFile()) {
			return null;
		}
		if (len == -1) {
			len = (int) file.length();
		}
		if (offset < 0 || len < 0 || offset + len > file.length()) {
			return null;
		}
		try {
			RandomAccessFile in = new RandomAccessFile(fileName, "r");
			try {
				byte[] b = new byte[len];
				in.seek(offset);
				in.readFully(b);
				return b;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
