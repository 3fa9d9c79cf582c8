/*
 * Requests only the permissions not yet granted, by adding a RequestFragment that has no view to a
 * FragmentActivity. The fragment asks the system in onCreate, reads the answer in
 * onRequestPermissionsResult, queues its own removal and then calls the listener. Any other
 * context cannot host the fragment, so missing permissions fail there at once.
 */
package com.teltator.guardian.util.permission.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for permissions: the listener hears onSuccess when all are granted, at once if they already
 * are, otherwise after the system's request; onFailed when one is refused.
 */
public class PermissionUtils {
    public interface PermissionListener {
        void onSuccess(Context context);

        void onFailed(Context context);
    }

    private static final String TAG = "permission_request";
    /**
     * Lets the fragment pick out the result of its own request.
     */
    private static final int REQUEST_CODE = 0x5051;

    public static void applicationPermissions(Context context, PermissionListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onSuccess(context);
        } else if (context instanceof FragmentActivity) {
            RequestFragment fragment = new RequestFragment();
            // Permissions and listener are set directly on the instance, not through arguments, so
            // a fragment the system re-creates from saved state has both null.
            fragment.permissions = denied.toArray(new String[0]);
            fragment.listener = listener;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        } else {
            listener.onFailed(context);
        }
    }

    /**
     * A fragment without a view that makes the request and hears its result.
     */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private PermissionListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // This is the re-created case: the fragment removes itself without asking, and no
            // listener is called.
            if (permissions == null) {
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            // Starting from the array length makes an empty result count as failure; the system
            // gives empty arrays when the request is interrupted.
            boolean all = results.length > 0;
            for (int result : results) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The context is read before the removal is queued, while the fragment is still
            // attached.
            Context context = requireContext();
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (all) {
                listener.onSuccess(context);
            } else {
                listener.onFailed(context);
            }
        }
    }
}
