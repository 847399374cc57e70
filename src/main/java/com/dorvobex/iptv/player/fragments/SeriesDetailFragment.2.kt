package com.dorvobex.iptv.player.fragments

import android.view.View
import android.widget.ImageView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvobex.iptv.player.R
import com.dorvobex.iptv.player.models.SeriesInfoModel.Episodes
import com.dorvobex.iptv.player.views.PageHeaderView
import utils.DeviceUtils

private val primaryFontFamily =
    FontFamily(Font(R.font.montserrat))

private val secondaryFontFamily =
    FontFamily(Font(R.font.font_opensansemibold))

private val posterHeight = 150.dp
private val posterWidth = 120.dp
private val horizontalPadding = 16.dp
private val smallSpacing = 8.dp
private val sectionSpacing = 10.dp

/**
 * Returns null for null, blank, or the literal text "null" in any case. E.g. "  NULL " gives null,
 * and " Pilot " gives "Pilot".
 */
private fun sanitizeText(raw: String?): String? {
    val normalized = raw?.trim()
    if (normalized.isNullOrEmpty()) return null
    if (normalized.equals("null", ignoreCase = true)) return null
    return normalized
}

/**
 * The result is used as a LazyColumn item key, and Compose requires keys to be unique within a
 * list. Without an id the key is built from season, number and title, e.g. "1_3_" for season 1,
 * episode 3, no title.
 */
private fun episodeKey(episode: Episodes): String {
    return sanitizeText(episode.id)
        ?: listOf(
            sanitizeText(episode.season).orEmpty(),
            sanitizeText(episode.episode_num).orEmpty(),
            sanitizeText(episode.title).orEmpty()
        ).joinToString("_")
}

private fun formatEpisodeTitle(episode: Episodes): String {
    val rawTitle = sanitizeText(episode.title)
        ?: sanitizeText(episode.name)
        ?: "Episode"

    // Pads to two digits: "1" becomes "01", while "12" and "123" stay as they are.
    val seasonLabel = sanitizeText(episode.season)?.padStart(2, '0')
    val episodeLabel = sanitizeText(episode.episode_num)?.padStart(2, '0')

    // The SxxEyy prefix is added only when both numbers are present, e.g. "S01E03 - Pilot".
    // Otherwise only the title is shown.
    return if (seasonLabel != null && episodeLabel != null) {
        "S${seasonLabel}E${episodeLabel} - $rawTitle"
    } else {
        rawTitle
    }
}

private fun isMatchingKeyCode(event: KeyEvent, key: Key): Boolean {
    // Only KeyDown is matched, so a single press acts once rather than on both down and up.
    return event.type == KeyEventType.KeyDown && event.key == key
}

/**
 * Covers the usual confirm keys from a remote, keyboard and gamepad. Like isMatchingKeyCode, it
 * ignores key-up events.
 */
private fun isSelectKey(event: KeyEvent): Boolean {
    if (event.type != KeyEventType.KeyDown) return false
    val key = event.key
    return key == Key.DirectionCenter ||
        key == Key.Enter ||
        key == Key.NumPadEnter ||
        key == Key.Spacebar ||
        key == Key.ButtonA
}

@Composable
private fun BackdropImage(url: String?) {
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = { imageView ->
            val safeUrl = sanitizeText(url)
            if (safeUrl == null) {
                imageView.setImageResource(R.drawable.thumbnail_default)
            } else {
                // Clears the previous image before the new load so the old backdrop does not
                // linger while Glide fetches.
                imageView.setImageDrawable(null)
                Glide.with(imageView)
                    .load(safeUrl)
                    .placeholder(R.drawable.thumbnail_default)
                    .centerCrop()
                    .into(imageView)
            }
        }
    )
}

