/*
 * Escapes a string with Pattern.quote so that it matches literally inside a regex.
 */
package com.dorvobex.iptv.player.assistant

import java.util.regex.Pattern

internal object RegexForAlternation : (String) -> CharSequence {
    override fun invoke(s: String): String = Pattern.quote(s)
}
