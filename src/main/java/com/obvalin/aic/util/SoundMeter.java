/*
 * Records microphone audio as AMR narrowband files in the shared Voice folder and plays them back,
 * with one recorder and one player at a time. Recording runs start(name), then optionally pause
 * and start() to resume, then stop. getAmplitudeEMA smooths the recorder's level for a meter.
 * preparePlay and startPlay each free the current player first. startPlay reports completion
 * through the MediaPlayInterface given to setmInterface, and destory frees both objects.
 */
package com.obvalin.aic.util;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;

import com.obvalin.aic.interfaces.MediaPlayInterface;

import java.io.File;

/**
 * Simple audio recorder.
 */
public class SoundMeter {
    private MediaRecorder mRecorder = null;
    /**
     * Weight of the newest sample in the moving average; the remaining 0.4 stays with the previous
     * value.
     */
    private static final double EMA_FILTER = 0.6;
    private double mEMA = 0.0;
    private MediaPlayer mediaPlayer;
    private MediaPlayInterface mInterface;

	public void setmInterface(MediaPlayInterface mInterface) {
		this.mInterface = mInterface;
	}
	/**
	 * 开始录音
	 * @throws Exception
	 */
    public void start(String name) throws Exception {
        // Without mounted external storage the call returns silently and nothing is recorded.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        	return ;
        }
        
        // A call made while a recorder already exists is ignored, so the current recording
        // continues.
        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
            // MediaRecorder needs the source before the format, and the format before the encoder
            // and output file, all before prepare and start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            
            String dirPath = FileUtil.SD_PATH+"/"+FileUtil.This_PROJECT+"/"+FileUtil.VOICE_FILE+"/";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mRecorder.setOutputFile(dirPath+name);
            System.out.println("start--->"+dirPath+name);
            try {
                mRecorder.prepare();
                mRecorder.start();
            } catch (Exception e) {
                // 准备或开始失败（如麦克风被占用）：释放录音器，下次还能重新开始
                mRecorder.release();
                mRecorder = null;
                throw e;
            }
            // The average restarts from zero for each new recording.
            mEMA = 0.0;
        }
    }

    /**
     * 停止录音
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                // release sits in finally, so the recorder is freed and cleared even if stop
                // throws.
                mRecorder.stop();
            } finally {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    /**
     * 暂停录音
     */
    public void pause() {
    	if(mRecorder!=null){
    		// 7.0 起录音器才能暂停；更早的系统只能停止
    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
    			mRecorder.pause();
    		else
    			mRecorder.stop();
    	}
    }

    /**
     * 继续录音
     */
    public void start() {
    	if(mRecorder!=null){
    		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
    			mRecorder.resume();
    		else
    			mRecorder.start();
    	}
    }
    
    
    /**
     * 释放操作
     */
    public void destory(){
    	// Stops the player if it is playing and frees it, then releases the recorder without
    	// calling stop.
    	if(mediaPlayer!=null){
    		if(mediaPlayer.isPlaying())
    			mediaPlayer.stop();
    		mediaPlayer.release();
    		mediaPlayer = null;
    	}
    	if(mRecorder!=null){
    		mRecorder.release();
    		mRecorder = null;
    	}
    }
    
    /**
     * 只初始化播放，并返回语音的时长
     * @param path
     * @return
     * @throws Exception
     */
    public int preparePlay(String path) throws Exception {
    	String dirPath =FileUtil.SD_PATH+"/"+FileUtil.This_PROJECT+"/"+FileUtil.VOICE_FILE+"/";
        // Any earlier player is freed first. The new one is left prepared but not started, and
        // getDuration returns milliseconds.
        stopPlay();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        if(mediaPlayer.isPlaying()){
        	mediaPlayer.stop();
        }
        mediaPlayer.setDataSource(dirPath+path);
        mediaPlayer.prepare();
        return mediaPlayer.getDuration();
    }
    
    /**
     * 开始播放音频
     * @param path	语音目录下的文件名
     * @throws Exception
     */
    public void startPlay(String path) throws Exception {
    	 stopPlay();
    	 mediaPlayer = new MediaPlayer();
          mediaPlayer.reset();
          if(mediaPlayer.isPlaying()){
          	    mediaPlayer.stop();
          }
	      String dirPath = FileUtil.SD_PATH+"/"+FileUtil.This_PROJECT+"/"+FileUtil.VOICE_FILE+"/";
		  mediaPlayer.setDataSource(dirPath+path);
          mediaPlayer.prepare();
          mediaPlayer.start();
          //播放完成后执行
          mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mPlayer) {
				mPlayer.release();
		     	mediaPlayer=null;
				mInterface.mediaPlayComplet();
			}
		});
          //有异常的时候执行
          mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// On error the player is freed and the field cleared, and false is returned to
				// report the error as not handled.
				mediaPlayer.release();
				mediaPlayer = null;
				return false;
			}
		});
    }
    
    /**
     * 停止录音播放
     */
    public void stopPlay(){
   	 if(mediaPlayer!=null){
   	 	if(mediaPlayer.isPlaying())
 	    		mediaPlayer.stop();
 	     	mediaPlayer.release();
 	     	mediaPlayer=null;
   	 }
   }
    
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public MediaRecorder getMediaRecorder() {
        return mRecorder;
    }

    /**
     * Replaces the field without releasing the recorder it held.
     */
    public void setMediaRecorder(MediaRecorder mediaRecorder) {
        this.mRecorder = mediaRecorder;
    }

    /**
     * getMaxAmplitude gives the peak since the previous call. Dividing by 2700 maps its 0 to 32767
     * range onto roughly 0 to 12.1, so 5400 gives 2.0. When no recorder exists, the result is 0.
     */
    public double getAmplitude() {
        if (mRecorder != null)
            return (mRecorder.getMaxAmplitude() / 2700.0);
        else
            return 0;

    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Starting from 0, two readings of 2.0 yield 1.2, then 0.6*2.0 + 0.4*1.2 = 1.68.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }
    

}