@Composable
private fun PosterImage(url: String?) {
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                // FIT_XY stretches the image to the fixed 120x150 dp poster box, ignoring its
                // aspect ratio.
                scaleType = ImageView.ScaleType.FIT_XY
            }
        },
        modifier = Modifier
            .width(posterWidth)
            .height(posterHeight)
            .clip(RoundedCornerShape(4.dp)),
        update = { imageView ->
            val safeUrl = sanitizeText(url)
            if (safeUrl == null) {
                imageView.setImageResource(R.drawable.thumbnail_default)
            } else {
                imageView.setImageDrawable(null)
                Glide.with(imageView)
                    .load(safeUrl)
                    .placeholder(R.drawable.thumbnail_default)
                    .into(imageView)
            }
        }
    )
}

@Composable
private fun FavoriteButton(
    isFavorite: Boolean,
    selectedColor: Color,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    val contentColor = if (isFavorite) Color(0xFFFF9800) else Color.White
    // Focus styling takes priority over favourite styling, so the focused state is visible on
    // either state.
    val background = when {
        isFocused -> selectedColor.copy(alpha = 0.28f)
        isFavorite -> Color(0xFFFF9800).copy(alpha = 0.18f)
        else -> Color.White.copy(alpha = 0.08f)
    }
    val borderColor = when {
        isFocused -> selectedColor
        isFavorite -> Color(0xFFFF9800).copy(alpha = 0.7f)
        else -> Color.White.copy(alpha = 0.25f)
    }
    val label = if (isFavorite) {
        stringResource(2131886809)
    } else {
        stringResource(2131886730)
    }

    Box(
        modifier = Modifier
            .wrapContentSize()
            .onFocusChanged { isFocused = it.isFocused }
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .focusable()
            .onKeyEvent { event ->
                if (isSelectKey(event)) {
                    onClick()
                    true
                } else {
                    false
                }
            }
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = smallSpacing),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = (if (isFavorite) "★" else "☆") + "  " + label,
            color = contentColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = primaryFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun SeasonChip(
    text: String,
    selected: Boolean,
    borderColor: Color,
    selectedColor: Color,
    focusRequester: FocusRequester? = null,
    downFocusRequester: FocusRequester? = null,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    // Focused wins over selected, and selected wins over the plain style. The border width steps
    // 2.5, 1.5 and 1 dp in the same order.
    val chipBorderColor = when {
        isFocused -> selectedColor
        selected -> selectedColor.copy(alpha = 0.85f)
        else -> borderColor
    }
    val chipBackground = when {
        isFocused -> selectedColor.copy(alpha = 0.32f)
        selected -> selectedColor.copy(alpha = 0.24f)
        else -> Color.Black.copy(alpha = 0.25f)
    }
    val borderWidth = when {
        isFocused -> 2.5.dp
        selected -> 1.5.dp
        else -> 1.dp
    }

    Box(
        modifier = Modifier
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                }
            ).then(if (downFocusRequester != null) Modifier.focusProperties {
                down = downFocusRequester
            } else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(RoundedCornerShape(12.dp))
            .background(chipBackground)
            .border(borderWidth, chipBorderColor, RoundedCornerShape(12.dp))
            .focusable()
            .onKeyEvent { event ->
                if (isSelectKey(event)) {
                    onClick()
                    true
                } else {
                    false
                }
            }
            .clickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 10.dp)
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            fontFamily = primaryFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun LiquidPlayButton() {
    val infiniteTransition = rememberInfiniteTransition(label = "liquid_play")

    // Grows the 40 dp disc to 64 dp at 1.6x while its alpha fades to zero, then restarts.
    val pulse1Scale by infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "pulse1_scale"
    )
    val pulse1Alpha by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 0.0f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "pulse1_alpha"
    )
    // The second wave uses the same 1200 ms tween but starts 400 ms after the first, so the two
    // rings are staggered.
    val pulse2Scale by infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(tween(1200, 400, LinearEasing), RepeatMode.Restart),
        label = "pulse2_scale"
    )
    val pulse2Alpha by infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 0.0f,
        animationSpec = infiniteRepeatable(tween(1200, 400, LinearEasing), RepeatMode.Restart),
        label = "pulse2_alpha"
    )

    Box(contentAlignment = Alignment.Center) {
        // First ripple wave
        Box(
            modifier = Modifier
                .size(40.dp)
                .scale(pulse1Scale)
                .alpha(pulse1Alpha)
                .clip(RoundedCornerShape(50))
                .background(Color.White.copy(alpha = 0.3f))
        )
        // Second ripple wave (delayed)
        Box(
            modifier = Modifier
                .size(40.dp)
                .scale(pulse2Scale)
                .alpha(pulse2Alpha)
                .clip(RoundedCornerShape(50))
                .background(Color.White.copy(alpha = 0.2f))
        )
        // Ring border around center
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(50))
                .background(Color.White.copy(alpha = 0.25f))
                .border(1.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(50)),
            contentAlignment = Alignment.Center
        ) {
            // Center play triangle
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = "Play",
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
        }
    }
}

