/*
 * Checks LocalBroadcastManager with one receiver for a single action. A matching broadcast is
 * delivered once the main looper runs, a non-matching one reaches nobody, and a broadcast still
 * queued when the receiver is unregistered is dropped.
 */
package color.support.v4.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalBroadcastManagerTest {

    /** The upgrade screen's download-state receiver: matching actions only, none after unregistering. */
    @Test
    public void deliversMatchingActionsUntilUnregistered() {
        final List<String> got = new ArrayList<String>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Records action and state together, so one string comparison checks both; -1
                // marks a missing state.
                got.add(intent.getAction() + ":" + intent.getIntExtra("state", -1));
            }
        };
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        manager.registerReceiver(receiver, new IntentFilter("oppo.note.download.action.LOCAL_BROADCAST"));

        manager.sendBroadcast(new Intent("oppo.note.download.action.LOCAL_BROADCAST").putExtra("state", 3));
        // sendBroadcast returns false when no registered filter matches the action.
        assertFalse(manager.sendBroadcast(new Intent("other.action")));
        // Delivery is posted to the main looper, so got stays empty until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[oppo.note.download.action.LOCAL_BROADCAST:3]", got.toString());

        manager.sendBroadcast(new Intent("oppo.note.download.action.LOCAL_BROADCAST").putExtra("state", 4));
        // Unregistering before the looper runs is what drops the state 4 broadcast. Idling first
        // would deliver it and make the size 2.
        manager.unregisterReceiver(receiver);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
