/*
 * Checks the models' fromJson readers against small JSON literals, needing no Android runtime. The
 * cases cover defaults for missing or mistyped keys, alternative key spellings and the values the
 * models derive, such as aspects, avatar addresses, paid flags and headers. obj builds the app's
 * I3.JsonObject; kx builds a kotlinx object for the readers that take that type, Comment and
 * AppUpdateInfo.
 */
package com.cyteren.anima.data.model

import I3.JsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ModelsTest {
    private fun obj(text: String) = JsonObject.parse(text)
    private fun kx(text: String) = Json.parseToJsonElement(text).jsonObject

    @Test
    fun animeItemReadsImagesAspectsAndEpisodes() {
        // title is read from titleEx and description from desc.
        val item = AnimeItem.fromJson(obj("""{"code":"a1","titleEx":"T","desc":"D","maxEps":2,
            "poster":{"img":"p","w":300,"h":0},"poster_s":{"img":"s","w":200,"h":400},
            "eps":[{"epName":"1","epSources":[{"epParts":[{"link":"l"}]}]}],"updateTime":1.5}"""))
        assertEquals("T", item.title)
        assertEquals("D", item.description)
        // gridImage comes from poster_s, while heroImage and coverUrl both come from poster.
        assertEquals("s", item.gridImage)
        assertEquals("p", item.heroImage)
        assertEquals("p", item.coverUrl)
        // The aspect is width over height: 200 / 400 = 0.5.
        assertEquals(0.5f, item.posterSmallAspect)
        assertEquals(0.5f, item.posterAspect) // poster with h 0 is skipped
        assertEquals("1", item.eps.single().epName)
        // An episode counts as playable here because its source has a part with a link.
        assertTrue(item.hasPlayableSource)
        assertFalse(item.isAdCard)
        // updateTime is read as a double, and the absent lastModified reads as 0.0.
        assertEquals(1.5, item.updateTime, 0.0)
        assertEquals(0.0, item.lastModified, 0.0)
    }

    @Test
    fun animeItemDefaultsAndAdCard() {
        // A code starting with "*" marks an ad card. The string "x" is not an integer, so maxEps
        // falls back to 0, and an episode without epSources makes nothing playable.
        val item = AnimeItem.fromJson(obj("""{"code":"*ad","maxEps":"x","eps":[{"epName":"1"}]}"""))
        assertTrue(item.isAdCard)
        assertEquals(0, item.maxEps)
        assertEquals("", item.gridImage)
        // With no banner sizes, the aspect defaults to 2/3, which is 0.6666667 as a float.
        assertEquals(0.6666667f, item.bannerAspect)
        assertNull(item.poster)
        assertFalse(item.hasPlayableSource)
    }

    @Test
    fun userInfoWithExtra() {
        // Expiry times are in epoch seconds, so vipExpire 100 s ahead makes isVip true and
        // plusExpire 100 s behind makes isPlus false; a current VIP alone is enough for isPaid.
        val now = System.currentTimeMillis() / 1000
        val user = UserInfo.fromJson(obj("""{"userId":"u1","nickname":"N","avatar":"ab","regTime":7,
            "extra":{"vipExpire":${now + 100},"plusExpire":${now - 100},"friendId":9,"fpoint":3}}"""))
        assertEquals("u1", user.userId)
        assertEquals(7L, user.regTime)
        // The avatar address is the cdn followed by /file/name/, the avatar key, and /avatar.webp
        // with imageSize=m.
        assertEquals("C/file/name/ab/avatar.webp?imageSize=m&imageMode=avatar", user.avatarUrl("C"))
        assertEquals("avatar_e4774cdda0793f86414e8b9140bb6db4.jpg", user.getAvatarFileName()) // MD5 of "u1"
        val extra = user.extra!!
        assertTrue(extra.isVip)
        assertFalse(extra.isPlus)
        assertTrue(extra.isPaid)
        assertEquals(9, extra.friendId)
        assertEquals(3, extra.fpoint)
        // When both spellings are present, friendID wins over friendId.
        assertEquals(5, ExtraInfo.fromJson(obj("""{"friendID":5,"friendId":6}""")).friendId)
        assertFalse(ExtraInfo.fromJson(obj("{}")).isPaid)
    }

    @Test
    fun userInfoBlankAvatarAndMissingKeys() {
        // The id is read from userID here, and with an empty id and a blank avatar both the
        // address and the file name come out empty.
        val user = UserInfo.fromJson(obj("""{"userID":"","avatar":"  "}"""))
        assertEquals("", user.avatarUrl("C"))
        assertEquals("", user.getAvatarFileName())
        assertNull(user.extra)
        // An avatar that is already a full address is trimmed and returned without the cdn prefix.
        assertEquals("https://x/a.png", user.copy(avatar = " https://x/a.png ").avatarUrl("C"))
    }

    @Test
    fun tokenInfoPrefersSnakeCase() {
        val token = TokenInfo.fromJson(obj("""{"access_token":"a","accessToken":"b","accessExpire":5,
            "refreshToken":"r","refresh_expire":9}"""))
        // access_token "a" wins over accessToken "b", while the other fields are read from
        // whichever spelling is present.
        assertEquals(TokenInfo("a", 5, "r", 9), token)
    }

    @Test
    fun globalConfigDefaultsCdnAndVisitor() {
        val defaults = GlobalConfig.fromJson(obj("{}"))
        // An empty object reads back as the defaults.
        assertEquals(GlobalConfig(), defaults)
        assertEquals("https://cdn.example", defaults.cdn)
        // fileCdn replaces the cdn and style "visitor" turns on visitor mode, while thresholds the
        // reply omits, such as the 60 here, keep their defaults.
        val config = GlobalConfig.fromJson(obj("""{"fileCdn":"F","style":"visitor","interstitialAdTimeThreshold":9}"""))
        assertEquals("F", config.cdn)
        assertTrue(config.isVisitorMode)
        assertEquals(9, config.interstitialAdTimeThreshold)
        assertEquals(60, config.nativeAdViewRefreshTimeThreshold)
    }

    @Test
    fun posterInfoAspect() {
        assertNull(PosterInfo.from(null))
        // 3 / 4 gives 0.75, and an object without sizes falls back to 2/3.
        assertEquals(0.75f, PosterInfo.from(obj("""{"img":"i","w":3,"h":4}"""))!!.aspectRatio)
        assertEquals(2f / 3f, PosterInfo.from(obj("{}"))!!.aspectRatio)
    }

    @Test
    fun videoHeadersAndUrl() {
        // After "headers=", entries are split on "|" into name:value pairs, with names lower-cased
        // and values trimmed, and "$" inside a value becomes "|". Entries with an empty name
        // (":z"), no colon ("q") or an empty value ("R:") are dropped. url is f1's furl, and ep is
        // -1 when absent.
        val video = Video.fromJson(obj("""{"quality":"headers=Referer: a|X-K:b${'$'}c|:z|q|R:",
            "files":[{"furl":"f1","seq":2},{"furl":"f2"}]}"""))
        assertEquals(mapOf("referer" to "a", "x-k" to "b|c"), video.httpHeaders)
        assertEquals("f1", video.url)
        assertEquals(-1, video.ep)
        val plain = Video.fromJson(obj("""{"quality":"1080p"}"""))
        // A quality without the headers= prefix gives no headers, and no files give an empty url.
        assertEquals(emptyMap<String, String>(), plain.httpHeaders)
        assertEquals("", plain.url)
    }

    @Test
    fun commentWithNestedReplies() {
        // Replies are read recursively from the "replys" key and use imageSize=s; an empty avatar
        // reads as null and yields an empty address.
        val comment = Comment.fromJson(kx("""{"id":"1","avatar":"av","like":3,"isEnd":true,
            "replys":[{"id":"2","avatar":"","replys":[{"id":"3"}]}]}"""))
        assertEquals("C/file/name/av/avatar.webp?imageSize=s&imageMode=avatar", comment.avatarUrl("C"))
        assertEquals(3, comment.like)
        assertTrue(comment.isEnd)
        val reply = comment.replies.single()
        assertNull(reply.avatar)
        assertEquals("", reply.avatarUrl("C"))
        assertEquals("3", reply.replies.single().id)
    }

    @Test
    fun updateInfos() {
        val update = UpdateInfo.fromJson(obj("""{"version":42,"force":true}"""))
        // The numeric version is shown as text, and hasUpdate holds only for a version above the
        // current one: 42 against 41 is true, 42 against 42 is false.
        assertEquals("42", update.displayVersion)
        assertTrue(update.force)
        assertTrue(update.hasUpdate(41))
        assertFalse(update.hasUpdate(42))
        assertEquals("https://play.google.com/store/apps/details?id=p", update.storeUrl("p"))
        val app = AppUpdateInfo.fromJson(kx("""{"version":3,"versionName":"1.3","hasUpdate":true}"""))
        assertEquals(AppUpdateInfo(version = 3, versionName = "1.3", hasUpdate = true), app)
        // A version that is not a number leaves the whole object equal to its defaults.
        assertEquals(AppUpdateInfo(), AppUpdateInfo.fromJson(kx("""{"version":"x"}""")))
    }
}
