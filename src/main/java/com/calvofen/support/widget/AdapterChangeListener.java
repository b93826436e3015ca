/*
 * Callback interface that receives two PagerAdapter instances when an adapter change is reported.
 */
package com.calvofen.support.widget;

interface AdapterChangeListener {
    void onAdapterChanged(PagerAdapter pagerAdapter, PagerAdapter pagerAdapter2);
}
