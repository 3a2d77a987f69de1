/*
 * Shows a fixed layout as a navigation screen and logs a home-screen analytics event each time the
 * fragment is created; it keeps no state and reads nothing from its view.
 */
package com.zalnerix.diary.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R

class NavDiaryFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        // The event is sent without parameters, so only its name is recorded.
        firebaseAnalytics.logEvent("View_HomeScreen", null)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nav_diary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
