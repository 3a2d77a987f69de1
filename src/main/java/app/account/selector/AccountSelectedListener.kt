/*
 * Callback that receives the account chosen from the selector list.
 */
package app.account.selector

import com.zalnerix.common.entities.api.login.DuplicateAccount

interface AccountSelectedListener {
    fun onAccountSelected(user: DuplicateAccount)
}
