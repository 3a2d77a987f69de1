/*
 * Tests the profile photo path: saving a cropped picture through SaveProfilePhotoViewModel, the
 * camera-to-editor-to-header flow from the profile tab, the editor's rotate and flip, and reading
 * the profile name. save writes a small JPEG into filesDir/Pictures, subscribes to saveResult
 * before calling saveImage, and returns every result gathered once at least one has arrived.
 * Results are checked against the stub server's members and images tables and the app's
 * SETTINGS_DATA_PREFERENCES. View models come from the running Koin context, which is stopped
 * after each test.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.Manifest
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.openTab
import com.zalnerix.profile.ui.fragments.EditPhotoProfileActivity
import com.zalnerix.profile.ui.fragments.MainProfileFragment
import contracts.PickImageContract
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import android.graphics.Bitmap
import app.profile.photo.SaveProfilePhotoViewModel
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import viewmodel.MainProfileViewModel
import java.io.File

@RunWith(RobolectricTestRunner::class)
class G_ProfilePhotoTest {

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    /**
     * A getter, not a stored value, so it always returns the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** A cropped picture as the editor leaves it in filesDir/Pictures. */
    private fun croppedPicture(): String {
        // mkdir is enough here because filesDir already exists once getFilesDir returns; it does
        // nothing if Pictures is already there.
        val dir = File(app.filesDir, "Pictures").apply { mkdir() }
        val file = File(dir, "IMG_1.jpg")
        // Compresses an 8 by 8 bitmap as JPEG at quality 90, so the file holds real image bytes.
        // Only the file name is returned and handed to saveImage.
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.name
    }

    private fun save(): List<String?> {
        val viewModel = GlobalContext.get().get<SaveProfilePhotoViewModel>()
        val results = mutableListOf<String?>()
        // The observer is attached before saveImage, so no result emitted during or after the call
        // is missed.
        viewModel.saveResult.observeForever { results += it }
        viewModel.saveImage(app, croppedPicture())
        waitFor { results.isNotEmpty() }
        // Returns every result gathered so far, so a caller's single() fails if more than one
        // arrived.
        return results
    }

    @Test
    fun G8_savedPhotoIsUploadedAndBecomesTheAvatar() {
        logIn()
        // single()!! requires exactly one result, and that it is a URL and not null.
        val url = save().single()!!

        // The upload is checked three ways: on the server's member 1001, in the URL_AVATAR
        // preference, and by the Pictures folder being gone.
        assertEquals(url, stub.server.find("members", "id", 1001).get("urlAvatar").asString)
        assertEquals(url, app.getSharedPreferences("SETTINGS_DATA_PREFERENCES", Context.MODE_PRIVATE).getString("URL_AVATAR", null))
        assertFalse("the local pictures are removed", File(app.filesDir, "Pictures").exists())
    }

    @Test
    fun G1_profileNameIsReadAndKept() {
        logIn()
        val viewModel = GlobalContext.get().get<MainProfileViewModel>()
        // fullName starts out null and fills in asynchronously after login.
        waitFor { viewModel.fullName.value != null }
        assertEquals("Marta Prueba", viewModel.fullName.value)
        assertEquals("member@club.test", viewModel.userRepository.getUser().email)
    }

    @Test
    fun rejectedUploadGivesNoPhoto() {
        // Logged in as member 4040, the upload is refused: save yields a single null and the
        // images table stays empty.
        logIn(memberId = 4040)
        assertNull(save().single())
        assertTrue(stub.server.table("images").isEmpty)
    }

    /**
     * PNG at quality 100 is lossless, so the editor decodes exactly width by height pixels.
     */
    private fun picture(file: File, width: Int, height: Int) = file.outputStream().use {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    @Test
    fun G6_cameraPhotoGoesThroughTheEditorAndBecomesTheHeaderPhoto() {
        // FileProvider keeps the files folder of the first test that used it; each test has its own.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.set(null, HashMap<String, Any>())
        // The permissions are granted up front, so no permission request comes between the camera
        // button and the capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val (home, tab) = openTab(R.id.main_profile)
        val profile = tab.childFragmentManager.findFragmentById(R.id.fragment_main_profile) as MainProfileFragment
        profile.requireView().findViewById<View>(R.id.iv_edit_profile_image_assistant).performClick()
        ShadowLooper.idleMainLooper()
        val source = profile.childFragmentManager.findFragmentByTag("CHANGE_PROFILE_PHOTO_DIALOG")!!
        source.requireView().findViewById<View>(R.id.btn_camera).performClick()
        // Takes the capture request from the queue. The test then plays the camera: it writes an 8
        // by 4 PNG to cameraPhotoUri and returns RESULT_OK with no data, since the picture travels
        // through the URI.
        val camera = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        app.contentResolver.openOutputStream(profile.cameraPhotoUri!!)!!.use {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Delivering the camera result makes the profile start the editor on the same URI, which
        // the next lines check.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null)
        val editor = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(EditPhotoProfileActivity::class.java.name, editor.component!!.className)
        assertEquals(profile.cameraPhotoUri, editor.data)

        // The editor's Save crops the picture into its own file and uploads that.
        val edit = Robolectric.buildActivity(EditPhotoProfileActivity::class.java, editor).setup().get()
        // The editor finishes on its own after Save; its result intent's data is the uploaded URL.
        edit.findViewById<View>(R.id.btn_txt_save).performClick()
        waitFor { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val url = shadowOf(edit).resultIntent.data.toString()
        assertEquals(url, stub.server.find("members", "id", 1001).get("urlAvatar").asString)
        // Handing the editor's result back to home is what makes the profile load the new photo
        // into its header.
        shadowOf(home).receiveResult(editor, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        val header = profile.requireView().findViewById<ImageView>(R.id.iv_profile_assistant)
        // Glide keeps its request in the view's tag under glide_custom_view_target_tag. Its
        // private model field is read by reflection to confirm the header asked for the uploaded
        // URL.
        val request = header.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)
        assertEquals(url, request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request))
        waitFor { header.drawable is BitmapDrawable }
    }

    @Test
    fun G7_rotateAndFlipChangeThePreview() {
        logIn()
        val file = File(File(app.filesDir, "Pictures").apply { mkdir() }, "IMG_2.png").also { picture(it, 8, 4) }
        // Starts the editor from PickImageContract's intent for the PNG's file URI.
        val editor = Robolectric.buildActivity(EditPhotoProfileActivity::class.java, PickImageContract().createIntent(app, Uri.fromFile(file))).setup().get()
        // Re-read on every call, since each editor action may install a different bitmap.
        val preview = { (editor.findViewById<ImageView>(R.id.crop_image_view).drawable as BitmapDrawable).bitmap }
        assertEquals(8, preview().width)
        editor.findViewById<View>(R.id.btn_rotate).performClick()
        // A rotation swaps the 8 by 4 preview into 4 by 8.
        assertEquals(listOf(4, 8), listOf(preview().width, preview().height))
        for (flip in listOf(R.id.btn_flip_horizontal, R.id.btn_flip_vertical)) {
            val before = preview()
            editor.findViewById<View>(flip).performClick()
            // assertNotSame compares identity, so each flip must install a new bitmap object; the
            // pixels are not compared.
            assertNotSame(before, preview())
        }
    }
}
