/*
 * Holds the views of one account row, looked up by id once when the holder is created, so binding
 * only sets text, image, check state and separator visibility.
 */
package app.account.selector

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R

class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Whole-row touch area: the adapter attaches its click listener here, not on the radio button.
     */
    val itemClickView = view.findViewById<View>(R.id.item_click_account_selector)
    val nameUser: TextView = view.findViewById(R.id.tv_name_user_account_selector)
    val nameCenter: TextView = view.findViewById(R.id.tv_name_center_account_selector)
    val photo: ImageView = view.findViewById(R.id.iv_account_selector)
    val radioButton: RadioButton = view.findViewById(R.id.rb_account_selector)
    val separator: View = view.findViewById(R.id.separator_account_selector)
}
