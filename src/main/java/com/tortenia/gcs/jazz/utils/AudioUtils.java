/*
 * Holds one shared MediaPlayer for the backing track of the selected key. load picks a raw audio
 * resource using the key index and category kept as static fields on PlayerActivity, and the other
 * methods start, pause, query or free that same player. load must run before playAudio does
 * anything. release stops and frees the player and clears the field, so isLoaded reports false
 * until the next load.
 */
package com.tortenia.gcs.jazz.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.tortenia.gcs.jazz.PlayerActivity;
import com.tortenia.gcs.jazz.data.KeyData;

public class AudioUtils {

    /**
     * Shared by every static method here; it is null before load, after release, or when
     * MediaPlayer.create returns null.
     */
    private static MediaPlayer mBackground;

    public static void load(Context context, boolean islooping) {

        // DataUtils.initData must have run first, because getInstance returns null until then.
        KeyData selectedKey = DataUtils.getInstance().getResouces().getKeyDataList().get(PlayerActivity.CURRENT_SELECTED_KEY);
        int resId;

        // Any category other than "Major" (ignoring case) uses the minor audio name.
        if ("Major".equalsIgnoreCase(PlayerActivity.CURRENT_SELECTED_CAT))
            resId = context.getResources().getIdentifier(selectedKey.getAudioMajor(), "raw",
                    context.getPackageName());
        else
            resId = context.getResources().getIdentifier(selectedKey.getAudioMinor(), "raw",
                    context.getPackageName());
        try {
            // create returns null when the resource cannot be prepared, and the null check below
            // covers that case.
            mBackground = MediaPlayer.create(context, resId);
            if (mBackground != null) {
                mBackground.setVolume(500, 500);
                mBackground.setLooping(islooping);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playAudio() {
        // Starting only when not already playing makes repeated calls do nothing extra.
        if(mBackground != null && !mBackground.isPlaying())
            mBackground.start();
    }

    public static void pauseMusic() {
        if (mBackground != null && mBackground.isPlaying())
            mBackground.pause();
    }

    public static void release() {
        if (mBackground != null) {
            mBackground.stop();
            mBackground.release();
            mBackground = null;
        }
    }

    public static boolean isPlaying() {
        if (mBackground != null)
            return mBackground.isPlaying();
        else
            return false;
    }

    public static boolean isLoaded() {
        if (mBackground != null)
            return true;
        else
            return false;
    }


}
