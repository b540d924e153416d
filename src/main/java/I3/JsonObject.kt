/*
 * The app's JSON object: one object of an API reply, read by the u0.JsonUtils readers and the u0
 * and json extensions.
 */
package I3

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

class JsonObject(val fields: kotlinx.serialization.json.JsonObject) {
    /** The value under key, null when absent. */
    fun opt(key: String): JsonElement? = fields[key]

    companion object {
        /** Reads an object from JSON text; text that is not a JSON object throws. */
        @JvmStatic
        fun parse(text: String): JsonObject = JsonObject(Json.parseToJsonElement(text).jsonObject)
    }
}
