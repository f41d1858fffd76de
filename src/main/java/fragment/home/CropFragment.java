/*
 * Lets the user rotate, mirror and crop a bitmap, by preset aspect ratio or a free-form overlay,
 * then hands the result to the gesture screen. The bitmap arrives in the arguments and is read in
 * onLazyInitView; mBitmap holds the working full image and mCroppedImage what is passed on. A
 * Bluetooth LE part scans through BleManger, lists devices in a scan dialog and, once services are
 * discovered, streams a dithered asset image: a four-byte header, then 500-byte chunks tagged
 * 0x03, each device notification of type 0x03 advancing to the next chunk through a Handler.
 */
package fragment.home;

import adapter.CropAdpater;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.BleManger;
import com.cp.blelibrary.DeviceBean;
import com.cp.blelibrary.ImageUtils;
import com.cp.blelibrary.Interface.BleScanCallback;
import com.cp.blelibrary.Interface.BluetoothCallback;
import com.cp.blelibrary.Logger;
import com.cp.blelibrary.SendCommand;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.dialog.ScanDialog;
import com.cp.blelibrary.dialog.Utils;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.R;
import com.cp.photosearch.getPath;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import fragment.BaseBackFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import util.AppUtil;
import util.ImUtils;

public class CropFragment extends BaseBackFragment {

