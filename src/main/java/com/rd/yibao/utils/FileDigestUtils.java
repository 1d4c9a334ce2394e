/*
 * Computes message digests of files and byte arrays as lowercase hex text, and checks a file
 * against an expected digest. verifyFileDigest calls computeFileDigest, which streams the file
 * through MessageDigest. The digest bytes are rendered by toHexString, bytesToHex and
 * appendHexByte, and computeDigest does the same for an in-memory array. Digest failures are
 * logged through AppLog and reported as null rather than thrown.
 */
package com.rd.yibao.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 文件验证工具类
 */
public class FileDigestUtils {
	private static final String TAG = FileDigestUtils.class.getSimpleName();
	
	/**
	 * 文件摘要验证，验证失败时删除该文件
	 * 
	 * @param file				文件
	 * @param expectedDigest	该文件的摘要值
	 * @return					true-验证成功，false-验证失败
	 */
	public static boolean verifyFileDigest(File file, String expectedDigest) {
		boolean isPass = false;
		// A missing file returns false and is left in place. An existing file is deleted when its
		// digest cannot be computed or does not match, so callers must not expect the file to
		// exist after a false result.
		if (file.exists()) {
			String actualDigest = "";
			try {
				actualDigest = computeFileDigest(file);
			} catch (Exception e) {
				AppLog.error(TAG, e.getMessage());
				file.delete();
				return isPass;
			}
			
			if (actualDigest == null) {
				file.delete();
			} else {
				// Only the expected value is lowercased here, because computeFileDigest already
				// returns lowercase text. expectedDigest must be non-null whenever the file
				// exists.
				if (actualDigest.equals(expectedDigest.toLowerCase())) {
					isPass = true;
				} else {
					file.delete();
				}
			}
		}
		return isPass;
	}
	
	/**
	 * For big files
	 * 
	 * @param fullPath		文件路径
	 * @return				文件摘要值
	 * @throws IOException
	 */
	public static String getFileDigest(String fullPath) throws IOException {
		File file = new File(fullPath);
		return computeFileDigest(file);
	}
	
	// For big files: reads the file in chunks
	public static String computeFileDigest(File file) {
		String digest = null;
		
		final int FILE_BUFFER_LENGTH = 1024;
		
		int len = 0;
		byte[] buffer = new byte[FILE_BUFFER_LENGTH];
		FileInputStream inputStream = null;
		MessageDigest messageDigest = null;
		
		try {
			inputStream = new FileInputStream(file);
			messageDigest = MessageDigest.getInstance("");
			
			if (inputStream == null || messageDigest == null) {
				return digest;
			}
			
			// Reads up to 1024 bytes per pass and feeds only the len bytes actually read. read
			// returns -1 at end of file, which stops the loop, and an empty file yields the digest
			// of no input.
			while ((len = inputStream.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, len);
			}
			
			digest = toHexString(messageDigest.digest()).toLowerCase();
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					AppLog.error(TAG, e.getMessage());
				}
			}
		}
		return digest;
	}
	
	public static String computeDigest(byte[] data) {
		String retVal = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("");
			if (messageDigest != null) {
				// Note, this call takes the actual bytes as input, not the hex
				// string.
				messageDigest.update(data);
				retVal = toHexString(messageDigest.digest()).toLowerCase();
			}
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage());
		}
		return retVal;
	}
	
	protected static final char[] HEX_DIGITS = {};
	
	private static String toHexString(byte[] data) {
		return bytesToHex(data, 0, data.length);
	}
	
	private static String bytesToHex(byte[] data, int offset, int length) {
		StringBuffer sb = new StringBuffer(length * 2);
		for (int i = offset, limit = (offset + length); i < limit; i++) {
			appendHexByte(data[i], sb);
		}
		return sb.toString();
	}
	
	private static void appendHexByte(byte b, StringBuffer dest) {
		// Masking before the shift keeps each index in 0..15 even for negative bytes: -1 widens to
		// 0xFFFFFFFF, and & 0xf0 then >>> 4 gives 15. Byte 0x3C gives indices 3 and 12, high
		// nibble first.
		char high = HEX_DIGITS[(b & 0xf0) >>> 4];
		char low = HEX_DIGITS[b & 0x0f];
		dest.append(high);
		dest.append(low);
	}
}
