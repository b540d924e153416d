/*
 * Holds a user profile read from JSON and derives two things from it: the avatar download address
 * and a local cache file name for the avatar.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import u0.optLong
import u0.optObject
import u0.optString
import u0.optStringAny

import q3.ByteUtils

/**
 * 用户信息
 */
data class UserInfo(
    val userId: String = "",
    val domain: String = "",
    val email: String = "",
    val phone: String = "",
    val avatar: String = "",
    val nickname: String = "",
    val regTime: Long = 0L,
    val extra: ExtraInfo? = null
) {
    /**
     * 完整的头像下载地址 (CDN + /file/name/ + avatar)
     */
    fun avatarUrl(cdn: String): String {
        // Trimming first means an avatar made only of spaces counts as absent and returns "".
        val trimmed = avatar.trim()
        if (trimmed.isEmpty()) return ""
        // Absolute http(s) addresses are returned as given; anything else is treated as a file
        // name under the CDN, so cdn "C" and avatar "ab" give
        // "C/file/name/ab/avatar.webp?imageSize=m&imageMode=avatar".
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) return trimmed
        return "$cdn/file/name/$trimmed/avatar.webp?imageSize=m&imageMode=avatar"
    }

    /**
     * 头像缓存文件名: avatar_<userId 的哈希>.jpg
     */
    fun getAvatarFileName(): String {
        // An empty userId yields "" instead of a hash of zero bytes.
        if (userId.isEmpty()) return ""
        // toByteArray encodes in UTF-8 by default, so the name depends only on the id text.
        val bytes = userId.toByteArray()
        return "avatar_${ByteUtils.hashHex(bytes)}.jpg"
    }

    companion object {
        /**
         * The id is accepted under either the "userID" key or the "userId" key, and extra is null
         * whenever optObject gives null.
         */
        fun fromJson(o: JsonObject): UserInfo = UserInfo(
            userId = o.optStringAny("userID", "userId"),
            domain = o.optString("domain", ""),
            email = o.optString("email", ""),
            phone = o.optString("phone", ""),
            avatar = o.optString("avatar", ""),
            nickname = o.optString("nickname", ""),
            regTime = o.optLong("regTime"),
            extra = o.optObject("extra")?.let { ExtraInfo.fromJson(it) }
        )
    }
}
