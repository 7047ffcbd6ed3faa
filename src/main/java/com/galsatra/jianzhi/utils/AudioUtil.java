package com.galsatra.jianzhi.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点
 */
public class AudioUtil {

    private static final AudioManager.OnAudioFocusChangeListener focusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Short sounds only: nothing to pause or resume here.
                }
            };

    /**
     * true 获取焦点 (other players pause for the transient gain), false 释放焦点.
     *
     * @return true when the request or release was granted
     */
    @SuppressWarnings("deprecation")
    public static boolean muteAudioFocus(Context context, boolean bMute) {
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int result;
        if (bMute) {
            result = am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            result = am.abandonAudioFocus(focusListener);
        }
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