@Composable
private fun NoEpisodesText() {
    Text(
        text = "No episodes available",
        modifier = Modifier.padding(start = horizontalPadding, top = 12.dp, end = horizontalPadding),
        color = Color.White,
        fontSize = 15.sp,
        fontFamily = primaryFontFamily
    )
}

@Composable
private fun SeriesPageHeader(preTitle: String) {
    AndroidView(
        factory = { context ->
            PageHeaderView(context).apply { id = 2131427846 }
        },
        modifier = Modifier.fillMaxWidth(),
        update = { view ->
            val header = view.findViewById<PageHeaderView>(2131427846)
            header.actionContainer.visibility = View.GONE
            header.titleView.visibility = View.GONE
            header.infoView.visibility = View.GONE
            header.preTitleView.text = preTitle
            header.refresh()
        }
    )
}

@Composable
private fun StarRating(rating: Double?) {
    // The rating is treated as a 0–10 value and halved to five stars, truncated down. E.g. 7.8
    // gives 3.9, which is 3 filled stars. Null gives 0, and anything over 10 is capped at 5.
    val score = (rating ?: 0.0) / 2.0
    val filledStars = score.coerceIn(0.0, 5.0).toInt()

    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(5) { index ->
            Text(
                text = if (index < filledStars) "★" else "☆",
                color = Color(if (index < filledStars) 0xFFFF9800 else 0xFFD0D0D0),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = primaryFontFamily
            )
        }
    }
}

