/*
 * Models one playable video entry parsed from JSON, holding its file list, descriptive fields and
 * HTTP headers packed into the quality string. The headers are parsed again on each access of
 * httpHeaders, and url exposes the address of the first file.
 */
package com.cyteren.anima.data.model

import I3.JsonObject

import u0.getArray
import u0.optInt
import u0.optString
import u0.toJsonObjectList

/**
 * 视频
 */
data class Video(
    val quality: String = "",
    val size: Int = 0,
    val subtitle: String = "",
    val files: List<VideoFile> = emptyList(),
    val folder: String = "",
    val title: String = "",
    val code: String = "",
    val ep: Int = -1,
    val source: Int = -1
) {
    /**
     * 如果 quality 字段包含 headers=K:V|... 则解析出 HTTP 请求头 ($ 表示值中的 |)。
     */
    val httpHeaders: Map<String, String>
        get() {
            // A quality without the marker, such as "1080p", yields an empty map.
            if (!quality.contains("headers=")) return emptyMap()
            // Every occurrence of the marker is removed, not just a leading one, so any text
            // before it stays part of the payload.
            val payload = quality.replace("headers=", "")
            if (payload.length <= 1) return emptyMap()
            val headers = mutableMapOf<String, String>()
            // For example, "headers=Referer: a|X-K:b$c" gives referer→"a" and x-k→"b|c", because $
            // is turned into a pipe only after splitting.
            payload.split("|").forEach { entry ->
                if (entry.length <= 1) return@forEach
                val normalized = entry.replace("$", """|""")
                val idx = normalized.indexOf(':')
                // A colon at index 0 means an empty key, and no colon gives -1; both cases are
                // skipped. Only the first colon splits the entry, so values may contain colons.
                if (idx <= 0) return@forEach
                // Keys are lowercased, so entries that differ only in case collapse into one, and
                // the later entry wins.
                val key = normalized.substring(0, idx).trim().lowercase()
                val value = normalized.substring(idx + 1).trim()
                if (key.isEmpty() || value.isEmpty()) return@forEach
                headers[key] = value
            }
            return headers
        }

    /**
     * Gives "" when files is empty.
     */
    val url: String
        get() = files.firstOrNull()?.furl ?: ""

    companion object {
        /**
         * Files keep their JSON order, and seq is stored but not used for sorting. ep and source
         * default to -1 when absent.
         */
        fun fromJson(o: JsonObject): Video = Video(
            quality = o.optString("quality", ""),
            size = o.optInt("size", 0),
            subtitle = o.optString("subtitle", ""),
            files = o.getArray("files").toJsonObjectList().map { f ->
                VideoFile(
                    furl = f.optString("furl", ""),
                    save = f.optString("save", ""),
                    seq = f.optInt("seq", 0)
                )
            },
            folder = o.optString("folder", ""),
            title = o.optString("title", ""),
            code = o.optString("code", ""),
            ep = o.optInt("ep", -1),
            source = o.optInt("source", -1)
        )
    }
}
