/*
 * Shows a header row followed by one row per account, with photo, name, center name and a radio
 * button marking the selected account. Position 0 is the header, so each account row maps to
 * accounts[position - 1], and selectedPosition uses the same shifted numbering. Clicks on an
 * account row go to ItemClickListener along with this adapter and the row position.
 */
package app.account.selector

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemClickListener
import images.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.login.DuplicateAccount

class AccountSelectorAdapter(
    val accounts: List<DuplicateAccount>,
    val listener: AccountSelectedListener,
    selectedPosition: Int = -1
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adapter position of the checked row, counting the header as 0; -1 means none. For example, 2
     * checks accounts[1].
     */
    var selectedPosition: Int = -1

    init {
        // Copies the constructor argument, which has the same name as this property.
        this.selectedPosition = selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.header_account_selector, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_account_selector, parent, false)
                AccountViewHolder(view)
            }
        }
    }

    /**
     * Each position is its own view type, so only position 0 gets the header layout.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemCount(): Int {
        return accounts.size + 1 // NOTE: Por el headerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AccountViewHolder) {
            holder.itemClickView.setOnClickListener(ItemClickListener(this, position))

            val account = accounts[position - 1]
            // The header at position 0 and the default -1 never count as selected.
            val isSelected = selectedPosition > 0 && selectedPosition == position
            // With three accounts itemCount is 4, so position 3 is the last row and its separator
            // becomes INVISIBLE, which keeps its space.
            val isLastItem = position + 1 >= itemCount

            val photoView = holder.photo
            ImageLoader.prepareRequest(photoView, null, Glide.with(photoView).load(account.photo))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(photoView)
            holder.nameUser.text = account.name
            holder.nameCenter.text = account.centerName
            holder.radioButton.isChecked = isSelected
            holder.separator.visibility = if (isLastItem) View.INVISIBLE else View.VISIBLE
        }
    }
}
