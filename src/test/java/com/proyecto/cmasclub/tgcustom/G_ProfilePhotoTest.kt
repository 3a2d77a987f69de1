package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.graphics.Bitmap
import app.profile.photo.SaveProfilePhotoViewModel
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class G_ProfilePhotoTest {

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    private val app get() = RuntimeEnvironment.getApplication()

    /** A cropped picture as the editor leaves it in filesDir/Pictures. */
    private fun croppedPicture(): String {
        val dir = File(app.filesDir, "Pictures").apply { mkdir() }
        val file = File(dir, "IMG_1.jpg")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.name
    }

    private fun save(): List<String?> {
        val viewModel = GlobalContext.get().get<SaveProfilePhotoViewModel>()
        val results = mutableListOf<String?>()
        viewModel.saveResult.observeForever { results += it }
        viewModel.saveImage(app, croppedPicture())
        waitFor { results.isNotEmpty() }
        return results
    }

    @Test
    fun G8_savedPhotoIsUploadedAndBecomesTheAvatar() {
        logIn()
        val url = save().single()!!

        assertEquals(url, stub.server.find("members", "id", 1001).get("urlAvatar").asString)
        assertEquals(url, app.getSharedPreferences("SETTINGS_DATA_PREFERENCES", Context.MODE_PRIVATE).getString("URL_AVATAR", null))
        assertFalse("the local pictures are removed", File(app.filesDir, "Pictures").exists())
    }

    @Test
    fun rejectedUploadGivesNoPhoto() {
        logIn(memberId = 4040)
        assertNull(save().single())
        assertTrue(stub.server.table("images").isEmpty)
    }
}
