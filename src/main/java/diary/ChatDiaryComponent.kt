package diary

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import components.DiaryComponent
import app.ui.click.ClickHandler
import kotlinx.coroutines.launch
import observers.WeightStateObserver
import viewmodel.AccessChatViewModel

/**
 * Chat card in the diary. It reloads the new-message state on loadData and on each
 * NOTIFY_HAS_NEW_MESSAGES broadcast.
 */
internal class ChatDiaryComponent(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    private val accessChatViewModel: AccessChatViewModel
) : DiaryComponent {
    private val observer: Observer<Boolean> = WeightStateObserver(this)
    lateinit var viewComponent: View
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.example.fitnessapp.NOTIFY_HAS_NEW_MESSAGES"){
                loadChatMessages()
            }
        }
    }

    override fun bindView(view: View) {
        this.viewComponent = view
    }

    override fun loadData() {
        viewComponent.findViewById<View>(R.id.cardview_item_chat)
            .setOnClickListener(ClickHandler(this))
        // The receiver is held while the diary is resumed; adding the same observer again, as a
        // repeated load does, is ignored.
        lifecycleOwner.lifecycle.addObserver(registration)
        loadChatMessages()
    }

    /**
     * Registers the receiver when the diary resumes and releases it when the diary pauses: every
     * resume draws the cards, and so this one, anew.
     */
    private val registration = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                // A failed registration is ignored, so the click listener stays set and messages
                // still load. From Android 13 the app's own broadcast is received without exporting.
                try {
                    val filter = IntentFilter("com.example.fitnessapp.NOTIFY_HAS_NEW_MESSAGES")
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
                    } else {
                        context.registerReceiver(receiver, filter)
                    }
                } catch (e: Exception) {
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                source.lifecycle.removeObserver(this)
                try {
                    context.unregisterReceiver(receiver)
                } catch (e: IllegalArgumentException) { /* it was never registered */
                }
            }
        }
    }

    override fun getComponentType(): DiaryComponentEnum =
        DiaryComponentEnum.CHAT

    fun loadChatMessages() {
        // This runs on every broadcast with the same observer and owner; LiveData ignores a repeat
        // observe of that pair.
        accessChatViewModel.hasNewMessages.observe(
            lifecycleOwner,
            observer
        )
        accessChatViewModel.apply {
            // checkNewMessages runs in the view model's scope, so its lifetime follows the view
            // model, not this component.
            viewModelScope.launch { checkNewMessages() }
        }
    }
}
