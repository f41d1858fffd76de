/*
 * Runs a camera screen that captures a photo, saves it as a JPEG, sends it to the OCR library and
 * shows the recognized text in a full-screen dialog. A shutter press goes through mCameraProxy to
 * mPicture, whose worker task decodes, rotates and saves the frame into mFile, stops the preview
 * and calls startRecognize. startRecognize shrinks and base64-encodes the image, then recognizes
 * it with the current tps. The result is flattened by getResult, its headers are styled, it is
 * shown through dialog() on the UI thread, and it is written to a PDF at mFONT_path. A gallery
 * pick skips OCR and goes to CropFragment, and closing the result panel restarts the preview.
 */
package fragment.home;

import adapter.MyAdapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.blelibrary.ToastUtils;
import com.cp.blelibrary.dialog.Utils;
import com.cp.photosearch.BitmapInfo;
import com.cp.photosearch.FileUtils;
import com.cp.photosearch.R;
import com.cp.photosearch.getPath;
import com.itextpdf.text.DocumentException;
import com.youdao.ocr.online.ImageOCRecognizer;
import com.youdao.ocr.online.Line;
import com.youdao.ocr.online.OCRListener;
import com.youdao.ocr.online.OCRParameters;
import com.youdao.ocr.online.OCRResult;
import com.youdao.ocr.online.OcrErrorCode;
import com.youdao.ocr.online.RecognizeLanguage;
import com.youdao.ocr.online.Region;
import com.youdao.ocr.online.Word;
import com.youdao.sdk.app.EncryptHelper;

import dialog.Export_Dialog;
import dialog.Share_Dialog;
import dialog.SwListDialog;

import fragment.BaseBackFragment;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import io.reactivex.annotations.NonNull;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.AppUtil;
import util.ImageUtils;
import util.utils.PdfItextUtil;

import view.CameraProxy;
import view.CameraTextureView;
import view.DrawableCenterTextView;
import view.HoverView;
import view.HoverViewContainer;
import view.ViewState;

/**
 * The AutoFocusCallback role only logs the focus outcome in onAutoFocus.
 */
public class Text_PrintingFragment extends BaseBackFragment implements Camera.AutoFocusCallback {
    String TAG = Text_PrintingFragment.class.getSimpleName();

    @BindView(R.id.CameraTextureView)
    CameraTextureView mCameraTextureView;

    @BindView(R.id.take_photo)
    ImageView mTakePhoto;

    @BindView(R.id.cancel)
    ImageView mCancel;

    @BindView(R.id.Switch_camera)
    DrawableCenterTextView mSwitchCamera;

    @BindView(R.id.open_flash)
    DrawableCenterTextView mOpenFlash;

    @BindView(R.id.language)
    TextView mLanguage;

    @BindView(R.id.photo_album)
    RadioButton mPhotoAlbum;
    @BindView(R.id.shoot)
    RadioButton mShoot;// 拍照 radiobutton
    @BindView(R.id.radiogroup)
    RadioGroup mRadiogroup;

    /**
     * Built in onLazyInitView; the export choices in dialog() show it, and its share listener
     * turns the chosen type into a system share.
     */
    Share_Dialog mShare_dialog;

    private View mView;
    /**
     * Set in initView to the external storage root plus the package name, always ending in a
     * slash; captured photos are saved under it.
     */
    private String mFilePath;
    /**
     * The most recent captured photo; re-identify reads it again, so it must be set by a capture
     * before that button can work.
     */
    private File mFile;
    private Camera.Parameters mParameters;

    /**
     * Reassigned each time dialog() inflates its layout, so it always points at the text view of
     * the latest dialog content.
     */
    TextView mText_result;
    private HoverView mHv;

    Dialog mDialog;
    public static int facing;
    private CameraProxy mCameraProxy;
    /**
     * 后置
     */
    public static final int CAMERA_FACING_BACK = 0;
    /**
     * 前置
     */
    public static final int CAMERA_FACING_FRONT = 1;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    /**
     * Holds the bitmap decoded from a gallery pick, which is handed to CropFragment.
     */
    private Bitmap mBitmap;
    MyAdapter mAdapter;


