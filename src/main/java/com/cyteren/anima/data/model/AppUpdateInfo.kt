/*
 * Holds the details of an app update: version number and name, release notes, a force flag,
 * download and store URLs for each platform, and whether an update exists.
 */
package com.cyteren.anima.data.model

import kotlinx.serialization.json.JsonObject

data class AppUpdateInfo(
    val version: Int = 0,
    val versionName: String = "",
    val releaseNotes: String = "",
    val force: Boolean = false,
    val androidDownloadUrl: String = "",
    val androidStoreUrl: String = "",
    val iosStoreUrl: String = "",
    val hasUpdate: Boolean = false,
) {
    companion object {
        /**
         * Builds the value by reading each field from the JSON key of the same name, passing 0 as
         * the version fallback.
         */
        fun fromJson(o: JsonObject) = AppUpdateInfo(
            version = o.int("version", 0),
            versionName = o.str("versionName"),
            releaseNotes = o.str("releaseNotes"),
            force = o.bool("force"),
            androidDownloadUrl = o.str("androidDownloadUrl"),
            androidStoreUrl = o.str("androidStoreUrl"),
            iosStoreUrl = o.str("iosStoreUrl"),
            hasUpdate = o.bool("hasUpdate"),
        )
    }
}
