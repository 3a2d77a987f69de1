/*
 * Adapts one RecyclerView to six unrelated list kinds, chosen by the integer holderType that each
 * public constructor fixes: 0 professionals for a new chat, 1 health test downloads, 2 induction
 * tasks, 3 booking details, 4 highlighted shop products and 5 self training templates. Each
 * constructor packs its arguments into the same three untyped slots, data, listener and items.
 * Every method casts them back according to holderType, so a slot's meaning changes with the list
 * kind. getItemCount and getItemViewType decide how many rows there are and whether position 0 is
 * a header. onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills
 * it and wires clicks back to the listener slot. Kinds 0 and 1 put a header at position 0 and
 * shift their data rows down by one.
 */
package app.recycler

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.booking.BookingActionListener
import app.chat.BookingListFragment
import app.chat.ProfessionalHolder
import app.chat.header.ProfessionalCategoryBinding
import app.chat.item.ProfessionalToConversationBinding
import app.chat.listener.ProfessionalChatListener
import app.formatting.formatDecimals
import app.healthtest.adapters.HealthTestHeaderHolder
import app.healthtest.adapters.ResourceDownloadHolder
import app.healthtest.adapters.StringListener
import app.healthtest.model.HealthTestData
import app.induction.BookingDetailHolder
import app.induction.InductionTaskHolder
import app.induction.navigation.BraveVanNavigator
import app.selftraining.SelfTrainingTemplateDelegate
import app.selftraining.SelfTrainingTemplateHolder
import shop.HighlightProductViewHolder
import base.BaseView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.component.SearchComponent
import com.zalnerix.common.entities.api.Currency
import com.zalnerix.common.entities.api.healthtest.DownloadTestDataItem
import com.zalnerix.common.entities.api.onboarding.OnBoardingTask
import com.zalnerix.common.entities.api.selftraining.Objective
import com.zalnerix.common.entities.api.selftraining.Template
import com.zalnerix.common.entities.api.shop.Product
import com.zalnerix.common.entities.api.shop.ShopHighlightsProducts
import com.zalnerix.common.entities.uimodel.chat.ProfessionalCategory
import com.zalnerix.common.entities.uimodel.chat.ProfessionalForNewChat
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingAction
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.utils.DateUtils
import com.zalnerix.commonfunctions.ui.HeaderAssistant

import java.text.SimpleDateFormat

/**
 * [MixedListAdapter] adapter that serves several lists, selected by [holderType]:
 * 0 professionals for a new chat, 1 health test downloads, 2 induction assistant tasks,
 * 3 booking details, 4 highlighted shop products, any other value self training templates.
 *
 * @see RecyclerView.Adapter
 *
 * @property holderType Kind of list shown by the adapter
 * @property data Main data of the list
 * @property listener Listener for the item actions
 * @property items Items of the list
 */


