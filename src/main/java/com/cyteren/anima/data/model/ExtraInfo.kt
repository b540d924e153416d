/*
 * Holds a user's membership expiry times and point and friend counts, parsed from a JSON object by
 * fromJson; the paid-status flags are computed against the current clock on every read, not
 * stored.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import u0.JsonUtils

/**
 * 用户额外信息
 */
data class ExtraInfo(
    val vipExpire: Long = 0,      // VIP到期时间戳(秒)
    val plusExpire: Long = 0,     // Plus到期时间戳(秒)
    val fpoint: Int = 0,          // 积分
    val friend: Int = 0,          // 所属好友
    val friendId: Int = 0,        // 好友ID
) {
    /**
     * The expiry is in seconds, so the current milliseconds are divided by 1000; an expiry of 0,
     * or any second already past, reads as false.
     */
    val isVip: Boolean get() = vipExpire > System.currentTimeMillis() / 1000
    val isPlus: Boolean get() = plusExpire > System.currentTimeMillis() / 1000
    val isPaid: Boolean get() = isVip || isPlus

    companion object {
        fun fromJson(o: JsonObject): ExtraInfo {
            val vipExpire = JsonUtils.optLong(o, "vipExpire")
            val plusExpire = JsonUtils.optLong(o, "plusExpire")
            val fpoint = JsonUtils.optInt(o, "fpoint", 0)
            val friend = JsonUtils.optInt(o, "friend", 0)
            // friendID 或 friendId，取第一个存在的键
            val friendId = listOf("friendID", "friendId")
                .firstOrNull { o.opt(it) != null }
                ?.let { JsonUtils.optInt(o, it, 0) } ?: 0
            return ExtraInfo(vipExpire, plusExpire, fpoint, friend, friendId)
        }
    }
}
