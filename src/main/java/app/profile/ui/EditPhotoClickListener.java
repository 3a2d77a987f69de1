/*
 * Handles the buttons of the photo edit screen, picking the action by the actionId fixed at
 * construction. Ids 0 to 2 rotate or flip the crop view, id 3 closes the screen with a marker
 * result, and any other id saves the current crop as a JPEG into a new file under the app's
 * Pictures folder through a FileProvider Uri.
 */
package app.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.proyecto.cmasclub.tgcustom.R;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zalnerix.profile.ui.fragments.EditPhotoProfileActivity;

import java.io.File;

public final class EditPhotoClickListener implements View.OnClickListener {
    public final int actionId;
    public final EditPhotoProfileActivity activity;

    public EditPhotoClickListener(EditPhotoProfileActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            switch (this.actionId) {
                case 0:
                    ((CropImageView) activity._$_findCachedViewById(R.id.crop_image_view)).rotateImage(90);
                    return;
                case 1:
                    ((CropImageView) activity._$_findCachedViewById(R.id.crop_image_view)).flipImageHorizontally();
                    return;
                case 2:
                    ((CropImageView) activity._$_findCachedViewById(R.id.crop_image_view)).flipImageVertically();
                    return;
                case 3:
                    Intent intent = new Intent();
                    // "CLOSE_VIEW" is a marker, not a location. ProfileResultHandler compares the
                    // string against it and then loads no photo. Closing still comes back as a
                    // success.
                    Uri closeMarker = Uri.parse("CLOSE_VIEW");
                    intent.setData(closeMarker);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    return;
                default:
                    ((ProgressBar) activity._$_findCachedViewById(R.id.progressBar_loading)).setVisibility(View.VISIBLE);
                    // The folder lives under internal storage from getFilesDir and is created on
                    // the first save only.
                    File file = new File(activity.getFilesDir(), "Pictures");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The authority must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    String authority = activity.getPackageName() + ".provider";
                    // createTempFile puts a unique part between IMG_ and .jpg, so each save makes
                    // a new file.
                    File photoFile = File.createTempFile("IMG_", ".jpg", file);
                    Uri uri = FileProvider.getUriForFile(activity, authority, photoFile);
                    ((CropImageView) activity._$_findCachedViewById(R.id.crop_image_view)).saveCroppedImageAsync(uri, Bitmap.CompressFormat.JPEG, 90, 600, 600, CropImageView.RequestSizeOptions.RESIZE_FIT);
                    return;
            }
        } catch (Throwable throwable) {
            // createTempFile can throw IOException, which onClick cannot declare; it leaves
            // unchanged, not wrapped.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
