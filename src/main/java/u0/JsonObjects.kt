/*
 * Extension readers of the app's JSON object under the names UserInfo, UpdateInfo and Video use;
 * each hands on to the matching c_2 reader.
 */
package u0

import I3.JsonObject
import com.cyteren.anima.data.model.bool
import kotlinx.serialization.json.JsonArray

fun JsonObject.optInt(key: String, def: Int): Int = c_2.K(this, key, def)

fun JsonObject.optString(key: String, def: String): String = c_2.d0(this, key, def)

fun JsonObject.optBoolean(key: String): Boolean = fields.bool(key)

fun JsonObject.optLong(key: String): Long = c_2.R(this, key)

fun JsonObject.optObject(key: String): JsonObject? = (opt(key) as? kotlinx.serialization.json.JsonObject)?.let { JsonObject(it) }

fun JsonObject.optStringAny(key1: String, key2: String): String = c_2.e0(this, key1, key2)

fun JsonObject.getArray(key: String): JsonArray? = c_2.i(this, key)

fun JsonArray?.toJsonObjectList(): List<JsonObject> = c_2.V(this)
