package com.cp.photosearch;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cp.blelibrary.BleHelper;

import fragment.BaseFragment;
import fragment.FragmentStack;
import fragment.MainFragment;

/**
 * The launcher: starts the printer link (BleHelper.Init: scan for the printer and connect) and
 * holds the app's screens (fragments) in one container as a stack, MainFragment (the home
 * screen) at its root. Back pops the top
 * screen, or closes the app on the last one. Results of activities started from here (the image
 * editor, turning Bluetooth on) go to the top screen's onFragmentResult.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        BleHelper.Init(this);
        loadRootFragment(MainFragment.newInstance());
    }

    /** Puts the first screen into the container, unless it already holds one (restored). */
    public void loadRootFragment(BaseFragment root) {
        if (FragmentStack.top(getSupportFragmentManager(), R.id.fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, root, root.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /** Puts the screen on top of the activity's screens. */
    public void start(BaseFragment to) {
        FragmentStack.start(getSupportFragmentManager(), R.id.fl_container, to, null);
    }

    /** The screen on top: the activity's top screen, or the top child screen it shows, and so on. */
    public BaseFragment getTopFragment() {
        BaseFragment top = FragmentStack.top(getSupportFragmentManager(), R.id.fl_container);
        while (top != null) {
            BaseFragment child = top.getTopChildFragment();
            if (child == null) {
                break;
            }
            top = child;
        }
        return top;
    }

    /** Back: pops the top screen; on the last one the activity finishes. */
    public void onBackPressedSupport() {
        if (!FragmentStack.pop(getSupportFragmentManager(), R.id.fl_container)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests a fragment made itself carry its index in the upper bits; the fragment
        // manager has handed those to that fragment's onActivityResult already.
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        BaseFragment top = getTopFragment();
        if (top != null) {
            top.onFragmentResult(requestCode, resultCode, data);
        }
    }
}
