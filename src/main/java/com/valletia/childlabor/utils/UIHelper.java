/*
 * Helpers for a form's photo. They choose a file under external storage, start the camera writing
 * to that file through the app's FileProvider, then straighten, resize and Base64-encode the
 * picture into a string. getIntentToStoreFile is given the file from getAppStorageLocation.
 * rotateImageByfindingAngle later reads the EXIF data from that same file once the camera has
 * written it. A single lazily created instance is shared, and it has no state.
 */
package com.valletia.childlabor.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class UIHelper {

    private static UIHelper instance;

    public static UIHelper getInstance() {
        if (instance == null) {
            instance = new UIHelper();
        }
        return instance;
    }

    /**
     * The file under external storage, e.g. ("/com.PITB.ChildLabor/images/", "/temp.jpg").
     */
    public File getAppStorageLocation(String folder, String fileName) {
        // The pieces are joined as plain text with no separator added, so every slash has to come
        // from the arguments.
        return new File(Environment.getExternalStorageDirectory() + folder + fileName);
    }

    /**
     * A camera capture intent that writes the full-size picture to the file.
     */
    public Intent getIntentToStoreFile(File file, Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".fileprovider". It must match a declared
        // FileProvider, or getUriForFile throws IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // Lets the camera app write to a content URI that this app owns.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Turns the picture upright by the orientation the camera wrote into the file's EXIF data.
     */
    public Bitmap rotateImageByfindingAngle(Bitmap bitmap, File file) {
        int angle = 0;
        try {
            switch (new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException e) {
            // If the EXIF data cannot be read, angle stays 0 and the bitmap comes back unchanged.
            e.printStackTrace();
        }
        // Orientations other than 90, 180 and 270, mirrored ones included, reach this point with
        // angle 0 and return the same bitmap without making a copy.
        if (angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // A turn of 90 or 270 swaps the sides, so a 640x480 picture comes back as 480x640. The
        // final true turns on filtering while the pixels are resampled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public Bitmap compressBitmap(Resources resources, Bitmap bitmap, int width, int height) {
        // Scales to exactly width by height, so a target with a different aspect ratio stretches
        // the picture.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public String encodeTobase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90. NO_WRAP keeps the Base64 text on a single line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
