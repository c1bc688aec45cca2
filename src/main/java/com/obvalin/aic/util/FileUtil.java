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
    
	public static final String SD_PATH=Environment.getExternalStorageDirectory().getAbsolutePath();
	/**
	 * 删除下载
	 * @param file_name
	 */
	public static void DeleteVoiceFile(String file_name){
		String _dirName = SD_PATH+"/"+This_PROJECT+"/"+VOICE_FILE+"/";
         file_name=_dirName+file_name;
         File file = new File(file_name);
          if (file.exists()&&file.isFile()) {
              file.delete();
          } 
	}
	/**
	 * 根据URL从网络上下载文件，保存到手机指定目录中
	 * @param file_name	文件名称
	 * @param file_url	URL
	 */
	public static void DownFile(String file_name,String file_url){
	
		String _dirName = SD_PATH+"/"+This_PROJECT+"/"+VOICE_FILE+"/";
		File f = new File(_dirName);
        if (!f.exists()) {
            f.mkdirs();
        }
        file_name=_dirName+file_name;
        File file = new File(file_name);
        boolean bFile=file.exists();
        InputStream is = null;
        OutputStream os = null;
        try{
        	if(!bFile){
    			URL url = new URL(file_url);
    			URLConnection con = url.openConnection();
    			int contentLength = con.getContentLength();
    			System.out.println("长度 :"+contentLength);
    			is = con.getInputStream();
    			byte[] bs = new byte[1024];
    			int len;
    			os = new FileOutputStream(file_name);
    			while ((len=is.read(bs))!=-1) {
    				os.write(bs, 0, len);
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
