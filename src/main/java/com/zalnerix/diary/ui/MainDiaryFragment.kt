/*
 * Shows the home diary screen as a list of diary components in a RecyclerView, built from view
 * model data and stored settings. Each resume puts the screen back into its loading state and
 * calls mainViewModel.loadMain. Results come back through LiveData observers made from
 * DiaryCallback, each given its own number. setupControllers then fills mainViewModel.controllers
 * and binds a new MultiTypeAdapter. A broadcast receiver that exists alongside the view drops or
 * refreshes that adapter on two app actions. navController is set in onViewCreated, so
 * setupControllers must not run before it.
 */
package com.zalnerix.diary.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.AdsData
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import app.dialog.CommercialAdFragment
import app.dialog.MultiTypeAdapter
import diary.AssistantConfigComponent
import diary.ChatDiaryComponent
import diary.DiaryBookingComponent
import diary.DietDiaryComponent
import diary.HealthScoreDiaryComponent
import diary.WeightDiaryComponent
import diaryui.DiaryCallback
import diaryui.HeaderClickListener
import diaryui.NotificationHistoryDirections
import diaryui.NotificationPrefs
import diet.DietTodayViewModel
import kotlinx.android.synthetic.main.fragment_main_diary.*
import app.repository.SettingsRepository
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.AccessChatViewModel
import viewmodel.AdsViewModel
import viewmodel.TrainingPlanViewModel
import viewmodel.YourDiaryViewModel
import viewmodel.MainViewModel
import viewmodel.YourAssistantViewModel
import viewmodel.PollViewModel
import viewmodel.LastWeightViewModel

