// Stand-in for SmartRefreshLayout 1.0.x: what a header or footer is to the layout, a view with a spinner style.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** Shows the state: refreshing or loading while true, idle otherwise. */
    void onStateChanged(boolean busy);
}
