/*
 * Holds the two link strings of one episode part, both empty by default.
 */
package com.cyteren.anima.data.model

data class EpPart(
    val link: String = "",
    val furl: String = "",
)
