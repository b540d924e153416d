/*
 * Describes an app release read from a JSON object, with helpers that choose the label to display
 * and the store link to open.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import u0.optBoolean
import u0.optInt
import u0.optString

/**
 * 版本更新信息
 */
data class UpdateInfo(
    val version: Int = 0,
    val versionName: String = "",
    val releaseNotes: String = "",
    val force: Boolean = false,
    val androidDownloadUrl: String = "",
    val androidStoreUrl: String = "",
    val iosStoreUrl: String = ""
) {
    /**
     * Falls back to the numeric code when versionName is empty, so version 42 with no name shows
     * "42".
     */
    val displayVersion: String
        get() = versionName.ifEmpty { version.toString() }

    /**
     * The comparison is strict, so an equal code means no update, and the default version 0 never
     * beats a non-negative current code.
     */
    fun hasUpdate(currentVersionCode: Int): Boolean = version > currentVersionCode

    /**
     * Uses the store link from the server when one is given; otherwise it builds a Play Store
     * details link from packageName.
     */
    fun storeUrl(packageName: String): String =
        androidStoreUrl.ifEmpty { "https://play.google.com/store/apps/details?id=$packageName" }

    companion object {
        fun fromJson(json: JsonObject): UpdateInfo = UpdateInfo(
            version = json.optInt("version", 0),
            versionName = json.optString("versionName", ""),
            releaseNotes = json.optString("releaseNotes", ""),
            force = json.optBoolean("force"),
            androidDownloadUrl = json.optString("androidDownloadUrl", ""),
            androidStoreUrl = json.optString("androidStoreUrl", ""),
            iosStoreUrl = json.optString("iosStoreUrl", "")
        )
    }
}
