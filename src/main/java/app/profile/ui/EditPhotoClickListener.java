package app.profile.ui;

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

import kotlin.jvm.internal.Intrinsics;

/**
 * The buttons of the photo editor use this listener. Ids 0 to 3 have fixed branches and any other
 * id runs the save branch.
 */
public final class EditPhotoClickListener implements View.OnClickListener {
    public final int actionId;
    public final EditPhotoProfileActivity activity;

    public EditPhotoClickListener(EditPhotoProfileActivity editPhotoProfileActivity, int i) {
        this.actionId = i;
        this.activity = editPhotoProfileActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // onClick declares no checked exceptions. The catch lets the IOException that
        // File.createTempFile can throw pass through unchanged by way of rethrow.
        try {
            switch (this.actionId) {
                case 0:
                    EditPhotoProfileActivity editPhotoProfileActivity = this.activity;
                    int i = EditPhotoProfileActivity.DEFAULT_RESULT_CODE;
                    Intrinsics.checkNotNullParameter(editPhotoProfileActivity, "this$0");
                    ((CropImageView) editPhotoProfileActivity._$_findCachedViewById(R.id.crop_image_view)).rotateImage(90);
                    return;
                case 1:
                    EditPhotoProfileActivity editPhotoProfileActivity2 = this.activity;
                    int i2 = EditPhotoProfileActivity.DEFAULT_RESULT_CODE;
                    Intrinsics.checkNotNullParameter(editPhotoProfileActivity2, "this$0");
                    ((CropImageView) editPhotoProfileActivity2._$_findCachedViewById(R.id.crop_image_view)).flipImageHorizontally();
                    return;
                case 2:
                    EditPhotoProfileActivity editPhotoProfileActivity3 = this.activity;
                    int i3 = EditPhotoProfileActivity.DEFAULT_RESULT_CODE;
                    Intrinsics.checkNotNullParameter(editPhotoProfileActivity3, "this$0");
                    ((CropImageView) editPhotoProfileActivity3._$_findCachedViewById(R.id.crop_image_view)).flipImageVertically();
                    return;
                case 3:
                    EditPhotoProfileActivity editPhotoProfileActivity4 = this.activity;
                    int i4 = EditPhotoProfileActivity.DEFAULT_RESULT_CODE;
                    Intrinsics.checkNotNullParameter(editPhotoProfileActivity4, "this$0");
                    Intent intent = new Intent();
                    // "CLOSE_VIEW" is a marker, not a location. ProfileResultHandler compares the
                    // string against it and then loads no photo. Result code -1 is
                    // Activity.RESULT_OK, so closing still comes back as a success.
                    Uri parse = Uri.parse("CLOSE_VIEW");
                    Intrinsics.checkNotNullExpressionValue(parse, "Uri.parse(this)");
                    intent.setData(parse);
                    editPhotoProfileActivity4.setResult(-1, intent);
                    editPhotoProfileActivity4.finish();
                    return;
                default:
                    EditPhotoProfileActivity editPhotoProfileActivity5 = this.activity;
                    int i5 = EditPhotoProfileActivity.DEFAULT_RESULT_CODE;
                    Intrinsics.checkNotNullParameter(editPhotoProfileActivity5, "this$0");
                    ((ProgressBar) editPhotoProfileActivity5._$_findCachedViewById(R.id.progressBar_loading)).setVisibility(0);
                    File file = new File(editPhotoProfileActivity5.getFilesDir(), "Pictures");
                    // The return value of mkdir is ignored. If the folder still does not exist,
                    // createTempFile throws an IOException.
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // The authority is built from the package name and ".provider", and it has to
                    // match the provider declared for this app.
                    String stringPlus = Intrinsics.stringPlus(editPhotoProfileActivity5.getPackageName(), ".provider");
                    File createTempFile = File.createTempFile("IMG_", ".jpg", file);
                    Intrinsics.checkNotNullExpressionValue(createTempFile, "createTempFile(\n        \u2026.jpg\",\n        file\n    )");
                    Uri uri = FileProvider.getUriForFile(editPhotoProfileActivity5, stringPlus, createTempFile);
                    Intrinsics.checkNotNullExpressionValue(uri, "getUriForFile(\n        c\u2026le(parentDirectory)\n    )");
                    ((CropImageView) editPhotoProfileActivity5._$_findCachedViewById(R.id.crop_image_view)).saveCroppedImageAsync(uri, Bitmap.CompressFormat.JPEG, 90, 600, 600, CropImageView.RequestSizeOptions.RESIZE_FIT);
                    return;
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
