/*
 * Answers build-variant questions from hard-coded brand flags: each isBrand function returns a
 * fixed Boolean, and each lookup method tests the flags in a fixed order (blue, green, red, white,
 * gold, then silver where present), using an else branch when none matches. Because isBrandGold is
 * the only flag returning true, every lookup stops at its gold branch and isKnownBrand is true.
 * The lookups give the brand's website, contact handle, support address, launcher icon id and
 * backend endpoints from ApiEndpoints. The switches below the flags return fixed answers for
 * portal entry and stream formats.
 */
package com.dorvobex.iptv.player.utils

object AppBrandConfig {

	// Brand flags for this build.
	val isKnownBrand: Boolean
		get() = isBrandBlue() ||
			isBrandGreen() ||
			isBrandRed() ||
			isBrandWhite() ||
			isBrandGold()

	/**
	 * Orange is matched by no branch in the lookups below, so an orange build reaches their else
	 * branches.
	 */
	fun isBrandOrange(): Boolean {
		return false
	}

	/**
	 * Delegates to isBrandOrange, so the two always agree.
	 */
	fun isBrandOrangeAlt(): Boolean {
		return isBrandOrange()
	}

	fun isBrandGold(): Boolean {
		return true
	}

	fun isBrandSilver(): Boolean {
		return false
	}

	fun isBrandSilverApp(): Boolean {
		return isBrandSilver()
	}

	/**
	 * Read by the silver branch of getPortalStatusUrl to choose between the two gamma notification
	 * endpoints.
	 */
	fun isBrandSilverSecondary(): Boolean {
		return false
	}

	fun isBrandRed(): Boolean {
		return false
	}

	fun isBrandGreen(): Boolean {
		return false
	}

	fun isBrandWhite(): Boolean {
		return false
	}

	fun isBrandBlue(): Boolean {
		return false
	}

	// This build lists its portals from the backend; the user types no portal URL.
	fun allowsCustomPortalUrl(): Boolean {
		return false
	}

	fun isCustomPortalUrlOptional(): Boolean {
		return false
	}

	// This build lists the stream formats as MPEGTS and HLS (StreamFormatFragment).
	fun usesHlsFormats(): Boolean {
		return true
	}

	fun getWebsiteUrl(): String {
		return when {
			isBrandBlue() -> "https://www.brand-blue.example"
			isBrandGreen() -> "https://www.brand-green.example"
			isBrandRed() -> "https://www.brand-red.example"
			isBrandWhite() -> "https://www.brand-white.example"
			isBrandGold() -> "https://www.brand-gold.example"
			isBrandSilver() -> "https://brand-silver.example/"
			else -> "https://www.brand-orange.example"
		}
	}

	fun getTelegramHandle(): String {
		return when {
			isBrandBlue() -> "@brand_blue"
			isBrandGreen() -> "@brand_green"
			isBrandRed() -> "@brand_red"
			isBrandWhite() -> "@brand_white"
			isBrandGold() -> "@brand_gold"
			isBrandSilver() -> "@brand_silver"
			else -> "@brand_silver"
		}
	}

	fun getSupportEmail(): String {
		return when {
			isBrandBlue() -> "support@brand-blue.example"
			isBrandGreen() -> "support@brand-green.example"
			isBrandRed() -> "support@brand-red.example"
			isBrandWhite() -> "support@brand-white.example"
			isBrandGold() -> "support@brand-gold.example"
			isBrandSilver() -> "support@brand-silver.example"
			else -> "support@brand-orange.example"
		}
	}

	/**
	 * There is no white branch here, so a white build falls through to the else id.
	 */
	fun getAppIconRes(): Int {
		// Launcher icon drawable resource ids
		return when {
			isBrandBlue() -> 2131230726
			isBrandGreen() -> 2131231051
			isBrandRed() -> 2131230869
			isBrandGold() -> 2131230807
			isBrandSilver() -> 2131231375
			else -> 2131231508
		}
	}

	fun getUpdateUrl(): String {
		return when {
			isBrandBlue() -> ApiEndpoints.firstPartnerAutoUpdateUrl
			isBrandGreen() -> ApiEndpoints.secondPartnerAutoUpdateUrl
			isBrandRed() -> ApiEndpoints.thirdPartnerAutoUpdateUrl
			isBrandWhite() -> ApiEndpoints.fourthPartnerAutoUpdateUrl
			isBrandGold() -> ApiEndpoints.fifthPartnerAutoUpdateUrl
			isBrandSilver() -> ApiEndpoints.gammaAutoUpdateUrl
			else -> ApiEndpoints.sphereAutoUpdateUrl
		}
	}

	/**
	 * There is no silver branch here, so a silver build gets the default promo file, as an orange
	 * build does.
	 */
	fun getPromoUrl(): String {
		return when {
			isBrandBlue() -> ApiEndpoints.firstPartnerPromoUrl
			isBrandGreen() -> ApiEndpoints.secondPartnerPromoUrl
			isBrandRed() -> ApiEndpoints.thirdPartnerPromoUrl
			isBrandWhite() -> ApiEndpoints.fourthPartnerPromoUrl
			isBrandGold() -> ApiEndpoints.fifthPartnerPromoUrl
			else -> "https://www.dns-host.example/api/default_promo.json"
		}
	}

	fun getPortalUrlsListUrl(): String {
		return when {
			isBrandBlue() -> ApiEndpoints.firstPartnerPortalUrl
			isBrandGreen() -> ApiEndpoints.secondPartnerPortalUrl
			isBrandRed() -> ApiEndpoints.thirdPartnerPortalUrl
			isBrandWhite() -> ApiEndpoints.fourthPartnerPortalUrl
			isBrandGold() -> ApiEndpoints.fifthPartnerPortalUrl
			else -> ApiEndpoints.gammaUrl
		}
	}

	fun getPortalStatusUrl(): String {
		return when {
			isBrandBlue() -> ApiEndpoints.firstPartnerNotificationUrl
			isBrandGreen() -> ApiEndpoints.secondPartnerNotificationUrl
			isBrandRed() -> ApiEndpoints.thirdPartnerNotificationUrl
			isBrandWhite() -> ApiEndpoints.fourthPartnerNotificationUrl
			isBrandGold() -> ApiEndpoints.fifthPartnerNotificationUrl
			// This branch runs only when the five flags above are false and silver is true; with
			// isBrandSilverSecondary returning false it yields gammaNotificationUrl.
			isBrandSilver() -> if (isBrandSilverSecondary()) {
				ApiEndpoints.gammaPlayStoreNotificationUrl
			} else {
				ApiEndpoints.gammaNotificationUrl
			}
			else -> ApiEndpoints.sphereNotificationUrl
		}
	}
}
