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

/**
 * Serves as both the observer of the profile name and the result callback for several launchers.
 * In onActivityResult, actionId 1 expects a Map of permission results, 2 a Boolean, 3 a Uri, and
 * any other id the Uri coming back from the photo editor. onChanged ignores actionId.
 */
public final class ProfileResultHandler<T> implements Observer<T>, ActivityResultCallback<T> {
    public final int actionId;
    public final MainProfileFragment fragment;

    public ProfileResultHandler(MainProfileFragment mainProfileFragment, int i) {
        this.actionId = i;
        this.fragment = mainProfileFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        Unit result = null;
        switch (this.actionId) {
            case 1:
                MainProfileFragment mainProfileFragment = this.fragment;
                Map map = (Map) obj;
                int i = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(map, "result");
                // Only entries whose value is FALSE are kept. An empty result map therefore counts
                // as everything granted and opens the photo dialog.
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    if (Intrinsics.areEqual(entry.getValue(), Boolean.FALSE)) {
                        linkedHashMap.put(entry.getKey(), entry.getValue());
                    }
                }
                if (linkedHashMap.isEmpty()) {
                    ChangeProfilePhotoDialog changeProfilePhotoDialog = new ChangeProfilePhotoDialog();
                    changeProfilePhotoDialog.listener = mainProfileFragment;
                    mainProfileFragment.setDialogFragment(changeProfilePhotoDialog);
                    changeProfilePhotoDialog.show(mainProfileFragment.getChildFragmentManager(), "CHANGE_PROFILE_PHOTO_DIALOG");
                    return;
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(mainProfileFragment.requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(mainProfileFragment.requireActivity(), "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(mainProfileFragment.requireActivity(), "android.permission.CAMERA")) {
                    String title = mainProfileFragment.getString(R.string.txt_information_label);
                    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.txt_information_label)");
                    String message = mainProfileFragment.getString(R.string.txt_permission_change_profile_picture);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.txt_p\u2026n_change_profile_picture)");
                    String okText = mainProfileFragment.getString(R.string.txt_ok);
                    PermissionInfoListener permissionInfoListener = new PermissionInfoListener(mainProfileFragment);
                    DialogConfirmationDataSingleButton singleButtonDialogData = new DialogConfirmationDataSingleButton(title, message, okText, permissionInfoListener);
                    SingleButtonConfirmationDialog singleButtonConfirmationDialog = new SingleButtonConfirmationDialog();
                    singleButtonConfirmationDialog.setConfig(singleButtonDialogData);
                    singleButtonConfirmationDialog.show(mainProfileFragment.getChildFragmentManager(), "INFO_PERMISSION_DIALOG");
                    return;
                } else {
                    String forceTitle = mainProfileFragment.getString(R.string.txt_information_label);
                    String forceMessage = mainProfileFragment.getString(R.string.txt_force_permission_change_profile_picture);
                    String settingsText = mainProfileFragment.getString(R.string.btn_txt_settings);
                    String cancelText = mainProfileFragment.getString(R.string.btn_txt_cancel);
                    OpenAppSettingsListener openAppSettingsListener = new OpenAppSettingsListener(mainProfileFragment);
                    Intrinsics.checkNotNullExpressionValue(forceTitle, "getString(R.string.txt_information_label)");
                    Intrinsics.checkNotNullExpressionValue(forceMessage, "getString(R.string.txt_f\u2026n_change_profile_picture)");
                    // The cancel text comes before the settings text in this constructor.
                    DialogConfirmationData dialogConfirmationData = new DialogConfirmationData(forceTitle, forceMessage, cancelText, settingsText, openAppSettingsListener);
                    DialogConfirmationFragment dialogConfirmationFragment = new DialogConfirmationFragment();
                    dialogConfirmationFragment.setData(dialogConfirmationData);
                    dialogConfirmationFragment.show(mainProfileFragment.getChildFragmentManager(), "INFO_FORCE_PERMISSION_DIALOG");
                    return;
                }
            case 2:
                MainProfileFragment mainProfileFragment2 = this.fragment;
                Boolean bool = (Boolean) obj;
                int i2 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment2, "this$0");
                // Only a true result continues, and it uses cameraPhotoUri, which must be set
                // before the camera launch. A false result or a null uri drops the photo silently.
                if (bool.booleanValue()) {
                    Uri uri = mainProfileFragment2.getCameraPhotoUri();
                    if (uri != null) {
                        mainProfileFragment2.getPickImageLauncher().launch(uri);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MainProfileFragment mainProfileFragment3 = this.fragment;
                Uri uri2 = (Uri) obj;
                int i3 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment3, "this$0");
                // A null Uri, meaning nothing was picked, is ignored.
                if (uri2 != null) {
                    mainProfileFragment3.getPickImageLauncher().launch(uri2);
                    return;
                }
                return;
            default:
                MainProfileFragment mainProfileFragment4 = this.fragment;
                Uri uri3 = (Uri) obj;
                int i4 = MainProfileFragment.DEFAULT_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(mainProfileFragment4, "this$0");
                if (uri3 != null) {
                    // The "CLOSE_VIEW" marker from the editor still counts as a result, so it
                    // neither loads a photo nor shows the toast.
                    if (!Intrinsics.areEqual(uri3.toString(), "CLOSE_VIEW")) {
                        HeaderAssistant headerAssistant = (HeaderAssistant) mainProfileFragment4._$_findCachedViewById(R.id.header_assistant_main_profile);
                        String uri4 = uri3.toString();
                        Intrinsics.checkNotNullExpressionValue(uri4, "it.toString()");
                        HeaderAssistant headerAssistant2 = (HeaderAssistant) mainProfileFragment4._$_findCachedViewById(R.id.header_assistant_main_profile);
                        Intrinsics.checkNotNullExpressionValue(headerAssistant2, "header_assistant_main_profile");
                        headerAssistant.loadProfilePhoto(uri4, headerAssistant2);
                    }
                    result = Unit.INSTANCE;
                }
                // result stays null only for a null Uri, which is the only path to the
                // image-too-big toast; 0 is Toast.LENGTH_SHORT.
                if (result == null) {
                    Toast.makeText(mainProfileFragment4.requireContext(), R.string.txt_image_very_big, 0).show();
                    return;
                }
                return;
        }
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MainProfileFragment mainProfileFragment = this.fragment;
        String name = (String) obj;
        int i = MainProfileFragment.DEFAULT_REQUEST_CODE;
        Intrinsics.checkNotNullParameter(mainProfileFragment, "this$0");
        ((TextView) mainProfileFragment._$_findCachedViewById(R.id.tv_profile_name)).setText(name);
    }
}
