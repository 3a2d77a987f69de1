package com.zalnerix.common.entities.api

/** One option of the center tab's menu; action names the screen it opens (see MainCenterFragment). */
data class MenuOption(val id: Int = 0, val title: String = "", val action: String = "")
