/*
 * Models a comment with its author, vote counts and nested replies. fromJson builds it from JSON
 * and recurses into each reply, and avatarUrl turns the stored avatar into a full image URL
 * against a given CDN base.
 */
package com.cyteren.anima.data.model

import kotlinx.serialization.json.JsonObject

data class Comment(
    val parent: String = "",
    val code: String = "",
    val isRegister: Boolean = false,
    val id: String = "",
    val account: String = "",
    val date: Double = 0.0,
    val avatar: String? = null,
    val author: String = "",
    val content: String = "",
    val like: Int = 0,
    val dislike: Int = 0,
    val isEnd: Boolean = false,
    val replies: List<Comment> = emptyList(),
) {
    /** Full avatar URL. Empty when there is no avatar. */
    fun avatarUrl(cdn: String): String {
        val raw = avatar?.trim().orEmpty()
        if (raw.isEmpty()) return ""
        // An absolute http or https avatar is returned as it is, while a bare value abc with cdn C
        // gives C/file/name/abc/avatar.webp plus the avatar query.
        return if (raw.startsWith("http://") || raw.startsWith("https://")) raw
        else "$cdn/file/name/$raw/avatar.webp?imageSize=s&imageMode=avatar"
    }

    companion object {
        fun fromJson(o: JsonObject): Comment = Comment(
            parent = o.str("parent"),
            code = o.str("code"),
            isRegister = o.bool("isRegister"),
            id = o.str("id"),
            account = o.str("account"),
            date = o.double("date"),
            avatar = o.str("avatar").ifEmpty { null },
            author = o.str("author"),
            content = o.str("content"),
            like = o.int("like"),
            dislike = o.int("dislike"),
            isEnd = o.bool("isEnd"),
            replies = o.arr("replys").map { fromJson(it) },
        )
    }
}
