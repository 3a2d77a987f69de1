/*
 * Hosts the profile screen: a header whose four click slots each get a ProfileNavClickListener
 * with its own index, a tab layout that swaps the summary and progress fragments into one frame,
 * and the full name shown through the view model's fullName LiveData. Choosing a photo source
 * either starts a camera capture into a FileProvider URI or launches PermissionContract. The four
 * activity-result launchers and the name observer all report to ProfileResultHandler, told apart
 * by an index from 0 to 4. Event, exercise and session clicks navigate only when the current
 * destination defines the matching action.
 */
package com.zalnerix.profile.ui.fragments

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.activity.result.contract.ActivityResultContracts.TakePicture
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import contracts.PermissionContract
import contracts.PickImageContract
import dialog.PhotoSourceDialog
import dialog.PhotoSourceListener
import events.CalendarEvent
import java.io.File
import kotlinx.android.synthetic.main.fragment_main_profile.*
import profile.NavToCalendarDetails
import profile.NavToProfileDetails
import app.profile.ui.ProfileNavClickListener
import app.profile.ui.ProfileResultHandler
import profile.ProfileSummaryFragment
import progress.ProgressDelegate
import progress.ProgressFragment
import viewmodel.MainProfileViewModel
import androidx.navigation.Navigation
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Pantalla de perfil principal muestra imágen, nombre.
 * */
class MainProfileFragment : Fragment(), PhotoSourceListener, ProgressDelegate {