class MainDiaryFragment : Fragment() {
    /**
     * The view models come from Koin's viewModel delegate, so they are created on first access and
     * kept for this fragment's lifetime, across view recreation.
     */
    val adsViewModel: AdsViewModel by viewModel()
    val mainViewModel: MainViewModel by viewModel()
    val pollViewModel: PollViewModel by viewModel()
    /**
     * Null until setupControllers runs for the current view, and set back to null when a new view
     * is created or a reset broadcast arrives; every use goes through a null check.
     */
    var diaryAdapter: MultiTypeAdapter? = null
    lateinit var navController: NavController

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.fragment_main_diary,
        container,
        false
    )

    /**
     * Every return to the screen hides the header and content and shows the loader before
     * reloading, so old components are not shown while loadMain runs; setupControllers makes the
     * header and content visible again.
     */
    public override fun onResume() {
        super.onResume()
        header_assistant_main_diary.visibility = View.GONE
        frame_content.visibility = View.GONE
        frame_loading.visibility = View.VISIBLE
        mainViewModel.loadMain()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = view.findNavController()
        // The two custom actions are registered on the activity here and unregistered in
        // onDestroyView, so broadcasts reach this fragment only while its view exists.
        val intentFilter = IntentFilter().apply {
            addAction("com.Intelinova.TgApp.RESET_HOME")
            addAction("com.Intelinova.TgApp.NOTIFY_HAS_NEW_MESSAGES")
        }
        activity?.registerReceiver(notificationReceiver, intentFilter)
        // Each header button gets its own HeaderClickListener, told apart by the number passed
        // with it.
        header_assistant_main_diary.setOnClickRightListener(
                HeaderClickListener(this, 0)
            )
        header_assistant_main_diary.setOnClickLeftListener(
                HeaderClickListener(this, 1)
            )
        header_assistant_main_diary.setOnClickWalletListener(
                HeaderClickListener(this, 2)
            )
        // Observers are tied to the view lifecycle, so they receive values only while the view is
        // started; they are also removed explicitly in onDestroyView.
        adsViewModel.adsLiveData.observe(viewLifecycleOwner, adsObserver)
        mainViewModel.mainFlagLiveData.observe(viewLifecycleOwner, mainFlagObserver)
        pollViewModel.pollLiveData.observe(viewLifecycleOwner, pollObserver)
        pollViewModel.onboardingLiveData.observe(viewLifecycleOwner, onboardingObserver)
        pollViewModel.dietLiveData.observe(viewLifecycleOwner, dietObserver)
        pollViewModel.chatLiveData.observe(viewLifecycleOwner, chatObserver)
        pollViewModel.bannerLiveData.observe(viewLifecycleOwner, bannerObserver)
        rv_diary.layoutManager = LinearLayoutManager(
            requireActivity(), RecyclerView.VERTICAL, false
        )
        rv_diary.setHasFixedSize(false)
        // A new view starts without an adapter, so nothing from the previous view is reused until
        // setupControllers binds a new one.
        diaryAdapter = null
        val notificationStore = mainViewModel.notificationPrefs.store
        // A notification opened earlier is kept in preferences; its option and URL are turned into
        // navigation directions.
        if (notificationStore.preferences.getBoolean(notificationStore.hasNotificationKey, false)) {
            val urlSelected =
                notificationStore.preferences.getString(notificationStore.urlSelectedKey, "") ?: ""
            val optionSelected =
                notificationStore.preferences.getInt(notificationStore.optionSelectedKey, 0)
            val directions = NotificationHistoryDirections(
                optionSelected,
                urlSelected
            )
            // Only navigate when the current destination offers this action
            val currentDestination = navController.currentDestination
            // If the current destination lacks the action the navigation is skipped, yet the
            // stored notification is still cleared below, so it is consumed once either way.
            if (currentDestination != null &&
                currentDestination.getAction(R.id.action_nav_to_notification_history) != null
            ) {
                navController.navigate(directions)
            }
            NotificationPrefs.clear(notificationStore.preferences)
        }
        // Pull-to-refresh is handled by DiaryCallback with number 0, and the spinner takes the
        // corporate colour.
        swipe_main_diary.setOnRefreshListener(DiaryCallback<Unit>(this, 0))
        swipe_main_diary.setColorSchemeColors(
            ContextCompat.getColor(
                requireContext(), R.color.corporate_color
            )
        )
    }

    public override fun onDestroyView() {
        adsViewModel.adsLiveData.removeObserver(adsObserver)
        mainViewModel.mainFlagLiveData.removeObserver(mainFlagObserver)
        pollViewModel.pollLiveData.removeObserver(pollObserver)
        pollViewModel.onboardingLiveData.removeObserver(onboardingObserver)
        pollViewModel.dietLiveData.removeObserver(dietObserver)
        pollViewModel.chatLiveData.removeObserver(chatObserver)
        pollViewModel.bannerLiveData.removeObserver(bannerObserver)
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so teardown always reaches super.onDestroyView.
        try {
            activity?.unregisterReceiver(notificationReceiver)
        } catch (e: Exception) { /*No Need*/
        }
        super.onDestroyView()
    }

    fun removeController(component: DiaryComponentEnum) {
        // Only the first controller of that type is removed. Loaded flags are then reset and the
        // whole list is redrawn.
        val mComponentOptional = mainViewModel.controllers.find { it.getComponentType() == component }
        // If no controller matches, the list is left unchanged but the adapter is still reset and
        // redrawn; with no adapter yet, only the list can change.
        if (mComponentOptional != null) {
            mainViewModel.controllers.remove(mComponentOptional)
        }
        diaryAdapter?.let {
            it.resetLoadedFlags()
            it.notifyDataSetChanged()
        }
    }

    /**
     * Must run after onViewCreated because the components receive navController; the view models
     * and repository they take are fetched from Koin through mainViewModel.
     */
    fun setupControllers() {
        header_assistant_main_diary.visibility = View.VISIBLE
        frame_content.run {
            startAnimation(
                AnimationUtils.loadAnimation(
                    context, R.anim.anim_fade_in
                )
            )
            visibility = View.VISIBLE
        }
        // Both settings objects are read again on each call, so permission changes take effect on
        // the next rebuild.
        val memberPermissionSettings = mainViewModel.prefs.getMemberPermissionSettings()
        val centerSettings = mainViewModel.prefs.getCenterSettings()
        // A new list replaces the previous controllers on every call. Weight, assistant config,
        // booking and health score always come first; diet and chat are appended only when the center allows them,
        // so an active chat is always the last item.
        mainViewModel.controllers = ArrayList()
        mainViewModel.controllers.add(
            WeightDiaryComponent(
                this,
                navController,
                mainViewModel.getKoin().get<SettingsRepository>(),
                mainViewModel.getKoin().get<LastWeightViewModel>(),
                childFragmentManager
            )
        )
        mainViewModel.controllers.add(
            AssistantConfigComponent(
                this,
                navController,
                mainViewModel.getKoin().get<TrainingPlanViewModel>()
            )
        )
        mainViewModel.controllers.add(
            DiaryBookingComponent(
                this,
                navController,
                mainViewModel.getKoin().get<SettingsRepository>(),
                mainViewModel.getKoin().get<YourDiaryViewModel>()
            )
        )
        mainViewModel.controllers.add(HealthScoreDiaryComponent())
        // The onboarding assistant is inserted at DEFAULT_INDEX, position 0 and ahead of the
        // weight component, only when onboarding is active, answered and not yet marked completed.
        // Example: in that case, with diet and chat enabled, the list has seven items: onboarding
        // assistant, weight, the assistant config built with the training plan view model,
        // booking, health score, diet and chat.
        if (memberPermissionSettings.isActiveOnBoarding && memberPermissionSettings.isAnsweredOnBoarding) {
            val onboardingCompleted = mainViewModel.prefs.onboardingCompleted
            if (!onboardingCompleted.preferences.getBoolean(onboardingCompleted.key, false)) {
                mainViewModel.controllers.add(
                    DEFAULT_INDEX,
                    AssistantConfigComponent(
                        this,
                        navController,
                        mainViewModel.getKoin().get<YourAssistantViewModel>()
                    )
                )
            }
        }
        if (centerSettings.centerPermission.isActiveDiet) {
            mainViewModel.controllers.add(
                DietDiaryComponent(
                    this,
                    navController,
                    mainViewModel.getKoin().get<DietTodayViewModel>(),
                    mainViewModel.getKoin().get<SettingsRepository>()
                )
            )
        }
        if (centerSettings.centerPermission.isActiveChat) {
            mainViewModel.controllers.add(
                ChatDiaryComponent(
                    this,
                    mainViewModel.getKoin().get<Context>(),
                    mainViewModel.getKoin().get<AccessChatViewModel>()
                )
            )
        }
        // The adapter is built on mainViewModel.controllers, the same list that removeController
        // later edits.
        diaryAdapter = MultiTypeAdapter(mainViewModel.controllers)
        rv_diary.adapter = diaryAdapter
    }

    /**
     * These observers are created during construction, before any lifecycle callback, so they
     * already exist when onViewCreated subscribes them, and onDestroyView removes the same
     * instances.
     */
    private val mainFlagObserver: Observer<Boolean> = DiaryCallback(this, 1)
    private val adsObserver: Observer<AdsData?> = DiaryCallback(this, 2)
    private val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // RESET_HOME drops only the adapter reference and leaves the RecyclerView's adapter in
            // place until setupControllers binds a new one; until then, new-message broadcasts are
            // ignored.
            intent?.action.let { action ->
                when (action) {
                    "com.Intelinova.TgApp.RESET_HOME" -> {
                        diaryAdapter = null
                    }
                    "com.Intelinova.TgApp.NOTIFY_HAS_NEW_MESSAGES" -> {
                        // The last item is refreshed with a false payload; chat is appended last
                        // when enabled, so that item is then the chat component. Example: seven
                        // items give notifyItemChanged(6, false).
                        diaryAdapter?.let {
                            it.notifyItemChanged(it.itemCount - 1, false)
                        }
                    }
                    else -> { /*No Need*/
                    }
                }
            }
        }
    }
    /**
     * Exposed so an ad dialog can report the chosen mode, which is saved asynchronously with apply
     * before the screen decides what to show next.
     */
    val adActionListener: CommercialAdFragment.AdActionListener =
        object : CommercialAdFragment.AdActionListener {
            override fun onAdAction(mode: Int) {
                val adClickMode = adsViewModel.prefs.adClickMode
                adClickMode.preferences.edit().putInt(adClickMode.key, mode).apply()
                val pollPending = pollViewModel.prefs.pollPending
                // A pending poll takes priority: polls are reloaded and the diary is not rebuilt;
                // otherwise the components are set up straight away.
                if (pollPending.preferences.getBoolean(pollPending.key, false)) {
                    //Load poll again
                    pollViewModel.loadPolls()
                } else {
                    setupControllers()
                }
            }
        }
    private val pollObserver: Observer<PollDataItem?> = DiaryCallback(this, 3)
    private val onboardingObserver: Observer<Boolean> = DiaryCallback(this, 4)
    private val dietObserver: Observer<Boolean> = DiaryCallback(this, 5)
    private val chatObserver: Observer<Boolean> = DiaryCallback(this, 6)
    private val bannerObserver: Observer<Boolean> = DiaryCallback(this, 7)

    companion object {
        // Insertion position for the onboarding assistant, which places it at the head of the
        // diary list.
        const val DEFAULT_INDEX = 0
    }
}