    /**
     * Stores the bitmap as a Parcelable and the mode under the TYPE key; onLazyInitView reads both
     * back, and the mode later decides whether saving requests dithering.
     */
    public static CropFragment newInstance(Bitmap bitmap,int type) {
        Bundle mBundle = new Bundle();
        CropFragment fragment = new CropFragment();
        mBundle.putParcelable("bitmap",bitmap);
        mBundle.putInt(TYPE,type);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Leaves the bundle without a bitmap, so onLazyInitView gets null from getParcelable and the
     * view starts with no image.
     */
    public static CropFragment newInstance() {
        Bundle mBundle = new Bundle();
        CropFragment fragment = new CropFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }
    @BindView(R.id.cropImageView)
    CropImageView mCropImageView;
    @BindView(R.id.ic_left)
    ImageView mIcLeft;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.ble)
    ImageView mBle;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.to_rifht)
    TextView mToRifht;
    @BindView(R.id.to_left)
    TextView mToLeft;
    @BindView(R.id.level)
    TextView mLevel;
    @BindView(R.id.vertical)
    TextView mVertical;
    @BindView(R.id.horizontal_rl)
    RecyclerView mHorizontalRl;
    @BindView(R.id.bottom)
    LinearLayout mBottom;
    @BindView(R.id.cropbottom)
    LinearLayout mCropbottom;
    @BindView(R.id.crop_photo)
    TextView mCropPhoto;
    @BindView(R.id.cancel)
    ImageView mCancel;
    @BindView(R.id.cropsave)
    ImageView mCropSave;
    private CropAdpater mCropAdpater;
    private int left = 0;
    private int rifht = 0;
    private int degrees = 0;
    boolean ScaleX = true;
    boolean ScaleY = true;
    /**
     * Working full-size image; rotations, flips and picked or cropped results replace it, and
     * every preset click starts again from it.
     */
    private Bitmap mBitmap;
    /**
     * The image passed on when saving; it equals mBitmap until a preset or free-form crop replaces
     * it, and each rotation or flip resets it to the new mBitmap.
     */
    private Bitmap mCroppedImage;
    private Animation mLoadAnimation;
    /**
     * Mode read from the arguments; compared with AppUtil.BYFLOYD when saving.
     */
    private int mArgumentsInt;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // setStatusBarColor exists only from API 21, so older devices keep the default window
        // styling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // Clearing the translucent and fullscreen flags and adding
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect,
            // giving a white status bar while this screen is visible.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crop_fragment, container, false);
        // Views are bound before initView because initView writes to mTitleText and mCropImageView
        // straight away.
        ButterKnife.bind(this, view);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        ImageUtils.ImageUtils(_mActivity);
        mTitleText.setText("编辑");
        // The overlay starts hidden so the whole image is shown until a crop mode is chosen.
        mCropImageView.setShowCropOverlay(false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Bundle arguments = getArguments();
        // The arguments must hold the bitmap for anything to show; mBitmap and mCroppedImage start
        // as the same object, so saving without edits passes the original.
        mBitmap = arguments.getParcelable("bitmap");
        mArgumentsInt = arguments.getInt(TYPE);
        // The save button serves here as the action that forwards the image, so it is relabelled,
        // recoloured and made visible.
        mSave.setText("打印");
        mSave.setTextColor(getResources().getColor(R.color.dialprogress_));
        mSave.setVisibility(View.VISIBLE);
        mCropImageView.setImageBitmap(mBitmap);
        mCroppedImage = mBitmap;
        mCropImageView.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
                Log.e("AIC", "onSetImageUriComplete");
                if (error == null) {
                    Toast.makeText(_mActivity, "Image load successful", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("AIC", "Failed to load image by URI", error);
                    Toast.makeText(_mActivity, "Image load failed: " + error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Crop results from the view are routed to handleCropResult, which replaces mBitmap.
        mCropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                Log.e("AIC", "onCropImageComplete");
                handleCropResult(result);
            }
        });
        // One animation instance is shared by both bottom bars and restarted each time a bar is
        // shown.
        mLoadAnimation = AnimationUtils.loadAnimation(_mActivity, R.anim.v_fragment_enter);
        // The crop presets are listed horizontally; the clicked position picks the mode in the
        // switch below.
        mHorizontalRl.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        mCropAdpater = new CropAdpater(_mActivity);
        mHorizontalRl.setAdapter(mCropAdpater);
        mCropAdpater.setOnItemClickListener(new CropAdpater.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int position) {
                mCropAdpater.Selected(position);
                // The original bitmap is restored before applying a preset so each ratio is cut
                // from the full image rather than from the previous crop.
                mCropImageView.setImageBitmap(mBitmap);
                switch (position) {
                    case 0://原图
                        mCropImageView.setShowCropOverlay(false);
                        mCroppedImage=mBitmap;
                        break;
                    case 1://自由框
                        mCropImageView.setFixedAspectRatio(false);
                        // Free-form shows the draggable overlay and keeps the full image; the
                        // actual crop is taken later when cropsave is pressed with this position
                        // selected.
                        mCropImageView.setShowCropOverlay(true);
                        mCroppedImage=mBitmap;
                        break;
                    case 2://1：1
                        mCropImageView.setShowCropOverlay(false);
                        mCropImageView.setAspectRatio(1, 1);
                        // The crop is taken at once with the overlay hidden, so the ratio presets
                        // apply in one tap and need no confirmation through cropsave.
                        mCroppedImage=mCropImageView.getCroppedImage();
                        break;
                    case 3://2：3
                        mCropImageView.setShowCropOverlay(false);
                        mCropImageView.setAspectRatio(2, 3);
                        mCroppedImage=mCropImageView.getCroppedImage();
                        break;
                    case 4://3：2
                        mCropImageView.setShowCropOverlay(false);
                        mCropImageView.setAspectRatio(3, 2);
                        mCroppedImage=mCropImageView.getCroppedImage();
                        break;
                    case 5://3：4
                        mCropImageView.setShowCropOverlay(false);
                        mCropImageView.setAspectRatio(3, 4);
                        mCroppedImage=mCropImageView.getCroppedImage();
                        break;
                    case 6://4：3
                        mCropImageView.setShowCropOverlay(false);
                        mCropImageView.setAspectRatio(4, 3);
                        mCroppedImage=mCropImageView.getCroppedImage();
                        break;
                    case 7://16：9
                        mCropImageView.setShowCropOverlay(false);
                        mCropImageView.setAspectRatio(16, 9);
                        mCroppedImage=mCropImageView.getCroppedImage();
                        break;
                }
                // Displays the outcome of the chosen preset, so the view shows exactly what save
                // would pass on.
                mCropImageView.setImageBitmap(mCroppedImage);
            }
        });
    }




    @OnClick({R.id.ic_left, R.id.save, R.id.ble, R.id.to_rifht, R.id.to_left, R.id.level, R.id.vertical, R.id.crop_photo, R.id.cancel, R.id.cropsave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ic_left:
                // Goes back through the activity and also pops any child fragments of this one.
                _mActivity.onBackPressedSupport();
                popChild();
                break;
            case R.id.save://保存
                BitmapInfo bitmapInfo = new BitmapInfo();
                bitmapInfo.setBitmap(mCroppedImage);
                bitmapInfo.setType(1);
                // The dithering flag follows the mode given to newInstance: only AppUtil.BYFLOYD
                // requests it, every other value yields AppUtil.NO_BYFLOYD.
                if (mArgumentsInt==AppUtil.BYFLOYD){
                    bitmapInfo.setByFloyd(AppUtil.BYFLOYD);
                }else {
                    bitmapInfo.setByFloyd(AppUtil.NO_BYFLOYD);
                }
                // startWithPop replaces this fragment with the gesture screen, so going back from
                // there does not return to the editor.
                startWithPop(Gesture_Fragment.newInstance(bitmapInfo));
                break;
            case R.id.to_rifht://向右旋转
                // Rotation runs as a background task and only setImageBitmap is posted to the UI
                // thread, as views must be touched on the main thread; the crop result is reset to
                // the rotated full image, dropping any earlier crop.
                TaskExecutor.executeTask(() -> {
                    mBitmap = util.ImageUtils.rotateBitmap(90, mBitmap);
                    mCroppedImage=mBitmap;
                    TaskExecutor.runOnUIThread(() -> mCropImageView.setImageBitmap(mBitmap));
                });
                break;
            case R.id.to_left://向左旋转
                TaskExecutor.executeTask(() -> {
                    mBitmap = util.ImageUtils.rotateBitmap(-90, mBitmap);
                    mCroppedImage=mBitmap;
                    TaskExecutor.runOnUIThread(() -> mCropImageView.setImageBitmap(mBitmap));
                });
                break;
            case R.id.level://左右翻转
                TaskExecutor.executeTask(() -> {
                    // A scale of -1 on the x axis mirrors the image left to right; the vertical
                    // case below uses -1 on y instead.
                    mBitmap = util.ImageUtils.ScaleBitmap(mBitmap, -1, 1);
                    mCroppedImage=mBitmap;
                    TaskExecutor.runOnUIThread(() -> mCropImageView.setImageBitmap(mBitmap));
                });
                break;
            case R.id.vertical://上下翻转
                TaskExecutor.executeTask(() -> {
                    mBitmap = util.ImageUtils.ScaleBitmap(mBitmap, 1, -1);
                    mCroppedImage=mBitmap;
                    TaskExecutor.runOnUIThread(() -> mCropImageView.setImageBitmap(mBitmap));
                });
                break;
            case R.id.crop_photo:
                // Toggles between the two bottom bars: with the crop overlay showing, the function
                // bar returns; otherwise the preset list is reset to the first entry and the crop
                // bar is shown.
                if (mCropImageView.isShowCropOverlay()) {
                    mCropbottom.setVisibility(View.GONE);//编辑区域
                    mBottom.setVisibility(View.VISIBLE);//功能区域
                    mBottom.setAnimation(mLoadAnimation);
                    mLoadAnimation.start();
                } else {
                    // Selected(0) is called on the adapter directly, not through the click
                    // listener, so the image and mCroppedImage stay as they are.
                    mCropAdpater.Selected(0);
                    mCropbottom.setVisibility(View.VISIBLE);//编辑区域
                    mBottom.setVisibility(View.GONE);//功能区域
                    mCropbottom.setAnimation(mLoadAnimation);
                    mLoadAnimation.start();
                }
                break;
            case R.id.cancel://取消裁剪
                // Cancelling hides the overlay but leaves mCroppedImage untouched, so a free-form
                // selection is dropped while a preset crop already taken stays in effect.
                mCropImageView.setShowCropOverlay(false);
                mCropbottom.setVisibility(View.GONE);//编辑区域
                mBottom.setVisibility(View.VISIBLE);//功能区域
                mBottom.setAnimation(mLoadAnimation);
                mLoadAnimation.start();
                break;
            case R.id.cropsave://保存裁剪
                // Only free-form (position 1) defers its crop to this button; presets stored their
                // crop when clicked, so for them this just closes the crop bar.
                if (mCropAdpater.getSelectedPosition() == 1) {
                    mCroppedImage = mCropImageView.getCroppedImage();
                    mCropImageView.setImageBitmap(mCroppedImage);
                }
                mCropImageView.setShowCropOverlay(false);
                mCropbottom.setVisibility(View.GONE);//编辑区域
                mBottom.setVisibility(View.VISIBLE);//功能区域
                mBottom.setAnimation(mLoadAnimation);
                mLoadAnimation.start();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the library's crop activity go through the same handler as in-view crops.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            handleCropResult(result);
            Log.i("initdata", "-------onActivityResult-------" + result.getUri());
        }
        // Request 101 with RESULT_OK carries a picked image URI, which is resolved to a file path,
        // decoded into mBitmap and shown.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String path = getPath.getPath(_mActivity, data.getData());
            mBitmap = ImageUtils.getBitmap(_mActivity, path);
            mCropImageView.setImageBitmap(mBitmap);
        }
    }

    private void handleCropResult(CropImageView.CropResult result) {
        if (result.getError() == null) {
            Log.i("initdata", "-------handleCropResult-------" + result.getBitmap());
            // A null URI means the crop came back as an in-memory bitmap, which replaces mBitmap,
            // masked to an oval when the crop shape is OVAL; with a URI, mBitmap keeps its
            // previous value and is shown again.
            if (result.getUri() == null) {
                mBitmap = mCropImageView.getCropShape() == CropImageView.CropShape.OVAL
                        ? CropImage.toOvalBitmap(result.getBitmap())
                        : result.getBitmap();
            }
            mCropImageView.setImageBitmap(mBitmap);
        } else {
            // Errors are logged with the stack trace and shown to the user as a long toast.
            Log.e("AIC", "Failed to crop image", result.getError());
            Toast.makeText(_mActivity,
                    "Image crop failed: " + result.getError().getMessage(),
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Starts a device search: initialises the BLE manager, creates the scan dialog, asks the user
     * to enable Bluetooth when the adapter exists but is off (request code 1), drops any current
     * connection, registers both callbacks and begins scanning.
     */
    private void BlePrint() {
        BleManger.Init(_mActivity);
        mDialog = new ScanDialog(_mActivity);
        BluetoothAdapter bluetoothAdapter = BleManger.getBluetoothAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
        }
        BleManger.disConnect();
        BleManger.setBleScanCallback(mScanCallback);
        BleManger.setBluetoothCallback(mBluetoothCallback);
        BleManger.StartScanBle();
    }


    private ScanDialog mDialog;
    BleScanCallback mScanCallback = new BleScanCallback() {
        @Override
        public void onLeScan(List<DeviceBean> list) {
        }

        @Override
        public void onScanResult(List<ScanResult> result) {
            // Each batch of results closes the loading indicator and refreshes the dialog's list,
            // showing the dialog first if it is not already visible.
            Utils.LoadingCancel();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.setData(result);
                mDialog.clearAnimation();
            } else {
                mDialog.show();
                mDialog.setData(result);
            }

        }

        @Override
        public void onScanFailed(int errorCode) {

        }
    };
    BluetoothCallback mBluetoothCallback = new BluetoothCallback() {
        @Override
        public void onError() {
            // Errors, connects and disconnects all just close the scan dialog if it is showing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        @Override
        public void onConnect() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The work is posted to the UI thread because it shows a toast and cancels a dialog.
            _mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    Toast.makeText(_mActivity, "连接成功", Toast.LENGTH_LONG).show();
                    Utils.LoadingCancel();
                    // The image transfer through pionter starts 1000 ms after services are
                    // reported.
                    TaskExecutor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pionter();
                        }
                    }, 1000);
                }
            });
        }

        @Override
        public void disConnect() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        @Override
        public void onBleNotifyData(BluetoothGatt gatt, byte[] bytes) {
            // The first byte, read unsigned, is the message type: 0x01 messages are logged as text
            // and 0x03 messages advance the image transfer.
            int i = bytes[0] & 0xff;
            com.cp.photosearch.Utils.integerToHexString(bytes[0] & 0xff);
            if (i == 0x01) {
                Logger.i("onBleNotifyData", "bytes[0]---String:" + new String(bytes));
            }

            if (i == 0x03) {
                // Each 0x03 notification while sending moves SendCount on and asks the handler to
                // send that chunk; with 3 chunks, pionter sends chunk 0, notifications raise
                // SendCount to 1 and 2 with sends, and the third raises it to 3, where the handler
                // finds no chunk and resets it to 0.
                if (isSend) {
                    if (SendCount >= mSendbytes.size()) {
                        SendCount = 0;
                    } else {
                        SendCount++;
                        mHandler.sendEmptyMessage(1000);
                        Logger.i("onBleNotifyData", "bytes[3]---String:" + (bytes[1] & 0xff) + "---:" + SendCount);
                    }
                }
            }
        }
    };

    /**
     * Image data split into chunks by pionter; the handler reads it with SendCount as the index of
     * the next chunk to send.
     */
    private List<byte[]> mSendbytes;
    private int SendCount = 0;
    /**
     * Set by pionter; until then 0x03 notifications are ignored.
     */
    boolean isSend = false;
    /**
     * Chunk payload size in bytes; each packet is one byte longer to hold the 0x03 tag.
     */
    private int switch_id = 500;
    private static String TYPE;
    /**
     * Created with the looper of the thread that constructs the fragment; message 1000 triggers
     * sending the chunk at SendCount on a background task.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1000) {
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (SendCount < mSendbytes.size()) {
                            // Each packet is switch_id + 1 bytes: tag 0x03 at index 0 and the
                            // chunk copied from index 1, so a shorter final chunk leaves its tail
                            // bytes zero.
                            byte[] bytes = new byte[switch_id + 1];
                            bytes[0] = 0x03;
                            byte[] bytes1 = mSendbytes.get(SendCount);
                            System.arraycopy(bytes1, 0, bytes, 1, bytes1.length);
                            boolean b = SendCommand.SendCommand(bytes);
                            Log.i("mSendbytes", "mSendbytes=: " + SendCount + "-----:" + bytes.length + "----" + b);
                        } else {
                            // Reaching the end of the list resets the counter for a next transfer.
                            SendCount = 0;
                        }
                    }
                });
            }
            return false;
        }
    });

    // Sends the test image: a header with width in bytes and height, then the first data chunk;
    // the remaining chunks follow on each device notification.
    private void pionter() {

        // Enables chunk handling in onBleNotifyData before the first chunk goes out, so the
        // device's reply to it is not ignored.
        isSend = true;
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                AssetManager assets = getResources().getAssets();
                try {
                    InputStream device_1 = assets.open("device_1.png");
                    // The asset is decoded, passed through convertGreyImgByFloyd, then resized to
                    // 360 by 500 before being turned into bits.
                    Bitmap ditherFromBitmap = BitmapFactory.decodeStream(device_1);
                    device_1.close();
                    ImUtils floydDither = new ImUtils();
                    int x=360;
                    int y=500;
                    Bitmap bitmap = floydDither.convertGreyImgByFloyd(ditherFromBitmap);
                    Bitmap bitmap1 = ImageUtils.resizeImage(bitmap, x, y);
                    Logger.i("BitmaptoBinary", "getDataH=: " + bitmap1.getWidth() + "--------" + bitmap1.getHeight());
                    byte[] bytes = new byte[4];
                    bytes[0] = 0x02;
                    // Header layout: 0x02, bytes per row (width / 8), then height as a big-endian
                    // 16-bit value; for a 360×500 bitmap that is 0x02, 45, 0x01, 0xF4.
                    bytes[1] = (byte) (bitmap1.getWidth() / 8);
                    bytes[2] = (byte) ((bitmap1.getHeight() >> 8) & 0xff);
                    bytes[3] = (byte) (bitmap1.getHeight() & 0xff);
                    SendCommand.SendCommand(bytes);

                    // The pixel data is grouped by 8 into byte values and split into chunks of
                    // switch_id bytes for mSendbytes.
                    List dataH = ImageUtils.getDataH(bitmap1);
                    Logger.i("BitmaptoBinary", "getDataH=: " + dataH.size());
                    List<Integer> integers = ImageUtils.groupByList(dataH, 8);
                    mSendbytes = ImageUtils.getByte(integers, switch_id);
                    SendCount = 0;
                    // The first packet is built the same way as in the handler: tag 0x03 followed
                    // by chunk 0.
                    byte[] bytes1 = new byte[switch_id + 1];
                    bytes1[0] = 0x03;
                    byte[] bytes2 = mSendbytes.get(SendCount);
                    System.arraycopy(bytes2, 0, bytes1, 1, bytes2.length);
                    boolean sendCommand = SendCommand.SendCommand(bytes1);
                    Log.i("mSendbytes", "mSendbytes=: " + SendCount + "-----:" + bytes1.length + "----list---:" + mSendbytes.size() + "---" + sendCommand);

                } catch (IOException e) {
                    // Only opening or closing the asset can throw here, both before the header, so
                    // on failure nothing is sent.
                    e.printStackTrace();
                }
            }
        });
    }
}
