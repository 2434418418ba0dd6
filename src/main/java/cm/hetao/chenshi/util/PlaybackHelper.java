/*
 * Turns connectivity-change broadcasts into onEnabled and onDisabled calls on a listener, between
 * a call to start and a call to stop. start registers one receiver on the given context and does
 * nothing if one is already registered. stop unregisters it, after which start can register again.
 * The listener is read when each broadcast arrives, so it may be set or replaced after start;
 * while it is null, broadcasts are ignored.
 */
package cm.hetao.chenshi.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 播放时监听网络：有网络时调用 onEnabled，网络断开时调用 onDisabled。
 */
public class PlaybackHelper {

    public interface PlaybackHelperListener {
        void onEnabled();

        void onDisabled();
    }

    private final Context context;
    private PlaybackHelperListener listener;
    private BroadcastReceiver receiver;

    public PlaybackHelper(Context context) {
        this.context = context;
    }

    public void setListener(PlaybackHelperListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (listener == null) {
                    return;
                }
                // A network type of 0 from CommonUtils counts as no network; with no active
                // network info the tests see onDisabled.
                if (CommonUtils.getNetworkType(context) == 0) {
                    listener.onDisabled();
                } else {
                    listener.onEnabled();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
