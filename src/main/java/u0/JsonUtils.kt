/*
 * Static readers of the app's JSON object (I3.JsonObject), called from Java and Kotlin as
 * JsonUtils.optInt(o, ...) and the like. A missing key or a value of another kind gives the
 * default.
 */
package u0

import I3.JsonObject
import com.cyteren.anima.data.model.int
import com.cyteren.anima.data.model.objects
import com.cyteren.anima.data.model.str
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

object JsonUtils {
    @JvmStatic
    fun optInt(o: JsonObject, key: String, def: Int): Int = o.fields.int(key, def)

    @JvmStatic
    fun optString(o: JsonObject, key: String, def: String): String = o.fields.str(key, def)

    @JvmStatic
    fun optLong(o: JsonObject, key: String): Long = (o.opt(key) as? JsonPrimitive)?.longOrNull ?: 0L

    /** The long under the first of the two keys that is present. */
    @JvmStatic
    fun optLongAny(o: JsonObject, key1: String, key2: String): Long = optLong(o, if (o.opt(key1) != null) key1 else key2)

    /** The string under the first of the two keys that is present. */
    @JvmStatic
    fun optStringAny(o: JsonObject, key1: String, key2: String): String = optString(o, if (o.opt(key1) != null) key1 else key2, "")

    /** The array under key, null when absent or not an array. */
    @JvmStatic
    fun getArray(o: JsonObject, key: String): JsonArray? = o.opt(key) as? JsonArray

    /** The objects of the array, in order. */
    @JvmStatic
    fun toJsonObjectList(array: JsonArray?): ArrayList<JsonObject> = array.objects().mapTo(ArrayList()) { JsonObject(it) }
}
