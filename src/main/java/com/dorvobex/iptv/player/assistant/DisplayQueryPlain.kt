package com.dorvobex.iptv.player.assistant

import kotlin.text.MatchResult

/**
 * Replaces a filter key match in a query for display: "sort" and "type" keys are dropped,
 * any other key is replaced by its value (second group, or the third when the second is empty).
 */
internal object DisplayQueryPlain : (MatchResult) -> CharSequence {
    override fun invoke(m: MatchResult): CharSequence {
        val key = m.groupValues[1].lowercase()
        // The key is lowercased, so "SORT" is dropped too; an empty group 2 falls back to group 3.
        return if (key == "sort" || key == "type") "" else m.groupValues[2].ifEmpty { m.groupValues[3] }
    }
}
