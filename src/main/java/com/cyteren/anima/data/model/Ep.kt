/*
 * One episode: its name and the sources that can play it, built by EpJson.
 */
package com.cyteren.anima.data.model

data class Ep(
    val epName: String,
    val epSources: List<EpSource>,
)
