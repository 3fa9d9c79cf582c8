/*
 * Sorts the given permissions into granted and denied when constructed, without asking the user
 * for any. Exactly one of onTrue or onFalse runs, then onComplete always follows. All of these run
 * inside the constructor, so a subclass's own fields are not yet set when its hooks are called.
 */
package com.teltator.guardian.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Checks the permissions as soon as it is made: onTrue when all are granted, else onFalse with
 * the denied and granted ones (and those denied for good, which only an activity can tell), then
 * onComplete. Nothing is requested.
 */
public abstract class UsesPermission {

    public UsesPermission(Activity activity, Context context, String... permissions) {
        // needed keeps every permission passed, in order and with any duplicates, whatever the
        // check finds.
        ArrayList<String> needed = new ArrayList<>(Arrays.asList(permissions));
        ArrayList<String> denied = new ArrayList<>();
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> forverDenied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // A denied permission that has no rationale to show counts as denied for good.
                // With a null activity this check is skipped, so forverDenied stays empty.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    forverDenied.add(permission);
                }
            }
        }
        // With no permissions passed, denied is empty and onTrue gets an empty list.
        if (denied.isEmpty()) {
            onTrue(needed);
        } else {
            onFalse(denied, granted, forverDenied);
        }
        // The last list is a separate copy of forverDenied, so a hook that changes one leaves the
        // other as it was.
        onComplete(needed, denied, granted, forverDenied, new ArrayList<>(forverDenied));
    }

    protected abstract void onTrue(@NonNull ArrayList<String> needRequestPermissions);

    protected abstract void onFalse(@NonNull ArrayList<String> deniedPermissions, @NonNull ArrayList<String> grantedPermissions,
                                    @NonNull ArrayList<String> forverDeniedPermissions);

    protected abstract void onComplete(@NonNull ArrayList<String> needRequestPermissions, @NonNull ArrayList<String> deniedPermissions,
                                       @NonNull ArrayList<String> grantedPermissions, @NonNull ArrayList<String> forverDeniedPermissions,
                                       @NonNull ArrayList<String> alwayRejectedPermissions);
}
