/*
 * Bottom-anchored, full-width dialog that plays one media file. The relative path given to
 * newInstance is kept in the arguments bundle and read back in onCreate. When the view is created,
 * the path is prefixed with Global.OssServerBaseUrl and handed to a MediaPlay helper. The
 * fragment's pause, resume and destroy callbacks drive that helper. Back presses are swallowed,
 * and the close button dismisses the dialog and then notifies an optional OnDismissListener.
 */
package com.teltator.guardian.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teltator.guardian.Global;
import com.teltator.guardian.R;
import com.teltator.guardian.util.MediaPlay;

public class MediaPlayFragmentDialog extends DialogFragment {
    private Window window;
    private LinearLayout ll_close;

    private View frView;
    private MediaPlay mMediaPlay;

    private String path;

    /**
     * Called only from the close button, not on other dismissals.
     */
    private OnDismissListener mOnDismissListener = null;

    public interface OnDismissListener {
        void onDismissListener();
    }

    public static MediaPlayFragmentDialog newInstance(String path) {
        MediaPlayFragmentDialog fragment = new MediaPlayFragmentDialog();
        Bundle args = new Bundle();
        // Kept in the arguments so onCreate can read the path again if the fragment is recreated.
        args.putString("path", path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            path = getArguments().getString("path");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.activity_media_play, null);

        // The stored path is relative; the server base URL is prepended before playback.
        path = Global.OssServerBaseUrl + path;

        mMediaPlay = new MediaPlay(getActivity(), frView, path);

        ll_close = frView.findViewById(R.id.ll_close);
        ll_close.setOnClickListener(v->{
            dismiss();

            // Runs after dismiss, so the listener sees the dialog already closing.
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismissListener();
            }
        });

        mMediaPlay.play(path);

        return frView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // Dialog 宽度充满整个屏幕
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

        //拦截返回键，使dialog不会因返回键消失
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            // Returning true for KEYCODE_BACK consumes both the key-down and key-up, so back never
            // closes the dialog. Other keys fall through.
            return keyCode == KeyEvent.KEYCODE_BACK;
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // mMediaPlay exists only after onCreateView, so lifecycle calls that come earlier skip it.
        if (mMediaPlay != null) {
            mMediaPlay.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlay != null) {
            mMediaPlay.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlay != null) {
            mMediaPlay.onDestroy();
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }
}
