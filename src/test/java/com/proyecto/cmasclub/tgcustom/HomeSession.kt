package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.repository.LoginRepository
import app.repository.SettingsRepository
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.diary.ui.MainDiaryFragment
import com.zalnerix.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Member 1001 of center 1 logged in, as the login leaves the preferences. */
fun homeSession() {
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putInt(LoginRepository.KEY_MEMBER_ID, 1001).putLong(LoginRepository.KEY_CENTER_ID, 1L).commit()
    app.getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
        .putString(SettingsRepository.KEY_REGIONAL_CONFIGURATION, """{"kilogramsText":"kg","date":"dd/MM/yyyy"}""")
        .putString(SettingsRepository.KEY_TIME_ZONE, """{"timeZoneByIana":"Europe/Madrid"}""")
        .commit()
}

/** Member 1001 with a diet, as its form leaves it. */
fun StubServerRule.giveDiet() = server.find("members", "id", 1001)!!.apply {
    addProperty("dietLopdAccepted", true)
    add("dietSettings", com.google.gson.JsonObject())
}

/** Like homeWaitUntil, also letting delayed main-thread tasks (the chat's polling) come due. */
fun waitWithClock(step: Duration = Duration.ofMillis(500), condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(20)
    }
}

/** Home opened after the login, with no blocking ad, once its diary cards show. */
fun openHome(stub: StubServerRule): HomeActivity {
    stub.server.table("ads").remove(0)
    return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        .also { home -> homeWaitUntil { (home.diary()?.cards() ?: 0) > 0 } }
}

fun HomeActivity.diary(): MainDiaryFragment? =
    supportFragmentManager.findFragmentById(R.id.nav_host_home)!!.childFragmentManager.primaryNavigationFragment
        ?.childFragmentManager?.findFragmentById(R.id.container_main_diary) as MainDiaryFragment?

fun MainDiaryFragment.cards() = requireView().findViewById<RecyclerView>(R.id.rv_diary).adapter?.itemCount ?: 0

/** The diary's card of that kind, as the diary list binds it. */
fun HomeActivity.card(type: DiaryComponentEnum): View {
    val diary = diary()!!
    val index = diary.mainViewModel.controllers.indexOfFirst { it.getComponentType() == type }
    val list = diary.requireView().findViewById<RecyclerView>(R.id.rv_diary)
    list.scrollToPosition(index)
    return list.laidOut().findViewHolderForAdapterPosition(index)!!.itemView
}

/** Lays the list out on a phone-sized screen, so that its shown rows have holders. */
fun RecyclerView.laidOut() = apply {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 1920)
}
