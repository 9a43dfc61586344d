/*
 * Second step of a verification flow: loads the signed-in user's profile, shows a masked name and
 * ID number, lets the user take or pick a photo, and uploads it with step "2" and the temp_id from
 * the first step. The user info arrives through getData and setViewData, and the photo through
 * showChooseDlg, onActivityResult and setImageBitmap, which fills filePath and sets isSelectedImg.
 * uploadFile reads both, copies the returned cost fields into subGoldOneInfo and passes it with
 * userInfo to ConfirmSubmitGoldActivity. A CLOSE_ACTIVITY broadcast finishes the screen.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SubGoldOneInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.ImageUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SubmitGold2Activity extends BaseActivity {
    public static final String IMG_PATH = "img_path";

    @ViewInject(id = R.id.ll_setting)
    LinearLayout llContainer;
    @ViewInject(id = R.id.tv_name)
    TextView tvName;
    @ViewInject(id = R.id.tv_id_card_no)
    TextView tvID_NO;
    @ViewInject(id = R.id.img_user)
    ImageView imgUser;
    @ViewInject(id = R.id.img_sample)
    ImageView imgSample;

    @ViewInject(id = R.id.bt_submit)
    Button btSubmit;
    /**
     * Chooser dialog, kept as a field so setImageBitmap can dismiss it once an image is shown.
     */
    Dialog dialog;
    /**
     * File the camera writes into; its path becomes filePath before the camera starts.
     */
    File selectFile;
    /**
     * Target of cropImage, deleted after a successful upload.
     */
    File cropedFile;
    MyReceiver myReceiver;

    UserInfo userInfo;
    SubGoldOneInfo subGoldOneInfo;
    /**
     * Set only by setImageBitmap; the submit button refuses to upload until it is true.
     */
    boolean isSelectedImg = false;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    static final int FROM_ALBUM = 0;
    static final int FROM_CAMERA = 1;
    static final int FROM_CROP = 2;

    @Override
    protected void initView() {
        // Read before the layout is set; it carries temp_id and delivery from the first step and
        // is updated in place later, so a missing extra leaves it null.
        subGoldOneInfo = (SubGoldOneInfo) getIntent()
                .getSerializableExtra("subGoldOneInfo");
        setContentView(R.layout.submit_gold2);
        tvTitle.setText("身份验证");
        llContainer.addView(view);
        // Runs once after the first layout, when imgUser finally has a measured width.
        imgUser.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once, because setting new layout params triggers another
                        // layout pass that would call this again.
                        imgUser.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        measuredWidth = imgUser.getMeasuredWidth();

                        // Height is 0.625 of the width, a 8:5 box; for example, a 640 px width
                        // gives a 400 px height, the same ratio as the 400x250 crop aspect.
                        int measuredHeight = (int) (measuredWidth * 0.625);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                measuredWidth, measuredHeight);
                        imgUser.setLayoutParams(layoutParams);
                        // Both images share one params object, so the sample and the user photo
                        // always get the same size.
                        imgSample.setLayoutParams(layoutParams);
                    }
                });
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDlg();
            }
        });
        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectedImg) {
                    try {
                        uploadFile();
                    } catch (Exception e) {
                        Log.e("log504", e.getMessage());
                    }
                } else {
                    ToastUtil.showToast(context, "请选择验证图片");
                }
            }
        });
        // Registered here and unregistered in onDestroy, so the pair must stay together.
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, new IntentFilter(Constant.CLOSE_ACTIVITY));
    }

    /**
     * 上传文件
     */
    final void uploadFile() {
        // Created here, shown in onStart and dismissed in both onSuccess and onFailure.
        progressDialog = CommonUtil.createLoadingDialog(SubmitGold2Activity.this, "正在上传,请稍后");
        progressDialog.setCanceledOnTouchOutside(false);

        AjaxParams params = new AjaxParams();
        params.put("step", "2");
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());
        // temp_id ties this upload to the record made in the first step.
        params.put("temp_id", subGoldOneInfo.getTemp_id());

        // If the photo cannot be attached, the error is only logged and the request is still sent.
        try {
            params.put("photo", new File(filePath));
        } catch (Exception e) {
            LogUtil.e("log504", e.getMessage());
        }
        // On no connection it returns before the request, so the loading dialog is never shown.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            return;
        }
        FinalHttp client = new FinalHttp();
        // Timeout is in milliseconds: 20 * 1000 gives 20 seconds.
        client.configTimeout(20 * 1000);
        client.post("https://api.service.example//Api4-Extraction-withdraw", params, new AjaxCallBack() {
            @Override
            public void onStart() {
                //设置表单提交不可操作
                progressDialog.show();
            }

            @Override
            public void onSuccess(Object o) {
                String result = (String) o;
                // A code of 1 means success; any other code only shows the server message.
                if (JsonUtil.getCode(result) == 1) {
                    String resultsString = JsonUtil.getResults(context, result);
                    SubGoldOneInfo subGoldOneInfo1 = JsonUtil.jsonToObject(resultsString, SubGoldOneInfo.class);
                    // Only the cost fields are copied into the existing object, so the temp_id,
                    // delivery and the name and phone set in setViewData are kept for the
                    // confirmation screen.
                    subGoldOneInfo.setProduct_cost(subGoldOneInfo1.getProduct_cost());
                    subGoldOneInfo.setProduct_unitcost(subGoldOneInfo1.getProduct_unitcost());
                    subGoldOneInfo.setDelivery_fee(subGoldOneInfo1.getDelivery_fee());
                    subGoldOneInfo.setInsurance_fee(subGoldOneInfo1.getInsurance_fee());
                    subGoldOneInfo.setTotal(subGoldOneInfo1.getTotal());
                    subGoldOneInfo.setPacking_unitcost(subGoldOneInfo1.getPacking_unitcost());
                    subGoldOneInfo.setPacking_cost(subGoldOneInfo1.getPacking_cost());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subGoldOneInfo", subGoldOneInfo);
                    bundle.putSerializable("userInfo", userInfo);
                    startActivity(ConfirmSubmitGoldActivity.class, bundle, true);
                    // The cropped copy is removed only after success; on failure it stays on
                    // storage.
                    if (cropedFile != null && cropedFile.exists()) {
                        cropedFile.delete();
                    }
                } else {
                    String message = JsonUtil.getMessage(result);
                    ToastUtil.showToast(context, message);
                }
                SystemClock.sleep(100);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                t.getMessage();
                // Timeouts get a fixed message; every other failure shows the library's error
                // string.
                if (t instanceof SocketTimeoutException) {
                    ToastUtil.showToast(context, "链接超时");
                } else {
                    ToastUtil.showToast(context, strMsg);
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void getData() {
        // Fetches the profile that setViewData masks and that uploadFile later forwards; a non-1
        // code leaves userInfo unset and the views empty.
        progressDialog = CommonUtil.createLoadingDialog(this, "请稍等");
        AjaxParams params = new AjaxParams();
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());

        AfinalNetTask.getDataByPost(this, "https://api.service.example//api-userInfo", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                if (JsonUtil.getCode(t) == 1) {
                    String resultsString = JsonUtil.getResults(context, t);
                    userInfo = JsonUtil.jsonToObject(resultsString, UserInfo.class);
                    setViewData();
                }
            }
        }, null, true);

    }

    /**
     * Masks the real name by replacing its second character with a star.
     */
    final void setViewData() {
        String tname = userInfo.getTname();
        // Traced: "AB" gives "A*", "ABC" gives "A*C", "ABCD" gives "A*CD"; names of length 0 or 1
        // are shown unchanged.
        if (tname.length() == 2) {
            tname = tname.charAt(0) + "*";
        } else {
            if (tname.length() > 2) {
                tname = tname.charAt(0) + "*" + tname.substring(2);
            }
        }
        tvName.setText(tname);

        String id_card_crypted = userInfo.getId_card_crypted();
        // Keeps the first 4 characters and everything from index 14, with ten stars between; an
        // 18-character value stays 18 characters long, and one shorter than 14 throws here.
        String substringStart = id_card_crypted.substring(0, 4);
        String substringEnd = id_card_crypted.substring(14);
        String stars = "**********";
        String idCardNo = substringStart + stars + substringEnd;

        tvID_NO.setText(idCardNo);
        // Only for delivery "3" are the name and phone copied from the profile into
        // subGoldOneInfo, which then travels to the confirmation screen.
        if (subGoldOneInfo.getDelivery().equals("3")){
            subGoldOneInfo.setName(userInfo.getTname());
            subGoldOneInfo.setPhone(userInfo.getMobile());
        }
    }

    @Override
    protected void click(View v) {

    }

    /**
     * Shows a bottom sheet offering camera, album or cancel.
     */
    final void showChooseDlg() {
        dialog = new Dialog(this, R.style.MyDialog);
        View root = LayoutInflater.from(this).inflate(
                R.layout.dialog_pic_choose, null);
        dialog.setContentView(root);

        TextView tvCamara = (TextView) root.findViewById(R.id.tv_camara);
        TextView tvAlbum = (TextView) root.findViewById(R.id.tv_album);
        TextView tvCancel = (TextView) root.findViewById(R.id.tv_cancel);

        tvCamara.setOnClickListener(new View.OnClickListener() {  //拍照选取
            @Override
            public void onClick(View v) {
                // Any exception from starting the camera, including a null file from
                // createImageFile, ends in the low-memory toast.
                try {
                    selectFromTake();
                } catch (Exception e) {
                    ToastUtil.showToast(SubmitGold2Activity.this, "手机内存不足");
                    Log.e("log504", "error in selectFromTake, message:" + e.getMessage());
                }
            }
        });

        tvAlbum.setOnClickListener(new View.OnClickListener() { //相册选取
            @Override
            public void onClick(View v) {
                selectFromGallery();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Dims the screen behind by half and pins the full-width, wrap-height dialog to the bottom
        // edge.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.BOTTOM);
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        dialog.show();
    }

    @Override
    public void onClick(View view) {
        click(view);
        int id = view.getId();
        // The back text closes the screen with a slide-right animation.
        if (id == R.id.tv_textBack) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /** 获取原始图片 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album result: the picked content Uri is resolved through the MediaStore DATA column into
        // filePath, which uploadFile later sends.
        if (resultCode == RESULT_OK && requestCode == FROM_ALBUM) {
            try {
                 /* 获得原始图片 */
                selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // A null or empty cursor throws here; the catch only prints the trace, so no image
                // is set and isSelectedImg stays false.
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                Bitmap bmp = ImageUtil.getImage(filePath);
                //按照图片的方向，旋转
                bmp = ImageUtil.loadRotateImage(filePath, bmp);
                setImageBitmap(bmp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == FROM_CAMERA) {
            try {
                // selectedImage is normally already set by selectFromTake, or left from an earlier
                // album pick; only when it is null is the thumbnail from the extras inserted into
                // MediaStore.
                if (selectedImage == null) {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    selectedImage = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                }
                /* 获得原始图片 */
                Bitmap cameraBmp = ImageUtil.getImage(filePath);
                cameraBmp = ImageUtil.loadRotateImage(filePath, cameraBmp);
                setImageBitmap(cameraBmp);
            } catch (Exception e) {
                ToastUtil.showToast(this, "获取照片失败，请重试！");
                e.printStackTrace();
            }
        }
        // Called after handling, so the base class sees every result too.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The single place that marks an image as chosen and closes the chooser.
     */
    private void setImageBitmap(Bitmap bmp) {
        imgUser.setImageBitmap(bmp);
        isSelectedImg = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 选择相册图片
     */
    final void selectFromGallery() {
        // ACTION_PICK with an image type lets any gallery app answer; the result returns under
        // FROM_ALBUM.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, FROM_ALBUM);
    }

    /**
     * Builds a file such as "PNG_<timestamp>_<random>.png" in /sdcard through createTempFile;
     * returns null if creation fails.
     */
    private File createImageFile() {
        String imageFileName = "PNG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = new File("/sdcard");
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".png", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    Uri selectedImage;
    Uri cropedImageUri;

    /**
     * 选择相机拍照
     */
    final void selectFromTake() {
        // filePath and selectedImage are set before launching, because the camera result carries
        // no path back.
        selectFile = createImageFile();
        filePath = selectFile.getAbsolutePath();
        selectedImage = Uri.fromFile(selectFile);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image into selectFile instead of returning
        // only a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectedImage);
        startActivityForResult(intent, FROM_CAMERA);
    }

    /**
     * Width captured by the layout listener in initView.
     */
    int measuredWidth;

    String filePath;

    /**
     * 裁剪图片
     */
    private void cropImage() {
        // Crops selectedImage into a fresh file at a 400:250 (8:5) aspect, matching the 0.625 view
        // ratio.
        cropedFile = createImageFile();
        cropedImageUri = Uri.fromFile(cropedFile);
        com.soundcloud.android.crop.Crop.of(selectedImage, cropedImageUri).withAspect(400, 250).start(this);
    }

    /**
     * Maps the EXIF orientation tag to degrees: rotate-90, rotate-180 and rotate-270 give 90, 180
     * and 270.
     */
    public static int readPicDegree(String path) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A file that cannot be read, a missing tag (read as NORMAL) and any other orientation
        // value all give 0.
        if (exifInterface != null) {
            // 读取图片中相机方向信息
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        }
        return degree;
    }


    /**
     * Returns a new bitmap rotated by the given degrees with filtering; at 90 or 270 the width and
     * height swap.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * 根据Uri返回文件绝对路径
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Returns null when the Uri cannot be opened; otherwise whatever BitmapFactory decodes, which
     * may also be null.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * Any broadcast matching the CLOSE_ACTIVITY filter closes this screen.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name must be used in onPause so each page start is paired with its end for
        // the analytics agent.
        String PageName = "SubmitGold2Activity";
        MobclickAgent.onPageStart(PageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        String PageName = "SubmitGold2Activity";
        MobclickAgent.onPageEnd(PageName);
        MobclickAgent.onPause(this);
    }
}
