/*
 * Extension readers of the app's JSON object under the names UserInfo, UpdateInfo and Video use;
 * each hands on to the matching JsonUtils reader.
 */
package u0

import I3.JsonObject
import com.cyteren.anima.data.model.bool
import kotlinx.serialization.json.JsonArray

fun JsonObject.optInt(key: String, def: Int): Int = JsonUtils.optInt(this, key, def)

fun JsonObject.optString(key: String, def: String): String = JsonUtils.optString(this, key, def)

fun JsonObject.optBoolean(key: String): Boolean = fields.bool(key)

fun JsonObject.optLong(key: String): Long = JsonUtils.optLong(this, key)

fun JsonObject.optObject(key: String): JsonObject? = (opt(key) as? kotlinx.serialization.json.JsonObject)?.let { JsonObject(it) }

fun JsonObject.optStringAny(key1: String, key2: String): String = JsonUtils.optStringAny(this, key1, key2)

fun JsonObject.getArray(key: String): JsonArray? = JsonUtils.getArray(this, key)

fun JsonArray?.toJsonObjectList(): List<JsonObject> = JsonUtils.toJsonObjectList(this)
