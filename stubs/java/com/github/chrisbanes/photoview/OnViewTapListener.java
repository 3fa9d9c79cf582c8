// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: told of a tap.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
