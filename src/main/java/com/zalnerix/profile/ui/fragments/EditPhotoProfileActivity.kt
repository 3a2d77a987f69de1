/*
 * Loads the image whose URI comes in as the launching intent's data into a crop view. When a crop
 * succeeds, it passes the cropped file's last path segment to the injected view model to be saved.
 * The view model's saveResult is observed from onCreate until onDestroy, so results reach
 * imageObserver while the activity exists. Missing data, an out-of-memory error while loading, or
 * a failed crop each set the cancel result and finish. Each of the five buttons gets an
 * EditPhotoClickListener bound to this activity, with its own index from 0 to 4.
 */
package com.zalnerix.profile.ui.fragments

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Observer
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.fragment_edit_photo_profile.*
import app.observers.DispatchObserver
import app.profile.ui.EditPhotoClickListener
import app.profile.photo.SaveProfilePhotoViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class EditPhotoProfileActivity : BaseActivity(), CropImageView.OnCropImageCompleteListener {

    companion object {
        /**
         * Callers see every early exit here as a cancellation.
         */
        const val DEFAULT_RESULT_CODE = Activity.RESULT_CANCELED
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must not race across threads;
     * Koin creates the view model at that first access.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<SaveProfilePhotoViewModel>()
    }
    val viewModel: SaveProfilePhotoViewModel
        get() {
            return viewModelLazy.value
        }
    /**
     * One instance is created per activity, so the same object is both registered in onCreate and
     * removed in onDestroy.
     */
    val imageObserver: Observer<in String?> = DispatchObserver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_edit_photo_profile)
        // The observer is registered before the intent is checked, with this activity as lifecycle
        // owner.
        viewModel.saveResult.observe(this, imageObserver)
        // A null intent and an intent without a data URI both take the cancel path.
        when (val data = intent?.data) {
            null -> {
                setResult(DEFAULT_RESULT_CODE)
                finish()
            }
            else -> {
                try {
                    crop_image_view.setImageUriAsync(data)
                } catch (e: OutOfMemoryError) {
                    Toast.makeText(this, R.string.txt_image_very_big, Toast.LENGTH_LONG).show()
                    setResult(DEFAULT_RESULT_CODE)
                    finish()
                }
            }
        }

        crop_image_view.setOnCropImageCompleteListener(this)
        btn_rotate.setOnClickListener(
            EditPhotoClickListener(
                this,
                0
            )
        )
        btn_flip_horizontal.setOnClickListener(
            EditPhotoClickListener(
                this,
                1
            )
        )
        btn_flip_vertical.setOnClickListener(
            EditPhotoClickListener(
                this,
                2
            )
        )
        btn_close.setOnClickListener(
            EditPhotoClickListener(
                this,
                3
            )
        )
        btn_txt_save.setOnClickListener(
            EditPhotoClickListener(
                this,
                4
            )
        )
    }

    override fun onDestroy() {
        viewModel.saveResult.removeObserver(imageObserver)
        super.onDestroy()
    }

    /**
     * Called by CropImageView when a crop finishes. With no error, only the last path segment of
     * the result URI is handed to saveImage, e.g. "crop.jpg" from ".../cache/crop.jpg".
     */
    override fun onCropImageComplete(view: CropImageView, result: CropImageView.CropResult) {
        if (result.error == null) {
            val fileName: String = result.uri.lastPathSegment!!
            viewModel.saveImage(
                context = this,
                fileName = fileName
            )
        } else {
            setResult(DEFAULT_RESULT_CODE)
            finish()
        }
    }
}
