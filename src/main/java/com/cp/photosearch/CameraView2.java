/*
 * Activity whose whole content is one camera preview view, built in onCreate and kept in a field;
 * it overrides no other lifecycle method.
 */
package com.cp.photosearch;

import android.app.Activity;
import android.os.Bundle;

import view.CameraTextureView;

/**
 * 相机预览 (测试页的 camera 按钮打开): 整个页面是一个 CameraTextureView
 */
public class CameraView2 extends Activity {
    private CameraTextureView mCameraView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCameraView = new CameraTextureView(this);
        setContentView(mCameraView);
    }
}
