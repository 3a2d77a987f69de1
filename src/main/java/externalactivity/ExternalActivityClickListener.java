/*
 * Handles two click actions on an external-activity screen, and the id given at construction picks
 * which one runs. Id 0 closes the hosting activity if the fragment is still attached to one. Any
 * other id opens a two-button warning dialog that asks the user to confirm cancelling the
 * reservation. That dialog's first button runs a CancelActivityConfirmListener bound to the same
 * fragment.
 */
package externalactivity;

import android.app.Activity;
import android.view.View;

import com.proyecto.cmasclub.tgcustom.R;
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen;
import com.zalnerix.common.entities.uimodel.commons.ResultData;
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen;
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment;

import app.dialog.ResultScreenFragment;

public final class ExternalActivityClickListener implements View.OnClickListener {
    /**
     * Picks the click action: 0 finishes the activity, and every other value opens the cancel
     * confirmation dialog.
     */
    public final int id;
    public final ExternalActivityFragment fragment;

    public ExternalActivityClickListener(ExternalActivityFragment externalActivityFragment, int id) {
        this.id = id;
        this.fragment = externalActivityFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ExternalActivityFragment externalActivityFragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(externalActivityFragment, "this$0");
                Activity activity = externalActivityFragment.getActivity();
                // getActivity returns null once the fragment is detached, so a click that arrives
                // late does nothing.
                if (activity != null) {
                    activity.finish();
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Built with every parameter at its default. The setters below then fill in the
                // dialog.
                ResultData resultData = new ResultData();
                resultData.setTitle(fragment.getString(R.string.txt_warning));
                resultData.setSubtitle(fragment.getString(R.string.txt_question_cancel_reservation));
                resultData.setText1(fragment.getString(R.string.txt_cancel_external_activity_msg));
                resultData.setTextButton1(fragment.getString(R.string.btn_txt_yes));
                resultData.setTextButton2(fragment.getString(R.string.btn_txt_no));
                resultData.setType(TypeResultScreen.DOUBLE_BUTTON_TEXT);
                resultData.setLevel(LevelResultScreen.WARNING);
                // Only the first button gets a listener in this method; no action is set here for
                // the second button.
                resultData.setListener1(new CancelActivityConfirmListener(fragment));
                ResultScreenFragment resultScreenFragment = new ResultScreenFragment();
                resultScreenFragment.resultData = resultData;
                // The dialog is owned by the fragment's child fragment manager, and the tag lets
                // it be found there by name.
                resultScreenFragment.show(fragment.getChildFragmentManager(), "CANCEL_EXTERNAL_ACTIVITY_DIALOG");
                return;
        }
    }
}
