package com.zalnerix.common.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The layout manager of the add-or-replace list. */
class LinearLayoutManagerWrapper(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
