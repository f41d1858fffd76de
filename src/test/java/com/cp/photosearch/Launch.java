package com.cp.photosearch;

import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fragment.BaseFragment;

/**
 * The launcher for the screen tests: the privacy policy already agreed (so no dialog), and the
 * screen under test (or a stand-in for the home screen) at the root in place of the home screen.
 */
public final class Launch {

    private Launch() {
    }

    public static HomeActivity withRoot(BaseFragment root) {
        PreferencesUtil.initPrefs(RuntimeEnvironment.getApplication());
        PreferencesUtil.putBoolean("first", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fl_container, root, root.getClass().getName()).commitNow();
        return activity;
    }
}
