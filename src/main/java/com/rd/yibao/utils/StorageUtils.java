/*
 * Gives the location of the saved app update. getDownloadPath builds a path in the shared
 * Downloads folder without checking that storage is mounted or that the folder exists, so callers
 * ask hasExternalStorage first.
 */
package com.rd.yibao.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where a downloaded update is written when external storage is mounted.
 */
public class StorageUtils {

	private static final String DOWNLOAD_FILE_NAME = "eb.apk";

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The full path of the update file in the public download folder.
	 */
	public static String getDownloadPath() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		return new File(dir, DOWNLOAD_FILE_NAME).getPath();
	}
}
