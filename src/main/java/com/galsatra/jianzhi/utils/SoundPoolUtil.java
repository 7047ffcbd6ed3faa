/*
 * Plays short sounds through one lazily created SoundPool, mapping each raw resource id to the
 * sample id SoundPool assigns and each sample id to its latest stream id. playVoice plays at once
 * when the resource is already loaded; otherwise it preloads it and starts playback from the
 * load-complete callback. release drops the pool and both maps, so the next preload or play builds
 * a fresh pool. Playing requests audio focus, and stop and release give it up.
 */
package com.galsatra.jianzhi.utils;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.galsatra.jianzhi.application.ZooerApp;

import java.util.HashMap;

/**
 * 对外提供用于管理SoundPool的帮助类
 */
public class SoundPoolUtil {

	protected SoundPool mSoundPool;

	//存放装入声音的id
	protected HashMap<Integer, Integer> mLoadMap;

	//存放正在播放的流id, 以装入声音的id为键
	private HashMap<Integer, Integer> mStreamMap = new HashMap<Integer, Integer>();

	/**
	 * 加载声音的资源id
	 * @param resId
	 * @return 是否加载成功
	 */
	public boolean preloadVoice(int resId) {
		// An id that is already loaded also returns false, so false does not always mean the load
		// failed.
		if (resId <= 0)
			return false;

		if (mLoadMap!=null&&mLoadMap.containsKey(resId))
			return false;

		if (mSoundPool == null)
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		if (mLoadMap == null)
			mLoadMap = new HashMap<Integer, Integer>();

		// Clears any callback left by an earlier playVoice, so a plain preload does not start
		// playback when it finishes.
		if (Build.VERSION.SDK_INT >= 8) {
			mSoundPool.setOnLoadCompleteListener(null);
		}
		// SoundPool.load returns 0 on failure, which becomes false here; the sample may still be
		// decoding when this returns.
		int loadId = mSoundPool.load(ZooerApp.getAppSelf(), resId, 1);
		if (loadId == 0)
			return false;

		mLoadMap.put(resId, loadId);
		return true;
	}

	/**
	 * @param resId 声音的资源ID
	 * @param loop 循环次数  -1无限循环 0表示单次播放
	 * @return true表示播放成功, false表示播放失败
	 */
	public boolean playVoice(int resId, final int loop) {
		if (resId <= 0)
			return false;

		AudioUtil.muteAudioFocus(ZooerApp.getAppSelf(), true);  //开启焦点，防止别的播放器播放
		if (mSoundPool == null)
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		if (mLoadMap == null)
			mLoadMap = new HashMap<Integer, Integer>();

		if (!mLoadMap.containsKey(resId)) {  //没有预加载，预加载后再播放
			if (!preloadVoice(resId)) {
				return false;
			} else {			
				// Registered after loading has started; onLoadComplete plays whichever sample
				// finished, using the caller's loop count.
				mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					
					@Override
					public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
						int nPlayId = mSoundPool.play(sampleId, 1, 1, 0, loop, 1);
						if (nPlayId == 0)
							return;
						mStreamMap.put(sampleId, nPlayId);
					}
				});
			}
		} else {
			int nResId = mLoadMap.get(resId);
			int nPlayId = mSoundPool.play(nResId, 1, 1, 0, loop, 1);
			if (nPlayId == 0)
				return false;
			mStreamMap.put(nResId, nPlayId);
		}

		return true;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (mSoundPool != null) {
			AudioUtil.muteAudioFocus(ZooerApp.getAppSelf(), false);  //关闭焦点，恢复其他播放器
			
			mSoundPool.release();
			mSoundPool = null;
			mLoadMap = null;
			mStreamMap.clear();
		}
	}

	/**
	 * 停止播放声音
	 * @param resId
	 */
	public void stop(int resId) {
		Integer nStopId;
		if (mLoadMap != null && (nStopId = mLoadMap.get(resId)) != null) {
			AudioUtil.muteAudioFocus(ZooerApp.getAppSelf(), false);  //关闭焦点，恢复其他播放器
			// Looks up by sample id, not resId, matching the key that playVoice stored.
			Integer nStreamId = mStreamMap.remove(nStopId);
			if (nStreamId != null)
				mSoundPool.stop(nStreamId);
			return;
		}
	}

}
