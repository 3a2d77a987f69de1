package signup

import androidx.fragment.app.Fragment
import app.dialog.InfoDialogFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.commons.InfoDataModel

/** Tells, on an info card, why the sign-up steps ask for gender, birth date and height. */
fun Fragment.showWhyNeedData() {
    val card = InfoDialogFragment()
    card.infoData = InfoDataModel(title = getString(R.string.txt_why_need_data), message = getString(R.string.txt_why_need_data_message))
    card.show(childFragmentManager, "WHY_NEED_DATA_DIALOG")
}
