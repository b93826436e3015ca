/*
 * Holds the content URI of the update_info table that UpdateChecker queries.
 */
package com.calvofen.support.update;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Update info class
 */
public final class UpdateInfoColumns implements BaseColumns {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.coloros.sau.db/update_info");

}
