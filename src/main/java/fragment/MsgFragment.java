package fragment;

/**
 * Base of the template screen (Stenil_PrintFragment): a screen opened over others that goes back
 * like BaseBackFragment.
 */
public class MsgFragment extends BaseBackFragment {
}
