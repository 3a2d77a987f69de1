/*
 * Rebuilds the account selector's arguments from a navigation bundle. The accounts are read back
 * as a serialized array and cast one element at a time, and a missing hash or password becomes an
 * empty string rather than null.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.login.DuplicateAccount

/** The accounts that share the login's credentials, the hash that names the login, and its password. */
data class AccountSelectorFragmentArgs(
    val accounts: Array<DuplicateAccount>?,
    val hash: String,
    val password: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountSelectorFragmentArgs {
            // This is set before any read, so the bundle unparcels its entries with this app's
            // class loader.
            bundle.classLoader = AccountSelectorFragmentArgs::class.java.classLoader
            // A missing or non-array "accounts" entry gives null, while an element of another type
            // throws ClassCastException.
            @Suppress("UNCHECKED_CAST")
            return AccountSelectorFragmentArgs(
                (bundle.getSerializable("accounts") as? Array<*>)?.map { it as DuplicateAccount }
                    ?.toTypedArray(),
                bundle.getString("hash") ?: "",
                bundle.getString("password") ?: ""
            )
        }
    }
}
