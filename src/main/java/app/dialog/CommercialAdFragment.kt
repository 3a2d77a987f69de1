/*
 * Shows an ad as a frameless, non-cancellable dialog and logs a view of the ad to Firebase
 * Analytics on creation. The host sets ad and listener before the view is created. The image is
 * loaded with Glide, and the action button and the optional close icon are wired to click
 * handlers. openInBrowser launches the URL for a result. When that result comes back with
 * BROWSER_REQUEST_CODE, the listener gets the ad id and the dialog closes.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import app.click.ClickHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.AdsData
import com.zalnerix.common.ui.ToolbarComponent

/**
 * Shows the ad held in ad. When ad is null at view setup, dismiss() is called instead of
 * filling the layout.
 */
class CommercialAdFragment : DialogFragment() {

	/**
	 * Gets the ad id once the browser returns. If it is null, the dialog still dismisses.
	 */
	var listener: AdActionListener? = null
	var ad: AdsData? = null

	/**
	 * Matched in onActivityResult to recognise the return from the browser.
	 */
	private val BROWSER_REQUEST_CODE = 1020

	interface AdActionListener {
		fun onAdAction(id: Int)
	}

	companion object {
		const val NO_FLAGS = 0
	}

	/**
	 * The session extra is put even as null because its presence marks the intent as a Custom Tabs
	 * request, and browsers without that support just open the URL. Any failure, such as no app to
	 * handle the intent, shows a toast and leaves the dialog open.
	 */
	fun openInBrowser(url: String) {
		try {
			val intent = Intent(Intent.ACTION_VIEW)

			val bundle = Bundle()

			bundle.putBinder("android.support.customtabs.extra.SESSION", null)
			intent.putExtras(bundle)
			// The toolbar colour is set only when context is non-null.
			context?.let { intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR",
				androidx.core.content.ContextCompat.getColor(it, R.color.corporate_color)) }
			intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)

			intent.data = Uri.parse(url)
			startActivityForResult(intent, BROWSER_REQUEST_CODE)
		} catch (e: Exception) {
			Toast.makeText(requireContext(), getString(R.string.txt_url_browser_not_found), Toast.LENGTH_LONG).show()
		}
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Dismissal here happens only when ad is non-null. Other request codes go to the default
		// handling.
		if(requestCode == BROWSER_REQUEST_CODE){
			ad?.let {
				listener?.onAdAction(it.id)
				dismiss()
			}
		} else
			super.onActivityResult(requestCode, resultCode, data)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_FRAME, R.style.Theme_MyApp)
		// Back presses and outside taps don't close the dialog, so closing relies on the close
		// icon or on the dismiss() calls.
		isCancelable = false

		val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
		mFirebaseAnalytics.logEvent("View_Ad_Bloqueante", null)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.commercial_layout, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		ad?.let { ad ->
			if(ad.urlBtnAndroid?.isNotEmpty() == true ) {
				view.findViewById<Button>(R.id.btn_commercial).apply {
					text = ad.text
					setOnClickListener(ClickHandler(this@CommercialAdFragment, ad.urlBtnAndroid!!))
					view.findViewById<Button>(R.id.btn_commercial).visibility = View.VISIBLE
				}
			}
			// Runs after the urlBtnAndroid block on the same button. When both fields are
			// non-empty, the textBtn label and CommercialButtonListener replace the earlier text
			// and ClickHandler.
			if(ad.textBtn?.isNotEmpty() == true ) {
				view.findViewById<Button>(R.id.btn_commercial).apply {
					text = ad.textBtn
					view.findViewById<Button>(R.id.btn_commercial).visibility = View.VISIBLE
					setOnClickListener(CommercialButtonListener(ad, this@CommercialAdFragment))
				}
			}

			if(ad.isClosable) {
				view.findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_close).apply {
					visibility = View.VISIBLE
					setOnClickListener(CommercialButtonListener(this@CommercialAdFragment, ad, 1))
				}
			}

			view.findViewById<AppCompatImageView>(R.id.iv_commercial).run {
				com.bumptech.glide.Glide.with(this)
							.load(ad.image)
							.thumbnail(com.bumptech.glide.Glide.with(this).load(null as String?))
							.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
							.into(this)
			}
			// Passes 2 where the close icon passes 1, so the two taps reach
			// CommercialButtonListener with different codes.
			view.findViewById<AppCompatImageView>(R.id.iv_commercial).setOnClickListener(CommercialButtonListener(this@CommercialAdFragment, ad, 2))
		} ?: kotlin.run {
			dismiss()
		}
	}
}
