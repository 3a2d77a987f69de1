/*
 * Receives results for the main profile fragment, both as an activity result callback and as an
 * observer. onActivityResult branches on actionId: id 1 takes a permission map and either opens
 * the change photo dialog or explains the missing permissions, id 2 takes a camera success flag,
 * id 3 a picked Uri, and other ids take an edited image Uri that is loaded into the header. Ids 2
 * and 3 both pass a Uri on to the fragment's pickImageLauncher, so capturing and picking lead to
 * the same next step. onChanged ignores actionId and always puts the observed String into the
 * profile name text.
 */
package app.profile.ui;

import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import kotlin.Unit;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.commonfunctions.ui.HeaderAssistant;
import com.zalnerix.profile.ui.fragments.MainProfileFragment;

import app.dialog.DialogConfirmationData;
import app.dialog.DialogConfirmationFragment;
import app.dialog.SingleButtonConfirmationDialog;
import app.dialog.DialogConfirmationDataSingleButton;

import profiledialogs.ChangeProfilePhotoDialog;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.app.ActivityCompat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ProfileResultHandler<T> implements Observer<T>, ActivityResultCallback<T> {
    public final int actionId;
    public final MainProfileFragment fragment;

    public ProfileResultHandler(MainProfileFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // Only the default branch sets or reads it.
        Unit result = null;
        switch (this.actionId) {
            case 1:
                Map permissionResults = (Map) obj;
                // Only entries whose value equals Boolean.FALSE count as denied; true and null
                // values do not.
                LinkedHashMap denied = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) permissionResults.entrySet()) {
                    if (Intrinsics.areEqual(entry.getValue(), Boolean.FALSE)) {
                        denied.put(entry.getKey(), entry.getValue());
                    }
                }
                // All granted, or an empty map, opens the photo dialog; the fragment is both its
                // listener and the record of which dialog is showing.
                if (denied.isEmpty()) {
                    ChangeProfilePhotoDialog changeProfilePhotoDialog = new ChangeProfilePhotoDialog();
                    changeProfilePhotoDialog.listener = fragment;
                    fragment.setDialogFragment(changeProfilePhotoDialog);
                    changeProfilePhotoDialog.show(fragment.getChildFragmentManager(), "CHANGE_PROFILE_PHOTO_DIALOG");
                    return;
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), "android.permission.CAMERA")) {
                    String title = fragment.getString(R.string.txt_information_label);
                    String message = fragment.getString(R.string.txt_permission_change_profile_picture);
                    String okText = fragment.getString(R.string.txt_ok);
                    PermissionInfoListener permissionInfoListener = new PermissionInfoListener(fragment);
                    DialogConfirmationDataSingleButton singleButtonDialogData = new DialogConfirmationDataSingleButton(title, message, okText, permissionInfoListener);
                    SingleButtonConfirmationDialog singleButtonConfirmationDialog = new SingleButtonConfirmationDialog();
                    singleButtonConfirmationDialog.setConfig(singleButtonDialogData);
                    singleButtonConfirmationDialog.show(fragment.getChildFragmentManager(), "INFO_PERMISSION_DIALOG");
                    return;
                } else {
                    String forceTitle = fragment.getString(R.string.txt_information_label);
                    String forceMessage = fragment.getString(R.string.txt_force_permission_change_profile_picture);
                    String settingsText = fragment.getString(R.string.btn_txt_settings);
                    String cancelText = fragment.getString(R.string.btn_txt_cancel);
                    OpenAppSettingsListener openAppSettingsListener = new OpenAppSettingsListener(fragment);
                    // The cancel text is passed before the settings text, and the settings choice
                    // goes to OpenAppSettingsListener.
                    DialogConfirmationData dialogConfirmationData = new DialogConfirmationData(forceTitle, forceMessage, cancelText, settingsText, openAppSettingsListener);
                    DialogConfirmationFragment dialogConfirmationFragment = new DialogConfirmationFragment();
                    dialogConfirmationFragment.setData(dialogConfirmationData);
                    dialogConfirmationFragment.show(fragment.getChildFragmentManager(), "INFO_FORCE_PERMISSION_DIALOG");
                    return;
                }
            case 2:
                Boolean taken = (Boolean) obj;
                // A false flag, as when the camera is cancelled, does nothing.
                if (taken.booleanValue()) {
                    // The result is only a flag, so the Uri comes from the fragment; a null Uri
                    // ends the branch without a message.
                    Uri uri = fragment.getCameraPhotoUri();
                    if (uri != null) {
                        fragment.getPickImageLauncher().launch(uri);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                Uri pickedUri = (Uri) obj;
                // A null Uri means nothing was picked and is ignored without a message, unlike the
                // default branch.
                if (pickedUri != null) {
                    fragment.getPickImageLauncher().launch(pickedUri);
                    return;
                }
                return;
            default:
                Uri editedUri = (Uri) obj;
                if (editedUri != null) {
                    // The whole Uri text is compared, so "CLOSE_VIEW" skips loading yet still sets
                    // result and avoids the toast.
                    if (!Intrinsics.areEqual(editedUri.toString(), "CLOSE_VIEW")) {
                        HeaderAssistant headerAssistant = (HeaderAssistant) fragment._$_findCachedViewById(R.id.header_assistant_main_profile);
                        // loadProfilePhoto receives the Uri as a String together with the header
                        // view itself.
                        headerAssistant.loadProfilePhoto(editedUri.toString(), headerAssistant);
                    }
                    result = Unit.INSTANCE;
                }
                // result stays null only for a null Uri, which is the only path to the
                // image-too-big toast.
                if (result == null) {
                    Toast.makeText(fragment.requireContext(), R.string.txt_image_very_big, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Any value, null included, goes straight to setText, where null shows as empty text.
        String name = (String) obj;
        ((TextView) fragment._$_findCachedViewById(R.id.tv_profile_name)).setText(name);
    }
}
