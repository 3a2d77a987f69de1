// Stand-in for the image cropper library (not served): an ImageView that loads, rotates, flips and crops a bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageView extends ImageView {

    public enum RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The saved picture's address, or the error that stopped the save. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() { return uri; }

        public Exception getError() { return error; }
    }

    private Bitmap bitmap;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The picture as it now stands, after the rotations and flips. */
    public Bitmap getBitmap() { return bitmap; }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Decodes on the calling thread and shows nothing on any error, unlike the library's
     * background load with a completion listener.
     */
    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            show(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            show(null);
        }
    }

    public void rotateImage(int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        transform(m);
    }

    public void flipImageHorizontally() {
        Matrix m = new Matrix();
        m.postScale(-1f, 1f);
        transform(m);
    }

    public void flipImageVertically() {
        Matrix m = new Matrix();
        m.postScale(1f, -1f);
        transform(m);
    }

    /** The centred square of the picture: the crop window of a profile photo. */
    public Bitmap getCroppedImage() {
        // Always the centred square, unlike the library's user-moved crop window.
        if (bitmap == null) return null;
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
    }

    /** Crops, fits the result within reqWidth x reqHeight, writes it to uri and reports the outcome. */
    public void saveCroppedImageAsync(Uri uri, Bitmap.CompressFormat format, int quality,
                                      int reqWidth, int reqHeight, RequestSizeOptions options) {
        // Runs on the calling thread, so the listener hears before return, unlike the library; any
        // option but NONE just shrinks to fit, even RESIZE_EXACT.
        CropResult result;
        try {
            Bitmap cropped = getCroppedImage();
            if (cropped == null) throw new IllegalStateException("No image");
            if (options != RequestSizeOptions.NONE
                    && (cropped.getWidth() > reqWidth || cropped.getHeight() > reqHeight)) {
                float scale = Math.min(reqWidth / (float) cropped.getWidth(), reqHeight / (float) cropped.getHeight());
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
            try (OutputStream out = getContext().getContentResolver().openOutputStream(uri)) {
                cropped.compress(format, quality, out);
            }
            result = new CropResult(uri, null);
        } catch (Exception e) {
            result = new CropResult(null, e);
        }
        if (listener != null) listener.onCropImageComplete(this, result);
    }

    private void transform(Matrix m) {
        if (bitmap != null) show(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    private void show(Bitmap b) {
        bitmap = b;
        setImageBitmap(b);
    }
}
