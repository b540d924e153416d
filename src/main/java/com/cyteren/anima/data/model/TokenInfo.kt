/*
 * Holds an access and refresh token pair with their expiries, built by fromJson from a JSON
 * object.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import u0.JsonUtils

/**
 * Token 信息
 */
data class TokenInfo(
    val accessToken: String = "",
    val accessExpire: Long = 0,
    val refreshToken: String = "",
    val refreshExpire: Long = 0,
) {
    companion object {
        /** 从 I3.JsonObject 解析，兼容 snake_case 和 camelCase */
        fun fromJson(o: JsonObject): TokenInfo {
            // Each field passes its snake_case key before the camelCase one, for example
            // access_token and then accessToken.
            return TokenInfo(
                accessToken = JsonUtils.optStringAny(o, "access_token", "accessToken"),
                accessExpire = JsonUtils.optLongAny(o, "access_expire", "accessExpire"),
                refreshToken = JsonUtils.optStringAny(o, "refresh_token", "refreshToken"),
                refreshExpire = JsonUtils.optLongAny(o, "refresh_expire", "refreshExpire"),
            )
        }
    }
}