    /**
     * LazyThreadSafetyMode.NONE means no locking, so the first access must not race across
     * threads; Koin creates the view model on that access.
     */
    val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<MainProfileViewModel>()
    }
    val viewModel: MainProfileViewModel
        get() {
            return viewModelLazy.value
        }
    /**
     * Both fragments are created once and reused. Their list order must match the tab order,
     * because onTabSelected indexes by tab position and the startup code finds the shown tab with
     * indexOf.
     */
    val tabsProfile: ArrayList<Fragment> =
        arrayListOf(
            ProfileSummaryFragment(),
            ProgressFragment().apply {
                // ProgressFragment gets this fragment as its delegate.
                delegate = this@MainProfileFragment
            }
        )
    val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    lateinit var navController: NavController
    /**
     * Both photo-source callbacks dismiss it with ?., so nothing happens while it is null.
     */
    var dialogFragment: PhotoSourceDialog? = null
    /**
     * All launchers are registered as property initializers, during construction, which meets the
     * Activity Result API rule that registration happens before the fragment is created.
     */
    val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            RequestMultiplePermissions(),
            ProfileResultHandler(
                this,
                1
            )
        )
    val takePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(
            TakePicture(),
            ProfileResultHandler(
                this,
                2
            )
        )
    val permissionLauncher: ActivityResultLauncher<Int> =
        registerForActivityResult(
            PermissionContract(),
            ProfileResultHandler(
                this,
                3
            )
        )
    val pickImageLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(
            PickImageContract(),
            ProfileResultHandler(
                this,
                4
            )
        )
    val nameObserver: Observer<String> = ProfileResultHandler(
        this,
        0
    )
    /**
     * Holds the content URI handed to the camera for its output. It stays null until the camera
     * option is first chosen.
     */
    var cameraPhotoUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // navController is lateinit and only set here, so the click callbacks below throw
        // UninitializedPropertyAccessException if they run before onViewCreated.
        navController = Navigation.findNavController(view)
        header_assistant_main_profile
            .setOnClickRightListener(
                ProfileNavClickListener(
                    this,
                    0
                )
            )
        header_assistant_main_profile
            .setOnClickLeftListener(
                ProfileNavClickListener(
                    this,
                    1
                )
            )
        header_assistant_main_profile
            .setOnClickWalletListener(
                ProfileNavClickListener(
                    this,
                    2
                )
            )
        header_assistant_main_profile
            .setOnClickEditProfileImageListener(
                ProfileNavClickListener(
                    this,
                    3
                )
            )
        tab_layout_main_profile
            .apply {
                val childCallback: TabLayout.OnTabSelectedListener =
                    object : TabLayout.OnTabSelectedListener {
                        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
                        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            tab?.let {
                                val fragment: Fragment = tabsProfile[it.position]
                                // Each selection puts the list entry at the tab's position into
                                // the frame, e.g. position 1 shows the ProgressFragment.
                                this@MainProfileFragment.childFragmentManager.beginTransaction().replace(R.id.frame_main_profile, fragment).commit()
                            }
                        }
                    }
                addOnTabSelectedListener(childCallback)
            }
        // The first tab's fragment is shown before any tab is selected, so the frame is never
        // empty; back from a page it opened, the tab the member left (still in the frame) stays.
        val fragment: Fragment = childFragmentManager.findFragmentById(R.id.frame_main_profile) ?: tabsProfile[0]
        // If the fragment is not in tabsProfile, indexOf gives -1 and getTabAt returns null, so no
        // tab is selected. Selecting a tab that is already selected reaches only onTabReselected,
        // which does nothing; the explicit replace below fills the frame in that case.
        tab_layout_main_profile.getTabAt(tabsProfile.indexOf(fragment))?.select()
        childFragmentManager
            .beginTransaction()
            .replace(R.id.frame_main_profile, fragment)
            .commit()
        // The observer is tied to the view lifecycle and removed in onDestroyView, so each new
        // view starts with one registration.
        viewModel.fullName.observe(viewLifecycleOwner, nameObserver)
        // setValue must run on the main thread. getUser() is called twice, and name "N" with
        // lastName "L" gives "N L".
        viewModel.fullName.setValue(
            viewModel.userRepository.getUser().name + " " + viewModel.userRepository.getUser().lastName
        )
    }

    override fun onCameraSelected() {
        dialogFragment?.dismiss()
        // mkdir creates only the last level, which is enough because filesDir already exists.
        val directory = File(requireContext().filesDir, "Pictures")
        if (!directory.exists()) {
            directory.mkdir()
        }
        val context = requireContext()
        // Must match a FileProvider declared with exactly this authority; otherwise getUriForFile
        // throws IllegalArgumentException.
        val authority = "${context.packageName}.provider"
        // createTempFile inserts a unique middle part, so each capture gets a new IMG_…jpg file
        // rather than reusing the last one.
        val photo = File.createTempFile("IMG_", ".jpg", directory)
        cameraPhotoUri = FileProvider.getUriForFile(context, authority, photo)
        takePictureLauncher.launch(cameraPhotoUri, null)
    }

    override fun onGallerySelected() {
        dialogFragment?.dismiss()
        // The gallery path launches PermissionContract with input 0; its result goes to
        // ProfileResultHandler index 3.
        permissionLauncher.launch(0, null)
    }

    override fun onEventClicked(id: Long) {
        val action: NavDirections = NavToProfileDetails(id)
        // navigate throws IllegalArgumentException when the current destination lacks the action,
        // e.g. on a repeated tap after the destination has already changed, so it is checked
        // first.
        if (navController.currentDestination?.getAction(action.actionId) != null) {
            navController.navigate(action)
        }
    }

    override fun onExerciseClicked(exercise: Exercise) {
        // Workout types 13 and 5..7 are passed through; any other type maps to 0
        val type: Int = when(exercise.idTypeWorkout){
            // For example, type 6 stays 6, and type 9 becomes 0.
            13 -> 13
            in 5..7 -> exercise.idTypeWorkout
            else -> 0
        }
        val action: NavDirections = NavToCalendarDetails(type, null, exercise, null, null)
        if (navController.currentDestination?.getAction(R.id.nav_to_calendar_details) != null) {
            navController.navigate(action)
        }
    }

    override fun onSessionClicked(event: CalendarEvent) {
        // Events without a session are ignored. A session is always sent with type 1, along with
        // the event's singleDaySession and memos.
        event.session?.let { session ->
            val action: NavDirections = NavToCalendarDetails(
                1,
                session,
                null,
                event.singleDaySession,
                event.memos
            )
            if (navController.currentDestination?.getAction(R.id.nav_to_calendar_details) != null) {
                navController.navigate(action)
            }
        }
    }

    override fun onDestroyView() {
        viewModel.fullName.removeObserver(nameObserver)
        super.onDestroyView()
    }
}