@Composable
private fun SeriesInfoHeader(
    modifier: Modifier = Modifier,
    state: SeriesDetailUiState,
    infoDateColor: Color,
    infoGenreColor: Color,
    selectedColor: Color,
    onFavoriteClick: () -> Unit
) {
    // The row height is fixed to the poster height. The Spacer weight below pushes the favourite
    // button to the bottom edge of that height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(posterHeight),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        PosterImage(url = state.posterUrl)
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = state.title.takeIf { it.isNotBlank() } ?: "N/A",
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = primaryFontFamily,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                StarRating(rating = state.rating)

                // Each of these fields is shown only when its value is not blank or the text
                // "null".
                if (sanitizeText(state.releaseDate) != null) {
                    Text(
                        text = state.releaseDate,
                        color = infoDateColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = secondaryFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                if (sanitizeText(state.genre) != null) {
                    Text(
                        text = state.genre,
                        color = infoGenreColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = secondaryFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            if (sanitizeText(state.description) != null) {
                Text(
                    text = state.description,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontFamily = secondaryFontFamily,
                    lineHeight = 19.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            FavoriteButton(
                isFavorite = state.isFavorite,
                selectedColor = selectedColor,
                onClick = onFavoriteClick
            )
        }
    }
}

@Composable
private fun EpisodeRow(
    episode: Episodes,
    focusRequester: FocusRequester? = null,
    upFocusRequester: FocusRequester? = null,
    focusedColor: Color,
    onEpisodeClick: () -> Unit,
    onNavigateSeason: (Int) -> Boolean
) {
    var isFocused by remember { mutableStateOf(false) }

    val episodePlot = sanitizeText(episode.plot)
    val hasPlot = episodePlot != null
    // Both values are sanitized once per composition and reused by the image loader and the plot
    // text.
    val episodeImage = sanitizeText(episode.movie_image)

        Row(
            modifier = Modifier
                .then(
                    if (focusRequester != null) {
                        Modifier.focusRequester(focusRequester)
                    } else Modifier)
                .then(if (upFocusRequester != null) Modifier.focusProperties {
                    up = upFocusRequester
                } else Modifier)
                .onFocusChanged { isFocused = it.isFocused }
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(if (isFocused) focusedColor.copy(alpha = 0.2f) else Color.Transparent)
                .focusable()
                .onKeyEvent { event ->
                    // Select opens the episode, left/right switch to the neighbouring season
                    if (isSelectKey(event)) {
                        onEpisodeClick()
                        true
                    } else if (isMatchingKeyCode(event, Key.DirectionLeft)) {
                        onNavigateSeason(-1)
                    } else if (isMatchingKeyCode(event, Key.DirectionRight)) {
                        onNavigateSeason(1)
                    } else {
                        false
                    }
                }
                .clickable(onClick = onEpisodeClick)
                .padding(horizontal = 4.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(70.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFF1A1A2E)),
                contentAlignment = Alignment.Center
            ) {
                AndroidView(
                    factory = { ctx ->
                        ImageView(ctx).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { iv ->
                        if (episodeImage != null) {
                            Glide.with(iv.context)
                                .load(episodeImage)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .error(R.drawable.thumbnail_default)
                                .placeholder(R.drawable.thumbnail_default)
                                .centerCrop()
                                .into(iv)
                        } else {
                            iv.setImageResource(R.drawable.thumbnail_default)
                        }
                    }
                )
                LiquidPlayButton()
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = if (hasPlot) Arrangement.spacedBy(4.dp) else Arrangement.Center
            ) {
                Text(
                    text = formatEpisodeTitle(episode),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = primaryFontFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (hasPlot) {
                    Text(
                        text = episodePlot ?: "",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 13.sp,
                        fontFamily = secondaryFontFamily,
                        lineHeight = 17.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
        }

}

private fun LazyListScope.episodeItems(
    episodes: List<Episodes>,
    episodeFocusRequesters: List<FocusRequester>,
    selectedSeasonFocusRequester: FocusRequester?,
    focusedColor: Color,
    dividerColor: Color,
    onEpisodeClick: (Episodes) -> Unit,
    onNavigateSeason: (Int, Int) -> Boolean
) {
    itemsIndexed(episodes, key = { _, episode -> episodeKey(episode) }) { index, episode ->
        Box(modifier = Modifier.padding(horizontal = horizontalPadding)) {
            EpisodeRow(
                episode = episode,
                focusRequester = episodeFocusRequesters.getOrNull(index),
                // Only the first episode leads focus back up to the season chips
                upFocusRequester = if (index == 0) selectedSeasonFocusRequester else null,
                focusedColor = focusedColor,
                onEpisodeClick = { onEpisodeClick(episode) },
                onNavigateSeason = { direction -> onNavigateSeason(index, direction) }
            )
        }
        Box(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor)
        )
    }
}

@Composable
fun SeriesDetailScreen(
    state: SeriesDetailUiState,
    onSeasonClick: (String) -> Unit,
    onEpisodeClick: (Episodes) -> Unit,
    onFavoriteClick: () -> Unit
) {
    val selectedColor = colorResource(2131099991)
    val borderColor = colorResource(2131100024)
    val episodeDivider = colorResource(2131100022)
    val infoDateColor = Color(0xFF4FC3F7)
    val infoGenreColor = Color(0xFF58D368)

    val selectedEpisodes = state.getEpisodesForSelectedSeason()

    val context = LocalContext.current

    val view = LocalView.current

    val isTelevision = remember(context) { DeviceUtils.isTelevision(context) }

    // One requester per season key, recreated when the season list changes.
    val seasonFocusRequesters = remember(state.seasonItems) {
        state.seasonItems.associate { season ->
            season.key to FocusRequester()
        }
    }

    // Falls back to the first season when nothing is selected or the selected key has no
    // requester.
    val selectedSeasonFocusRequester = state.selectedSeason?.let { seasonFocusRequesters[it] }
        ?: state.seasonItems.firstOrNull()?.let { seasonFocusRequesters[it.key] }

    // Remembered once and shared with the season chips as their down target, so it stays the same
    // object when the episode list is rebuilt.
    val firstEpisodeFocusRequester = remember { FocusRequester() }

    // Rebuilt whenever the episode count changes. Index 0 always reuses firstEpisodeFocusRequester
    // so the chips' down link keeps pointing at the first row.
    val episodeFocusRequesters = remember(selectedEpisodes.size) {
        List(selectedEpisodes.size) { index ->
            if (index == 0) firstEpisodeFocusRequester else FocusRequester()
        }
    }

    var requestedInitialFocus by remember { mutableStateOf(false) }

    var pendingEpisodeFocusIndex by remember { mutableStateOf<Int?>(null) }

    // Re-runs when loading ends or the season or episode counts change, so initial focus is
    // retried until a target exists.
    LaunchedEffect(state.isLoading, state.seasonItems.size, selectedEpisodes.size, view.isInTouchMode) {
        if (state.isLoading) {
            // Resetting here lets the next completed load take initial focus again.
            requestedInitialFocus = false
            return@LaunchedEffect
        }
        // Focus is only requested for key or remote navigation. In touch mode nothing should
        // appear focused.
        if (!requestedInitialFocus && !view.isInTouchMode) {
            if (selectedSeasonFocusRequester != null) {
                selectedSeasonFocusRequester.requestFocus()
                // The flag is set only when a request was actually made. With no seasons and no
                // episodes it stays false and is tried again on the next key change.
                requestedInitialFocus = true
            } else if (selectedEpisodes.isNotEmpty()) {
                firstEpisodeFocusRequester.requestFocus()
                requestedInitialFocus = true
            }
        }
    }

    LaunchedEffect(state.selectedSeason, selectedEpisodes.size, pendingEpisodeFocusIndex, view.isInTouchMode) {
        val pendingIndex = pendingEpisodeFocusIndex ?: return@LaunchedEffect
        if (!view.isInTouchMode && selectedEpisodes.isNotEmpty()) {
            // Clamps the remembered row to the new season's size, e.g. leaving row 7 for a season
            // with 4 episodes focuses index 3.
            val targetIndex = pendingIndex.coerceAtMost(selectedEpisodes.lastIndex).coerceAtLeast(0)
            val requester = episodeFocusRequesters.getOrNull(targetIndex)
                ?: episodeFocusRequesters.firstOrNull()
            requester?.requestFocus()
        }
        // Always cleared, even in touch mode or with no episodes, so a stale index is not applied
        // on a later season change.
        pendingEpisodeFocusIndex = null
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        val backdropUrl = state.backdropUrl
        // Uses the poster as the backdrop when no backdrop URL is given.
        BackdropImage(url = if (backdropUrl.isBlank()) state.posterUrl else backdropUrl)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.78f))
        )

        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(smallSpacing))
            SeriesPageHeader(preTitle = stringResource(2131886628))

            if (state.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = selectedColor)
                }
            } else {
                // On a television the info and season chips stay fixed above a scrolling episode
                // list. Elsewhere everything scrolls together in one LazyColumn.
                if (isTelevision) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        SeriesTopSection(
                            state = state,
                            infoDateColor = infoDateColor,
                            infoGenreColor = infoGenreColor,
                            borderColor = borderColor,
                            selectedColor = selectedColor,
                            selectedEpisodes = selectedEpisodes,
                            seasonFocusRequesters = seasonFocusRequesters,
                            firstEpisodeFocusRequester = firstEpisodeFocusRequester,
                            onSeasonClick = onSeasonClick,
                            onFavoriteClick = onFavoriteClick
                        )
                        if (selectedEpisodes.isEmpty()) {
                            NoEpisodesText()
                        } else {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = sectionSpacing),
                                contentPadding = PaddingValues(bottom = 18.dp)
                            ) {
                                episodeItems(
                                    selectedEpisodes,
                                    episodeFocusRequesters,
                                    selectedSeasonFocusRequester,
                                    selectedColor,
                                    episodeDivider,
                                    onEpisodeClick
                                ) { index, direction ->
                                    // Moves to the neighbouring season and remembers which row to refocus
                                    val seasons = state.seasonItems
                                    // The currentIndex >= 0 check matters: when the selected
                                    // season is not in the list, indexOfFirst gives -1, and -1 + 1
                                    // would wrongly target the first season.
                                    val currentIndex = seasons.indexOfFirst { it.key == state.selectedSeason }
                                    val targetSeason = seasons.getOrNull(currentIndex + direction)
                                    if (isTelevision && currentIndex >= 0 && targetSeason != null) {
                                        // Stored before the season switch so the second
                                        // LaunchedEffect can move focus to the same row position
                                        // once the new season's episodes are shown.
                                        pendingEpisodeFocusIndex = index
                                        onSeasonClick(targetSeason.key)
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        item {
                            SeriesTopSection(
                                state = state,
                                infoDateColor = infoDateColor,
                                infoGenreColor = infoGenreColor,
                                borderColor = borderColor,
                                selectedColor = selectedColor,
                                selectedEpisodes = selectedEpisodes,
                                seasonFocusRequesters = seasonFocusRequesters,
                                firstEpisodeFocusRequester = firstEpisodeFocusRequester,
                                onSeasonClick = onSeasonClick,
                                onFavoriteClick = onFavoriteClick
                            )
                        }
                        if (selectedEpisodes.isEmpty()) {
                            item { NoEpisodesText() }
                        } else {
                            item { Spacer(modifier = Modifier.height(sectionSpacing)) }
                            episodeItems(
                                selectedEpisodes,
                                episodeFocusRequesters,
                                selectedSeasonFocusRequester,
                                selectedColor,
                                episodeDivider,
                                onEpisodeClick
                            ) { _, _ -> false }
                        }
                    }
                }

            }
        }
    }
}

