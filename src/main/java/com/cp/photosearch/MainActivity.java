/*
 * Drives a test screen that obtains a picture from the camera, the gallery or bundled assets,
 * converts it with ImageUtils into grayscale, dithered or resized forms, and passes it to
 * SendCommand as byte commands, alongside a BLE scan-and-connect dialog and a two-step network
 * lookup. Click handlers in onViewClicked(View) do the image work on TaskExecutor threads and post
 * results back to the views. A chunked transfer spans several members: test3 or test4 fills
 * mSendbytes and sends chunk 0, each notification starting with 0x03 (while isSend is true)
 * advances SendCount and posts message 1000, and mHandler sends the next chunk or, past the end,
 * two empty commands and a reset. Fields mBitmap, mPath, heating, switch_id and to2 are shared
 * between these paths, and test3, test4, test5 and sed_print return early until an image has been
 * picked or cropped.
 */
package com.cp.photosearch;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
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
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.dialog.Device_DialogAdpater;
import com.google.gson.Gson;
import com.theartofdev.edmodo.cropper.CropImage;

import config.ApiService;
import config.BaseSubsribe;
import config.Retrofits;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import util.AppUtil;
import util.ImUtils;

public class MainActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.text)
    TextView mText;
    @BindView(R.id.Search)
    Button mSearch;
    @BindView(R.id.print)
    Button mPrint;
    @BindView(R.id.input)
    EditText mInput;
    @BindView(R.id.image_s)
    ImageView mImageS;
    @BindView(R.id.top)
    LinearLayout mTop;
    @BindView(R.id.text_tv)
    TextView mTextTv;
    @BindView(R.id.switch_)
    Button mSwitch;
    @BindView(R.id.image)
    ImageView mImage;
    @BindView(R.id.test1)
    Button mTest1;
    @BindView(R.id.test2)
    Button mTest2;
    @BindView(R.id.split)
    Button mSplit;
    @BindView(R.id.heating)
    Button mHeating;
    @BindView(R.id.sed_print)
    Button mSedPrint;
    @BindView(R.id.image2)
    ImageView mImage2;
    @BindView(R.id.image3)
    ImageView mImage3;
    @BindView(R.id.image4)
    ImageView mImage4;
    @BindView(R.id.sed_test)
    Button mSedTest;
    @BindView(R.id.to_copy)
    Button mToCopy;
    @BindView(R.id.to_1)
    Button mTo1;
    @BindView(R.id.to_2)
    Button mTo2;
    @BindView(R.id.camera)
    Button mCamera;
    @BindView(R.id.se_image)
    Button mSeImage;
    @BindView(R.id.photo)
    Button mPhoto;
    @BindView(R.id.to_a)
    Button mToA;
    @BindView(R.id.test3)
    Button mTest3;
    @BindView(R.id.test4)
    Button mTest4;
    @BindView(R.id.test5)
    Button mTest5;
    @BindView(R.id.test6)
    Button mTest6;
    /**
     * One Gson instance reused by both network callbacks to turn response models into JSON text
     * for logging and display.
     */
    Gson gson = new Gson();
    String TAG = getClass().getSimpleName();
    private TextView mDevice_connect;
    private ImageView mDevice_refresh;
    private Dialog mDialog;
    /**
     * Payload bytes per chunk for the transfer: ImageUtils.getByte splits by it, and each packet
     * is switch_id + 1 bytes with a 0x03 header. The switch_ button cycles it through 45, 495, 48,
     * 480 and back; 45 and 48 equal the width / 8 byte that test4 and test3 send in their header
     * when the resized image is 360 or 384 pixels wide.
     */
    private int switch_id = 45;
    /**
     * Position in the switch_ cycle; it starts at 1 to agree with switch_id = 45, so the first tap
     * moves to type 2 and 495.
     */
    private int switch_type = 1;
    /**
     * Value sent after command byte 4 before each transfer. The start value 28 is outside the 1..7
     * range the heating button cycles through, so that button leaves it unchanged until test3 or
     * test4 loads a number from the input field.
     */
    private int heating = 28;
    /**
     * When true, test3 and test4 stretch the resized image to twice its height before dithering,
     * which also doubles the height sent in the header.
     */
    private boolean to2 = false;
    /**
     * Chunks of the current transfer, rebuilt by test3 and test4 and read by mBluetoothCallback
     * and mHandler with SendCount as the index.
     */
    private List<byte[]> mSendbytes;
    private long mStart_timeMillis;
    private long mStop_timeMillis;
    /**
     * Replaced by a new adapter each time DeviceDialog runs; mScanCallback pushes later results
     * into it while the dialog is showing, and the connect button reads the chosen entry from it.
     */
    public Device_DialogAdpater mDevice_dialogAdpater;
    private String mToString;
    /**
     * Decoded picture from the gallery or the crop result; the transform and send actions read it
     * on background threads.
     */
    private Bitmap mBitmap;
    /**
     * File path of the current picture; test5 streams this file's raw bytes rather than mBitmap's
     * pixels.
     */
    private String mPath;

    /**
     * Binds the views before anything touches them, asks for any missing runtime permissions at
     * once, and shows the starting switch_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        requestCodeQRCodePermissions();
        mTextTv.setText("data_size: " + switch_id);
        // Hands the application context to ImageUtils here, before any click handler can call its
        // conversion methods.
        ImageUtils.ImageUtils(getApplication());
        // mBitmap is still null on a fresh activity, so this starts the preview empty.
        mImageS.setImageBitmap(mBitmap);
        to2 = false;
        mTo1.setText("");

    }

    /**
     * Builds a file name from the date alone, in yyyy-MM-dd form plus .jpg, so every capture on
     * the same day maps to the same file name and openCamera replaces the earlier file.
     */
    public static String getTimes() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1 + ".jpg";
    }

    /**
     * Where the camera writes its capture; onActivityResult passes it to cropPhoto for request
     * code 1.
     */
    private Uri mImageUri;
    /**
     * file: URI of the crop output; its path becomes mPath once request code 2 succeeds.
     */
    private Uri mOutputUri;

    /**
     * 指定相机拍摄照片保存地址*/
    private void openCamera() {
        // 创建File对象，用于存储拍照后的图片，放在手机SD卡的应用关联缓存目录下
        File outputImage = new File(getExternalCacheDir(), getTimes());
        // An existing file of the same name is deleted and recreated empty so the camera writes
        // into a fresh file; an IOException is only printed and the intent is still sent.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Below API 24 a plain file: URI can be handed to the camera app; apps targeting API 24 or
        // higher get FileUriExposedException for that, so a content URI from FileProvider is used,
        // and its authority string must match a provider declared for the app.
        if (Build.VERSION.SDK_INT < 24) {
            mImageUri = Uri.fromFile(outputImage);
        } else {
            mImageUri = FileProvider.getUriForFile(MainActivity.this,
                    "com.cp.photosearch.fileprovider", outputImage);
        }
        // 启动相机程序
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);//指定图片输出地址为imageUri
        // Request code 1 routes the result to the crop step in onActivityResult.
        startActivityForResult(intent, 1);
    }

    /**
     * Opens the system picker for images; the result returns under request code 101 with the
     * chosen content URI in the Intent data.
     */
    private void openSysAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); //相片类型
        startActivityForResult(intent, 101);
    }

    /**
     * Handles the three image steps by request code: 1 means the camera finished, so crop the
     * capture; 101 means a gallery pick, so resolve a path and decode it; 2 means the crop
     * finished, so decode the cropped file. Results other than RESULT_OK leave mBitmap and mPath
     * as they were, and request code 1008 from BlePrint matches no case.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    cropPhoto(mImageUri);
                }

                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    mPath = getPath.getPath(this, data.getData());
                    // onActivityResult already runs on the main thread, so this Runnable executes
                    // immediately; the view shows the file through a URI parsed from the plain
                    // path.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mImageS.setImageURI(Uri.parse(mPath));
                        }
                    });
                    // mBitmap feeds the transform and send actions, while mPath is kept as well
                    // because test5 streams the file itself.
                    mBitmap = ImageUtils.getBitmap(this, mPath);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The crop result is read from the fixed file that cropPhoto pointed
                    // EXTRA_OUTPUT at, not from the returned Intent, because return-data was set
                    // to false.
                    mPath = mOutputUri.getPath();
                    mBitmap = ImageUtils.getBitmap(this, mPath);
                    mImageS.setImageBitmap(mBitmap);
                }
        }
    }

    /**
     * Returns the bitmap unchanged when its in-memory pixel size is under 102400 bytes; otherwise
     * JPEG-encodes it, lowers the quality until the encoded bytes fit in 102400 or the quality
     * reaches 0, and decodes the bytes back as RGB_565. The threshold tests pixel memory while the
     * loop tests encoded bytes: a 150 x 150 ARGB_8888 image holds 90000 bytes and is returned as
     * is, whereas 160 x 160 holds exactly 102400 and goes through compression.
     */
    public static Bitmap compressAndSave(Bitmap image) {

        if (getBitmapSize(image) < 102400) {
            return image;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);//质量压缩方法，这里的80表示压缩20%
        // The first pass above uses quality 80, but every pass inside the loop counts down from
        // this 10, so the first loop pass already drops to 8 or 0.
        int options = 10;

        //循环判断如果压缩后图片是否大于100kb,大于继续压缩
        byte[] bytes = baos.toByteArray();
        // Trace: if the quality-80 result is 500000 bytes, the loop tries 8, then 6, 4, 2 and 0
        // while still above 102400; if it is above 1024000, one step of 10 takes the quality to 0
        // and the loop stops after that pass whatever the size.
        while (bytes.length > 102400 && options > 0) {
            baos.reset();
            if (bytes.length > 1024000) {
                options -= 10;
            } else {
                //每次都减少2
                options -= 2;
            }

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            bytes = baos.toByteArray();
        }
        //解码压缩后的数据
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving the memory of the returned
        // bitmap; inScaled false keeps density scaling from changing its dimensions, and an
        // inSampleSize of 0 is treated like 1, so no subsampling happens and width and height stay
        // as they were.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inScaled = false;
        opts.inSampleSize = 0;
        image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Reports pixel memory by API level: the allocation size on 19 and up, which can exceed the
     * pixel data when the buffer was reused, getByteCount on 12 to 18, and row bytes times height
     * before that. Example: 100 x 100 ARGB_8888 gives 40000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        //API 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 裁剪
     */
    private void cropPhoto(Uri imageUri) {
        // The crop always writes to one fixed cache file that is replaced on every crop, so only
        // the latest crop is kept.
        File outputImage = new File(getExternalCacheDir(), "crop_image.jpg");
        try {

            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stored in a field because the crop result is read back from this file in case 2 of
        // onActivityResult.
        mOutputUri = Uri.fromFile(outputImage);
        // Launches the crop action with the extras it reads: a 1:1 frame, scaling allowed, JPEG
        // output written to mOutputUri rather than returned in the Intent; the read-URI grant on
        // API 24 and up lets the crop app open the FileProvider URI made by openCamera.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");// imageUri是已经选择的图片Uri
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);// 裁剪框比例
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("scale", true);// 支持缩放
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 输出格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        startActivityForResult(intent, 2);
    }


    /**
     * Cycles the chunk size on each tap of the switch_ button: type 1 (45) to 2 (495) to 3 (48) to
     * 0 (480) and back to 1, then shows the new value. A switch_type outside 0..3 would match no
     * case and leave both fields unchanged.
     */
    @OnClick(R.id.switch_)
    public void onViewClicked() {
        switch (switch_type) {
            case 0:
                switch_type = 1;
                switch_id = 45;
                break;
            case 1:
                switch_type = 2;
                switch_id = 495;
                break;
            case 2:
                switch_type = 3;
                switch_id = 48;
                break;
            case 3:
                switch_type = 0;
                switch_id = 480;
                break;
        }
        mTextTv.setText("data_size: " + switch_id);
    }

    /**
     * Single click handler for the remaining buttons, dispatched by view id. Actions that decode,
     * convert or send hand their work to TaskExecutor so the main thread is not held by bitmap
     * work or by the sleeps between commands, and views are updated back on the UI thread.
     */
    @OnClick({R.id.print, R.id.Search, R.id.test1, R.id.test2, R.id.to_copy, R.id.to_1, R.id.test3, R.id.heating, R.id.split, R.id.sed_print, R.id.sed_test, R.id.to_2, R.id.to_a, R.id.photo, R.id.se_image, R.id.camera, R.id.test4, R.id.test5, R.id.test6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.Search:
                Search();
                break;
            case R.id.print:
                // Shows a loading indicator that mScanCallback dismisses when scan results arrive
                // and onServicesDiscovered dismisses again after a connection.
                com.cp.blelibrary.dialog.Utils.Loading(MainActivity.this);
                // 连接蓝牙
                BlePrint();
                break;
            case R.id.test1:
                // test1, test2, to_1 and to_2 each send an empty byte array; to_1 and to_2 also
                // set whether later image sends double the height.
                SendCommand.SendCommand(new byte[]{});
                break;
            case R.id.test2:
                SendCommand.SendCommand(new byte[]{});
                break;
            case R.id.to_1:
                to2 = false;
                SendCommand.SendCommand(new byte[]{});
                break;
            case R.id.to_2:
                to2 = true;
                SendCommand.SendCommand(new byte[]{});
                break;
            case R.id.split:
                // Splits a bundled asset image off the main thread; an IOException from opening
                // the asset is only printed.
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ImageUtils.Bitmap_Spit(BitmapFactory.decodeStream(getResources().getAssets().open("test_6.jpg")));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.to_copy:
                // Runs in order with other executeTaskSerially work: resizes a bundled asset,
                // dithers it with the ImUtils Floyd conversion, and writes the result to a binary
                // file named with the current time in milliseconds.
                TaskExecutor.executeTaskSerially(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("text22.png"));
                            Bitmap resizeImage = ImageUtils.resizeImage(bitmap, 360, 888);
                            ImUtils imUtils = new ImUtils();
                            Bitmap floydBitmap = imUtils.convertGreyImgByFloyd(resizeImage);
                            int[] ints = ImageUtils.bitmapToBWPix(floydBitmap);
                            Logger.i("BitmaptoBinary", "to_copy=: " + ints.length / 495);
                            ImageUtils.BitmaptoBinary(floydBitmap, System.currentTimeMillis() + ".bin", floydBitmap.getWidth(), floydBitmap.getHeight());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case R.id.camera:
                // Opens the separate CameraView2 screen; nothing is returned to this activity.
                startActivity(new Intent(MainActivity.this, CameraView2.class));
                break;
            case R.id.sed_print:
                // Returns until an image has been picked or cropped.
                if (mBitmap == null) return;
                TaskExecutor.executeTaskSerially(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(getResources().getAssets().open("test (2).png"));
                            String fileName = System.currentTimeMillis() + ".bin";
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Derives a grayscale bitmap and two dithered versions from it, saves the
                // convertGreyImgByFloyd result as <millis>_ByFloyd.bin, then shows the original,
                // the gray copy, the convertGreyImgByFloyd16_Bitmap result and the
                // convertGreyImgByFloyd result in the four image views from the UI thread.
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitmap2 = BitmapFactory.decodeStream(getResources().getAssets().open("test (2).png"));
                            Bitmap toGrayscale = ImageUtils.toGrayscale(mBitmap);
                            Bitmap gaybitmap = ImageUtils.getGrayBitmap(mBitmap);
                            new ImUtils().convertGreyImgByFloyd(mBitmap);
                            Bitmap floydBitmap = ImageUtils.convertGreyImgByFloyd(gaybitmap);
                            Bitmap floyd16Bitmap = ImageUtils.convertGreyImgByFloyd16_Bitmap(gaybitmap);

                            String fileName = System.currentTimeMillis() + "_ByFloyd.bin";
                            ImageUtils.BitmaptoBinary(floydBitmap, fileName, floydBitmap.getWidth(), floydBitmap.getHeight());

                            TaskExecutor.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mImage.setImageBitmap(mBitmap);
                                    mImage2.setImageBitmap(gaybitmap);
                                    mImage3.setImageBitmap(floyd16Bitmap);
                                    mImage4.setImageBitmap(floydBitmap);
                                }
                            });


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.heating:
                // Steps heating one up through 1..7 and wraps 7 back to 1, so 3 becomes 4 and 7
                // becomes 1; any value outside that range, such as the initial 28 or a typed 50,
                // matches no case and is left as is.
                switch (heating) {
                    case 7:
                        heating = 1;
                        break;
                    case 6:
                        heating = 7;
                        break;
                    case 5:
                        heating = 6;
                        break;
                    case 4:
                        heating = 5;
                        break;
                    case 3:
                        heating = 4;
                        break;
                    case 2:
                        heating = 3;
                        break;
                    case 1:
                        heating = 2;
                        break;
                }
                mHeating.setText(heating + "");
                break;
            case R.id.sed_test:
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // Sends command 4 with the heating value cut to one byte, waits 30 ms,
                        // then sends an empty command before building the test pattern.
                        SendCommand.SendCommand(new byte[]{4, (byte) heating});
                        SystemClock.sleep(30);
                        SendCommand.SendCommand(new byte[]{});

                        List<Integer> Integerlist = new ArrayList<>();
                        List<byte[]> dataList = new ArrayList<>();
                        // Builds 480 rows of 45 bytes, each wrapped in a 46-byte packet with 0x03
                        // first, and logs the number of cells, 480 * 45 = 21600.
                        for (int i = 0; i < 480; i++) {
                            byte[] row = new byte[45];
                            for (int j = 0; j < (45); j++) {
                                // (i & 2) == 0 holds for rows 0, 1, 4, 5, 8, 9 and so on, giving
                                // stripes two rows tall that alternate between 0xFF and 0.
                                if ((i & 2) == 0) {
                                    row[j] = (byte) 0xFF;
                                    Integerlist.add(1);
                                } else {
                                    row[j] = 0;
                                    Integerlist.add(0);
                                }
                            }
                            byte[] bytes2 = new byte[46];
                            bytes2[0] = 0x03;
                            System.arraycopy(row, 0, bytes2, 1, row.length);
                            dataList.add(bytes2);
                        }
                        Logger.i("Integerlist", "Integerlist:" + Integerlist.size());
                    }
                });
                break;

            case R.id.se_image:
                openSysAlbum();
                break;
            case R.id.to_a:
                // Toggles the same to2 flag that to_1 and to_2 set directly.
                if (to2) {
                    to2 = false;
                    mToA.setText("");
                } else {
                    to2 = true;
                    mToA.setText("");
                }
                break;
            case R.id.photo:
                // When CropImage reports that the camera permission must be requested explicitly,
                // it is asked for under request code 2011; that result goes through
                // onRequestPermissionsResult to EasyPermissions, whose callbacks here are empty,
                // so the button must be tapped again to open the camera.
                if (CropImage.isExplicitCameraPermissionRequired(this)) {
                    // request permissions and handle the result in onRequestPermissionsResult()
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2011);
                } else {
                    openCamera();
                }
                break;
            case R.id.test5:
                // test5 streams the picked file itself; the header dimensions come from
                // compressAndSave(mBitmap), whose re-encoding keeps the width and height.
                if (mBitmap == null) {
                    ToastUtils.longToast(this, "");
                    return;
                }
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap image = compressAndSave(mBitmap);
                        byte[] data = Bitmap2Bytes(image);
                        try {

                            File file = new File(mPath);
                            // Order matters: heating with command 4, then command 2 with width / 8
                            // and the height as two bytes, high then low, each followed by a 50 ms
                            // pause, before any 0x03 data packet.
                            SendCommand.SendCommand(new byte[]{4, (byte) heating});
                            SystemClock.sleep(50);
                            SendCommand.SendCommand(new byte[]{2, (byte) (image.getWidth() / 8), (byte) (image.getHeight() >> 8 & 0xff), (byte) (image.getHeight() & 0xff)});

                            SystemClock.sleep(50);
                            FileInputStream fis = new FileInputStream(file);
                            long size = file.length();
                            BufferedInputStream bis = new BufferedInputStream(fis);
                            FileOutputStream out = null;
                            // The copy goes under the external storage root in a folder named
                            // after the package; if it cannot be opened, FileOutputStream throws
                            // FileNotFoundException, which the IOException handler below catches,
                            // and then no data packets are sent.
                            out = new FileOutputStream(Environment.getExternalStorageDirectory() + "/" + AppUtil.getContext().getPackageName() + "/test.jpg");
                            // Reads the file 225 bytes (45 * 5) at a time and sends each read as a
                            // 226-byte packet with 0x03 first; a shorter final read leaves the
                            // tail of that fresh packet as zeros, so every packet has the same
                            // length.
                            int Send = 45 * 5;
                            byte[] inputBuffer = new byte[Send];
                            int lastReadCount = 0;
                            int read;
                            while ((read = bis.read(inputBuffer, 0, Send)) != -1) {
                                lastReadCount++;
                                byte[] bytes = new byte[(Send) + 1];
                                bytes[0] = 0x03;
                                System.arraycopy(inputBuffer, 0, bytes, 1, read);
                                boolean sendCommand = SendCommand.SendCommand(bytes);
                                Logger.i("FileInputStream", "sendCommand:" + sendCommand + "-inputBuffer--:" + inputBuffer.length + "---lastReadCount:" + lastReadCount);
                                SystemClock.sleep(50);
                                // lastReadCount is incremented before this test, so only reads 1
                                // to 149 are copied to test.jpg, at most 149 * 225 = 33525 bytes.
                                if (lastReadCount < 150) {
                                    out.write(inputBuffer, 0, read);
                                }
                            }
                            out.flush();
                            bis.close();
                            fis.close();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
                break;
            case R.id.test6:
                // Renders the time text from Utils.getTimedata onto a 384 x 150 canvas, then joins
                // it with a bundled image resized by ImageUtils.resizeImage(bitmap, 384, 0)
                // through ImageUtils.addBitmap; all of this runs on the main thread.
                String timedata = Utils.getTimedata(System.currentTimeMillis());
                Bitmap createBitmap = Bitmap.createBitmap(384, 150,
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                TextPaint paint = new TextPaint();
                paint.setColor(Color.BLACK);
                paint.setTextSize(25);
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                Paint paint1 = new Paint();
                // x centres the text by subtracting half its measured width from the middle; y is
                // the baseline, and because ascent is negative, subtracting (descent + ascent) / 2
                // from the middle centres the glyphs vertically. With ascent -23 and descent 6 the
                // baseline is 75 + 8.5 = 83.5, cast to 83.
                canvas.drawText(timedata, (int) (canvas.getWidth() / 2 - paint.measureText(timedata) / 2), (int) (canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2), paint);
                Bitmap bitmap1 = null;
                try {
                    bitmap1 = BitmapFactory.decodeStream(getResources().getAssets().open("test2.png"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap resizeImage = ImageUtils.resizeImage(bitmap1, 384, 0);
                mImageS.setImageBitmap(createBitmap);
                Bitmap addBitmap = ImageUtils.addBitmap(createBitmap, resizeImage);
                mImage2.setImageBitmap(addBitmap);
                break;
            case R.id.test3:
                if (mBitmap == null) {
                    ToastUtils.longToast(this, "");
                    return;
                }
                // test3 needs a picked image and a number in the input field; Integer.valueOf
                // throws NumberFormatException on anything that is not a plain integer, and values
                // above 127 wrap when cast to a byte, so 300 is sent as 44.
                mToString = mInput.getText().toString();
                if (TextUtils.isEmpty(mToString)) {
                    ToastUtils.longToast(this, "请输入加热时间");
                    return;
                }
                heating = Integer.valueOf(mToString);
                Logger.i("heating", "heating--" + heating);
                // Set before the background task builds mSendbytes; it lets onBleNotifyData act on
                // 0x03 notifications.
                isSend = true;
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // Resizes to 384 by 222, converts to gray, optionally doubles the height
                        // when to2 is set, dithers with Floyd, groups the rows in eights and
                        // splits them into switch_id-sized chunks.
                        Bitmap resizeImage = ImageUtils.resizeImage(mBitmap, 384, 222);
                        Bitmap grayBitmap = ImageUtils.getGrayBitmap(resizeImage);
                        Bitmap bitmap2 = resizeImage;
                        if (to2) {
                            bitmap2 = ImageUtils.resizeImageheigh(resizeImage, resizeImage.getHeight() * 2);
                            grayBitmap = ImageUtils.getGrayBitmap(bitmap2);
                            Logger.i("resizeImageheigh", to2 + "");
                        } else {
                            Logger.i("resizeImageheigh", to2 + "");
                        }
                        SystemClock.sleep(50);
                        SendCommand.SendCommand(new byte[]{4, (byte) heating});
                        SystemClock.sleep(50);
                        Logger.i("resizeImageheigh", "getDataH=: " + bitmap2.getWidth() + "--" + bitmap2.getHeight());

                        // Header: 2, width / 8, height high byte, height low byte. If the resize
                        // yields 384 x 222 this is {2, 48, 0, 222}; with to2 the height 444 gives
                        // {2, 48, 1, 188}, since 444 = 256 + 188. Widths not divisible by 8 are
                        // truncated, and heights above 65535 wrap.
                        byte[] bytes = new byte[]{2, (byte) (bitmap2.getWidth() / 8), (byte) (bitmap2.getHeight() >> 8 & 0xff), (byte) (bitmap2.getHeight() & 0xff)};
                        SendCommand.SendCommand(bytes);
                        Logger.i("BitmaptoBinary", "getDataH=2==: " + (bytes[0] & 0xff) + "--:" + (bytes[1] & 0xff) + "--:" + (bytes[2] & 0xff) + "--:" + (bytes[3] & 0xff));
                        Bitmap floydBitmap = ImageUtils.convertGreyImgByFloyd(grayBitmap);
                        List<byte[]> getDataH = ImageUtils.getDataHs(floydBitmap);
                        Logger.i("BitmaptoBinary", "getDataH=: " + getDataH.size());
                        List<byte[]> group = ImageUtils.groupByList(getDataH, 8);
                        Logger.i("BitmaptoBinary", "group=: " + group.size());
                        // Only chunk 0 is sent from here; the rest go one per 0x03 notification
                        // through onBleNotifyData and mHandler. Each chunk must fit in switch_id
                        // bytes or arraycopy throws IndexOutOfBoundsException, a shorter chunk
                        // leaves trailing zeros, and an empty mSendbytes makes get(0) throw.
                        mSendbytes = ImageUtils.getByte(group, switch_id);
                        SendCount = 0;
                        byte[] bytes2 = new byte[switch_id + 1];
                        bytes2[0] = 0x03;
                        byte[] chunk = mSendbytes.get(SendCount);
                        System.arraycopy(chunk, 0, bytes2, 1, chunk.length);

                        boolean sendCommand = SendCommand.SendCommand(bytes2);

                        Logger.i("mSendbytes", "mSendbytes=: " + SendCount + "-----:" + bytes2.length + "----list---:" + mSendbytes.size() + "---" + sendCommand);

                    }
                });
                break;
            case R.id.test4:
                if (mBitmap == null) {
                    ToastUtils.longToast(this, "");
                    return;
                }
                String input = mInput.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.longToast(this, "请输入加热时间");
                    return;
                }
                heating = Integer.valueOf(input);
                Logger.i("heating", "heating--" + heating);
                isSend = true;
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        // Follows test3 with a 360-pixel width, giving 45 in the header byte, and
                        // dithers the resized (or doubled) color image directly instead of a
                        // separate grayscale copy.
                        Bitmap resizeImage = ImageUtils.resizeImage(mBitmap, 360, 222);
                        Bitmap bitmap2 = resizeImage;
                        if (to2) {
                            bitmap2 = ImageUtils.resizeImageheigh(resizeImage, resizeImage.getHeight() * 2);
                            Logger.i("resizeImageheigh", to2 + "");
                        } else {
                            Logger.i("resizeImageheigh", to2 + "");
                        }
                        SystemClock.sleep(50);
                        SendCommand.SendCommand(new byte[]{4, (byte) heating});
                        SystemClock.sleep(50);
                        Logger.i("resizeImageheigh", "getDataH=: " + bitmap2.getWidth() + "--" + bitmap2.getHeight());

                        byte[] bytes = new byte[]{2, (byte) (bitmap2.getWidth() / 8), (byte) (bitmap2.getHeight() >> 8 & 0xff), (byte) (bitmap2.getHeight() & 0xff)};
                        SendCommand.SendCommand(bytes);
                        Logger.i("BitmaptoBinary", "getDataH=2==: " + (bytes[0] & 0xff) + "--:" + (bytes[1] & 0xff) + "--:" + (bytes[2] & 0xff) + "--:" + (bytes[3] & 0xff));
                        Bitmap floydBitmap = ImageUtils.convertGreyImgByFloyd(bitmap2);
                        List<byte[]> getDataH = ImageUtils.getDataHs(floydBitmap);
                        Logger.i("BitmaptoBinary", "getDataH=: " + getDataH.size());
                        List<byte[]> group = ImageUtils.groupByList(getDataH, 8);
                        Logger.i("BitmaptoBinary", "group=: " + group.size());
                        // The transfer state is shared with test3: starting either action while a
                        // transfer runs replaces mSendbytes and resets SendCount to 0.
                        mSendbytes = ImageUtils.getByte(group, switch_id);
                        SendCount = 0;
                        byte[] bytes2 = new byte[switch_id + 1];
                        bytes2[0] = 0x03;
                        byte[] chunk = mSendbytes.get(SendCount);
                        System.arraycopy(chunk, 0, bytes2, 1, chunk.length);

                        boolean sendCommand = SendCommand.SendCommand(bytes2);

                        Logger.i("mSendbytes", "mSendbytes=: " + SendCount + "-----:" + bytes2.length + "----list---:" + mSendbytes.size() + "---" + sendCommand);

                    }
                });
                break;

        }
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the encoded bytes.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Initialises BleManger, asks the system to switch Bluetooth on when an adapter exists but is
     * off, registers this activity's scan and connection callbacks, and starts scanning right away
     * without waiting for the answer to the enable request under code 1008.
     */
    private void BlePrint() {
        BleManger.Init(getApplicationContext());
        if (BleManger.getBluetoothAdapter() != null) {// 检查设备上是否支持蓝牙
            if (!BleManger.getBluetoothAdapter().isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // 若未打开,跳出系统提示框
                startActivityForResult(enableBtIntent, 1008);
            }
        }
        BleManger.setBleScanCallback(null);
        BleManger.setBluetoothCallback(null);
        BleManger.setBleScanCallback(mScanCallback);    //扫描回调
        BleManger.setBluetoothCallback(mBluetoothCallback);//   蓝牙连接服务数据回调
        BleManger.StartScanBle();
    }

    /**
     * Shows scan results in a dialog anchored to the bottom edge and spanning the screen width.
     * One Dialog object is reused, but its content view, adapter and button listeners are rebuilt
     * on each call, and because it is not cancelable, back presses and outside touches leave it
     * open; only its buttons or the callbacks close it.
     */
    public void DeviceDialog(final List<ScanResult> list) {
        if (mDialog == null) {
            mDialog = new Dialog(this);
        }
        View inflate = View.inflate(this, R.layout.device_dialog, null);
        RecyclerView recyclerView = inflate.findViewById(R.id.device_recyclerview);
        mDevice_refresh = inflate.findViewById(R.id.view_refresh);
        mDevice_connect = inflate.findViewById(R.id.connect);
        TextView cancel = inflate.findViewById(R.id.cancel);
        mDialog.setContentView(inflate);
        mDialog.show();
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDevice_dialogAdpater = new Device_DialogAdpater(this, list);
        recyclerView.setAdapter(mDevice_dialogAdpater);
        mDevice_dialogAdpater.setItemOnClickListener(new Device_DialogAdpater.ItemOnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void ItemOnClick(ScanResult scanResultList, int position) {
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();

            }
        });
        mDevice_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins the refresh icon indefinitely around its centre, one turn per 2000 ms, and
                // rescans; mScanCallback stops the spin when fresh results arrive while this
                // dialog is showing.
                RotateAnimation rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10);
                mDevice_refresh.startAnimation(rotateAnimation);
                BleManger.StartScanBle();

            }
        });
        mDevice_connect.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // With a non-empty list, a tap less than WAIT_TIME after the last one only shows a
                // toast and restarts the window; otherwise it connects to the device at the
                // adapter's selected position. TOUCH_TIME starts at 0, so the first tap connects.
                // Tap at 0 ms connects, tap at 1500 ms is refused and moves the mark to 1500, tap
                // at 3000 ms is refused too because 1500 < 2000. The dialog closes in every case.
                if (mDevice_dialogAdpater.gettData() == null || mDevice_dialogAdpater.gettData().isEmpty()) {
                    ToastUtils.longToast(MainActivity.this, "");
                } else {
                    if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
                        TOUCH_TIME = System.currentTimeMillis();
                        Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                    } else {
                        TOUCH_TIME = System.currentTimeMillis();
                        Logger.i(TAG, "getPosition--: " + mDevice_dialogAdpater.getPosition());
                        BleManger.connect(mDevice_dialogAdpater.gettData().get(mDevice_dialogAdpater.getPosition()).getDevice().getAddress());
                    }
                }
                mDialog.cancel();
            }
        });

    }

    //扫描回调
    BleScanCallback mScanCallback = new BleScanCallback() {
        // On each batch of results, dismisses the loading indicator and opens a device dialog when
        // none is showing, or else refreshes the open list and stops the refresh spin. Scan
        // failures and onLeScan lists are ignored.
        @Override
        public void onScanResult(List<ScanResult> results) {// 显示扫描到的设备
            com.cp.blelibrary.dialog.Utils.LoadingCancel();
            if (mDialog == null || !mDialog.isShowing() ||mDevice_refresh == null) {
                DeviceDialog(results);
            }else {
                mDevice_dialogAdpater.setData(results);
                mDevice_refresh.clearAnimation();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {

        }

        @Override
        public void onLeScan(List<DeviceBean> list) {

        }
    };


    /**
     * Error, connect and disconnect close the device dialog if it is open; service discovery
     * closes it and the loading indicator on the UI thread and shows a toast; onBleNotifyData
     * drives the chunked transfer.
     */
    BluetoothCallback mBluetoothCallback = new BluetoothCallback() {
        @Override
        public void onError() {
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
        public void disConnect() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                    }
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_LONG).show();
                    com.cp.blelibrary.dialog.Utils.LoadingCancel();
                }
            });
        }

        @Override
        public void onBleNotifyData(BluetoothGatt gatt, final byte[] data) {
            // Reads the first two bytes, so a notification shorter than 2 bytes throws
            // ArrayIndexOutOfBoundsException here. Byte 0 selects the action: 0x05 is answered
            // with an empty command and 0x03 advances the transfer.
            int result = data[0] & 0xff;
            int result2 = data[1] & 0xff;
            String hexString = Utils.integerToHexString(data[0] & 0xff);
            if (result == 0x01) {
                String s = new String(data);
            }
            if (result == 0x05) {
                SendCommand.SendCommand(new byte[]{});
            }

            if (result == 0x03) {
                if (isSend) {
                    // Trace with three chunks: chunk 0 was sent by test3 or test4; the first 0x03
                    // makes SendCount 1 and mHandler sends chunk 1, the second makes it 2 and
                    // sends chunk 2, the third makes it 3, and mHandler, finding 3 not below 3,
                    // sends the two closing empty commands and resets SendCount to 0.
                    if (SendCount >= mSendbytes.size()) {
                        SendCount = 0;
                        SendCommand.SendCommand(new byte[]{});
                        SystemClock.sleep(50);
                        SendCommand.SendCommand(new byte[]{});
                        SendCount = 0;
                    } else {
                        SendCount++;
                        // The next send is posted to mHandler instead of being made here, so it
                        // runs on the main looper rather than on the thread that delivered the
                        // notification.
                        mHandler.sendEmptyMessage(1000);
                        mStop_timeMillis = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    /**
     * Index into mSendbytes of the chunk most recently sent; written by test3 and test4 on a
     * worker thread, by onBleNotifyData and by mHandler.
     */
    private int SendCount = 0;
    /**
     * Once test3 or test4 has set it, 0x03 notifications advance the transfer.
     */
    boolean isSend = false;

    /**
     * Created in a field initializer with no Looper argument, so it uses the looper of the thread
     * constructing the activity, the main thread. Message 1000 sends mSendbytes[SendCount] with
     * the 0x03 header or, when SendCount has reached the end, two empty commands 50 ms apart and a
     * reset.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1000:
                    if (SendCount < mSendbytes.size()) {
                        // switch_id is read again for every chunk, so it must still equal the
                        // value the chunks were built with; tapping switch_ mid-transfer changes
                        // the packet size.
                        byte[] bytes2 = new byte[switch_id + 1];
                        bytes2[0] = 0x03;
                        byte[] chunk = mSendbytes.get(SendCount);
                        System.arraycopy(chunk, 0, bytes2, 1, chunk.length);
                        boolean sendCommand = SendCommand.SendCommand(bytes2);
                        mStart_timeMillis = System.currentTimeMillis();
                        long elapsedMillis = mStop_timeMillis - mStart_timeMillis;
                        Logger.i("onBleNotifyData", "SendCount=: " + SendCount + "--length---:" + bytes2.length + "--send--:" + sendCommand + "--size-:" + mSendbytes.size());
                    } else {
                        SendCommand.SendCommand(new byte[]{});
                        SystemClock.sleep(50);
                        SendCommand.SendCommand(new byte[]{});
                        SendCount = 0;
                        Logger.i("mSendbytes", "mSendbytes=5: " + SendCount);
                    }
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });


    /**
     * 连接蓝牙使用
     */
    private long TOUCH_TIME = 0;
    /**
     * Minimum gap in milliseconds between accepted connect taps, checked against TOUCH_TIME.
     */
    private static final long WAIT_TIME = 2000L;

    /**
     * First of two chained requests: posts an app id, the current time in milliseconds, a
     * lowercase hex signature from getMD5 over the timestamp, and an expiration of 120, then
     * passes the access token from a successful reply to Searchs.
     */
    private void Search() {
        long currentTimeMillis = System.currentTimeMillis();
        String timestamp = String.valueOf(currentTimeMillis);

        Map<String, Object> paramsMap = new HashMap<>();


        paramsMap.put("appId", "");
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("sign", getMD5("" + timestamp + "").toLowerCase());
        paramsMap.put("expiration", 120);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), paramsMap.toString());
        // Work is subscribed on the io scheduler and no observeOn is set, so the callbacks are not
        // moved to the main thread here; Searchs therefore switches to the UI thread before
        // touching views.
        Retrofits.getInstance().create(ApiService.class).get_Fans(paramsMap)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsribe<bean_2>() {
                    @Override
                    public void onSuccess(bean_2 model) {
                        Logger.i("Search", "onSuccess-----" + gson.toJson(model));
                        // A reply whose isSuccess() is false ends the chain with only the log
                        // line.
                        if (model.isSuccess()) {
                            String accessToken = model.getData().getAccessToken();
                            Searchs(accessToken);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.i("Search", "Throwable-----" + e);
                    }
                });
    }

    /**
     * Sends the token with an image URL, shows the whole reply as JSON text, then reads its msg
     * and data fields; JSONObject.getString throws JSONException when either is missing or the
     * reply is not a JSON object, and that exception is only printed.
     */
    private void Searchs(String token) {
        Map<String, Object> map = new HashMap<>();
        map.put("imageUrl", "");
        map.put("token", token);

        Retrofits.getInstance().create(ApiService.class).User_Update(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubsribe<Object>() {
                    @Override
                    public void onSuccess(Object model) {
                        String s = gson.toJson(model);
                        Logger.i("Search", "onSuccess-2----" + gson.toJson(model) + s);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mText.setText(s);
                            }
                        });
                        try {
                            JSONObject jsonobjectAll = new JSONObject(s);
                            String msg = jsonobjectAll.getString("msg");
                            String data = jsonobjectAll.getString("data");
                            Logger.i("Search", "onSuccess-2----" + s + "----" + msg + "----" + data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.i("Search", "Throwable-2----" + new Gson().toJson(e));
                    }


                });

    }


    /**
     * Hashes the default-charset bytes of the message with MessageDigest and returns the digest as
     * lowercase hex through bytesToHex.
     */
    public static String getMD5(String message) {
        byte[] buff;
        try {
            //1 创建一个提供信息摘要算法的对象
            MessageDigest md = MessageDigest.getInstance("");

            //2 将消息变成byte数组
            byte[] input = message.getBytes();
            //3 计算后获得摘要字节数组
            buff = md.digest(input);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            buff = null;
        }
        //4 把数组每一字节（一个字节占八位）换成16进制连成字符串
        return bytesToHex(buff);
    }

    /**
     * Writes each byte as exactly two lowercase hex digits: negative bytes are shifted into 0..255
     * and values under 16 get a leading zero, so -1 becomes ff and 10 becomes 0a, and n bytes
     * always give 2n characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                md5str.append("0");
            }
            md5str.append(Integer.toHexString(digital));
        }
        return md5str.toString();
    }

    /**
     * Requests the camera, storage, Bluetooth, location and vibrate permissions together under
     * request code 1 whenever any one is missing; the answer arrives through
     * onRequestPermissionsResult, and since the grant and deny callbacks are empty, nothing is
     * retried or reported.
     */
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.VIBRATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            // 没有申请过权限，现在去申请
            EasyPermissions.requestPermissions(this, "", 1, perms);
        }
    }

    //处理权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result, including the camera request with code 2011 from the photo
        // button, to EasyPermissions, which then calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //同意授权
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    //拒绝授权
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
