/*
 * Holds one anime entry read from a JSON object, along with image, aspect-ratio and playability
 * values derived from its fields. fromJson reads each key with a default and builds PosterInfo and
 * episode objects through their own parsers. The computed properties pick the first usable image
 * among banner, poster and posterSmall, in a different order for each layout. The aspect ratios
 * fall back through the same images to a fixed 2:3.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import json.objectList
import json.optArray
import json.optDouble
import json.optInt
import json.optObject
import json.optString

/**
 * Every field has a default, so a partly filled entry still builds. For example, with only
 * posterSmall set, heroImage skips the empty poster and banner and falls into gridImage, which
 * returns the posterSmall image. An image counts for a ratio only when both w and h are above 0,
 * so a poster with w 300 and h 0 is skipped. With no image at all, the image properties return an
 * empty string and the ratios return 0.6666667.
 */
data class AnimeItem(
    val code: String = "",
    val titleEx: String = "",
    val description: String = "",
    val memo: String = "",
    val tags: String = "",
    val maxEps: Int = 0,
    val celltype: Int = 0,
    val banner: PosterInfo? = null,
    val poster: PosterInfo? = null,
    val posterSmall: PosterInfo? = null,
    val eps: List<Ep> = emptyList(),
    val updateTime: Double = 0.0,
    /** 缺省为 -1。 */
    val lastModified: Double = -1.0,
) {
    /** 主图：poster → banner → gridImage 回退。 */
    val heroImage: String get() = poster?.img?.takeIf { it.isNotEmpty() } ?: banner?.img.orEmpty().ifEmpty { gridImage }

    /** 网格封面：posterSmall → poster → banner 回退。 */
    val gridImage: String get() = posterSmall?.img?.takeIf { it.isNotEmpty() } ?: poster?.img.orEmpty().ifEmpty { banner?.img.orEmpty() }

    /** 封面：banner 优先，poster、posterSmall 兜底。 */
    val coverUrl: String
        get() = banner?.img?.takeIf { it.isNotEmpty() }
            ?: poster?.img?.takeIf { it.isNotEmpty() }
            ?: posterSmall?.img.orEmpty()

    /** 是否有可播源：某集的某个源带有分段（epParts 非空）。 */
    val hasPlayableSource: Boolean get() = eps.any { it.epSources.any { s -> s.epParts.isNotEmpty() } }

    /** 竖封面比例：posterSmall→poster→banner 回退；都无效时默认 2:3。 */
    val posterSmallAspect: Float
        get() = posterSmall.takeIf { (it?.w ?: 0) > 0 && (it?.h ?: 0) > 0 }?.aspectRatio
            ?: poster.takeIf { (it?.w ?: 0) > 0 && (it?.h ?: 0) > 0 }?.aspectRatio
            ?: banner.takeIf { (it?.w ?: 0) > 0 && (it?.h ?: 0) > 0 }?.aspectRatio
            ?: 0.6666667f

    /** 竖封面比例：poster→banner→[posterSmallAspect] 回退。 */
    val posterAspect: Float
        get() = poster.takeIf { (it?.w ?: 0) > 0 && (it?.h ?: 0) > 0 }?.aspectRatio
            ?: banner.takeIf { (it?.w ?: 0) > 0 && (it?.h ?: 0) > 0 }?.aspectRatio
            ?: posterSmallAspect

    /**
     * This returns titleEx unchanged, so an empty titleEx gives an empty title.
     */
    val title: String get() = titleEx

    /** 横图比例：banner 有效时用 banner，否则回退 [posterSmallAspect]。 */
    val bannerAspect: Float
        get() = banner.takeIf { (it?.w ?: 0) > 0 && (it?.h ?: 0) > 0 }?.aspectRatio
            ?: posterSmallAspect

    /**
     * The result depends only on code; no image or episode field affects it.
     */
    val isAdCard: Boolean get() = code.startsWith("*")

    companion object {
        // The JSON key desc fills description and poster_s fills posterSmall. Each element of eps
        // goes through EpJson.from. updateTime and lastModified are read by optDouble without an
        // explicit default, so a missing key yields optDouble's own default, not the constructor's
        // -1.
        fun fromJson(o: JsonObject): AnimeItem = AnimeItem(
            code = o.optString("code", ""),
            titleEx = o.optString("titleEx", ""),
            description = o.optString("desc", ""),
            memo = o.optString("memo", ""),
            tags = o.optString("tags", ""),
            maxEps = o.optInt("maxEps", 0),
            celltype = o.optInt("celltype", 0),
            banner = PosterInfo.from(o.optObject("banner")),
            poster = PosterInfo.from(o.optObject("poster")),
            posterSmall = PosterInfo.from(o.optObject("poster_s")),
            eps = o.optArray("eps").objectList().map { EpJson.from(it) },
            updateTime = o.optDouble("updateTime"),
            lastModified = o.optDouble("lastModified"),
        )
    }
}
