/*
 * The app's container, built once in AnimaApp.onCreate: it holds the session, restores it and
 * loads the home data from the API, and publishes what AnimaRoot shows.
 */
package y2

import I3.JsonObject
import android.content.Context
import android.content.SharedPreferences
import com.cyteren.anima.AnimaApp
import com.cyteren.anima.R
import com.cyteren.anima.data.model.AnimeItem
import com.cyteren.anima.data.model.GlobalConfig
import com.cyteren.anima.data.model.TokenInfo
import com.cyteren.anima.data.model.UserInfo
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import u0.JsonUtils
import u0.optObject

class AppContainer(private val context: Context) {
    private val prefs = context.getSharedPreferences("anima", Context.MODE_PRIVATE)

    var startMode: Int = AnimaApp.INITIAL_VALUE
    val syncStarted = AtomicBoolean(false)
    val session = Session(prefs)
    val user = MutableStateFlow<UserInfo?>(null)
    val config = MutableStateFlow(GlobalConfig())
    val home = MutableStateFlow<List<AnimeItem>>(emptyList())

    /** The API's base address: the "api_base" preference, else the api_base_url resource. */
    private val apiBase: String
        get() = prefs.getString("api_base", null) ?: context.getString(R.string.api_base_url)

    /**
     * Trades the stored token for a fresh pair and loads the profile; a token the API refuses
     * clears the session, and an unreachable API leaves it as it is.
     */
    suspend fun restoreSession() {
        val token = session.token.value ?: return
        val reply = try {
            call("POST", "/auth/restore", token)
        } catch (e: IOException) {
            return
        }
        if (reply == null) {
            session.store(null)
            user.value = null
            return
        }
        reply.optObject("token")?.let { session.store(TokenInfo.fromJson(it).accessToken) }
        user.value = reply.optObject("user")?.let { UserInfo.fromJson(it) }
    }

    /** Loads the global config and the home list; an unreachable API leaves both as they are. */
    suspend fun refresh() {
        try {
            call("GET", "/config")?.let { config.value = GlobalConfig.fromJson(it) }
            call("GET", "/home")?.let { home.value = JsonUtils.toJsonObjectList(JsonUtils.getArray(it, "list")).map(AnimeItem::fromJson) }
        } catch (e: IOException) {
        }
    }

    /** The reply as the app's JSON object, or null when the API refuses the token (401). */
    private suspend fun call(method: String, path: String, token: String? = null): JsonObject? =
        withContext(Dispatchers.IO) {
            val connection = URL(apiBase + path).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = method
                if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
                if (connection.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) null
                else JsonObject.parse(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
        }
}

/** The stored access token; the "token" preference is its only copy, so a later launch finds it. */
class Session(private val prefs: SharedPreferences) {
    private val stored = MutableStateFlow(prefs.getString(KEY, null))
    val token: StateFlow<String?> = stored

    // Kept in a field: the preferences hold their listeners weakly.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == KEY) stored.value = prefs.getString(KEY, null)
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun store(token: String?) {
        prefs.edit().putString(KEY, token).apply()
        stored.value = token
    }

    private companion object {
        const val KEY = "token"
    }
}
