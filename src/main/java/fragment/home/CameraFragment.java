/*
 * Provides a swipe-back screen that inflates the camera layout, binds its auto-fitting texture
 * view through ButterKnife and returns the view wrapped so it can be swiped away.
 */
package fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cp.photosearch.R;

import fragment.BaseBackFragment;

import view.AutoFitTextureView;

public class CameraFragment extends BaseBackFragment  {

    /**
     * Attaches an empty Bundle so getArguments() later returns an object rather than null, even
     * though nothing is stored in it.
     */
    public static CameraFragment newInstance(){
        Bundle mBundle = new Bundle();
        CameraFragment cameraFragment = new CameraFragment();
        cameraFragment.setArguments(mBundle);
        return cameraFragment;
    }

    @BindView(R.id.AutoFitTextureView)
    AutoFitTextureView mAutoFitTextureView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.camera_fragment, container, false);
        // Binding runs before initView so the texture view field is already filled when setup code
        // reads it.
        ButterKnife.bind(this,inflate);
        initView(inflate);
    return   attachToSwipeBack(inflate);
    }

    private void initView(View view) {

    }

}
