package com.cp.photosearch;

import static com.cp.photosearch.TestSupport.idle;
import static com.cp.photosearch.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import fragment.BaseFragment;
import fragment.BaseMainFragment;
import fragment.home.Gesture_Fragment;

/**
 * The launcher for the screen tests: the privacy policy already agreed (so no dialog), and the
 * screen under test (or a stand-in for the home screen) at the root in place of the home screen.
 */
public final class Launch {

    private Launch() {
    }

    /** Stands in for the home screen under the tested screens. */
    public static class Root extends BaseMainFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new FrameLayout(inflater.getContext());
        }
    }

    public static HomeActivity withRoot(BaseFragment root) {
        PreferencesUtil.initPrefs(RuntimeEnvironment.getApplication());
        PreferencesUtil.putBoolean("first", true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fl_container, root, root.getClass().getName()).commitNow();
        idle();
        return activity;
    }

    /** The activity the launcher intent names. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcherActivity() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        return (Class<? extends Activity>) Class.forName(name);
    }

    /** Starts the screen on the activity and waits until it shows. */
    public static <T extends BaseFragment> T open(HomeActivity activity, T fragment) {
        activity.start(fragment);
        waitUntil(() -> fragment.getView() != null && fragment.isSupportVisible());
        return fragment;
    }

    public static <T> T waitForTop(HomeActivity activity, Class<T> type) {
        waitUntil(() -> type.isInstance(activity.getTopFragment())
                && activity.getTopFragment().isSupportVisible());
        return type.cast(activity.getTopFragment());
    }

    /** Waits for the image print screen on top, showing its picture in the view shownId. */
    public static Gesture_Fragment waitForPrintScreen(HomeActivity activity, int shownId) {
        waitUntil(() -> activity.getTopFragment() instanceof Gesture_Fragment
                && activity.getTopFragment().getView() != null
                && activity.getTopFragment().getView().findViewById(shownId).getVisibility() == View.VISIBLE);
        return (Gesture_Fragment) activity.getTopFragment();
    }

    /** What the last image print screen started on the activity was given (it clears its arguments when it shows them). */
    public static Supplier<BitmapInfo> recordPrinted(HomeActivity activity) {
        AtomicReference<BitmapInfo> printed = new AtomicReference<>();
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                        if (f instanceof Gesture_Fragment) {
                            printed.set(f.getArguments().getParcelable("bitmap"));
                        }
                    }
                }, true);
        return printed::get;
    }
}
