/*
 * Renders one season chip inside a lazy list. It first fills in change flags for the scope and
 * position that the caller left unknown. It then asks the composer whether the body must run. The
 * body remembers a click action keyed on the callback and season, then draws a SeasonChip. The
 * chip is marked selected when its seasonNumber matches state.selectedSeason. Its down-focus goes
 * to the first episode only when episodes exist. Replace groups opened in the body are closed in
 * reverse order before tracing ends.
 */
package com.dorvobex.iptv.player.fragments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import com.dorvobex.iptv.player.models.SeriesInfoModel

internal class SeasonItemContent(
    private val seasons: List<SeasonChipUi>,
    private val state: SeriesDetailUiState,
    private val infoDateColor: androidx.compose.ui.graphics.Color,
    private val infoGenreColor: androidx.compose.ui.graphics.Color,
    private val seasonFocusRequesters: Map<String, FocusRequester>,
    private val selectedEpisodes: List<SeriesInfoModel.Episodes>,
    private val firstEpisodeFocusRequester: FocusRequester,
    private val onSeasonClick: (String) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, otherBits: Int) {
        var bits = otherBits
        // When the scope's flag bits (mask 6) are unset, they become 4 if the scope changed and 2
        // if not.
        if ((otherBits and 6) == 0) {
            bits = bits or if (composer.changed(scope)) 4 else 2
        }
        // The position's flag bits (mask 0x30) are filled the same way, with 32 for changed and 16
        // for unchanged.
        if ((otherBits and 0x30) == 0) {
            bits = bits or if (composer.changed(index)) 32 else 16
        }

        // Skipping is allowed only when the masked bits equal 146. Example: otherBits 0x80 with
        // both inputs unchanged gives 0x80|2|16 = 146, so the composer may skip. If the position
        // changed, the masked bits are 0x80|2|32 masked to 130, which forces execution.
        if (composer.shouldExecute((bits and 0x93) != 146, bits and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(802480018, bits, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // The position must be inside seasons, or the lookup throws.
            val season = seasons[index]
            // This outer group is closed by the endReplaceGroup after the chip. The inner group
            // wraps only the remembered-value lookup.
            composer.startReplaceGroup(159905482)
            composer.startReplaceGroup(-271919453)
            // Reuses the remembered click action unless the callback or the season changed
            val invalid = composer.changed(onSeasonClick) or composer.changed(season)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = SeasonClickAction(onSeasonClick, season)
                composer.updateRememberedValue(onClick)
            }
            composer.endReplaceGroup()
            // The remembered value is stored as Any and is cast back to the click function type.
            // It always holds a SeasonClickAction once set.
            @Suppress("UNCHECKED_CAST")
            SeasonChip(
                text = season.label,
                isSelected = state.selectedSeason == season.seasonNumber,
                textColor = infoDateColor,
                unselectedColor = infoGenreColor,
                upFocusRequester = seasonFocusRequesters[season.seasonNumber],
                focusedDownRequester = if (selectedEpisodes.isNotEmpty()) {
                    // With no episodes loaded, null leaves down-navigation without a target.
                    firstEpisodeFocusRequester
                } else {
                    null
                },
                onClick = onClick as () -> Unit,
                composer = composer,
                i = 0,
                i1 = 0
            )
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            // Skipping keeps the previously composed chip as is.
            composer.skipToGroupEnd()
        }
    }
}
