// Stand-in for Google's sign-in service (Google Play services' account screen, not on this phone): the member signs in with a Google account and allows what an app asks.
package signin

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.google.android.gms.auth.api.signin.internal.zbn

object GoogleSignInService {

    /** Whether [intent] is an app's sign-in request (GoogleSignIn's sign-in or permissions intent). */
    @JvmStatic
    fun isSignIn(intent: Intent): Boolean = intent.component?.className == SignInHubActivity::class.java.name

    /**
     * The member signs in as [email] and allows the scopes that [request] asks for: as the service
     * leaves it, that account, with those scopes granted, becomes the app's signed-in account
     * (GoogleSignIn.getLastSignedInAccount). Gives the answer's data.
     */
    @JvmStatic
    fun allow(context: Context, request: Intent, email: String): Intent {
        val bundle = request.getBundleExtra("config")!!.apply { classLoader = SignInConfiguration::class.java.classLoader }
        val options = bundle.getParcelable<SignInConfiguration>("config")!!.zba()
        val account = GoogleSignInAccount.zaa(email, null, email, null, null, null, null, 0L, email, options.scopes.toSet())
        zbn.zbc(context).zbe(options, account)
        return Intent().putExtra("googleSignInAccount", account)
    }
}
