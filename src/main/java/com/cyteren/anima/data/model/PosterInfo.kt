/*
 * Describes a poster image with its pixel size, built from a nullable JsonObject by from, and
 * derives an aspect ratio for layout.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import u0.JsonUtils

/**
 * 海报信息
 */
data class PosterInfo(
    val img: String = "",
    val w: Int = 0,
    val h: Int = 0,
) {
    /** 宽高比 */
    val aspectRatio: Float get() = if (w > 0 && h > 0) w.toFloat() / h else 2f / 3f  // 默认 2:3

    companion object {
        /** 从 JsonObject 解析，可能为 null */
        fun from(o: JsonObject?): PosterInfo? {
            // A null source yields no poster rather than an empty one.
            if (o == null) return null
            return PosterInfo(
                img = JsonUtils.optString(o, "img", ""),
                w = JsonUtils.optInt(o, "w", 0),
                h = JsonUtils.optInt(o, "h", 0),
            )
        }
    }
}
