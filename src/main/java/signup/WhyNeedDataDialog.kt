package signup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

/** Tells why the sign-up steps ask for gender, birth date and height. */
fun Fragment.showWhyNeedData() {
    AlertDialog.Builder(requireContext())
        .setTitle(R.string.txt_why_need_data)
        .setMessage(R.string.txt_why_need_data_message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}
