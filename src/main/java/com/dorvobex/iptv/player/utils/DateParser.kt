package com.dorvobex.iptv.player.utils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateParser {
	private val DATE_FORMATS = arrayOf(
		"yyyy-MM-dd",
		"MMM d, yyyy",
		"MMMM d, yyyy",
		"yyyy-MM-dd HH:mm:ss",
		"yyyy-MM-dd'T'HH:mm:ss",
		"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
	)

	@JvmStatic
	fun parseTimestamp(raw: String?): Long {
		// Long.MIN_VALUE marks null, blank or unparseable input.
		if (raw.isNullOrBlank()) return Long.MIN_VALUE
		val trimmed = raw.trim()

		val numericTimestamp = parseNumericTimestamp(trimmed)
		if (numericTimestamp != null) return numericTimestamp

		for (format in DATE_FORMATS) {
			val parsed = parseDate(trimmed, format)
			if (parsed != null) return parsed.time
		}

		if (trimmed.length > 10) {
			val datePart = trimmed.substring(0, 10)
			val parsed = parseDate(datePart, "yyyy-MM-dd")
			if (parsed != null) return parsed.time
		}

		return Long.MIN_VALUE
	}

	fun parseNumericTimestamp(value: String): Long? {
		// Only digits pass, so a signed value is rejected. Values beyond Long range fail toLong
		// and fall through to the date formats.
		if (!value.all { it.isDigit() }) return null
		return try {
			// For example, 1700000000 is below 1e11, so it is read as seconds and becomes
			// 1700000000000.
			val num = value.toLong()
			// Values below 1e11 are taken as seconds and scaled to milliseconds
			if (num < 100000000000L) num * 1000L else num
		} catch (e: NumberFormatException) {
			null
		}
	}

	fun parseDate(value: String, format: String): Date? {
		return try {
			// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
			// Non-lenient parsing rejects out-of-range fields, and text left over after the pattern
			// rejects the match, so a date-time is not read as its date alone.
			val sdf = SimpleDateFormat(format, Locale.US).apply { isLenient = false }
			val position = ParsePosition(0)
			sdf.parse(value, position)?.takeIf { position.index == value.length }
		} catch (e: Exception) {
			null
		}
	}
}
