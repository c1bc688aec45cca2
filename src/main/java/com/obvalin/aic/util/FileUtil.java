/*
 * Manages audio files in the Voice folder of an AIC directory on external storage. It deletes a
 * file by name, downloads a URL to a file once, and reads a file into memory. DeleteVoiceFile and
 * DownFile take names relative to that folder, while getBytes takes a full path.
 */
package com.obvalin.aic.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtil {

    public static final String This_PROJECT = "AIC";
    public static final String VOICE_FILE = "Voice";
    
	/**
	 * Computed once when the class loads, so a later change in storage location is not picked up.
	 */
	public static final String SD_PATH=Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * 删除下载
	 * @param fileName
	 */
	public static void DeleteVoiceFile(String fileName){
		String dirName = SD_PATH+"/"+This_PROJECT+"/"+VOICE_FILE+"/";
         fileName=dirName+fileName;
         File file = new File(fileName);
          // Missing files and directories are ignored, so deleting the same name twice is
          // harmless.
          if (file.exists()&&file.isFile()) {
              file.delete();
          } 
	}
	/**
	 * 根据URL从网络上下载文件，保存到手机指定目录中
	 * @param fileName	文件名称
	 * @param fileUrl	URL
	 */
	public static void DownFile(String fileName,String fileUrl){
	
		String dirName = SD_PATH+"/"+This_PROJECT+"/"+VOICE_FILE+"/";
		File dir = new File(dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        fileName=dirName+fileName;
        File file = new File(fileName);
        InputStream is = null;
        OutputStream os = null;
        try{
        	// An existing file is kept and no request is made, so the file name acts as a cache
        	// key.
        	if(!file.exists()){
    			URL url = new URL(fileUrl);
    			URLConnection con = url.openConnection();
    			int contentLength = con.getContentLength();
    			System.out.println("长度 :"+contentLength);
    			is = con.getInputStream();
    			// The copy runs in 1 KB chunks until read returns -1. For example, a 2500-byte
    			// body is read as 1024, 1024 and 452 bytes.
    			byte[] buffer = new byte[1024];
    			int len;
    			os = new FileOutputStream(fileName);
    			while ((len=is.read(buffer))!=-1) {
    				os.write(buffer, 0, len);
    			}
    			os.close();
    			is.close();
    		}
        }catch (Exception e) {
	           e.printStackTrace();			
	           // 下载中断：关闭流并删除不完整的文件，下次重新下载
	           try {
	               if (os != null) os.close();
	               if (is != null) is.close();
	           } catch (IOException e1) {
	           }
	           file.delete();
		}

	}
	
    /**
     * Returns the whole file as a byte array, or null when the file is missing or a read fails.
     */
    public static byte[] getBytes(String filePath) {
        byte[] buffer = null;
        try {
            File file = new File(filePath);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
