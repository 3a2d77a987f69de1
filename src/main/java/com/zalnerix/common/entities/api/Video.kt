package com.zalnerix.common.entities.api

import java.io.Serializable

/** A virtual class: a free one or a premium one (a premium video the member can't watch has no url). */
data class Video(
    val id: Int,
    val title: String?,
    val description: String?,
    val image: VideoImage,
    val url: String?,
    val isFree: Boolean
) : Serializable

data class VideoImage(val url: String?) : Serializable

/** A category of virtual classes: name in the dropdown, title over its row of videos. */
data class Category(
    val id: Int,
    val name: String,
    val title: String,
    val videos: ArrayList<Video>
) : Serializable
