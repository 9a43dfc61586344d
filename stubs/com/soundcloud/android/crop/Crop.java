// Stand-in for the image-crop library's request builder (Crop): hands the crop to the system's
// crop activity (com.android.camera.action.CROP) with the wanted aspect ratio and output file;
// the result comes back to the activity with request code REQUEST_CROP.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class Crop {
    public static final int REQUEST_CROP = 6709;

    private final Intent intent;

    private Crop(Uri source, Uri destination) {
        // Sends the system crop action instead of opening the library's own CropImageActivity, so
        // the result depends on which app handles it.
        intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withAspect(int x, int y) {
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
