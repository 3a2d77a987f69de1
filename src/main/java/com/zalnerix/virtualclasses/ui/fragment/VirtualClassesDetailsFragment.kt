/*
 * Shows one video's detail screen built from its navigation arguments: description text, a preview
 * image loaded through Glide, a play button, a back button and a title taken from the text after
 * the first "|". A loading LiveData on the view model drives dialogObserver, which is attached to
 * the view lifecycle in onViewCreated and removed again in onDestroyView. Two analytics events are
 * logged when the fragment is created, before any view exists.
 */
package com.zalnerix.virtualclasses.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import fragments.ClickListener
import fragments.DetailsArgs
import images.ImageLoader
import app.observers.DispatchObserver
import com.bumptech.glide.load.engine.DiskCacheStrategy
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodels.VideoDetailsViewModel

class VirtualClassesDetailsFragment : Fragment() {

    /**
     * Arguments are read lazily, and navArgs.video is only read from onViewCreated, once the
     * fragment has its arguments.
     */
    val navArgs by navArgs<DetailsArgs>()
    val viewModel by viewModel<VideoDetailsViewModel>()

    /**
     * Built once with the fragment and defaultIndex, then reused for the back button on every view
     * creation.
     */
    private val backClickListener = ClickListener(this, defaultIndex)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Virtuales_Item", null)
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("View_Virtuales_Items", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_virtual_classes_details, container, false)
    }

    override fun onDestroyView() {
        // The observer is removed by reference before the view is torn down, so the same instance
        // can be attached again on the next view.
        viewModel.loading.removeObserver(dialogObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null or empty description falls back to the placeholder string resource.
        requireView().findViewById<TextView>(R.id.tv_description).text =
            if (!navArgs.video.description.isNullOrEmpty()) navArgs.video.description else getString(R.string.txt_not_description_virtual_class)

        val url = navArgs.video.image.url

        val previewImage = requireView().findViewById<ImageView>(R.id.preview_youtube_video)
        // The request is passed through ImageLoader.prepareRequest, then uses
        // DiskCacheStrategy.ALL so both the original and the transformed image are cached on disk.
        val requestBuilder: RequestBuilder<Drawable> = Glide.with(previewImage).load(url)
        ImageLoader.prepareRequest(previewImage, null, requestBuilder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(previewImage)

        requireView().findViewById<ImageView>(R.id.btn_play_youtube).setOnClickListener(ClickListener(this, 1))

        viewModel.loading.observe(viewLifecycleOwner, dialogObserver)

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(backClickListener)

        // Example: title "Yoga | Morning flow" splits into two parts and the view shows "Morning
        // flow"; a null title or one with no "|" leaves the layout's own title text.
        val titleParts = navArgs.video.title?.split("|") ?: emptyList()

        if (titleParts.size > 1) {
            try {
                requireView().findViewById<TextView>(R.id.tv_title_virtual_class).text = titleParts[1].trim()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * As a property it is created with the fragment, so it already exists when onViewCreated
     * observes with it.
     */
    private val dialogObserver: Observer<in Boolean> = DispatchObserver(this)

    companion object {
        const val defaultIndex = 0
    }
}
