/*
 * Checks a URL against a fixed set of hosts: extractHost lowercases the trimmed string, strips an
 * http or https scheme and keeps the text before the first slash, and isAllowedHost looks up that
 * exact string.
 */
package com.dorvobex.iptv.player.utils

import java.util.Locale

object HostWhitelist {
	private val ALLOWED_HOSTS = setOf(
		"user.cdn-host.example:8080",
		"s.dns-host.example",
		"alt.dns-host.example",
	)

	@JvmStatic
	fun isAllowedHost(url: String?): Boolean {
		val host = extractHost(url) ?: return false
		return ALLOWED_HOSTS.contains(host)
	}

	@JvmStatic
	fun extractHost(url: String?): String? {
		if (url.isNullOrBlank()) return null
		val trimmed = url.trim().lowercase(Locale.US)
		val withoutScheme = when {
			trimmed.startsWith("http://") ->
				trimmed.removePrefix("http://")
			trimmed.startsWith("https://") ->
				trimmed.removePrefix("https://")
			else -> trimmed
		}
		// The port stays in the result, so the set entry with a port matches only URLs carrying
		// that same port.
		val host = withoutScheme.substringBefore('/')
		return host.ifBlank { null }
	}
}
