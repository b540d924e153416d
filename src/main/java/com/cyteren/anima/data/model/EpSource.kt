/*
 * Groups episode parts under a site name and index, all empty by default.
 */
package com.cyteren.anima.data.model

data class EpSource(
    val index: Int = 0,
    val siteName: String = "",
    val epParts: List<EpPart> = emptyList(),
)
