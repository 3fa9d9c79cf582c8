// Stand-in for PhotoView (com.github.chrisbanes.photoview): told of a tap on the picture, with where it
// fell as fractions (0 to 1) of the picture's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
