package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cp.photosearch.R;

import fragment.home.HomeFragment;

/**
 * The launcher's root screen: holds the home screen (HomeFragment) as its child. The screens the
 * home screen opens are its brothers, started at the activity's level over this one, so back
 * from them returns here.
 */
public class MainFragment extends BaseMainFragment {

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only when the container is empty (a restored child manager has the home screen already).
        loadRootFragment(R.id.main_container, HomeFragment.newInstance());
    }

    /** Starts the screen on top of this one, in the activity's container. */
    public void startBrotherFragment(BaseFragment fragment) {
        start(fragment);
    }
}
