/*
 * Callbacks a player's owner implements to learn when playback finishes or fails.
 */
package com.obvalin.aic.interfaces;

public interface MediaPlayInterface {
	   //播放完成后执行
       void mediaPlayComplet();
       
       //有异常的时候执行
       void mediaPlayExo();
    
}
