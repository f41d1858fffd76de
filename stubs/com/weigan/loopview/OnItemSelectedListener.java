/*
 * Stand-in for the LoopView library (com.weigan.loopview, not served): told the index a user's
 * scroll or tap selected on a LoopView (never for setCurrentPosition/setInitPosition).
 */
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
