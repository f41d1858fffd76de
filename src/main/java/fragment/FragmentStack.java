package fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens of one container as a stack, oldest first: start adds a screen and hides the one
 * under it, pop removes the top one and shows the one under it again. Used by HomeActivity (the
 * activity's container) and by BaseFragment (a fragment's own container and its children's).
 */
public final class FragmentStack {

    private FragmentStack() {
    }

    /** The BaseFragments in containerId that are not being removed, in the order they came. */
    private static List<BaseFragment> of(FragmentManager fm, int containerId) {
        List<BaseFragment> stack = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof BaseFragment && f.getId() == containerId && f.isAdded() && !f.isRemoving()) {
                stack.add((BaseFragment) f);
            }
        }
        return stack;
    }

    public static BaseFragment top(FragmentManager fm, int containerId) {
        List<BaseFragment> stack = of(fm, containerId);
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * Adds to on top of containerId. The screen under it is hidden; with popped given, popped is
     * removed instead (it goes, so back skips it).
     */
    public static void start(FragmentManager fm, int containerId, BaseFragment to, BaseFragment popped) {
        BaseFragment top = top(fm, containerId);
        FragmentTransaction transaction = fm.beginTransaction();
        if (popped != null) {
            transaction.remove(popped);
        }
        if (top != null && top != popped) {
            transaction.hide(top);
        }
        transaction.add(containerId, to, to.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /** Removes the top screen of containerId and shows the one under it; false when fewer than two. */
    public static boolean pop(FragmentManager fm, int containerId) {
        List<BaseFragment> stack = of(fm, containerId);
        if (stack.size() < 2) {
            return false;
        }
        fm.beginTransaction()
                .remove(stack.get(stack.size() - 1))
                .show(stack.get(stack.size() - 2))
                .commitAllowingStateLoss();
        return true;
    }
}
