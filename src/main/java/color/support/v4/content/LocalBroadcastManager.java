/*
 * Delivers intents to receivers registered with one shared in-process instance, always later on
 * the main thread. registerReceiver and unregisterReceiver edit a map from receiver to filters.
 * sendBroadcast checks that at least one filter matches, queues the intent and posts a single
 * handler message. executePendingBroadcasts then drains the queue on the main looper and matches
 * each intent again against the map as it stands at that moment. The map's monitor guards both the
 * map and the pending queue, and it is released before any onReceive runs, so a receiver may
 * register, unregister or send from inside onReceive.
 */
package color.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Broadcasts inside this process: receivers registered here get the intents sent here, on the main
 * thread, and nothing leaves the app.
 */
public class LocalBroadcastManager {

    /**
     * The only message code the handler acts on; a waiting message means the pending queue may
     * hold intents.
     */
    private static final int MSG_EXEC_PENDING_BROADCASTS = 1;
    /**
     * Guards the creation of the shared instance in getInstance.
     */
    private static final Object mLock = new Object();
    private static LocalBroadcastManager mInstance;

    private final Context mAppContext;
    /**
     * Each receiver maps to every filter it was registered with, in order. Registering the same
     * filter twice stores it twice, but a receiver still gets an intent only once, because
     * matchingReceivers stops at its first matching filter.
     */
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> mReceivers = new HashMap<BroadcastReceiver, ArrayList<IntentFilter>>();
    /**
     * Intents accepted by sendBroadcast and not yet delivered; they are touched only while holding
     * mReceivers.
     */
    private final ArrayList<Intent> mPendingBroadcasts = new ArrayList<Intent>();
    private final Handler mHandler;

    /**
     * Creates the instance on the first call with the application context, so the shared instance
     * keeps no reference to whichever context first asked. Later calls ignore their context
     * argument.
     */
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return mInstance;
        }
    }

    private LocalBroadcastManager(Context context) {
        this.mAppContext = context;
        // Bound to the main looper, so delivery happens on the main thread whatever thread called
        // sendBroadcast.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_EXEC_PENDING_BROADCASTS) {
                    executePendingBroadcasts();
                } else {
                    super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Filters are not checked for duplicates. One receiver can hold many filters, and any one of
     * them matching is enough.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (this.mReceivers) {
            ArrayList<IntentFilter> filters = this.mReceivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>(1);
                this.mReceivers.put(receiver, filters);
            }
            filters.add(filter);
        }
    }

    /**
     * Drops every filter of the receiver at once; an unknown receiver is ignored. Queued intents
     * are matched again at delivery, so this receiver gets none of them.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (this.mReceivers) {
            this.mReceivers.remove(receiver);
        }
    }

    /**
     * Returns whether any receiver matched; matched receivers run later on the main thread.
     */
    public boolean sendBroadcast(Intent intent) {
        synchronized (this.mReceivers) {
            // Matching here only decides the return value and whether the intent is queued; the
            // resulting list is not kept.
            if (matchingReceivers(intent).isEmpty()) {
                return false;
            }
            this.mPendingBroadcasts.add(intent);
            // One message drains the whole queue, so a second message is posted only when none is
            // waiting. An intent queued while a drain is running is picked up by that drain's next
            // pass, and the message it posted then finds the queue empty.
            if (!this.mHandler.hasMessages(MSG_EXEC_PENDING_BROADCASTS)) {
                this.mHandler.sendEmptyMessage(MSG_EXEC_PENDING_BROADCASTS);
            }
            return true;
        }
    }

    /**
     * Lists a receiver once even when several of its filters match; the order follows HashMap
     * iteration, not registration. Both callers hold mReceivers around the call.
     */
    private List<BroadcastReceiver> matchingReceivers(Intent intent) {
        List<BroadcastReceiver> result = new ArrayList<BroadcastReceiver>();
        for (java.util.Map.Entry<BroadcastReceiver, ArrayList<IntentFilter>> entry : this.mReceivers.entrySet()) {
            for (IntentFilter filter : entry.getValue()) {
                // The last argument is only a log tag for the match; a negative result means no
                // match.
                if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(this.mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    result.add(entry.getKey());
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Receivers are matched again at delivery, so one unregistered meanwhile gets nothing.
     */
    private void executePendingBroadcasts() {
        // Loops because onReceive may send more intents; the loop ends only when a pass finds the
        // queue empty.
        while (true) {
            Intent[] intents;
            synchronized (this.mReceivers) {
                if (this.mPendingBroadcasts.isEmpty()) {
                    return;
                }
                // Takes a snapshot of the queue and clears it under the lock, so receivers run
                // without holding the lock.
                intents = this.mPendingBroadcasts.toArray(new Intent[0]);
                this.mPendingBroadcasts.clear();
            }
            for (Intent intent : intents) {
                List<BroadcastReceiver> receivers;
                synchronized (this.mReceivers) {
                    // Receivers are matched under the lock, but onReceive below is called outside
                    // it.
                    receivers = matchingReceivers(intent);
                }
                for (BroadcastReceiver receiver : receivers) {
                    receiver.onReceive(this.mAppContext, intent);
                }
            }
        }
    }
}
