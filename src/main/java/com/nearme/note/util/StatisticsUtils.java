/*
 * Reports usage events to NearMeStatistics, either as plain named events or as key-value events
 * whose values are all converted to strings. Every call is gated by the constant
 * STATISTICS_ENABLE, so setting it to false turns all reporting off, although the maps are still
 * built. The public TYPE_ constants are int values meant for the "type", "language" or "network"
 * entries.
 */
package com.nearme.note.util;

import android.content.Context;

import com.oppo.statistics.NearMeStatistics;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {
    private static final String EVENT_ADD_PHOTO = "insert_pic_photograph";
    private static final String EVENT_ADD_PICTURE = "insert_pic_gallery";
    private static final String EVENT_CLOUD_SYNC_SWITCH = "cloud_sync_switch";
    private static final String EVENT_NOTE_NUM = "note_count";
    private static final String EVENT_NOTE_SYNC = "note_sync";
    private static final String EVENT_NOTE_TOP = "top";
    private static final String EVENT_PIC_NUM = "pic_count";
    private static final String EVENT_SAVE_NOTE_TO_PIC = " save_to_local";
    private static final String EVENT_SHARE_NOTE = "send_note";
    private static final String EVENT_SHARE_NOTE_BY_PIC = "share_by_pic";
    private static final String EVENT_SHARE_NOTE_BY_TEXT = "share_by_text";
    private static final String EVENT_SPEECH_INPUT_SUCCESS = "event_speech_input_success";
    private static final String EVENT_SPEECH_LANGUAGE_CHOOSE = "event_speech_language_choose";
    private static final String EVENT_SPEECH_NEW_NOTE = "speech_new_note";
    private static final String EVENT_SPEECH_NOTE_DICTATION = "event_speech_note_dictation";
    private static final String EVENT_SYNC_NOTE_SUBMIT = "sync_note_landed";
    /**
     * Map keys for key-value events. "type" and "language" are also written as literals below,
     * with the same text as KEY_TYPE and KEY_LANGUAGE.
     */
    private static final String KEY_COUNT = "count";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_NETWORK = "network";
    private static final String KEY_PIC = "pic";
    private static final String KEY_TYPE = "type";
    private static final boolean STATISTICS_ENABLE = true;
    /**
     * The language and network groups both reuse 0 and 1, so a sent value means something only
     * together with its key and event.
     */
    public static final int TYPE_LANGUAGE_SPEECH_INPUT_CHINESE = 0;
    public static final int TYPE_LANGUAGE_SPEECH_INPUT_ENGLISH = 1;
    public static final int TYPE_NETWORK_SPEECH_INPUT_OFFLINE = 1;
    public static final int TYPE_NETWORK_SPEECH_INPUT_ONLINE = 0;
    /**
     * The type values do not overlap: 1 and 2 for topping, 3 and 4 for sync, and 5 to 7 for the
     * sync switch.
     */
    public static final int TYPE_NOTE_AUTO_SYNC_CLOSE = 6;
    public static final int TYPE_NOTE_AUTO_SYNC_ENTER_CLICK = 5;
    public static final int TYPE_NOTE_AUTO_SYNC_OPEN = 7;
    public static final int TYPE_NOTE_SYNC_AUTO = 3;
    public static final int TYPE_NOTE_SYNC_MANUL = 4;
    public static final int TYPE_NOTE_TOP = 1;
    public static final int TYPE_NOTE_UN_TOP = 2;

    /**
     * Forwards the context to NearMeStatistics.onError. Like onResume and onPause below, it adds
     * nothing beyond the enable check.
     */
    public static void onError(Context context) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onError(context);
        }
    }

    public static void onResume(Context context) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onPause(context);
        }
    }

    /**
     * Sends a name-only event. This method and the six after it differ only in which EVENT_
     * constant they send.
     */
    public static void setEventAddPicture(Context ctx) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(ctx, EVENT_ADD_PICTURE);
        }
    }

    public static void setEventAddPhoto(Context ctx) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(ctx, EVENT_ADD_PHOTO);
        }
    }

    public static void setEventSaveNoteToPic(Context ctx) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(ctx, EVENT_SAVE_NOTE_TO_PIC);
        }
    }

    public static void setEventShareNote(Context ctx) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(ctx, EVENT_SHARE_NOTE);
        }
    }

    public static void setEventShareNoteByPic(Context ctx) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(ctx, EVENT_SHARE_NOTE_BY_PIC);
        }
    }

    public static void setEventShareNoteByText(Context ctx) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(ctx, EVENT_SHARE_NOTE_BY_TEXT);
        }
    }

    public static void setEventSubmitSyncNote(Context ctx) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(ctx, EVENT_SYNC_NOTE_SUBMIT);
        }
    }

    /**
     * Sends the number as the "count" value, so num 12 becomes {"count":"12"} under the note_count
     * event.
     */
    public static void setEventNoteNum(Context context, int num) {
        Map<String, String> data = new HashMap(1);
        data.put(KEY_COUNT, String.valueOf(num));
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onKVEvent(context, EVENT_NOTE_NUM, data);
        }
    }

    /**
     * Has the same shape as setEventNoteNum, but uses the "pic" key.
     */
    public static void setEventPicNum(Context context, int num) {
        Map<String, String> data = new HashMap(1);
        data.put(KEY_PIC, String.valueOf(num));
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onKVEvent(context, EVENT_PIC_NUM, data);
        }
    }

    /**
     * Any int type is sent unchanged as its decimal string; the value is not checked against the
     * TYPE_ constants.
     */
    public static void setEventTopped(Context context, int type) {
        Map<String, String> data = new HashMap(1);
        data.put("type", String.valueOf(type));
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onKVEvent(context, EVENT_NOTE_TOP, data);
        }
    }

    /**
     * Sends three entries: type, count and network. A null network goes into the map as null
     * rather than being converted.
     */
    public static void setEventSyncNote(Context context, int type, int count, String network) {
        Map<String, String> data = new HashMap(3);
        data.put("type", String.valueOf(type));
        data.put(KEY_COUNT, String.valueOf(count));
        data.put(KEY_NETWORK, network);
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onKVEvent(context, EVENT_NOTE_SYNC, data);
        }
    }

    /**
     * Sends type under the cloud_sync_switch event without checking its value.
     */
    public static void setEventSyncSwitch(Context context, int type) {
        Map<String, String> data = new HashMap(1);
        data.put("type", String.valueOf(type));
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onKVEvent(context, EVENT_CLOUD_SYNC_SWITCH, data);
        }
    }

    public static void setEventSpeechNewNote(Context context) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(context, EVENT_SPEECH_NEW_NOTE);
        }
    }

    public static void setEventSpeechNoteDictation(Context context) {
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onEvent(context, EVENT_SPEECH_NOTE_DICTATION);
        }
    }

    /**
     * "" + language turns a null language into the text "null", so this entry is never null. The
     * int network is sent as its decimal string.
     */
    public static void setEventSpeechInputSuccess(Context context, String language, int network) {
        Map<String, String> data = new HashMap(2);
        data.put("language", "" + language);
        data.put(KEY_NETWORK, String.valueOf(network));
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onKVEvent(context, EVENT_SPEECH_INPUT_SUCCESS, data);
        }
    }

    /**
     * Here the language entry holds a numeric index, so 1 becomes "1", while
     * setEventSpeechInputSuccess puts a language string under the same key.
     */
    public static void setEventSpeechLanguageChoose(Context context, int langIndex) {
        Map<String, String> data = new HashMap(1);
        data.put("language", String.valueOf(langIndex));
        if (STATISTICS_ENABLE) {
            NearMeStatistics.onKVEvent(context, EVENT_SPEECH_LANGUAGE_CHOOSE, data);
        }
    }
}