    /**
     * OCR settings read at each recognize call; selectLanguage replaces the object, so a new
     * language applies from the next recognition on.
     */
    OCRParameters tps;
    /**
     * False for a fresh capture, which builds and shows the dialog; true for re-identify, which
     * only swaps the text in the dialog already showing.
     */
    private boolean isIdentify = false;
    /**
     * Path of the PDF written after the latest successful recognition; the PDF export option
     * shares this path.
     */
    String mFONT_path;
    private boolean isPreview = false;

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static Text_PrintingFragment newInstance() {
        Bundle args = new Bundle();
        Text_PrintingFragment fragment = new Text_PrintingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cleared by initView and set again in onDestroy, so onSupportVisible restarts the preview
     * only while an initialized view exists.
     */
    private boolean frist = true;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();   //全屏显示
        // The full-screen flag is set again on every visible transition, not just the first.
        _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Logger.i(TAG, "onSupportVisible");
        // Restarts the preview on the texture view's surface when the fragment becomes visible
        // after its view was set up.
        if (mCameraProxy != null && !frist)
            mCameraProxy.startPreview(mCameraTextureView.getSurfaceTexture());
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_printingfragment, container, false);
        // Views must be bound before initView runs, because initView reads mCameraTextureView.
        ButterKnife.bind(this, view);
        initView(view);
        return attachToSwipeBack(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.i(TAG, "onPause");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy");
        frist = true;
    }

