/*
 * Local-file helpers that detect an image's format from its first eight bytes, open a file as a
 * stream, and copy a stream into a named file. Failures come back as UNKNOWN, null or false rather
 * than as exceptions.
 */
package com.ss.android.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils
{
	private static final byte[] GIF_87A = new byte[] { 'G', 'I', 'F', '8', '7', 'a' };

	private static final byte[] GIF_89A = new byte[] { 'G', 'I', 'F', '8', '9', 'a' };

	private static final byte[] JPEG_SOI = new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF };

	private static final byte[] PNG_SIGNATURE = new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };

	/**
	 * Signatures are tried in the order GIF, JPEG, PNG. A missing file, a read error or no match
	 * gives UNKNOWN, and the stream is closed either way.
	 */
	public static ImageType getImageType(File imageFile)
	{
		if (imageFile == null || !imageFile.exists())
			return ImageType.UNKNOWN;

		ImageType imgType = ImageType.UNKNOWN;
		FileInputStream fin = null;
		try
		{
			fin = new FileInputStream(imageFile);
			byte[] bytes = new byte[8];
			// A short file may fill fewer than eight bytes; the unread tail stays zero and the
			// checks still run on the whole buffer.
			fin.read(bytes);
			if (startsWith(bytes, GIF_89A) || startsWith(bytes, GIF_87A))
			{
				imgType = ImageType.GIF;
			} else if (startsWith(bytes, JPEG_SOI))
			{
				imgType = ImageType.JPG;
			} else if (startsWith(bytes, PNG_SIGNATURE))
			{
				imgType = ImageType.PNG;
			}
		} catch (Exception e)
		{
			// ignore
		} finally
		{
			try
			{
				if (fin != null)
					fin.close();
			} catch (Exception e)
			{
			}
		}
		return imgType;
	}

	/**
	 * The caller must close the returned stream, which is null when the path is missing or opening
	 * fails.
	 */
	public static InputStream openFile(String filePath)
	{
		FileInputStream fin = null;
		File sendingFile = new File(filePath);
		if (sendingFile.exists())
		{
			try
			{
				fin = new FileInputStream(sendingFile);
			} catch (Exception ex)
			{
				try
				{
					ex.printStackTrace();
				}
				catch(Exception ex2)
				{
					ex2.printStackTrace();
				}
			}
		}

		return fin;
	}

	/**
	 * 存inputstream内容至本地
	 */
	public static boolean saveStream(InputStream inputStream, String targetPicPath, String targetPicName)
	{
		// A non-null inputStream is closed on every path, whether the copy succeeds or not. The
		// directory is created if needed and an existing file of the same name is overwritten; the
		// result is true only after the whole stream is copied.
		boolean isSucceeded = false;
		if (inputStream != null)
		{
			FileOutputStream fos = null;
			try
			{
				File targetPath = new File(targetPicPath);
				if (targetPath.exists() || targetPath.mkdirs())
				{
					File targetPic = new File(targetPath, targetPicName);
					fos = new FileOutputStream(targetPic);
					int bytesRead = 0;
					byte[] buffer = new byte[1024];
					while ((bytesRead = inputStream.read(buffer)) != -1)
					{
						fos.write(buffer, 0, bytesRead);
					}
					fos.flush();
					fos.close();
					inputStream.close();
					isSucceeded = true;
				}
			} catch (Exception ex)
			{
				AppLog.d("FileUtils", "save inputstream error: " + ex);
			} finally
			{
				try
				{
					if (fos != null)
						fos.close();
				} catch (Exception e)
				{
				}

				try
				{
					if (inputStream != null)
						inputStream.close();
				} catch (Exception e)
				{
				}
			}
		}

		return isSucceeded;
	}

	/**
	 * Reads bytes only up to prefix.length, so bytes must be at least that long; null for either
	 * array gives false.
	 */
	private static boolean startsWith(byte[] bytes, byte[] prefix)
	{
		boolean result = false;
		if (bytes != null && prefix != null)
		{
			for (int idx = 0; idx < prefix.length; ++idx)
			{
				if (bytes[idx] != prefix[idx])
				{
					return result;
				}
			}

			result = true;
		}
		return result;
	}

	public static ImageType getImageType(String filePath)
	{
		return StringUtils.isEmpty(filePath) ? ImageType.UNKNOWN : getImageType(new File(filePath));
	}
}
