package fragment;

import android.view.View;

/**
 * Base of the screens opened over others: they go back with back, their title bar's back icon or
 * a swipe from the left edge.
 */
public class BaseBackFragment extends BaseFragment {

    /** Wraps the screen's view so that a swipe from the left edge pops the screen; returns the wrapper. */
    protected View attachToSwipeBack(View view) {
        return new SwipeBackLayout(view.getContext(), view, this::pop);
    }
}