    private void initView(View view) {
        frist = false;
        mFilePath = Environment.getExternalStorageDirectory() + "/" + _mActivity.getPackageName() + "/";
        File parent = new File(mFilePath);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // All camera actions in this fragment (preview, capture, switching, flash) go through this
        // proxy taken from the texture view.
        mCameraProxy = mCameraTextureView.getCameraProxy();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Default settings recognize with automatic language detection; the same builder values
        // are reused in selectLanguage, except for the language code.
        tps = new OCRParameters.Builder()
                .source("youdaoocr")
                .timeout(100000)
                .lanType(RecognizeLanguage.AUTO.getCode())
                .build();
        mLanguage.setText("语言: " + RecognizeLanguage.AUTO.getName());
        // Only the shoot button is handled here: it gets the dot drawable under it and the album
        // button loses its drawable; selecting the album button changes nothing.
        mRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setCompoundDrawables draws a drawable only within its bounds, so they are set to
                // its minimum size first.
                Drawable dw = getContext().getResources().getDrawable(R.drawable.dots_bg);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                switch (checkedId) {
                    case R.id.shoot:
                        mShoot.setCompoundDrawables(null, null, null, dw);
                        mPhotoAlbum.setCompoundDrawables(null, null, null, null);
                        break;
                }

            }
        });
        mShare_dialog = new Share_Dialog(_mActivity);
        mShare_dialog.setShareListener((type, path) -> {
            if (type == 0) {
                new Share2.Builder(_mActivity)
                        .setContentType("*/*")
                        .setShareFileUri(FileUtil.getFileUri(_mActivity, "*/*", new File(path)))
                        .setTitle("分享")
                        .build()
                        .shareBySystem();
            }
            if (type == 1) {
                new Share2.Builder(_mActivity)
                        .setContentType("*/*")
                        .setShareFileUri(FileUtil.getFileUri(_mActivity, "*/*", new File(path)))
                        .setTitle("分享")
                        .build()
                        .shareBySystem();
            }
            if (type == 2) {
                new Share2.Builder(_mActivity)
                        .setContentType("image/*")
                        .setShareFileUri(FileUtil.getFileUri(_mActivity, "image/*", new File(path)))
                        .setTitle("分享")
                        .build()
                        .shareBySystem();
            }

        });


    }

    /**
     * Loads a drawable and gives it bounds at its minimum size, as setCompoundDrawables requires.
     */
    private Drawable setDrawable(int id) {
        Drawable dw = getContext().getResources().getDrawable(id);
        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
        return dw;
    }

    @OnClick({R.id.open_flash, R.id.take_photo, R.id.Switch_camera, R.id.cancel, R.id.language, R.id.shoot, R.id.photo_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.language://选择语言
                selectLanguage(mLanguage);
                break;
            case R.id.take_photo://拍照
                // Capture is asynchronous; the JPEG bytes arrive later in mPicture.
                mCameraProxy.takePicture(mPicture);
                break;
            case R.id.Switch_camera://切换摄像头
                // The preview is restarted on the same surface after the switch so the new
                // camera's frames are shown.
                mCameraProxy.switchCamera();
                mCameraProxy.startPreview(mCameraTextureView.getSurfaceTexture());
                break;
            case R.id.open_flash://开关闪光灯
                // Flash is not toggled while the front camera is active; otherwise the proxy's own
                // flash state decides whether to turn it on or off.
                if (mCameraProxy.Facing() == Camera.CameraInfo.CAMERA_FACING_FRONT) return;
                if (!mCameraProxy.isOpen_flash()) {
                    mCameraProxy.turnLightOn();
                } else
                    mCameraProxy.turnLightOff();
                break;

            // The shoot case falls through, so both radio buttons open the gallery.
            case R.id.shoot:
            case R.id.photo_album://相册
                openSysAlbum();
                break;
            case R.id.cancel:
                // Goes back in the activity and also pops child fragments.
                _mActivity.onBackPressed();
                popChild();
                break;
        }
    }

    private void openSysAlbum() {
        // Request code 101 is the one onActivityResult checks for.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores any other request and any cancelled pick, so data is only read when a picture
        // was chosen.
        if (requestCode == 101 && resultCode == _mActivity.RESULT_OK) {
            // The content URI is resolved to a file path, decoded, and passed straight to
            // CropFragment without any OCR here.
            String path = getPath.getPath(_mActivity, data.getData());//相册原图路径
            mBitmap = com.cp.blelibrary.ImageUtils.getBitmap(_mActivity, path);
            start(CropFragment.newInstance(mBitmap, AppUtil.BYFLOYD));
        }
    }

    /**
     * Rotates bm by degree degrees. If the rotation runs out of memory, the original is returned.
     * The input is recycled only when a different bitmap comes back, so callers must not use bm
     * after a successful rotation.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // The identity check keeps it from recycling the bitmap it is about to return, as in the
        // out-of-memory fallback.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
            Logger.i("onAutoFocus", "success:" + success);
    }


    // 拍照回调
        private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                //耗时操作扔到子线程中去
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FileUtils.createDirs(mFilePath);
                            FileUtils.createDirs(mFilePath);
                            BitmapFactory.Options option = new BitmapFactory.Options();
                            // inScaled false stops density scaling; inSampleSize 2 halves each
                            // side, so a 4000x3000 frame decodes to 2000x1500.
                            option.inScaled = false;
                            option.inSampleSize = 2;
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, option);
                            // Rotated a fixed 90 degrees whichever camera is active; the result
                            // then passes through compressAndSave, and b holds what that returns.
                            Bitmap b = ImageUtils.rotateBitmap(90, bitmap);
                            b = com.cp.blelibrary.ImageUtils.compressAndSave(b);

                            // File name is the capture time in milliseconds; mFilePath already
                            // ends in a slash, and java.io.File collapses the doubled separator.
                            mFile = new File(mFilePath.trim() + "/" + System.currentTimeMillis() + ".jpg");
                            mFile.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(mFile);
                            BufferedOutputStream bos = new BufferedOutputStream(fos);
                            // Written as JPEG at full quality; closing the buffered stream also
                            // closes the file stream beneath it.
                            b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            fos.flush();
                            fos.close();
                            // The preview stays stopped while the result is shown and is restarted
                            // when the hover view reaches CLOSE in dialog().
                            camera.stopPreview();
                            b.recycle();
                            isPreview = false;
                            // The loading indicator is a UI call, so it is posted from this worker
                            // thread; the result or error handler cancels it.
                            _mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.Loading(_mActivity);
                                }
                            });
                            // A fresh capture must build a new dialog, so the re-identify flag is
                            // cleared before recognition starts.
                            isIdentify = false;
                            startRecognize(mFile.getAbsolutePath());
                            Log.i("initdata", "-------response-------" + mFile.getAbsolutePath());
                        } catch (FileNotFoundException e) {
                            Log.d(TAG, "File not found: " + e.getMessage());
                        } catch (IOException e) {
                            Log.d(TAG, "Error accessing file: " + e.getMessage());
                        }

                    }
                });


            }
        };


        /**
         * Reads the image at path on a worker task, shrinks it, JPEG-encodes it to base64 and
         * passes it to the recognizer with the current tps. The listener then updates the UI and
         * writes a PDF.
         */
        private void startRecognize(final String path) {
            TaskExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    // The longer side is scaled down to about 768 pixels before encoding, which
                    // keeps the upload small.
                    final Bitmap bitmap = readBitmapFromFile(path, 768);
                    int quality = 100;
                    String base64;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    byte[] bytes = stream.toByteArray();
                    base64 = EncryptHelper.getBase64(bytes);
                    int length = base64.length();

                    // 编码结果过大时逐步降低压缩质量
                    while (length > 1.4 * 1024 * 1024) {
                        quality -= 10;
                        stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                        bytes = stream.toByteArray();
                        base64 = EncryptHelper.getBase64(bytes);
                        length = base64.length();
                    }
                    TaskExecutor.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // The recognizer instance is obtained with tps as it stands at this moment.
                    ImageOCRecognizer.getInstance(tps).recognize(base64, new OCRListener() {
                        @Override
                        public void onResult(OCRResult result, String s) {
                            final String tpsResult = getResult(result);
                            Logger.i("ImageOCRecognizer","  result :"+tpsResult);
                            final SpannableString spannableString = new SpannableString(tpsResult);
                            // add is where the next header search begins; each match moves it just
                            // past the colon.
                            int add = 0, stratPos, endpos;
                            // Styles every header that runs from "文本" up to and including the next
                            // full-width colon "：". For example, in "文本1：abc" stratPos is 0 and
                            // endpos is 4: size and colour cover indices 0 to 3, and the underline
                            // covers 0 to 2, leaving the colon out. The loop stops once no further
                            // "文本" is found, or no colon follows it.
                            while (add < tpsResult.length() && add >= 0) {
                                stratPos = tpsResult.indexOf("文本", add);
                                // String.indexOf treats a negative fromIndex as 0, so a stratPos
                                // of -1 does not throw here, and the check below then ends the
                                // loop.
                                endpos = tpsResult.indexOf("：", stratPos) + 1;
                                add = endpos;
                                if (stratPos < 0 || endpos == 0) break;
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#808080"));//创建字体颜色
                                // AbsoluteSizeSpan with an int size is in pixels.
                                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(35);//创建字体大小
                                UnderlineSpan underlineSpan = new UnderlineSpan();
                                //绑定对象
                                spannableString.setSpan(absoluteSizeSpan, stratPos, endpos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(foregroundColorSpan, stratPos, endpos, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                spannableString.setSpan(underlineSpan, stratPos, endpos - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            // The text view and dialog must be touched on the UI thread, while
                            // this listener may be called on another thread.
                            TaskExecutor.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The downscaled bitmap is no longer needed after encoding, so
                                    // it is recycled here.
                                    bitmap.recycle();
                                    //识别成功后
                                    if (isIdentify) {
                                        mText_result.setText(spannableString);
                                    } else

                                    {
                                        // dialog() must run first, because it assigns mText_result
                                        // and mHv, which are null before the first result.
                                        dialog();
                                        mDialog.show();
                                        Utils.LoadingCancel();
                                        mHv.changeState(ViewState.HOVER);//默认半展开状态
                                        mText_result.setText(spannableString);
                                    }
                                }
                            });
                            // A new PDF named by the current time is written for each successful
                            // result; export later shares whichever path was set last.
                            mFONT_path = Environment.getExternalStorageDirectory() + "/" + AppUtil.getContext().getPackageName() + "/" + System.currentTimeMillis() + ".pdf";
                            PdfItextUtil pdfItextUtil;
                            try {
                                pdfItextUtil = new PdfItextUtil(mFONT_path);
                                // Only the plain characters go into the PDF; the header styling is
                                // dropped by toString.
                                pdfItextUtil.addTextToPdf(spannableString.toString());
                                pdfItextUtil.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (DocumentException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(OcrErrorCode error) {
                            bitmap.recycle();
                            TaskExecutor.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog();
                                    mDialog.show();
                                    Utils.LoadingCancel();
                                    mHv.changeState(ViewState.HOVER);
                                    mText_result.setText("识别失败" + error.name());
                                }
                            });

                        }
                    });

                }
            });
        }

        /**
         * Joins every word with a trailing space and ends each line with a newline, across all
         * regions in order. Words "A" and "B" on one line give "A B \n", and the last two
         * characters are cut to give "A B"; an empty result stays empty.
         */
        private String getResult(OCRResult result) {
            StringBuilder builder = new StringBuilder();
            for (Region region : result.getRegions()) {
                for (Line line : region.getLines()) {
                    for (Word word : line.getWords()) {
                        builder.append(word.getText());
                        builder.append(" ");
                    }
                    builder.append("\n");
                }
            }
            String resultText = builder.toString();
            if (!TextUtils.isEmpty(resultText)) {
                resultText = resultText.substring(0, resultText.length() - 2);
            }
            return resultText;
        }

        // 按较长边缩放到约 size 像素后解码
        public static Bitmap readBitmapFromFile(String path, int size) {

            // The first decode only reads the image size, without allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            float w = options.outWidth;
            float h = options.outHeight;
            int scale = 1;
            // Images of at most size pixels on both sides keep scale 1. For a 3000x4000 image and
            // size 768, scale is round(4000/768 ≈ 5.21) = 5. The decoder rounds inSampleSize down
            // to a power of two, so it uses 4 and gives 750x1000.
            if (h > size || w > size) {
                if (w < h) {
                    scale = Math.round(h / size);
                } else {
                    scale = Math.round(w / size);
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            return BitmapFactory.decodeFile(path, options);
        }

        /**
         * 显示识别结束以后的文字结果
         */
        public void dialog() {  //动态加载窗口布局
            // The Dialog object is reused, but its layout is inflated again on each call, and
            // every listener below is attached again to the new views.
            if (mDialog == null)
                mDialog = new Dialog(_mActivity);
            View view = View.inflate(_mActivity, R.layout.dw_dialog, null);//该布局全屏
            mText_result = view.findViewById(R.id.text_result);
            RelativeLayout content_rv = view.findViewById(R.id.content_rv);
            ScrollView content_scr = view.findViewById(R.id.content_scr);
            TextView re_identify = view.findViewById(R.id.re_identify);
            TextView to_copy = view.findViewById(R.id.to_copy);
            TextView rendering = view.findViewById(R.id.rendering);
            TextView export = view.findViewById(R.id.export);
            mHv = view.findViewById(R.id.hv);
            Button mBtn = view.findViewById(R.id.btn);
            TextView doPrint = view.findViewById(R.id.print);
            // The button toggles the panel between CLOSE and HOVER.
            mBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mHv.getState() == ViewState.CLOSE)
                        mHv.changeState(ViewState.HOVER);
                    else
                        mHv.changeState(ViewState.CLOSE);
                }
            });

            // The transparent decor, zero padding and MATCH_PARENT size make the dialog cover the
            // screen, so only the inflated layout is visible.
            mDialog.setContentView(view);
            mDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

            WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Back does not dismiss the dialog; it is closed by the hover view reaching CLOSE or
            // by the print and translate actions.
            mDialog.setCancelable(false);//禁用返回键
            mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);// dialog 全屏
            mDialog.getWindow().setAttributes(attributes);
            // When the hover view reports CLOSE, the dialog is cancelled and the camera preview
            // stopped in mPicture is restarted.
            HoverViewContainer.changeStateCallback(new HoverViewContainer.changeState() {
                @Override
                public void changeState(ViewState state) {
                    if (state == ViewState.CLOSE) {
                        mDialog.cancel();
                        mCameraProxy.startPreview(mCameraTextureView.getSurfaceTexture());
                        isPreview = true;
                    }
                    Logger.i("onViewReleased", "text :" + state);
                }
            });

            // Print captures the scroll view's content as a bitmap, marks it with type 2 and
            // NO_BYFLOYD, opens Gesture_Fragment and dismisses the dialog.
            doPrint.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    BitmapInfo bitmapInfo = new BitmapInfo();
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    bitmapInfo.setBitmap(getBitmapByView(content_scr));
                    bitmapInfo.setType(2);
                    bitmapInfo.setByFloyd(AppUtil.NO_BYFLOYD);
                    start(Gesture_Fragment.newInstance(bitmapInfo));
                    mDialog.dismiss();
                }
            });


            // Re-identify reruns OCR on the saved photo with the current tps, so it picks up a
            // language change, and it only updates the text in the open dialog.
            re_identify.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isIdentify = true;
                    startRecognize(mFile.getAbsolutePath());
                }
            });
            // Copies the plain characters of the result; styling is lost in toString.
            to_copy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ClipboardManager clipboardManager = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    //创建一个剪贴数据集，包含一个普通文本数据条目
                    ClipData clipData = ClipData.newPlainText("simple text", mText_result.getText().toString());
                    //将剪贴板数据设置为clipData对象
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.longToast(_mActivity, "已复制到剪贴板");
                }
            });
            // Passes the plain result text to TranslationFragment and dismisses the dialog.
            rendering.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String translate_content = mText_result.getText().toString();
                    start(TranslationFragment.newInstance(translate_content));
                    mDialog.dismiss();
                }
            });
            // Each export option opens the share dialog with a type that the listener from
            // onLazyInitView maps to a MIME type: 0 with the PDF path, 1 and 2 with the result
            // text.
            export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Export_Dialog printer_dialog = new Export_Dialog(_mActivity);
                    printer_dialog.show();
                    printer_dialog.setPrinterListener(new Export_Dialog.PrinterListener() {
                        @Override
                        public void PrinterPdf() {
                            if (mShare_dialog != null) {
                                mShare_dialog.show();
                                mShare_dialog.setPdf(mFONT_path);
                                mShare_dialog.setType(0);
                            }
                        }

                        @Override
                        public void PrinterTxt() {
                            mShare_dialog.show();
                            mShare_dialog.setTxt(mText_result.getText().toString());
                            mShare_dialog.setType(1);
                        }

                        @Override
                        public void Printerimage() {
                            mShare_dialog.show();
                            mShare_dialog.setTxt(mText_result.getText().toString());
                            mShare_dialog.setType(2);
                        }
                    });
                }
            });
        }


        /**
         * Adds up the children's heights to get the full scrolled height and draws the whole
         * scroll view into an RGB_565 bitmap of that size. It returns null for a null view or for
         * zero height.
         */
        public Bitmap getScrollScreenShot(ScrollView scrollView) {
            int h = 0;
            Bitmap bitmap = null;
            // 获取ScrollView实际高度
            if (scrollView != null) {
                for (int i = 0; i < scrollView.getChildCount(); i++) {
                    h += scrollView.getChildAt(i).getHeight();
                }
                // 创建对应大小的bitmap
                if (h > 0) {
                    bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                            Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    scrollView.draw(canvas);
                }
            }

            return bitmap;
        }

        /**
         * <p>
         * 函数功能描述：截取scrollview的屏幕
         * </p>
         */
        public static Bitmap getBitmapByView(ScrollView scrollView) {
            // Paints each child white, which stays on the views, then draws only the first child
            // onto a white canvas as tall as all children together. The view must be laid out,
            // because createBitmap throws when the width or summed height is zero.
            int h = 0;
            Bitmap bitmap = null;
            // 获取ScrollView实际高度
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
                scrollView.getChildAt(i).setBackgroundColor(
                        AppUtil.getContext().getResources().getColor(R.color.white));
            }
            // 创建对应大小的bitmap
            bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                    Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            scrollView.getChildAt(0).draw(canvas);
            return bitmap;
        }

        /**
         * 选择识别语言
         *
         * @param language
         */
        private void selectLanguage(TextView language) {
            // The names come in enum declaration order, which is the order of the dialog items.
            String[] rls = RecognizeLanguage();
            List<String> recognizeLanguage = new ArrayList<>();
            for (String rl : rls) {
                recognizeLanguage.add(rl);
            }

            SwListDialog swListDialog = new SwListDialog(_mActivity, recognizeLanguage);
            swListDialog.setItemListener(new SwListDialog.ItemListener() {
                @Override
                public void click(int dialogPosition, String selectName) {
                    language.getText().toString();
                    //OPenAPI Use language code
                    String code = getRecognizeLanguage(selectName);
                    language.setText("语言: " + selectName);
                    tps = new OCRParameters.Builder()
                            .source("youdaoocr")
                            .timeout(100000)
                            .lanType(code)
                            .build();
                }
            });
            swListDialog.show();
        }

        /**
         * Get the name of recognize language
         */
        private String[] RecognizeLanguage() {
            // Collects each recognition language's display name, index for index with the enum
            // values.
            RecognizeLanguage[] values = RecognizeLanguage.values();
            String[] languages = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                languages[i] = values[i].getName();
            }
            return languages;
        }


        /**
         * Successful notification, passed over by the language code processing
         *
         * @param lang Get the name of recognize language
         */
        private String getRecognizeLanguage(String lang) {
            //According to the name of the language, to get the language code recognition
            RecognizeLanguage[] values = RecognizeLanguage.values();
            // Returns the code of the first language whose name matches lang, or an empty string
            // when none does.
            for (RecognizeLanguage val : values) {
                if (lang == val.getName()) return val.getCode();
            }
            return "";
        }


    }
