/*
 * Robolectric tests for the lucky prize screens: Gson parsing of the server beans, the bet-success
 * dialog, the record dialog, the bottom stream ad view and the watch-video button. JUnit builds a
 * new instance for each test, so each test gets its own GameServer on a free loopback port, its
 * own FragmentActivity and an empty calls list. setUp then resets the shared static state: the
 * queued ad materials, the base URL, the token and the record-showing flag. tearDown stops the
 * server. Network results reach the main thread only as posted tasks, so tests idle the main
 * looper or poll with waitFor before asserting.
 */
package com.daltedex.smartdialer.luckyPrize

import android.graphics.Color
import android.text.*
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.*
import androidx.fragment.app.FragmentActivity
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.advertisement.util.AdUtils
import com.daltedex.dialer.base.baseutil.net.NetHandler
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.stat.StatRecorder.getEvents
import com.daltedex.gameserver.GameServer
import com.daltedex.smartdialer.luckyPrize.model.beans.*
import com.daltedex.smartdialer.luckyPrize.view.dialog.*
import com.daltedex.smartdialer.luckyPrize.view.dialog.LuckyPrizeRecordManager.showRecordDialog
import com.daltedex.smartdialer.luckyPrize.view.widget.*
import com.google.gson.Gson
import com.mobutils.android.mediation.api.IEmbeddedMaterial
import com.mobutils.android.mediation.api.Materials
import com.tool.matrix_talentedme.R
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class LuckyPrizeTest {
    // Port 0 lets the OS pick a free port, and baseUrl reads back the port actually bound.
    private val server = GameServer(0)
    // setup() drives the activity through create, start and resume, so fragments can be committed
    // to its manager.
    private val ac = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = ac.get()
    private val fm = activity.supportFragmentManager
    // The image path does not exist; streamViewShowsAndReleasesMaterial expects the default cover
    // drawable to end up in the image view.
    private val ad = Materials.Embedded("ad", "desc", "/nonexistent.png", "")
    // Listener callbacks are appended here in call order, and tests assert on the exact sequence.
    private val calls = mutableListOf<String>()
    private val onShow = object : LuckyPrizeRecordManager.LuckyPrizeRecordListener {
        override fun onShow() { calls += "onShow" }
    }

    @Before
    fun setUp() {
        // Materials keeps its queues in static fields that outlive a test, so they are cleared
        // before exactly one material is queued for tu 128268; a second fetch of that tu then
        // gives null.
        Materials.reset()
        Materials.put(128268, ad)
        NetHandler.sBaseUrl = server.baseUrl()
        // The server keys users by this token, so server.addBet("tk", ...) lands on the user the
        // app asks for, and an empty token gets a not-logged-in reply.
        AccountUtil.setToken("tk")
        // This static flag is not reset by a new activity, so a dialog left open by an earlier
        // test would otherwise leak into the next one.
        LuckyPrizeRecordManager.isRecordDialogShowing = false
    }

    @After
    fun tearDown() = server.stop()

    private fun idle() = ShadowLooper.idleMainLooper()

    // Polls for up to 5 seconds, running posted main-thread work between checks, then asserts once
    // more so that a condition still false fails the test.
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) idle()
        assertTrue(done())
    }

    private inline fun <reified T> parse(json: String) = Gson().fromJson(json, T::class.java)

    private fun vis(v: View) = v.findViewById<View>(R.id.bottom_stream_ad_view).visibility

    // show() commits the fragment asynchronously; the idle() runs that transaction so
    // requireView() finds the created view instead of throwing.
    private fun showBet(item: ActivityListItem) = BetSuccessDialog.newInstance(item, "home").run {
        setListener(object : BetSuccessDialog.BetSuccessDialogInterface {
            override fun onDismiss() { calls += "dismiss" }
            override fun onShowOnce() { calls += "show" }
        })
        show(fm, "bet")
        idle()
        requireView()
    }

    @Test
    fun beansParseServerJson() {
        // The second item has only "award", so its other fields stay null, as in
        // ActivityListItem(1); the data-class equality compares every field.
        assertEquals(LuckyPrizeMainInfoResp(30, 12, mutableListOf(ActivityListItem(5, 2, 10), ActivityListItem(1)),
            JoinPhaseDict(2, 100, 7, "cash")), parse<LuckyPrizeMainInfoResp>("""{"polling_seconds":30,"no_video_join":12,
            "activity_list":[{"award":5,"my_count":2,"my_limit_count":10},{"award":1}],
            "join_phase_dict":{"phase":2,"award":100,"cash":7,"award_type":"cash"}}"""))
        assertNull(parse<LuckyPrizeMainInfoResp>("{}").joinPhaseDict)
        assertEquals("u", parse<JoinUserInfoItem>("""{"avatar_url":"u"}""").avatarUrl)
        assertEquals(WatchVideoResp(3, 5), parse<WatchVideoResp>("""{"count":3,"limit_count":5}"""))
        assertEquals(WatchVideoResp(null, null), parse<WatchVideoResp>("{}"))
    }

    @Test
    fun joinPhaseDictFlags() {
        with(JoinPhaseDict(1, 1, 0, "cash")) { assertTrue(isCash && !isCoin && isNotEmpty) }
        // With only award and award_type set, isNotEmpty is false although award is 1.
        with(parse<JoinPhaseDict>("""{"award":1,"award_type":"coins"}""")) { assertTrue(!isCash && isCoin && !isNotEmpty) }
        // The award type is matched case-sensitively, so "Cash" sets neither flag.
        with(JoinPhaseDict(3, 1, 0, "Cash")) { assertFalse(isCash || isCoin) }
    }

    @Test
    fun betSuccessDialog() {
        val v = showBet(ActivityListItem(2, 3, 10))
        // Example: ActivityListItem(2, 3, 10) yields prize "2" from the award and draw_num "3"
        // from my_count.
        assertEquals(mapOf("path" to "path_videoad_cash", "event" to "draw_suc_dialog_show",
            "source_from" to "home", "prize" to "2", "draw_num" to "3"), getEvents().last())
        val bet = v.findViewById<TextView>(R.id.tv_my_bet).text as Spanned
        assertEquals("我的投注：3/10", bet.toString())
        // "我的投注：" is 5 characters and the whole text is 9, so the red span over 5 to 6 covers
        // exactly the count "3".
        val red = bet.getSpans(0, 9, ForegroundColorSpan::class.java).single { it.foregroundColor == 0xFFEA340D.toInt() }
        assertEquals(5 to 6, bet.getSpanStart(red) to bet.getSpanEnd(red))
        assertEquals(View.VISIBLE, vis(v))
        // The host is paused and resumed while the dialog is up, and the click below must still
        // dismiss it.
        ac.pause().resume()
        v.findViewById<View>(R.id.tv_action).performClick()
        idle()
        assertNull(fm.findFragmentByTag("bet"))
        // Dismissing the dialog must destroy the ad material it showed.
        assertTrue(ad.destroyed)
        assertEquals("draw_suc_dialog_click", getEvents().last()["event"])
        assertEquals(listOf("show", "dismiss"), calls)
    }

    @Test
    fun betSuccessNullLimitAndAdsOff() {
        PrefUtil.setKey(AdUtils.KEY_AD_OPEN, false)
        val v = showBet(ActivityListItem(null, 0, null))
        assertEquals("", v.findViewById<TextView>(R.id.tv_my_bet).text.toString())
        assertEquals(View.GONE, vis(v))
        // The material is still queued, which shows that the dialog never fetched it while ads
        // were off.
        assertSame(ad, Materials.fetch(128268))
    }

    @Test
    fun recordDialogShowsRecord() {
        // The first bet creates the entry with my_count 1 and limit 3, which the dialog renders as
        // "奖金5：投注1次".
        server.addBet("tk", 5, 3)
        showRecordDialog(activity, onShow)
        // The latest dialog is the loading HUD shown while the record request runs; it must be
        // hidden once the record arrives.
        val hud = ShadowDialog.getLatestDialog()
        assertTrue(hud.isShowing)
        waitFor { calls.isNotEmpty() }
        val dialog = fm.findFragmentByTag("lucky_prize_record") as LuckyPrizeRecordDialog
        assertEquals("奖金5：投注1次", (dialog.requireView() as TextView).text.toString())
        assertFalse(hud.isShowing)
        assertTrue(LuckyPrizeRecordManager.isRecordDialogShowing)
        dialog.dismiss()
        idle()
        assertFalse(LuckyPrizeRecordManager.isRecordDialogShowing)
    }

    @Test
    fun recordErrorsToast() {
        // An empty token makes the server answer with the not-logged-in code and no result, which
        // must give the service-error toast.
        AccountUtil.setToken("")
        showRecordDialog(activity, onShow)
        waitFor { ShadowToast.getTextOfLatestToast() == "服务异常，请稍后重试～" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // With the server stopped the request gets no reply at all, which must give the
        // network-error toast instead.
        server.stop()
        showRecordDialog(activity, onShow)
        waitFor { ShadowToast.getTextOfLatestToast() == "网络异常，请检查网络后重试～" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Neither failure reaches onShow.
        assertTrue(calls.isEmpty())
    }

    @Test
    fun streamViewShowsAndReleasesMaterial() {
        // The view starts GONE, so seeing VISIBLE afterwards proves requestStreamAd shows it.
        val v = LuckyPrizeBottomStreamView(activity).apply { visibility = View.GONE }
        activity.setContentView(v)
        val shown = mutableListOf<IEmbeddedMaterial>()
        v.bindListener(object : LuckyPrizeBottomStreamView.BottomStreamListener {
            override fun onAdShow(material: IEmbeddedMaterial) { shown += material }
            override fun onAdFailed() {}
            override fun onAdClick() {}
        })
        v.requestStreamAd()
        // Checked without idling, so fetching and binding the material happen within
        // requestStreamAd.
        assertEquals(listOf(View.VISIBLE, ad), listOf(v.visibility, shown.single()))
        assertEquals(listOf("ad", "desc"), listOf(R.id.title, R.id.desc).map { v.findViewById<TextView>(it).text.toString() })
        val image = v.findViewById<ImageView>(R.id.ad_image)
        // The image loads asynchronously; the missing file is expected to leave the default cover
        // icon.
        waitFor { image.drawable != null }
        assertEquals(R.drawable.game_library_cover_default_icon, shadowOf(image.drawable).createdFromResId)
        v.destroy()
        assertTrue(ad.destroyed)
    }

    @Test
    fun watchVideoButtonLooks() {
        val b = WatchVideoButton(activity)
        val tv = b.findViewById<TextView>(R.id.tv_action)
        // Applies a status, then captures label, text color, background resource and icon
        // visibility for one comparison.
        fun look(s: Int?) = b.run { setStatus(s); listOf(tv.text.toString(), tv.currentTextColor,
            shadowOf(background).createdFromResId, findViewById<View>(R.id.iv_watch_video).visibility) }
        val off = R.drawable.bg_lp_watch_video_disable
        val w = Color.WHITE
        // Only STATUS_ENABLE uses the enabled background, the cream text color and a visible icon;
        // every other status, null included, is white on the disabled background with the icon
        // gone.
        assertEquals(listOf("抽奖", Color.parseColor("#FFFCD8"), R.drawable.bg_lp_watch_video_enable, View.VISIBLE),
            look(WatchVideoButton.STATUS_ENABLE))
        assertEquals(listOf("已投满", w, off, View.GONE), look(WatchVideoButton.STATUS_FULL))
        assertEquals(listOf("明日再来", w, off, View.GONE), look(WatchVideoButton.STATUS_RUN_OUT))
        assertEquals(listOf("即将开启", w, off, View.GONE), look(null))
    }
}
