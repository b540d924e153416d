/*
 * Readers of kotlinx.serialization JSON objects: each gives the value under key, or the default
 * when the key is absent, null or of another kind. The app's own I3.JsonObject readers hand on to
 * them.
 */
package com.cyteren.anima.data.model

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull

fun JsonObject.str(key: String, def: String = ""): String = (this[key] as? JsonPrimitive)?.contentOrNull ?: def

fun JsonObject.int(key: String, def: Int = 0): Int = (this[key] as? JsonPrimitive)?.intOrNull ?: def

fun JsonObject.bool(key: String): Boolean = (this[key] as? JsonPrimitive)?.booleanOrNull ?: false

fun JsonObject.double(key: String): Double = (this[key] as? JsonPrimitive)?.doubleOrNull ?: 0.0

/** The objects of the array under key; other entries are skipped. */
fun JsonObject.arr(key: String): List<JsonObject> = (this[key] as? JsonArray).objects()

internal fun JsonArray?.objects(): List<JsonObject> = orEmpty().filterIsInstance<JsonObject>()
