/*
 * Builds a header bar from styled XML attributes, all in the constructor. It inflates a layout,
 * then applies the optional left and right icons, the edit-profile badge and a wallet button, and
 * loads a profile photo. The wallet button and the photo both depend on JSON and URLs read once
 * from the "SETTINGS_DATA_PREFERENCES" shared preferences, so later changes to those values only
 * show after the view is rebuilt or loadProfilePhoto is called again. The host attaches click
 * listeners afterwards through the public setters, which reach the children inside the added
 * header.
 */
package com.zalnerix.commonfunctions.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CenterSettingAndPermissionDataSettings
import com.zalnerix.common.entities.api.MemberPermissionDataSettings
import kotlinx.android.synthetic.main.item_header_assistant.view.*

@SuppressLint("CustomViewStyleable")
class HeaderAssistant @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    // The typed array must stay open until every attribute is read; it is recycled only after the
    // header has been added.
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.header_assistant_attrs)
        val inflater = LayoutInflater.from(context)
        // With a null root the layout comes back detached and without parent layout params; it
        // becomes a child of this frame only at the addView call below.
        val header = inflater.inflate(R.layout.item_header_assistant, null, true)

        // getResourceId gives the -1 default when ha_left_icon is not set, and then the image
        // keeps whatever the layout defines; the right icon below follows the same rule.
        val leftDrawable = typedArray.getResourceId(R.styleable.header_assistant_attrs_ha_left_icon, -1)
        if (leftDrawable != -1) header.iv_left_assistant.setImageDrawable(
            context.resources.getDrawable(
                leftDrawable, null
            )
        )
        val rightDrawable = typedArray.getResourceId(R.styleable.header_assistant_attrs_ha_right_icon, -1)
        if (rightDrawable != -1) header.iv_right_assistant.setImageDrawable(
            context.resources.getDrawable(
                rightDrawable, null
            )
        )
        val isActiveEditProfile =
            typedArray.getBoolean(R.styleable.header_assistant_attrs_ha_active_edit_profile_image, false)
        // The ha_screen_diary attribute marks the diary variant, which tints the wallet icon and
        // label further down.
        val isDiaryVersion =
            typedArray.getBoolean(R.styleable.header_assistant_attrs_ha_screen_diary, false)
        if (typedArray.getBoolean(
                R.styleable.header_assistant_attrs_ha_active_edit_profile_image, false
            )
        ) setEditImage(header)
        header.frame_edit_assistant.visibility = if (isActiveEditProfile) View.VISIBLE else View.GONE

        // The wallet becomes active only when the stored center settings enable loyalty, or enable
        // premium while the member's settings have the premium service on. Example: loyalty false,
        // center premium true and member premium false give false, so the button keeps its layout
        // visibility.
        if (typedArray.getBoolean(R.styleable.header_assistant_attrs_ha_show_button_wallet, false)) {
            var isActive: Boolean

            try {
                val sharedPref = context.getSharedPreferences(
                    "SETTINGS_DATA_PREFERENCES", Context.MODE_PRIVATE
                )

                // A missing key yields an empty string, and Gson returns null for empty input; the
                // property reads below then throw, and the catch turns that, like any malformed
                // JSON, into an inactive wallet.
                val settingPermissionJson = sharedPref.getString("MEMBER_PERMISSION_SETTINGS", "") ?: ""
                val memberPermissionDataSettings = Gson().fromJson(
                    settingPermissionJson, MemberPermissionDataSettings::class.java
                )


                val prefs = context.getSharedPreferences(
                    "SETTINGS_DATA_PREFERENCES", Context.MODE_PRIVATE
                )
                val centerPermissions = prefs.getString("CENTER_SETTINGS_PERMISSION", "") ?: ""
                val centerSettingAndPermissionDataSettings = Gson().fromJson(
                    centerPermissions, CenterSettingAndPermissionDataSettings::class.java
                )
                val centerPermission = centerSettingAndPermissionDataSettings.centerPermission
                isActive =
                    centerPermission.isActiveLoyalty || (centerPermission.isActivePremium && memberPermissionDataSettings.isActiveServicePremiun)
            } catch (e: Exception) {
                isActive = false
            }
            if (isActive) {
                header.btn_wallet.visibility = View.VISIBLE

                if (isDiaryVersion) {
                    header.iv_wallet.drawable.setTint(
                        ContextCompat.getColor(
                            context, R.color.corporate_color
                        )
                    )
                    header.tv_wallet_label.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.corporate_color
                        )
                    )
                }
            }
        }

        // The photo is requested before the header is attached; Glide starts from this view and
        // fills the image view inside the inflated header.
        loadProfilePhoto(getUrlProfilePhoto(), header)

        addView(header)
        typedArray.recycle()
    }

    // Prefers the avatar URL and falls back to the photo URL, stripping every double quote from
    // both. Example: URL_AVATAR empty and URL_PHOTO stored as a quoted string returns the same
    // text without its quotes.
    private fun getUrlProfilePhoto(): String {
        val urlPhotoAvatar =
            context.getSharedPreferences("SETTINGS_DATA_PREFERENCES", Context.MODE_PRIVATE)
                .getString("URL_AVATAR", "")?.replace("\"", "")

        val urlPhoto = context.getSharedPreferences("SETTINGS_DATA_PREFERENCES", Context.MODE_PRIVATE)
            .getString("URL_PHOTO", "")?.replace("\"", "")

        return if (urlPhotoAvatar!!.isEmpty()) urlPhoto!! else urlPhotoAvatar
    }

    private fun setEditImage(header: View) {
        header.iv_edit_profile_image_assistant.setImageDrawable(
            resources.getDrawable(
                R.drawable.ic_edit, null
            )
        )
    }

    // Public so a host can reload the image later with the inflated header view; each call applies
    // a circle crop before display.
    fun loadProfilePhoto(urlPhotoString: String, header: View) {
        Glide.with(this).load(urlPhotoString).apply(
            RequestOptions.circleCropTransform()
        ).into(header.iv_profile_assistant)
    }

    // These setters find the child views through this frame, so they reach only views inside the
    // header added in init, and each call replaces any listener set earlier on that child.
    fun setOnClickEditProfileImageListener(listener: OnClickListener) {
        iv_edit_profile_image_assistant.setOnClickListener(listener)
    }

    fun setOnClickLeftListener(listener: OnClickListener) {
        iv_left_assistant.setOnClickListener(listener)
    }

    fun setOnClickRightListener(listener: OnClickListener) {
        iv_right_assistant.setOnClickListener(listener)
    }

    fun setOnClickWalletListener(listener: OnClickListener) {
        btn_wallet.setOnClickListener(listener)
    }
}
