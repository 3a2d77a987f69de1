package diaryui

import android.view.View
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.CommercialAdFragment
import app.repository.SettingsRepository
import com.zalnerix.common.entities.api.AdsData
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.api.polls.ResultPollData
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.diary.ui.MainDiaryFragment
import kotlinx.android.synthetic.main.fragment_main_diary.*
import poll.dialog.CustomPollDialog
import poll.dialog.PollDetailDialog
import poll.dialog.PollFaceDialog

/**
 * The diary's steps, told apart by kind: 0 pull to refresh; 1 the home data read (the loader
 * leaves), then the ad;
 * 2 the ad (shown until it is closed, or on to the polls); 3 the pending poll (shown over the cards); 4 onboarding
 * finished, 5 diet and 6 chat switched off (their cards leave); 7 the cards are drawn again.
 */
class DiaryCallback<T>(private val fragment: MainDiaryFragment, private val kind: Int) :
    Observer<T>, SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.swipe_main_diary.isRefreshing = false
        showCards()
    }

    override fun onChanged(value: T) {
        when (kind) {
            1 -> {
                fragment.frame_loading.visibility = View.GONE
                fragment.adsViewModel.loadAds()
            }
            2 -> {
                val ad = value as AdsData?
                val ads = fragment.adsViewModel
                if (ad == null) {
                    fragment.pollViewModel.loadPolls()
                } else if (ad !== ads.closedAd && fragment.childFragmentManager.findFragmentByTag(AD_TAG) == null) {
                    // The polls are read once the ad is closed (adActionListener reloads them while
                    // one may be pending).
                    val pending = fragment.pollViewModel.prefs.pollPending
                    pending.preferences.edit().putBoolean(pending.key, true).apply()
                    CommercialAdFragment().apply {
                        this.ad = ad
                        listener = object : CommercialAdFragment.AdActionListener {
                            override fun onAdAction(id: Int) {
                                ads.closedAd = ad
                                fragment.adActionListener.onAdAction(id)
                            }
                        }
                    }.show(fragment.childFragmentManager, AD_TAG)
                }
            }
            3 -> {
                (value as PollDataItem?)?.let { showPoll(it) }
                showCards()
            }
            4 -> if (value == true) {
                val completed = fragment.mainViewModel.prefs.onboardingCompleted
                completed.preferences.edit().putBoolean(completed.key, true).apply()
                fragment.removeController(DiaryComponentEnum.ASSISTANT)
            }
            5 -> if (value == false) fragment.removeController(DiaryComponentEnum.DIET)
            6 -> if (value == false) fragment.removeController(DiaryComponentEnum.CHAT)
            7 -> if (value == true) showCards()
        }
    }

    private fun showCards() {
        fragment.frame_loading.visibility = View.GONE
        fragment.setupControllers()
    }

    /**
     * Classes and services (typePoll 32, 33) are rated with stars, a poll with its own questions is
     * answered question by question, the center's poll with the slider.
     */
    private fun showPoll(poll: PollDataItem) {
        val manager = fragment.childFragmentManager
        if (manager.findFragmentByTag(POLL_TAG) != null) return
        val dialog = if (poll.typePoll == 32 || poll.typePoll == 33) {
            PollDetailDialog().apply {
                pollData = ResultPollData(poll)
                timeZoneData = fragment.mainViewModel.getKoin().get<SettingsRepository>().getTimeZoneData()
            }
        } else if (poll.questions.isNotEmpty()) {
            CustomPollDialog().apply { pollData = ResultPollData(poll) }
        } else {
            PollFaceDialog().apply {
                pollData = ResultPollData(poll)
                userName = fragment.mainViewModel.prefs.getMemberName()
            }
        }
        dialog.show(manager, POLL_TAG)
    }

    companion object {
        const val AD_TAG = "COMMERCIAL_AD"
        const val POLL_TAG = "DIARY_POLL"
    }
}
