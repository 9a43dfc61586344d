/*
 * Collects stateless static Android UI helpers: two builders of a loading Dialog, soft-keyboard
 * show and hide through InputMethodManager, clipboard copy, a Universal Image Loader options
 * preset, a ListView height fix and dp/px conversion. Each method works only on the Context or
 * view passed in. The dialog builders return an unshown Dialog, which the caller must show and
 * later dismiss.
 */
package com.raltarel.app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.raltarel.app.R;

public class CommonUtil {

    /**
     * 创建加载对话框
     *
     * @param text 创建对话框的文字
     */
    public static Dialog createLoadingDialog(Context context, String text) {

        // Showing a Dialog needs an activity window token, so context should be an Activity if the
        // returned dialog is to be shown.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);//得到加载布局
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = v.findViewById(R.id.img);
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字

        // 加载动画
        AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        tipTextView.setText(text);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        // Only outside touches are blocked; the back key can still cancel, since setCancelable
        // keeps its default.
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        //去掉背景变暗和模糊
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        Window dialogWindow = loadingDialog.getWindow();
        //窗口不透明
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);
        return loadingDialog;
    }

    /**
     * 创建加载对话框
     */
    public static Dialog createLoadingDialogWithoutText(Context context) {

        // Builds the same dialog as createLoadingDialog but from loading_dialog2, with no text to
        // set, so that layout needs no tipTextView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog2, null);// 得到加载布局
        LinearLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = v.findViewById(R.id.img);

        // 加载动画
        AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        //去掉背景变暗和模糊
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        Window dialogWindow = loadingDialog.getWindow();
        //窗口不透明
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        return loadingDialog;
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInputMode(Context mContext, EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps open a keyboard shown with SHOW_FORCED, as showSoftInputMode shows
        // it, but closes one opened by showSoftInput with flag 0.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     */
    public static void showSoftInputMode(Context mContext, EditText mEditText) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // No focus is requested here, so mEditText should already hold focus for the keyboard to
        // target it.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The cast holds because the service object is an android.content.ClipboardManager, a subclass
     * of the deprecated android.text type. setText replaces the current clip, then
     * ToastUtil.showToast is called with a fixed message.
     */
    @SuppressWarnings("deprecation")
    public static void copyToBorad(Context context, String str) {
        //此处忽略方法的过时
        android.text.ClipboardManager clipboard =
                (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(str);
        ToastUtil.showToast(context, "复制成功");
    }

    @SuppressWarnings("deprecation")
    public static void copyToBoradNoToast(Context context, String str) {
        //此处忽略方法的过时
        android.text.ClipboardManager clipboard =
                (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Does the same clipboard write as copyToBorad, without the toast.
        clipboard.setText(str);
    }

    /**
     * 获取图片加载配置
     */
    public static DisplayImageOptions getImgLoaderOption() {
        // Builds fresh options on each call. Images are cached in memory and on disc, EXIF
        // orientation is applied, and bitmaps are scaled exactly to the target in RGB_565 (two
        // bytes a pixel, no alpha). The ImageView is also cleared before each load.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new SimpleBitmapDisplayer())       //渐显式
                .build();
    }

    /**
     * 动态配置listview的高度
     */
    public static void countListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        // With a null adapter the height is left unchanged.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with a null convertView and measured with spec 0, which
            // encodes UNSPECIFIED, giving its natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // The cast needs the ListView's parent to be a LinearLayout, or it throws
        // ClassCastException. Dividers sit only between rows: three 100px rows with a 2px divider
        // give 304.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to nearest: 10.3dp at density 2.0
        // is 20.6 → 21.1 → 21px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Applies the same rounding in reverse: 46px at density 3.0 is 15.33 → 15.83 → 15dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static void showSoftInput (EditText editText) {
        // Making the field focusable, also in touch mode, lets requestFocus succeed, which the
        // keyboard needs in order to attach to this view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
