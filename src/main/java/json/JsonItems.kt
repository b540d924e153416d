/*
 * Extension readers of the app's JSON object under the names AnimeItem uses; each hands on to the
 * u0 reader that does the same.
 */
package json

import I3.JsonObject
import com.cyteren.anima.data.model.double
import kotlinx.serialization.json.JsonArray
import u0.getArray
import u0.optObject as objectUnder
import u0.toJsonObjectList

fun JsonObject.optString(key: String, def: String): String = u0.JsonUtils.optString(this, key, def)

fun JsonObject.optInt(key: String, def: Int): Int = u0.JsonUtils.optInt(this, key, def)

/** The number under key, 0.0 when absent. */
fun JsonObject.optDouble(key: String): Double = fields.double(key)

fun JsonObject.optObject(key: String): JsonObject? = objectUnder(key)

fun JsonObject.optArray(key: String): JsonArray? = getArray(key)

fun JsonArray?.objectList(): List<JsonObject> = toJsonObjectList()