class MixedListAdapter private constructor(
    val holderType: Int,
    val data: Any?,
    val listener: Any?,
    val items: Any?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Self training kind (5): the context goes into data, where binding uses it only to read the
     * default title string. The delegate goes into listener and the objective with its templates
     * into items. getItemCount and binding cast items to a non-null pair, so they expect itemList
     * to be present.
     */
    constructor(
        context: Context?,
        delegate: SelfTrainingTemplateDelegate,
        itemList: Pair<Objective, List<Template>>?
    ) : this(5, context, delegate, itemList)

    /**
     * Induction task kind (2): the task array goes into data and sets the row count, the navigator
     * goes into listener, and the date pattern goes into items, where it is used only to format
     * each row's subtitle date.
     */
    constructor(
        braveVanActions: Array<OnBoardingTask>,
        navigator: BraveVanNavigator?,
        formatString: String
    ) : this(2, braveVanActions, navigator, formatString)

    /**
     * Booking detail kind (3): the slot order differs from the parameter order. The shared action
     * goes into data, the listener into listener, and the booking list into items, which sets the
     * row count.
     */
    constructor(
        bookingData: ArrayList<BookingData>?,
        bookingAction: BookingAction,
        bookingActionListener: BookingActionListener?
    ) : this(3, bookingAction, bookingActionListener, bookingData)

    /**
     * Highlighted products kind (4): the highlights go into data and set the row count, and the
     * BaseView goes into listener for product clicks. The currency goes into items, and
     * onCreateViewHolder hands it to every HighlightProductViewHolder.
     */
    constructor(
        shopHighlightsProducts: ShopHighlightsProducts?,
        listener: BaseView,
        currency: Currency
    ) : this(4, shopHighlightsProducts, listener, currency)

    /**
     * Professional kind (0): the category goes into data for the header title, and its staff is
     * copied into a new list stored in items, so later changes to category.staff do not change the
     * rows. A null category or null staff gives an empty list and, counting the header, a row
     * count of 1.
     */
    constructor(
        category: ProfessionalCategory?,
        professionalListener: ProfessionalChatListener?
    ) : this(
        0,
        category,
        professionalListener,
        ArrayList<ProfessionalForNewChat>().apply {
            clear()
            addAll(category?.staff ?: ArrayList())
        }
    )

    /**
     * Health test kind (1): the header data goes into data, the download listener into listener
     * and the downloads into items. Null downloads leave only the header row.
     */
    constructor(
        healthTestData: HealthTestData?,
        downloads: ArrayList<DownloadTestDataItem>?,
        listener: StringListener?
    ) : this(1, healthTestData, listener, downloads)

    /**
     * The view type tells onCreateViewHolder which layout to inflate. Kind 0 uses 1 for the header
     * at position 0 and 2 for each professional, while kind 1 uses 0 for its header and 1 for each
     * download. The other kinds have a single row layout, so they return 0 for every position.
     */
    override fun getItemViewType(position: Int): Int {
        return when (holderType) {
            0 -> if (position != 0) 2 else 1
            1 -> if (position == 0) 0 else 1
            else -> {
                0
            }
        }
    }


    /**
     * The count includes the header for kinds 0 and 1: three professionals give 4 rows, and kind 1
     * with null downloads gives 1. Every other kind returns the size of its own list with no extra
     * row.
     */
    override fun getItemCount(): Int {
        return when (holderType) {
            0 ->
                (items as ArrayList<*>).size + 1
            1 -> {
                (items as ArrayList<*>?)?.size?.plus(1) ?: 1
            }
            2 -> {
                (data as Array<*>).size
            }
            3 -> {
                (items as ArrayList<*>).size
            }
            4 -> {
                (data as ShopHighlightsProducts).productsHighlights.size
            }
            else -> {
                // Only the template list of the pair is counted; the objective is shared by all
                // rows.
                val (_, list) = items as Pair<Objective, List<Template>>
                list.size
            }
        }
    }

    /**
     * Dispatches on holderType to one bind routine per list kind. Holders are recycled across
     * positions, which is why several branches reset visibility, child views or listeners before
     * setting them. Click lambdas capture the position passed in here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holderType) {
            0 -> {
                // In kind 0 the header holder is a BookingListFragment, created in
                // onCreateViewHolder for view type 1; any other holder in this kind is a
                // professional row.
                if (holder is BookingListFragment) {
                    with(holder) {
                        val category = data as ProfessionalCategory?
                        val categoryName = category?.name.orEmpty()
                        // This is the copy made by the constructor, so the empty check reflects
                        // the staff given when the adapter was built.
                        val staff = items as ArrayList<ProfessionalForNewChat>
                        val isStaffNotEmpty = staff.isNotEmpty()

                        binding.tvProfessionalCategoryForNewChatTitle.text = categoryName

                        // Mostrar el mensaje de "sin resultados" solo si hay texto en la barra de búsqueda
                        // y no hay resultados.
                        val isSearchNotEmpty = binding.search.getText().trim().isNotEmpty()
                        // For example, the search text "abc" with no staff shows the message. An
                        // empty or blank search hides it even when there is no staff, and any
                        // staff hides it whatever the search text.
                        binding.tvProfessionalFilterWithoutResults.visibility =
                            if (!isSearchNotEmpty || isStaffNotEmpty) View.GONE else View.VISIBLE
                    }
                } else {
                    with(holder as ProfessionalHolder) {
                        // Row positions start at 1 because position 0 is the header, so position 1
                        // shows staff[0].
                        val professional =
                            (items as ArrayList<ProfessionalForNewChat>)[position - 1]
                        val urlImage = professional.urlPhoto

                        val avatar = binding.ivProfessionalToConversationAvatar
                        // Loads the photo with Glide, caching both source and transformed images
                        // on disk; if the load fails, a second request with a null model serves as
                        // the error request.
                        Glide.with(avatar).load(urlImage)
                            .error(Glide.with(avatar).load(null as String?))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(avatar)
                        binding.tvProfessionalToConversationName.text = professional.name
                        binding.tvProfessionalToConversationCategory.text = professional.category
                        // Only the icon opens the chat, not the whole row, and it passes the
                        // professional captured for this bind.
                        binding.ivProfessionalToConversationIcon.setOnClickListener {
                            (listener as ProfessionalChatListener).openChatWithQbUser(professional)
                        }

                    }
                }
            }
            1 -> {
                // Position 0 of kind 1 gets a HealthTestHeaderHolder, whose views are looked up by
                // id on each bind rather than through a binding.
                if (holder is HealthTestHeaderHolder) {
                    val healthTestData: HealthTestData = data as HealthTestData
                    val header = holder.itemView

                    header.findViewById<TextView>(R.id.tv_title_health_test)
                        .text = healthTestData.title

                    val headerAssistant = header.findViewById<HeaderAssistant>(R.id.header_assistant)
                    // Both header arrows forward to the listener carried inside the
                    // HealthTestData, not to the adapter's listener slot.
                    headerAssistant.setOnClickLeftListener {
                        healthTestData.listener.onLeftClick()
                    }
                    headerAssistant.setOnClickRightListener {
                        healthTestData.listener.onRightClick()
                    }
                    if (healthTestData.isUserWithoutData) {
                        header.findViewById<View>(R.id.tv_not_data_test).isVisible = true
                    }

                } else {

                    // With null downloads getItemCount is 1, so only the header is requested and
                    // this row branch has nothing to bind.
                    val downloadItems = (items as ArrayList<DownloadTestDataItem>?) ?: return
                    holder as ResourceDownloadHolder
                    // Shifted by one for the header: position 1 shows downloads[0].
                    val download: DownloadTestDataItem = downloadItems[position - 1]

                    // This local value shadows the adapter property and is already cast, so the
                    // click lambda below calls the StringListener directly.
                    val listener = listener as StringListener

                    // The date is formatted by DateUtils using the row's context and the app's
                    // date format string resource.
                    holder.itemView.findViewById<TextView>(R.id.tv_date_resource_download).text =
                        DateUtils.formatDate(
                            download.date,
                            holder.itemView.context,
                            R.string.txt_format_date
                        )
                    holder.itemView.findViewById<ImageView>(R.id.iv_download_resource)
                        .setOnClickListener {
                            // The click hands the download's file value to the listener as a
                            // string.
                            listener.onStringSelected(download.file)
                        }
                    holder.itemView.findViewById<TextView>(R.id.tv_name_resource_download).text =
                        download.observation
                }
            }
            2 -> {
                // Each task row shows its name, a status icon, a dated status subtitle and
                // connector lines to its neighbours.
                with(holder as InductionTaskHolder) {
                    val tasks = data as Array<OnBoardingTask>
                    val task = tasks[position]
                    // Index of the last task, used below to decide which connector lines to hide;
                    // for three tasks it is 2.
                    val lastElement = tasks.size - 1
                    // For this kind the items slot holds the date pattern given to the
                    // constructor.
                    val formatString = items as String

                    itemView.findViewById<TextView>(R.id.tv_item_list_title).text = task.name
                    // Maps the numeric task state to a BraveVanActionType by id; a state that
                    // matches none of the three ids is shown as pending.
                    val status = when (task.state) {
                        BraveVanActionType.ACTION_PENDING.id -> {
                            BraveVanActionType.ACTION_PENDING
                        }
                        BraveVanActionType.ACTION_PERFORMED.id -> {
                            BraveVanActionType.ACTION_PERFORMED
                        }
                        BraveVanActionType.ACTION_ASSIGNED.id -> {
                            BraveVanActionType.ACTION_ASSIGNED
                        }
                        else -> {
                            BraveVanActionType.ACTION_PENDING
                        }
                    }
                    itemView.findViewById<ImageView>(R.id.iv_status_icon_list).setImageResource(status.resourceImage)
                    // The tint is applied only when the status has a color. mutate gives this
                    // row's drawable its own state, so tinting it does not change other views that
                    // share the same drawable resource.
                    status.resourceColor?.let {
                        itemView.findViewById<ImageView>(R.id.iv_status_icon_list).drawable.mutate().setTint(
                            ContextCompat.getColor(itemView.context, it)
                        )
                    }
                    itemView.findViewById<TextView>(R.id.tv_item_list_subtitle).apply {
                        // The subtitle date depends on the state: pending uses the recommended
                        // date, assigned uses the scheduled time, and performed or any other state
                        // uses the validated date.
                        val date = when (task.state) {
                            BraveVanActionType.ACTION_PENDING.id -> {
                                task.dateRecommended
                            }
                            BraveVanActionType.ACTION_ASSIGNED.id -> {
                                task.dateTimeScheduled
                            }
                            else -> {
                                task.dateValidated
                            }
                        }
                        // The date string is parsed with the fixed pattern yyyy-MM-dd'T'HH:mm:ss,
                        // reformatted with the constructor's pattern, and inserted into the status
                        // string resource. A null date leaves the text null. A string that does
                        // not match the pattern makes parse throw a ParseException.
                        text = date?.let {
                            itemView.context.getString(status.resourceString, SimpleDateFormat(formatString).format(
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date)))
                        }
                        // The subtitle is made visible on each bind, whether or not a date was
                        // found.
                        isGone = false
                    }

                    // Both lines are shown again first, as a recycled row may have hidden them
                    // for another position. The first row is checked before the last, so a single
                    // row (lastElement 0) hides neither line. With more rows, the first hides the
                    // bottom view, the last hides the top view and middle rows hide both.
                    itemView.findViewById<View>(R.id.view_line_list_gone_top).isInvisible = false
                    itemView.findViewById<View>(R.id.view_line_list_gone_bottom).isInvisible = false
                    when (position) {
                        0 -> {
                            if (lastElement != 0) {
                                itemView.findViewById<View>(R.id.view_line_list_gone_bottom).isInvisible = true
                            }
                        }
                        lastElement -> {
                            itemView.findViewById<View>(R.id.view_line_list_gone_top).isInvisible = true
                        }
                        else -> {
                            itemView.findViewById<View>(R.id.view_line_list_gone_top).isInvisible = true
                            itemView.findViewById<View>(R.id.view_line_list_gone_bottom).isInvisible = true
                        }
                    }

                    val state = tasks[position].state

                    // Uses the same mapping as the status above. Only performed tasks lose the
                    // click, so a task with an unknown state, shown as pending, stays clickable.
                    val taskState = when (state) {
                        BraveVanActionType.ACTION_PENDING.id -> {
                            BraveVanActionType.ACTION_PENDING
                        }
                        BraveVanActionType.ACTION_PERFORMED.id -> {
                            BraveVanActionType.ACTION_PERFORMED
                        }
                        BraveVanActionType.ACTION_ASSIGNED.id -> {
                            BraveVanActionType.ACTION_ASSIGNED
                        }
                        else -> {
                            BraveVanActionType.ACTION_PENDING
                        }
                    }

                    // Tasks already performed can not be opened; a recycled row drops the
                    // listener it had for another position.
                    if (taskState != BraveVanActionType.ACTION_PERFORMED) {
                        // The lambda captures the bind position and builds the action from the
                        // task at that index when the row is clicked.
                        itemView.setOnClickListener {
                            (listener as BraveVanNavigator).openBookingAction(
                                toBookingAction(position)
                            )
                        }
                    } else {
                        itemView.setOnClickListener(null)
                    }
                }

            }
            3 -> {
                // Each booking row shows one BookingData entry with a color bar, a status label
                // and a collapsible detail list built in code.
                with(holder as BookingDetailHolder) {
                    val info = (items as ArrayList<BookingData>)[position]
                    val action = data as BookingAction
                    val actionType = action.type
                    val color = action.color
                    val listener = listener as BookingActionListener

                    itemView.findViewById<TextView>(R.id.tv_booking_detail_name).text = info.staff
                    itemView.findViewById<TextView>(R.id.tv_booking_detail_hour).text = info.hour
                    // The entry's own status color is used unless it is null or empty; in that
                    // case the action's color is used.
                    val statusColor = info.colorStatus.takeUnless { it.isNullOrEmpty() } ?: color
                    itemView.findViewById<View>(R.id.ly_booking_detail_color).setBackgroundColor(
                        try {
                            // Accepts six hex digits with or without a leading #. "#1A2B3C" is
                            // parsed as is, "1A2B3C" gets a # added, and anything else, such as an
                            // eight-digit value or null, shows white. Six characters that are not
                            // valid hex make parseColor throw, and the catch also turns that into
                            // white.
                            when {
                                statusColor?.startsWith("#") == true && statusColor.removePrefix("#").length == 6 -> {
                                    Color.parseColor(statusColor)
                                }
                                statusColor?.startsWith("#") == false && statusColor.length == 6 -> {
                                    Color.parseColor("#$statusColor")
                                }
                                else -> {
                                    Color.parseColor("#FFFFFF")
                                }
                            }
                        } catch (ex: Exception) {
                            Color.parseColor("#FFFFFF")
                        }
                    )
                    // For a cancel action the status icon becomes a green check and the label the
                    // reserved string. Otherwise only the label is set, to the book string, and
                    // the icon is not touched.
                    if (actionType == BookingActionType.CANCEL_APPOINTMENT) {
                        itemView.findViewById<ImageView>(R.id.iv_booking_detail_status).apply {
                            setImageResource(R.drawable.ic_check_circle)
                            drawable.setTint(ContextCompat.getColor(itemView.context, R.color.status_green))
                        }
                        itemView.findViewById<TextView>(R.id.tv_booking_detail_action).text = itemView.context.getString(R.string.txt_reserved)
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_booking_detail_action).text = itemView.context.getString(R.string.txt_book_appointment)
                    }
                    val container = itemView.findViewById<LinearLayout>(R.id.ly_booking_detail_content).apply { removeAllViews() }
                    val inflater = LayoutInflater.from(itemView.context)
                    // Separators get explicit params: match-parent width and the separator
                    // dimension as height, truncated to whole pixels by toInt. The rows are
                    // inflated with no parent, so their XML root layout attributes are not
                    // applied, and addView without params gives them the container's defaults.
                    val containerParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        itemView.context.resources.getDimension(R.dimen.distance_item_booking_separator).toInt()
                    )
                    // The container is refilled on each bind: each info entry adds a separator and
                    // a data row. After the loop, one more separator and the button row are added.
                    // This gives 2n + 2 views for n entries; 3 entries give 8.
                    info.info.forEach {
                        container.addView(
                            (inflater.inflate(R.layout.item_separator, null, false)),
                            containerParams
                        )
                        container.addView(
                            (inflater.inflate(R.layout.item_booking_detail_data, null, false)).apply {
                                // Each entry's type supplies both the title string and the icon;
                                // the entry itself supplies only the info text.
                                findViewById<TextView>(R.id.tv_booking_detail_data_title).text = context.getString(it.type.resourceString)
                                findViewById<TextView>(R.id.tv_booking_detail_data_info).text = it.info
                                findViewById<ImageView>(R.id.iv_booking_detail_data_icon).setImageResource(it.type.resourceImage)
                            }
                        )
                    }
                    container.addView(
                        (inflater.inflate(R.layout.item_separator, null, false)),
                        containerParams
                    )
                    container.addView(
                        (inflater.inflate(R.layout.item_booking_detail_button, null, false)).apply {
                            // The place selector in the button row is always hidden in this list.
                            findViewById<View>(R.id.ly_booking_detail_place_selector).isGone = true
                            findViewById<Button>(R.id.btn_booking_detail_action).apply {
                                // A book action shows the book label on the corporate color. Every
                                // other action type shows the cancel label on the cancel
                                // background color.
                                text = when (actionType) {
                                    BookingActionType.BOOK_APPOINTMENT -> {
                                        itemView.context.getString(R.string.txt_book_appointment)
                                    }
                                    else -> {
                                        itemView.context.getString(R.string.txt_cancel_appointment)
                                    }
                                }
                                backgroundTintList = ColorStateList.valueOf(
                                    when (actionType) {
                                        BookingActionType.BOOK_APPOINTMENT -> {
                                            ContextCompat.getColor(itemView.context, R.color.corporate_color)
                                        }
                                        else -> {
                                            ContextCompat.getColor(itemView.context, R.color.background_booking_button_cancel)
                                        }
                                    }
                                )
                                isVisible = true
                                setOnClickListener {
                                    // Passes this row's BookingData to the listener when the
                                    // button is clicked.
                                    listener.onClickBookingAction(data = info)
                                }
                            }
                        }
                    )

                    // Cancel rows show the detail list at once. Other rows keep whatever
                    // visibility the container already has until the row is tapped.
                    if (actionType == BookingActionType.CANCEL_APPOINTMENT) {
                        container.isVisible = true
                    }

                    // Expands or collapses the booking detail
                    itemView.setOnClickListener {
                        // Looks the container up again at click time and flips its visibility, so
                        // each tap alternates between shown and hidden.
                        val content = itemView.findViewById<LinearLayout>(R.id.ly_booking_detail_content)
                        content.isVisible = !content.isVisible
                    }
                }
            }
            4 -> {
                with(holder as HighlightProductViewHolder) {
                    // The row index maps directly into productsHighlights. The labels and image
                    // come from the HighlightProductViewHolder fields.
                    val highlight = with(data as ShopHighlightsProducts) { this.productsHighlights }[position]
                    titleLabel.text = highlight.name
                    descriptionLabel.text = highlight.descriptionShort
                    // A product without a default image passes a null url to Glide.
                    val mediaPath = highlight.urlDefaultImage?.url
                    // Same Glide setup as the avatar: full disk caching, with a null-model request
                    // as the error request.
                    Glide.with(productImage).load(mediaPath)
                        .error(Glide.with(productImage).load(null as String?))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(productImage)
                    // When the product has no price data, neither price label is set on this bind.
                    highlight.priceProduct?.let {
                        // A positive before-discount price shows both prices: for 20 before and 15
                        // now, the 20 is struck through and the 15 is the price. Zero or a
                        // negative value hides the old price. Each amount goes through
                        // formatDecimals(2) and is followed by the currency symbol with no space.
                        if (it.priceBeforeDiscount > 0.0) {
                            beforeDiscountLabel.apply {
                                // Strikethrough before discount price
                                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                                text = String.format(
                                    "%s%s",
                                    it.priceBeforeDiscount.formatDecimals(2),
                                    currency.symbol
                                )
                                isVisible = true
                            }
                            priceLabel.text = String.format("%s%s", it.price.formatDecimals(2), currency.symbol)
                        } else {
                            priceLabel.text = String.format("%s%s", it.price.formatDecimals(2), currency.symbol)
                            beforeDiscountLabel.isGone = true
                        }
                    }
                    // The click sends the product captured for this position to the listener
                    // through toProductDetail.
                    holder.itemView.setOnClickListener {
                        toProductDetail(product = highlight)
                    }
                }
            }
            else -> {
                with(holder as SelfTrainingTemplateHolder) {
                    // For this kind the data slot holds the Context given to the constructor, used
                    // only for the default title string.
                    val context = data as Context
                    val itemData = items as Pair<Objective, List<Template>>
                    val objective = itemData.first
                    val templates = itemData.second
                    // The template index equals the row position, since getItemCount returns this
                    // list's size.
                    val template = templates[position]

                    // Show [Objective] image
                    val templateImage = itemView.findViewById<ImageView>(R.id.iv_self_training_template)
                    // Every row loads the objective's photo, so all templates of one objective
                    // show the same image.
                    Glide.with(templateImage).load(objective.urlPhoto)
                        .error(Glide.with(templateImage).load(null as String?))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(templateImage)
                    // Show the template description, or a default title when it has none
                    if (template.description.isNullOrEmpty()) {
                        itemView.findViewById<TextView>(R.id.tv_self_training_template).text = context.getString(R.string.txt_no_title)
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_self_training_template).text = template.description
                    }
                    // Reads idObjectiveTemplate at click time from the captured position and list,
                    // then passes it to the delegate.
                    itemView.setOnClickListener {
                        (listener as SelfTrainingTemplateDelegate).onClickTemplate(
                            idObjectiveTemplate = templates[position].idObjectiveTemplate
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the BookingAction that the navigator receives when an induction task row is tapped.
     * It reads data as the task array, so it only works for kind 2, and position must be a valid
     * index. A pending task gives BOOK_APPOINTMENT and every other state gives CANCEL_APPOINTMENT,
     * so an assigned task opens as a cancel action. The id, member group id, name, description,
     * duration and color are copied from the task.
     */
    fun toBookingAction(position: Int): BookingAction {
        with(data as Array<OnBoardingTask>) {
            return BookingAction(
                idTask = this[position].idTask,
                idMemberGroupTask = this[position].idMemberGroupTask,
                modalityName = this[position].name,
                modalityDescription = this[position].description,
                type = if (this[position].state == BraveVanActionType.ACTION_PENDING.id) {
                    BookingActionType.BOOK_APPOINTMENT
                } else {
                    BookingActionType.CANCEL_APPOINTMENT
                },
                time = this[position].duration,
                color = this[position].color
            )
        }
    }

    /**
     * Declared as an extension of the holder so it can be called inside the with(holder) block.
     * this@MixedListAdapter selects the adapter's listener slot, which kind 4 fills with the
     * BaseView from the constructor.
     */
    private fun HighlightProductViewHolder.toProductDetail(product: Product) {
        this@MixedListAdapter.listener.let {
            (it as BaseView).onProductClick(product)
        }
    }

    /**
     * Creates the holder for the list kind; for kinds 0 and 1 it also uses the view type from
     * getItemViewType. Kinds 2 to 5 inflate one row layout each and wrap it in their holder. Every
     * layout is inflated against parent without attaching it, so the RecyclerView adds it later.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return when (holderType) {
            0 ->
                if (viewType == 1) {
                    val view =
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.header_professional_for_new_chat,
                            parent,
                            false,
                        )
                    // Binds the header views; the first missing one is reported by its id
                    var missingId = R.id.search_component
                    val search = ViewBindings.findChildViewById<SearchComponent>(view, R.id.search_component)
                    // Each view that is found moves missingId on to the next lookup, so a missing
                    // separator reports the separator id.
                    if (search != null) {
                        missingId = R.id.separator
                        val separator = ViewBindings.findChildViewById<View>(view, R.id.separator)
                        if (separator != null) {
                            missingId = R.id.toolbar_component
                            val toolbar = ViewBindings.findChildViewById<ToolbarComponent>(view, R.id.toolbar_component)
                            if (toolbar != null) {
                                missingId = R.id.tv_professional_category_for_new_chat_title
                                val title = ViewBindings.findChildViewById<TextView>(
                                    view,
                                    R.id.tv_professional_category_for_new_chat_title,
                                )
                                if (title != null) {
                                    missingId = R.id.tv_professional_filter_without_results
                                    val withoutResults = ViewBindings.findChildViewById<TextView>(
                                        view,
                                        R.id.tv_professional_filter_without_results,
                                    )
                                    if (withoutResults != null) {
                                        // The cast requires the header layout's root to be a
                                        // ConstraintLayout.
                                        val binding = ProfessionalCategoryBinding(
                                            view as ConstraintLayout,
                                            search,
                                            separator,
                                            toolbar,
                                            title,
                                            withoutResults,
                                        )
                                        val professionalListener = listener as ProfessionalChatListener?
                                        val staff = items as ArrayList<*>
                                        // The header holder also receives the staff count taken at
                                        // creation time, not at bind time.
                                        return BookingListFragment(
                                            binding,
                                            professionalListener,
                                            staff.size,
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when a lookup returned null; getResourceName turns the id into
                    // its resource name for the message.
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                    )
                } else {
                    // Any other view type in kind 0 is a professional row, bound the same way over
                    // item_choose_professionals_for_new_chat.
                    val view =
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_choose_professionals_for_new_chat,
                            parent,
                            false,
                        )
                    // Binds the item views; the first missing one is reported by its id
                    var missingId = R.id.guideline
                    val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                    if (guideline != null) {
                        missingId = R.id.iv_professional_to_conversation_avatar
                        val avatar = ViewBindings.findChildViewById<ShapeableImageView>(
                            view,
                            R.id.iv_professional_to_conversation_avatar,
                        )
                        if (avatar != null) {
                            missingId = R.id.iv_professional_to_conversation_icon
                            val icon = ViewBindings.findChildViewById<ImageView>(
                                view,
                                R.id.iv_professional_to_conversation_icon,
                            )
                            if (icon != null) {
                                missingId = R.id.separator
                                val separator = ViewBindings.findChildViewById<View>(view, R.id.separator)
                                if (separator != null) {
                                    missingId = R.id.tv_professional_to_conversation_category
                                    val category = ViewBindings.findChildViewById<TextView>(
                                        view,
                                        R.id.tv_professional_to_conversation_category,
                                    )
                                    if (category != null) {
                                        missingId = R.id.tv_professional_to_conversation_name
                                        val name = ViewBindings.findChildViewById<TextView>(
                                            view,
                                            R.id.tv_professional_to_conversation_name,
                                        )
                                        if (name != null) {
                                            val binding = ProfessionalToConversationBinding(
                                                view as ConstraintLayout,
                                                guideline,
                                                avatar,
                                                icon,
                                                separator,
                                                category,
                                                name,
                                            )
                                            val professionalListener = listener as ProfessionalChatListener?
                                            return ProfessionalHolder(
                                                binding,
                                                professionalListener,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                    )
                }
            1 -> {
                // View type 0 is the health test header, matching position 0 in getItemViewType;
                // every other type is a download row.
                if (viewType == 0) {
                    val view =
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.content_basic_health_test,
                            parent,
                            false,
                        )
                    HealthTestHeaderHolder(view)
                } else {
                    val view =
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_resource_download,
                            parent,
                            false,
                        )
                    ResourceDownloadHolder(view)
                }
            }
            2 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_state_list,
                        parent,
                        false,
                    )
                InductionTaskHolder(view)
            }
            3 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_booking_detail,
                        parent,
                        false,
                    )
                BookingDetailHolder(view)
            }
            4 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_highlight_product,
                        parent,
                        false,
                    )
                // The items slot of this kind holds the Currency, which is passed to each product
                // holder and read during binding as currency.symbol.
                HighlightProductViewHolder(view, items as Currency)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_self_training_template_by_objective,
                        parent,
                        false,
                    )
                SelfTrainingTemplateHolder(view)
            }
        }
    }


}
