/*
 * Shows the web page whose address arrives in the URL_CUSTOM extra inside a WebView with
 * JavaScript on, and wires the toolbar's back icon to a ClickHandler built on this activity.
 * Everything is set up once in onCreate.
 */
package com.zalnerix.common.ui.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.ui.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.ui.ToolbarComponent

/** A web page given as URL_CUSTOM, shown inside the app; the toolbar's back closes it (app.ui.click.ClickHandler kind 11). */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back)
            .setOnClickListener(ClickHandler(this))
        findViewById<WebView>(R.id.web_view).apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(intent.getStringExtra("URL_CUSTOM").orEmpty())
        }
    }
}
