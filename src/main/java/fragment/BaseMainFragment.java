package fragment;

/**
 * Base of the screens at the bottom of a stack (the home screen and its parent): they are not
 * swiped away.
 */
public class BaseMainFragment extends BaseFragment {
}
