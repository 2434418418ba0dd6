// Stand-in for IAliyunVodPlayer (com.aliyun.vodplayer.media): a minimal working replacement written for this project.
package com.aliyun.vodplayer.media;

/** Holds the player's listener interfaces. */
public interface IAliyunVodPlayer {

    /** The source is ready to start. */
    interface OnPreparedListener {
        void onPrepared();
    }

    /** The first frame is on screen. */
    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    /** Playback reached the end. */
    interface OnCompletionListener {
        void onCompletion();
    }

    /** Playback was stopped. */
    interface OnStoppedListener {
        void onStopped();
    }

    /** A change of quality (resolution) succeeded or failed. */
    interface OnChangeQualityListener {
        void onChangeQualitySuccess(String finalQuality);

        void onChangeQualityFail(int code, String msg);
    }
}
