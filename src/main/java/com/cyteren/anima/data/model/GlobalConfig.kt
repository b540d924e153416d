/*
 * Bundles server-supplied ad timing thresholds, ad unit IDs, an announcement text and display
 * settings. fromJson builds it from a JSON object, and the getters resolve the CDN address and
 * visitor mode.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import u0.JsonUtils

/**
 * 全局配置
 */
data class GlobalConfig(
    val rewardedAdWatchTimeThreshold: Int = 5,
    val nativeAdViewRefreshTimeThreshold: Int = 60,
    val interstitialAdTimeThreshold: Int = 5,
    val listTabAdID: String = "",
    val homeTabAdID: String = "",
    val detailTabAdID: String = "",
    val rewardedAdUnitID: String = "",
    val interstitialAdUnitID: String = "",
    val serverAnnounce: String = "",
    val style: String = "",
    val fileCdn: String = "",
) {
    /** CDN 默认地址（fileCdn 为空时使用） */
    val cdn: String get() = fileCdn.ifEmpty { "https://cdn.example" }

    /** 是否游客模式 */
    val isVisitorMode: Boolean get() = style == "visitor"

    companion object {
        /**
         * Each key string is a literal equal to its property name, so renaming a property leaves
         * the key it reads unchanged.
         */
        fun fromJson(o: JsonObject): GlobalConfig {
            // The third arguments repeat the constructor defaults (5, 60, 5 and empty strings), so
            // keep both in step when changing a default.
            return GlobalConfig(
                rewardedAdWatchTimeThreshold = JsonUtils.optInt(o, "rewardedAdWatchTimeThreshold", 5),
                nativeAdViewRefreshTimeThreshold = JsonUtils.optInt(o, "nativeAdViewRefreshTimeThreshold", 60),
                interstitialAdTimeThreshold = JsonUtils.optInt(o, "interstitialAdTimeThreshold", 5),
                listTabAdID = JsonUtils.optString(o, "listTabAdID", ""),
                homeTabAdID = JsonUtils.optString(o, "homeTabAdID", ""),
                detailTabAdID = JsonUtils.optString(o, "detailTabAdID", ""),
                rewardedAdUnitID = JsonUtils.optString(o, "rewardedAdUnitID", ""),
                interstitialAdUnitID = JsonUtils.optString(o, "interstitialAdUnitID", ""),
                serverAnnounce = JsonUtils.optString(o, "serverAnnounce", ""),
                style = JsonUtils.optString(o, "style", ""),
                fileCdn = JsonUtils.optString(o, "fileCdn", ""),
            )
        }
    }
}
