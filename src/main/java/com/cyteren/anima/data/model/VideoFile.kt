/*
 * One file entry of a Video, holding furl, save and seq from JSON.
 */
package com.cyteren.anima.data.model

data class VideoFile(
    val furl: String = "",
    val save: String = "",
    val seq: Int = 0
)
