package com.zalnerix.health.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.ui.ToolbarComponent

/**
 * The smart-scale weigh-in: the member steps on the center's scale, which registers the weight
 * itself. Closing (app.ui.click.ClickHandler kind 20) ends the screen.
 */
class WeighFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_weigh, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back)
            .setOnClickListener(ClickHandler(this))
    }
}
