/*
 * Diary activity row holder that also holds a NavController next to its view.
 */
package ui.adapter

import android.view.View
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView

class DiaryActivityViewHolder(view: View, val navController: NavController) :
    RecyclerView.ViewHolder(view)
