package com.dorvobex.iptv.player.utils

/**
 * Each when chain tests the flags in a fixed order and the first true one wins. isBrandGold is the
 * only flag that returns true, so every getter yields its gold branch and isKnownBrand is true.
 */
object AppBrandConfig {

	// Brand flags for this build.
	val isKnownBrand: Boolean
		get() = isBrandBlue() ||
			isBrandGreen() ||
			isBrandRed() ||
			isBrandWhite() ||
			isBrandGold()

	/**
	 * Orange has no branch of its own. When no tested flag holds, the else values apply.
	 */
	fun isBrandOrange(): Boolean {
		return false
	}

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
	 * White has no icon branch and would get the else icon. These ids are literals, so they must
	 * match the ids generated for this build's drawables.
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
			isBrandBlue() -> ApiEndpoints.ABACUSPROX_APP_UPDATE_URL
			isBrandGreen() -> ApiEndpoints.GAMPLAYERGLOBAL_APP_UPDATE_URL
			isBrandRed() -> ApiEndpoints.BINGETVGAMMA_APP_UPDATE_URL
			isBrandWhite() -> ApiEndpoints.PENGUINIPTV_APP_UPDATE_URL
			isBrandGold() -> ApiEndpoints.ALLSETPLUS_APP_UPDATE_URL
			isBrandSilver() -> ApiEndpoints.APP_UPDATE_URL
			else -> ApiEndpoints.SPHERE_APP_UPDATE_URL
		}
	}

	/**
	 * Silver has no promo branch here and falls through to the default promo URL.
	 */
	fun getPromoUrl(): String {
		return when {
			isBrandBlue() -> ApiEndpoints.ABACUSPROX_PROMO_URL
			isBrandGreen() -> ApiEndpoints.GAMPLAYERGLOBAL_PROMO_URL
			isBrandRed() -> ApiEndpoints.BINGETVGAMMA_PROMO_URL
			isBrandWhite() -> ApiEndpoints.PENGUINIPTV_PROMO_URL
			isBrandGold() -> ApiEndpoints.ALLSETPLUS_PROMO_URL
			else -> "https://www.dns-host.example/api/default_promo.json"
		}
	}

	fun getPortalUrlsListUrl(): String {
		return when {
			isBrandBlue() -> ApiEndpoints.ABACUSPROX_PORTAL_URLS_LIST_URL
			isBrandGreen() -> ApiEndpoints.GAMPLAYERGLOBAL_PORTAL_URLS_LIST_URL
			isBrandRed() -> ApiEndpoints.BINGETVGAMMA_PORTAL_URLS_LIST_URL
			isBrandWhite() -> ApiEndpoints.PENGUINIPTV_PORTAL_URLS_LIST_URL
			isBrandGold() -> ApiEndpoints.ALLSETPLUS_PORTAL_URLS_LIST_URL
			else -> ApiEndpoints.PORTAL_URLS_LIST_URL
		}
	}

	fun getPortalStatusUrl(): String {
		return when {
			isBrandBlue() -> ApiEndpoints.ABACUSPROX_PORTAL_SYSTEM_STATUS
			isBrandGreen() -> ApiEndpoints.GAMPLAYERGLOBAL_PORTAL_SYSTEM_STATUS
			isBrandRed() -> ApiEndpoints.BINGETVGAMMA_PORTAL_SYSTEM_STATUS
			isBrandWhite() -> ApiEndpoints.PENGUINIPTV_PORTAL_SYSTEM_STATUS
			isBrandGold() -> ApiEndpoints.ALLSETPLUS_PORTAL_SYSTEM_STATUS
			// Only silver has a secondary variant, and it picks between two notification URLs.
			isBrandSilver() -> if (isBrandSilverSecondary()) {
				ApiEndpoints.PLAY_STORE_NOTIFICATION_URL
			} else {
				ApiEndpoints.NOTIFICATION_URL
			}
			else -> ApiEndpoints.SPHERE_PORTAL_SYSTEM_STATUS
		}
	}
}
