/*
 * Declares conversion in both directions between Android Uri values and File objects.
 */
package com.nearme.note;

import android.net.Uri;

import java.io.File;

interface UriFileConverter {
    File toFile(Uri uri);

    Uri toUri(File file);
}
