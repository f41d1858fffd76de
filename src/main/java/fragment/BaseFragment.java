package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cp.photosearch.HomeActivity;

import java.util.List;

/**
 * What every screen of the app has (the bases BaseMainFragment, BaseBackFragment and MsgFragment
 * build on it). Screens sit in a stack in their container: start(f) puts f on top of this screen,
 * startWithPop(f) puts f in this screen's place, back (HomeActivity.onBackPressedSupport) pops the
 * top. A screen is "support visible" while it is resumed, not hidden and its parent screen (if
 * any) is visible: onLazyInitView runs once, the first time it becomes visible (again after its
 * view is rebuilt), then onSupportVisible; onSupportInvisible when it stops being visible.
 */
public class BaseFragment extends Fragment {
    public static final int RESULT_OK = Activity.RESULT_OK;

    /** The activity holding the screens. */
    protected HomeActivity _mActivity;

    private Bundle mSavedInstanceState;
    private boolean mLazyInitDone;
    private boolean mSupportVisible;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _mActivity = (HomeActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSupportVisible) {
            dispatchSupportVisible(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (mSupportVisible) {
                dispatchSupportVisible(false);
            }
        } else if (!mSupportVisible && shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view needs its lazy set-up again.
        mLazyInitDone = false;
        mSupportVisible = false;
    }

    private boolean shouldBeVisible() {
        if (!isResumed() || isHidden()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof BaseFragment) {
            return ((BaseFragment) parent).isSupportVisible();
        }
        return parent.isResumed() && !parent.isHidden();
    }

    private void dispatchSupportVisible(boolean visible) {
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof BaseFragment) {
                BaseFragment c = (BaseFragment) child;
                if (visible && !c.mSupportVisible && c.shouldBeVisible()) {
                    c.dispatchSupportVisible(true);
                } else if (!visible && c.mSupportVisible) {
                    c.dispatchSupportVisible(false);
                }
            }
        }
    }

    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    /** Runs once, the first time the screen is shown; its views exist by then. */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** The screen has become visible (first show, back on top, activity resumed). */
    public void onSupportVisible() {
    }

    /** The screen is no longer visible (covered, hidden, activity paused). */
    public void onSupportInvisible() {
    }

    /**
     * An activity result the activity received while this screen was on top (for requests made
     * with the activity, such as the image editor's).
     */
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    /** Puts to on top of this screen, in the same container (a root screen's: the activity's). */
    public void start(BaseFragment to) {
        FragmentStack.start(getParentFragmentManager(), getId(), to, null);
    }

    /** Puts to in this screen's place: this one goes, so back from to returns to the screen below. */
    public void startWithPop(BaseFragment to) {
        FragmentStack.start(getParentFragmentManager(), getId(), to, this);
    }

    /** Pops this screen as back does. */
    public void pop() {
        if (getParentFragment() == null) {
            _mActivity.onBackPressedSupport();
        } else {
            FragmentStack.pop(getParentFragmentManager(), getId());
        }
    }

    /** Puts the first child screen into containerId of this screen. */
    public void loadRootFragment(int containerId, BaseFragment root) {
        if (FragmentStack.top(getChildFragmentManager(), containerId) == null) {
            getChildFragmentManager().beginTransaction().add(containerId, root, root.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    /** Pops the top child screen of this screen, if it has more than one. */
    public void popChild() {
        if (!isAdded()) {
            return;
        }
        FragmentManager children = getChildFragmentManager();
        List<Fragment> fragments = children.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof BaseFragment && fragments.get(i).getId() != 0) {
                FragmentStack.pop(children, fragments.get(i).getId());
                return;
            }
        }
    }

    /** The top child screen of this screen that is shown, or null. */
    public BaseFragment getTopChildFragment() {
        if (!isAdded()) {
            return null;
        }
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()) {
                return (BaseFragment) f;
            }
        }
        return null;
    }

    /** Closes the soft keyboard. */
    protected void hideSoftInput() {
        View focus = _mActivity.getCurrentFocus();
        View view = focus != null ? focus : _mActivity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
