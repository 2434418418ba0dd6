// Stand-in for AliyunVodPlayerView (com.aliyun.vodplayerview.widget): a minimal working replacement written for this project.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * A video player view without a decoder: a dark area that names the video and its state, and
 * goes through a player's states and listeners in a player's order.
 * <ol>
 * <li>setVidSts with a non-empty vid prepares it; the prepared listener runs later on the main
 * looper (then, with setAutoPlay(true), playback starts by itself).</li>
 * <li>start() on a prepared source plays it: the first-frame listener runs later on the main
 * looper, then the completion listener (the stand-in has no media, so playback ends at once).</li>
 * <li>onStop() on an active source cancels what is pending and calls the stopped listener at once;
 * a stopped source plays again only after a new setVidSts.</li>
 * </ol>
 * A new setVidSts drops whatever the previous source had pending. getAllDebugInfo reports the
 * times measured for the current source.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** Accent colour of the controls. */
    public enum Theme {
        Red, Orange
    }

    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PREPARED = 2;
    private static final int STARTED = 3;
    private static final int COMPLETED = 4;
    private static final int STOPPED = 5;
    private static final String[] STATE_NAMES =
            {"idle", "preparing", "prepared", "playing", "completed", "stopped"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView label;

    private IAliyunVodPlayer.OnPreparedListener preparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener firstFrameListener;
    private IAliyunVodPlayer.OnCompletionListener completionListener;
    private IAliyunVodPlayer.OnStoppedListener stoppedListener;

    private AliyunVidSts source;
    private int state = IDLE;
    private boolean autoPlay;
    private boolean nativeLog;

    /** Wall-clock times (ms) for the current source; 0 = not reached. */
    private long createTime;
    private long openUrlTime;
    private long findStreamTime;
    private long openStreamTime;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateLabel();
    }

    // ---------------------------------------------------------------- settings

    public void setTheme(Theme theme) {
        label.setTextColor(theme == Theme.Red ? Color.rgb(0xFF, 0x66, 0x66) : Color.rgb(0xFF, 0xA5, 0x00));
    }

    /**
     * Where a real player would cache what it plays (the stand-in downloads nothing, so nothing
     * is written there).
     */
    public void setPlayingCache(boolean enable, String dir, int maxDurationSeconds, long maxSizeMB) {
    }

    /** Loop playback. The stand-in plays each source once whatever this says. */
    public void setCirclePlay(boolean circlePlay) {
    }

    /** Start playing by itself once prepared. Read when preparation ends. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Logs every state change through VcPlayerLog. */
    public void enableNativeLog() {
        nativeLog = true;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        firstFrameListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** (Spelled as the callers spell it.) */
    public void setOnStoppedListner(IAliyunVodPlayer.OnStoppedListener listener) {
        stoppedListener = listener;
    }

    /** The stand-in has one quality and never changes it, so this listener is never called. */
    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener) {
    }

    // ---------------------------------------------------------------- playback

    /** Sets the source and prepares it (nothing happens for an empty vid). */
    public void setVidSts(AliyunVidSts vidSts) {
        handler.removeCallbacksAndMessages(null);
        source = vidSts;
        createTime = System.currentTimeMillis();
        openUrlTime = 0;
        findStreamTime = 0;
        openStreamTime = 0;
        if (vidSts == null || TextUtils.isEmpty(vidSts.getVid())) {
            setState(IDLE);
            return;
        }
        openUrlTime = System.currentTimeMillis();
        setState(PREPARING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                findStreamTime = System.currentTimeMillis();
                setState(PREPARED);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (autoPlay && state == PREPARED) {
                    start();
                }
            }
        });
    }

    /** Plays a prepared source. */
    public void start() {
        if (state != PREPARED) {
            return;
        }
        openStreamTime = System.currentTimeMillis();
        setState(STARTED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (firstFrameListener != null) {
                    firstFrameListener.onFirstFrameStart();
                }
                if (state != STARTED) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (state != STARTED) {
                            return;
                        }
                        setState(COMPLETED);
                        if (completionListener != null) {
                            completionListener.onCompletion();
                        }
                    }
                });
            }
        });
    }

    /** Nothing to resume: a stopped source plays again after a new setVidSts. */
    public void onResume() {
    }

    /** Stops an active source and tells the stopped listener. */
    public void onStop() {
        if (state == IDLE || state == STOPPED) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        setState(STOPPED);
        if (stoppedListener != null) {
            stoppedListener.onStopped();
        }
    }

    /** Releases the player: pending events are dropped and no listener is called again. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        preparedListener = null;
        firstFrameListener = null;
        completionListener = null;
        stoppedListener = null;
        source = null;
        setState(IDLE);
    }

    /**
     * Called by the screen for each key. true = the player did not take the key, the screen goes
     * on with its own handling (the stand-in has no full-screen mode of its own to leave).
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Timings of the current source: "create_player" = when the source was set (wall clock, ms);
     * "open-url", "find-stream" (prepared) and "open-stream" (started) = ms after create_player.
     * Only the steps reached are present.
     */
    public Map<String, String> getAllDebugInfo() {
        Map<String, String> info = new HashMap<>();
        if (createTime == 0) {
            return info;
        }
        info.put("create_player", String.valueOf(createTime));
        if (openUrlTime != 0) {
            info.put("open-url", String.valueOf(openUrlTime - createTime));
        }
        if (findStreamTime != 0) {
            info.put("find-stream", String.valueOf(findStreamTime - createTime));
        }
        if (openStreamTime != 0) {
            info.put("open-stream", String.valueOf(openStreamTime - createTime));
        }
        return info;
    }

    private void setState(int newState) {
        state = newState;
        if (nativeLog) {
            VcPlayerLog.d("AliyunVodPlayerView", "state " + STATE_NAMES[newState]
                    + (source != null ? " vid=" + source.getVid() : ""));
        }
        updateLabel();
    }

    private void updateLabel() {
        String vid = source != null ? source.getVid() : null;
        label.setText(TextUtils.isEmpty(vid) ? "no video" : "video " + vid + "\n" + STATE_NAMES[state]);
    }
}
