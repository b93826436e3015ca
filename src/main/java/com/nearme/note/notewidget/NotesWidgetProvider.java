/*
 * Puts three tappable buttons on a home-screen widget and turns each tap into an activity launch.
 * onUpdate builds the widget layout, and initBtns attaches a broadcast PendingIntent limited to
 * this app's package to each button. A tap comes back through onReceive, which matches the action
 * against ACTION_CLICK_BTN and passes the index to onClickImageBtn. For index 0 that method starts
 * the note list; for other indexes it starts an activity by action and passes a code to G.statics.
 */
package com.nearme.note.notewidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.nearme.note.R;
import com.nearme.note.util.G;
import com.nearme.note.util.Log;
import com.nearme.note.view.AllNoteActivity;

public class NotesWidgetProvider extends AppWidgetProvider {

    public static final String ACTION_HOME = "action.nearme.note.home";
    public static final String ACTION_MAIN = "android.intent.action.MAIN";
    public static final String TAG = "Widget";

    /**
     * ACTION_NEW_NOTE, ACTION_CLICK_BTN and BTN_ID are parallel arrays: one index ties a button
     * view to the broadcast it sends and to the activity action it opens.
     */
    public static final String[] ACTION_NEW_NOTE = {
            "action.nearme.note.allnote",
            "action.nearme.note.textnote",
            "action.nearme.note.photograph"
    };
    public static final String[] ACTION_CLICK_BTN = {
            "action.click.applogo",         // 阅读
            "action.click.new.textnote",    // 随便写写
            "action.click.photograph"       // 拍摄笔记
    };
    public static final int[] BTN_ID = {
            R.id.app_name,
            R.id.btn1,  // 随便写写
            R.id.btn4   // 拍摄笔记
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        //分发控件按钮的点击事件
        Log.d("[" + TAG + "][onReceive] " + intent.getAction());

        // A broadcast with no action makes equals throw; the catch lets super.onReceive still run,
        // and that call dispatches the standard widget broadcasts to onUpdate and the other
        // callbacks.
        try {
            String action = intent.getAction();
            for(int i=0; i<ACTION_CLICK_BTN.length; i++) {
                if(action.equals(ACTION_CLICK_BTN[i])) {
                    onClickImageBtn(context, i);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[" + TAG + "][onReceive] exception!!! " + e.getMessage());
        }

        super.onReceive(context, intent);
    }

    private void onClickImageBtn(Context context, int i) {
        Log.d("[" + TAG + "][onClickImageBtn] " + i);

        if(i<ACTION_NEW_NOTE.length) {
            Intent myIntent;
            myIntent = new Intent(ACTION_NEW_NOTE[i]);

            // Index 0 opens AllNoteActivity by explicit component; NEW_TASK is needed because a
            // receiver has no activity task to start into.
            if(i==0) {
                myIntent.setAction(ACTION_NEW_NOTE[0]);
                myIntent.setComponent(new ComponentName(context, AllNoteActivity.class));
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(myIntent);
            } else {
                // Other indexes resolve the activity by action alone and mark the launch as coming
                // from the widget through extras.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                myIntent.putExtra("from", "widget");
                myIntent.putExtra("showToastWhenExit", true);
                context.startActivity(myIntent);

                switch(i) {
                    case 0:
                        G.statics(context, 145);
                        break;
                    case 1:
                        G.statics(context, 141);
                        break;
                    case 2:
                        G.statics(context, 143);
                        break;
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        Log.d("[" + TAG + "][onUpdate]");
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.notes_widget_provider);

        initBtns(context, rv);
        // A single RemoteViews with the same click intents is applied to every widget instance.
        appWidgetManager.updateAppWidget(appWidgetIds, rv);
    }

    private void initBtns(Context context, RemoteViews remoteViews) {
        for(int i=0; i<ACTION_CLICK_BTN.length; i++) {
            Intent clickIntent = new Intent(ACTION_CLICK_BTN[i]);
            clickIntent.setPackage(context.getPackageName());
            // All buttons share request code 0; their distinct actions keep the PendingIntents
            // separate, because intent matching compares the action.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(BTN_ID[i], pendingIntent);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.d("[" + TAG + "][onDeleted]");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Log.d("[" + TAG + "][onDisabled] empty!!!");
    }
}
