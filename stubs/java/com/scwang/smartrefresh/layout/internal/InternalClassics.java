// Stand-in for SmartRefreshLayout 1.0.x: what the classic header and footer share, a line of text that
// tells the state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A plain centred TextView with an idle and a busy text; the library's classic views also show an
 * arrow and a progress icon.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends TextView implements RefreshInternal {
    private final String idleText;
    private final String busyText;
    private SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    protected InternalClassics(Context context, String idleText, String busyText) {
        super(context);
        this.idleText = idleText;
        this.busyText = busyText;
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        onStateChanged(false);
    }

    @SuppressWarnings("unchecked")
    public T setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return (T) this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void onStateChanged(boolean busy) {
        setText(busy ? busyText : idleText);
    }
}
