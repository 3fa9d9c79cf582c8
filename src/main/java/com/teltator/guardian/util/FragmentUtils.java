/*
 * Changes child fragments through the host's child fragment manager. Commits allow state loss, so
 * a call after the host saves its state does not throw, but the change may not survive a restore.
 */
package com.teltator.guardian.util;

import androidx.fragment.app.Fragment;

public class FragmentUtils {
    /**
     * Shows the child fragment in the host fragment's container.
     */
    public static void replaceFragment(Fragment host, int containerId, Fragment child) {
        host.getChildFragmentManager().beginTransaction().replace(containerId, child).commitAllowingStateLoss();
    }

    public static void removeFragment(Fragment host, Fragment child) {
        host.getChildFragmentManager().beginTransaction().remove(child).commitAllowingStateLoss();
    }
}
