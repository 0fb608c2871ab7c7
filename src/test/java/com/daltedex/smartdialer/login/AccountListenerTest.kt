/*
 * Drives AccountUtil's login, token update, logout and exit paths under Robolectric against a
 * fresh GameServer per test, then checks what AccountListener left in preferences, the Ezalter and
 * upgrade clients, push, RxBus, StatRecorder, Materials and files. Server work completes
 * asynchronously, so until polls a condition while idling the main looper, and tearDown waits
 * briefly before stopping the server.
 */
package com.daltedex.smartdialer.login

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo as Info
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Looper
import android.os.Process
import com.daltedex.business.bbase
import com.daltedex.dialer.base.RxBus
import com.daltedex.dialer.base.account.*
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.ezalter.EzalterClient
import com.daltedex.ezalter.EzalterClient.ActivateType.*
import com.daltedex.ezdist.EzUpgradeClient
import com.daltedex.gameserver.GameServer
import com.daltedex.lamech.push.LamechPush
import com.daltedex.module_pixelpaint.manager.ResManager
import com.daltedex.module_pixelpaint.util.ServerTimeHelper.*
import com.daltedex.smartdialer.TPApplication
import com.daltedex.smartdialer.commercial.AdsConstant.AD_CACHE_TABLE_SCREEN_1 as TU
import com.daltedex.smartdialer.init.InitApp.KEY_INIT_TOKEN
import com.daltedex.smartdialer.listener.UserUtils.KEY_ACCOUNT_MD5
import com.daltedex.smartdialer.pref.UserPref
import com.daltedex.smartdialer.utils.PluginUtil
import com.mobutils.android.mediation.api.Materials
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AccountListenerTest {
    lateinit var server: GameServer
    val ez = EzalterClient.getInstance()
    var atToken: String? = null
    /**
     * When KEY_INIT_TOKEN is written, records the exp value at that moment and then sets it to ok,
     * so tests can tell what exp held when init ran and that it ran at all.
     */
    val hook = OnSharedPreferenceChangeListener { _, k ->
        if (k == KEY_INIT_TOKEN) { atToken = ez.getParam("exp", null); ez.putResult("exp", "ok") }
    }
    val profile get() = PrefUtil.getPrefs(UserPref.PREFS).getString(UserPref.KEY_USER_PROFILE, null)
    fun str(k: String) = PrefUtil.getKeyString(k, null)
    fun lastStat() = StatRecorder.getEvents().last()["usage_id"]
    /**
     * Tries ok up to n times, idling the main looper and sleeping 20 ms between tries, about 3 s
     * at the default, then checks once more.
     */
    fun until(n: Int = 150, ok: () -> Boolean): Boolean {
        repeat(n) { if (ok()) return true; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return ok()
    }
    fun login(ext: String? = null) {
        ez.putResult("exp", "token")
        PrefUtil.getPrefs("app_pref").registerOnSharedPreferenceChangeListener(hook)
        AccountUtil.login("13800000000", ext, "home")
    }

    @Before fun setUp() {
        server = GameServer(0)
        // Calls built on NetHandler.sBaseUrl then reach this test's own server.
        NetHandler.sBaseUrl = server.baseUrl()
        AccountUtil.setToken("")
        LamechPush.activated = false
        Materials.reset()
    }

    @After fun tearDown() {
        // A condition that never holds makes until just idle for about 200 ms before the server
        // stops.
        until(10) { false }
        server.stop()
    }

    @Test fun loginSuccess() {
        val posted = mutableListOf<String?>()
        val sub = RxBus.getIns().toObservable(UserLogined::class.java).subscribe { posted += it.loginFrom }
        Materials.put(TU, Materials.Popup())
        login()
        sub.unsubscribe()
        // The profile must be written again after this clear, so it arrives after login returns.
        PrefUtil.clear(UserPref.PREFS)
        assertTrue(until { profile != null })
        assertEquals(listOf("home"), posted)
        assertEquals("029", lastStat())
        assertEquals("ok", ez.getParam("exp", null))
        assertNotNull(Materials.fetchCached(TU))
        Materials.reset()
        Materials.put(TU, Materials.Popup())
        login()
        // The first login leaves the popup cached under TU; a second login with a new popup leaves
        // nothing cached.
        assertNull(Materials.fetchCached(TU))
    }

    @Test fun tokenUpdate() {
        // Strategy value the login must copy into install_coupon_num.
        server.strategy["install_coupon_num"] = 7
        login()
        val t = AccountUtil.getAuthToken()
        // The hook saw the seeded value, so nothing changed exp before InitApp stored the token.
        assertEquals("token", atToken)
        // One token update reaches the plugin folder, Ezalter with activate type NEW, the upgrade
        // client, KEY_INIT_TOKEN and push.
        assertTrue(PluginUtil.getPluginDir().isDirectory)
        assertEquals(t, ez.token)
        assertEquals(NEW, ez.activateType)
        assertEquals(t, EzUpgradeClient.token)
        assertEquals(t, str(KEY_INIT_TOKEN))
        assertTrue(LamechPush.activated)
        assertTrue(until { server.user(t).usage.any { it["key_target_api"] == "34" } })
        assertTrue(until { PrefUtil.getKeyInt("install_coupon_num", 0) == 7 })
    }

    @Test fun tokenStoredOnlyWhenNewAndNonEmpty() {
        val l = AccountListener()
        // A stored activate_type of upgrade makes the update report UPGRADE rather than NEW.
        PrefUtil.setKey("activate_type", "upgrade")
        l.onTokenUpdate("a")
        assertEquals("a", AccountUtil.getAuthToken())
        assertEquals(UPGRADE, ez.activateType)
        AccountUtil.setToken("x")
        // Repeating the update with a leaves the token set in between, x, untouched.
        l.onTokenUpdate("a")
        assertEquals("x", AccountUtil.getAuthToken())
        // An empty token clears the Ezalter and upgrade tokens while bbase keeps the last one, a.
        l.onTokenUpdate("")
        assertEquals("a", bbase.getToken())
        assertEquals("", ez.token)
        assertEquals("", EzUpgradeClient.token)
    }

    @Test fun loginVerify() {
        login()
        val at = server.user(AccountUtil.getAuthToken()).activateTime
        // Fixed MD5 hex that saveAccountMD stores for this login's account.
        assertEquals("5daad257487f1b493114181a22e37eb5", str(KEY_ACCOUNT_MD5))
        assertTrue(profile!!.contains("$at"))
        assertEquals(at, PrefUtil.getKeyLong(KEY_ACTIVATE_TIME, 0))
        // The offset must land between -2000 and 0; the default 1 fails if nothing was stored.
        assertTrue(PrefUtil.getKeyLong(KEY_SERVER_TIME_OFFSET, 1) in -2000..0)
    }

    @Test fun wechatVerifyStoresOnlyValidInfo() {
        // Extras without openid, or not valid JSON, store no account digest.
        for (bad in listOf("{\"nickname\":\"n\"}", "{")) login(bad)
        assertNull(str(KEY_ACCOUNT_MD5))
        login("{\"openid\":\"o1\",\"nickname\":\"Nick\"}")
        assertEquals("o1", str("key_withdraw_weixin_openid"))
        assertEquals("Nick", str("key_withdraw_weixin_nickname_display_name"))
        assertEquals("f1584b995a4770986ad75bb8d29e9734", str(KEY_ACCOUNT_MD5))
    }

    @Test fun profileKeptOnlyFromGoodAnswers() {
        val l = AccountListener()
        // A verify success without a body and a bare login success must pass without throwing.
        l.onLoginVerifySuccess(LoginResponse(null))
        l.onLoginSuccess("x")
        server.stop()
        login()
        // With the server down, login still activates push but stores neither profile nor activate
        // time.
        assertFalse(until { profile != null })
        assertEquals(0, PrefUtil.getKeyLong(KEY_ACTIVATE_TIME, 0))
        assertTrue(LamechPush.activated)
    }

    @Test fun logout() {
        val stores = listOf("user_pref", "recent_play", "back_page_retain", "chat_prefs", "send_rules", "walk_data", "withdraw")
        val me = Process.myPid()
        // Reports a second process named push one pid above this one, so the kill during logout
        // can be observed.
        shadowOf(TPApplication.getAppContext().getSystemService(ActivityManager::class.java)).setProcesses(listOf(Info("main", me, null), Info("push", me + 1, null)))
        login("{\"openid\":\"o1\"}")
        stores.forEach { PrefUtil.getPrefs(it).edit().putString("k", "v").apply() }
        val slices = File(ResManager.getSlicesDir()).apply { File(this, "a/b").mkdirs() }
        AccountUtil.logout(false)
        // Logout blanks the openid to an empty string rather than deleting the key.
        assertEquals("", str("key_withdraw_weixin_openid"))
        assertFalse(slices.exists())
        stores.forEach { assertTrue(it, PrefUtil.getPrefs(it).all.isEmpty()) }
        assertTrue(ShadowProcess.wasKilled(me + 1))
        // Only the push process is killed; this one survives.
        assertFalse(ShadowProcess.wasKilled(me))
    }

    @Test fun exitAndFailedLogout() {
        AccountUtil.exitLogin("home", 5)
        AccountUtil.logout(true)
        assertEquals("028", lastStat())
        // Both calls log under the LOGIN tag, in call order, with these exact messages.
        assertEquals(listOf("loginFrom: home, resultCode: 5", "isKickOff: true"), ShadowLog.getLogsForTag("LOGIN").map { it.msg })
    }
}
