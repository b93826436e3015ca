/*
 * Applies a per-page transformation to a view, given a float value.
 */
package com.calvofen.support.widget;

import android.view.View;

public interface PageTransformer {
    public void transformPage(View view, float f);
}