@Composable
private fun SeriesTopSection(
    state: SeriesDetailUiState,
    infoDateColor: Color,
    infoGenreColor: Color,
    borderColor: Color,
    selectedColor: Color,
    selectedEpisodes: List<Episodes>,
    seasonFocusRequesters: Map<String, FocusRequester>,
    firstEpisodeFocusRequester: FocusRequester,
    onSeasonClick: (String) -> Unit,
    onFavoriteClick: () -> Unit
){
    SeriesInfoHeader(
        modifier = Modifier.padding(start = horizontalPadding, top = sectionSpacing, end = horizontalPadding),
        state = state,
        infoDateColor = infoDateColor,
        infoGenreColor = infoGenreColor,
        selectedColor = selectedColor,
        onFavoriteClick = onFavoriteClick
    )

    // The subtitle is shown only when it is not blank or the text "null".
    if (sanitizeText(state.subtitle) != null) {
        Text(
            text = state.subtitle ?: "",
            modifier = Modifier.padding(start = horizontalPadding, top = 2.dp, end = horizontalPadding),
            color = selectedColor,
            fontSize = 15.sp,
            fontFamily = primaryFontFamily
        )
    }

    // The season row is skipped entirely when there are no seasons, so no chip requesters are
    // attached.
    if (state.seasonItems.isNotEmpty()) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = horizontalPadding, top = sectionSpacing, end = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(state.seasonItems, key = { it.key }) { season ->
                SeasonChip(
                    text = season.title,
                    selected = season.key == state.selectedSeason,
                    borderColor = borderColor,
                    selectedColor = selectedColor,
                    focusRequester = seasonFocusRequesters[season.key],
                    downFocusRequester = if (selectedEpisodes.isNotEmpty()) firstEpisodeFocusRequester else null,
                    onClick = { onSeasonClick(season.key) }
                )
            }
        }
    }
}
