package tb

import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope

/** The Google account that Google Fit is linked through, and the fitness scope it needs. */
class GoogleFitHelper(fragment: Fragment) {

    val googleFitAccount: GoogleSignInAccount = GoogleSignIn.getAccountForScopes(fragment.requireContext(), scope)

    companion object {
        const val REQUEST_CODE = 1001

        @JvmField
        val scope = Scope("https://www.googleapis.com/auth/fitness.activity.read")
    }
}
