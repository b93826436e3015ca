/*
 * Runs the list's cloud sync against a CloudSyncRig. A note is added through the rig, the list
 * activity starts with storage mounted, and its sync button is pressed. The test then polls the
 * main looper, 200 rounds of 20 ms, for a started service whose Source extra is 131072. It hands
 * that intent to the rig to run, then checks that the rig's server holds one live note and that
 * the pull hint shows the no-change tip. The rig is closed in finally, so a failed check still
 * releases it.
 */
package com.nearme.note.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.coloros.cloud.sync.note.CloudSyncRig;
import com.coloros.cloud.sync.note.SyncStateCallback;
import com.nearme.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllNoteCloudSyncTest {

    /** Pull-to-refresh on the list backs the notes up to the cloud and shows the result. */
    @Test
    public void pullToRefreshSyncsAndShowsTheResult() throws Exception {
        CloudSyncRig rig = new CloudSyncRig();
        try {
            rig.newNote("From the list", false);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            AllNoteActivity list = Robolectric.buildActivity(AllNoteActivity.class).setup().get();
            list.onClickSyncronizeBtn();
            Intent sync = null;
            for (int i = 0; i < 200 && sync == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                // Each round drains every service started so far, keeping the last one with the
                // matching Source.
                for (Intent started; (started = shadowOf(list.getApplication()).getNextStartedService()) != null; ) {
                    if (started.getIntExtra("Source", 0) == 131072) {
                        sync = started;
                    }
                }
            }
            // Runs the sync intent through the rig, which must report NOTIFY_FINISH.
            assertEquals(SyncStateCallback.NOTIFY_FINISH, rig.runService(sync, 2));
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, rig.server.liveNotes(CloudSyncRig.ACCOUNT).size());
            TextView hint = list.findViewById(R.id.pull_to_refresh_hint_text);
            assertEquals(list.getString(R.string.sync_rslt_no_change_tip), hint.getText().toString());
        } finally {
            rig.close();
        }
    }
}
