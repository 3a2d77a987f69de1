/*
 * Custom view that shows an exercise's preview image and, after a tap, plays its media either in
 * an embedded web page or as a looping ExoPlayer stream. The constructor inflates a single layout
 * and builds the player eagerly. Callers then use loadPreviewImage and playVideo, and nothing
 * plays until the preview frame is clicked. Player state changes hide the preview once playback is
 * ready and show it again when playback ends. Downloaded video data passes through a shared disk
 * cache kept in VideoCacheHolder.
 */
package com.zalnerix.training.components

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import images.ImageLoader
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.proyecto.cmasclub.tgcustom.R
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import app.training.edit.VideoCacheHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PlayerExerciseComponent(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    lateinit var player: SimpleExoPlayer

    lateinit var playerView: PlayerView
    private lateinit var previewFrame: View
    private lateinit var previewImage: ImageView
    private lateinit var webView: WebView
    private lateinit var playButton: ImageView

    init {
        // Any existing children are cleared first, so this component holds only the freshly
        // inflated layout. That layout is inflated without a parent and then attached below.
        removeAllViews()
        val view = inflate(context, R.layout.layout_player_component, null)
        // The player is created even when playVideo later takes the web path, in which case it is
        // never attached to playerView.
        player = SimpleExoPlayer.Builder(context).build()
        playerView = view.findViewById(R.id.exo_player_view_workout_details)
        previewFrame = view.findViewById(R.id.frame_preview_workout_details)
        previewImage = view.findViewById(R.id.imageView_preview_workout_details)
        webView = view.findViewById(R.id.webview_player_video)
        playButton = view.findViewById(R.id.iv_play_preview)

        addView(view)
    }

    /**
     * A non-null externalContentUrl takes priority: tapping the preview loads it in the web view
     * and ExoPlayer is never set up. Otherwise videoUrl is played; with neither link nothing is
     * set up and the preview stays.
     */
    fun playVideo(externalContentUrl: String?, videoUrl: String?) {
        externalContentUrl?.let { url ->
            previewFrame.setOnClickListener {
                webView.isVisible = true
                webView.loadUrl(url)
            }
        } ?: videoUrl?.let { videoLink ->
            playerView.player = player
            player.playWhenReady = true
            // Seeks to the start of the current window, so each prepared source begins at position
            // zero.
            player.seekTo(player.currentWindowIndex, 0L)
            player.addListener(object : Player.EventListener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        // The preview frame covers the player until playback is ready and returns
                        // when the player reports the ended state.
                        Player.STATE_READY -> previewFrame.isVisible = false
                        Player.STATE_ENDED -> previewFrame.isVisible = true
                    }
                }
            })
            playerView.setControllerVisibilityListener {
                // While playback is paused the controls stay shown, so that play can be pressed
                // again.
                if (!player.isPlaying) playerView.showController()
            }

            // Shared 10 MB video cache, created on first use
            val cache: Cache = VideoCacheHolder.cache ?: SimpleCache(
                context.cacheDir,
                LeastRecentlyUsedCacheEvictor(10485760L),
                ExoDatabaseProvider(context)
            ).also { VideoCacheHolder.cache = it }
            // Reads are served from the cache when possible; otherwise the data is fetched over
            // HTTP with the user agent "android" and stored in the cache.
            val dataSourceFactory = CacheDataSourceFactory(cache, DefaultHttpDataSourceFactory("android"))
            // Wrapping the progressive source in LoopingMediaSource without a count makes the clip
            // repeat continuously.
            val mediaSource = LoopingMediaSource(
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoLink))
            )
            previewFrame.setOnClickListener {
                // Preparation is deferred until the preview is tapped. Because playWhenReady is
                // already true, playback starts as soon as the player is ready.
                player.prepare(mediaSource)
            }
        }
    }

    fun loadPreviewImage(videoPreviewUrl: String?, itemId: String?) {
        previewImage.run {
            // ImageLoader.prepareRequest receives the target view, the item id and the Glide
            // request for the preview URL. The request it returns is then set to cache both source
            // and transformed images on disk before loading into previewImage.
            ImageLoader.prepareRequest(this, itemId, Glide.with(this).load(videoPreviewUrl))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
        }
    }
}
