/*
 * Checks RewardCommonDialog under Robolectric by showing each dialog on a resumed Activity,
 * running the main looper by hand and reading three outcomes: the values passed to the result
 * callback in got, the StatRecorder events logged since setUp, and the state of ad materials
 * registered in Materials under placement numbers. Materials and the experiment keys are shared
 * singletons, so setUp resets them before every test.
 */
package com.daltedex.module_pixelpaint.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.*
import android.view.View.*
import android.widget.*
import androidx.constraintlayout.widget.ConstraintLayout
import com.daltedex.dialer.base.RxBus
import com.daltedex.dialer.base.advertisement.util.AdUtils
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.project.R
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.ezalter.EzalterClient
import com.daltedex.module_pixelpaint.bean.*
import com.daltedex.module_pixelpaint.common.*
import com.daltedex.module_pixelpaint.util.FastClickUtils
import com.daltedex.module_pixelpaint.view.WatchVideoRewardCouponHelper
import com.daltedex.smartdialer.Controller
import com.mobutils.android.mediation.api.Materials
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Pref counter of table-screen checks; tests read it and delete it to restart the skip cycle.
 */
private const val KEY = RewardCommonDialog.KEY_CHECK_SHOW_TABLE_SCREEN_TIMES
/**
 * Event suffix logged when the dialog requests a table-screen ad; count(TS) counts those requests.
 */
private const val TS = "request_cache_table_screen"

@RunWith(RobolectricTestRunner::class)
class RewardCommonDialogTest {
    private lateinit var act: Activity
    /**
     * Every value the dialogs pass to their callback, in order: null after a plain close, the
     * dialog itself after an action or an ad click.
     */
    private val got = mutableListOf<Any?>()
    private var base = 0
    private val zt = rm { showZhuitouAd = true }
    private val all = rm { showZhuitouAd = true; showBottomStreamAd = true; streamTu = 128268; showWatchVideoBtn = true }

    @Before
    fun setUp() {
        Materials.reset()
        ez("zhuitou_ad_switch" to null, "new_chaping_times" to null)
        FastClickUtils.getInstance().isFastDoubleClick
        base = StatRecorder.getEvents().size
        act = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun ez(vararg p: Pair<String, String?>) {
        p.forEach { EzalterClient.getInstance().putResult(it.first, it.second) }
        Controller.getInst().forceUpdateExperimentResult()
    }

    /**
     * coinNum = 1 keeps a reward in the model; a model with nothing to award closes at once with a
     * null callback, as landscapeAndNothingToAward shows.
     */
    private fun rm(f: RewardResultModel.() -> Unit) = RewardResultModel(coinNum = 1).apply(f)
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun show(m: RewardResultModel) = RewardCommonDialog(act, m) { got.add(it) }.also { it.show(); idle() }
    private fun tap(d: Dialog, id: Int) {
        // The one-second advance keeps each tap from being dropped as a fast repeat;
        // closeWithoutCachedAdDropsFastRepeat clicks without it to see that drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        d.findViewById<View>(id).performClick().also { idle() }
    }
    private fun events() = StatRecorder.getEvents().drop(base)
    private fun count(e: String) = events().count { it["event"] == "reward_common_dialog_$e" }
    private fun vis(d: Dialog, vararg ids: Int) = ids.map { d.findViewById<View>(it).visibility }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    /**
     * Registers an embedded ad titled T with description D under placement tu; open holds JSON
     * extras such as pkg_name or naga_put_type.
     */
    private fun emb(tu: Int, open: String = "") = Materials.Embedded("T", "D", "", open).also { Materials.put(tu, it) }
    private fun pop(tu: Int) = Materials.Popup().also { Materials.put(tu, it) }
    /**
     * Five coupons from source s today, which nagaFallbacks treats as that source's daily cap.
     */
    private fun limit(s: Int) = repeat(5) { CouponSourceUtil.addTodayCount(s) }

    @Test
    fun headerPerRewardKind() {
        // Each pair maps a model to the expected icon suffix and header text, split at the space:
        // coupons decide the icon over beans and coins, beans win over coins unless showCash
        // brings in the bean_coin icon, and showCash shows coins as yuan at 100 per yuan, so 30
        // coins read 0.30元.
        listOf(
            RewardResultModel(coinNum = 30, beanNum = 5, showCash = true) to "bean_coin 0.30元\n和5乐豆",
            RewardResultModel(beanNum = 5) to "bean 5乐豆",
            RewardResultModel(coinNum = 30, beanNum = 5) to "bean 5乐豆",
            RewardResultModel(coinNum = 30, showCash = true) to "red_packet 0.30元红包",
            RewardResultModel(coinNum = 30) to "coin 30金币",
            RewardResultModel(couponNum = 2, beanNum = 5) to "coupon 2张券",
            RewardResultModel(coinNum = 30, couponNum = 2, showCash = true) to "coupon 0.30元和2张券"
        ).forEach { (m, want) ->
            val g = show(m)
            val (icon, txt) = want.split(" ")
            // Finds the icon id by name with reflection, so a missing drawable fails with
            // NoSuchFieldException rather than an assertion.
            assertEquals(R.drawable::class.java.getField("puzzle_ic_zhuitou_${icon}_icon").getInt(null),
                shadowOf(g.findViewById<ImageView>(R.id.ivTitleIcon).drawable).createdFromResId)
            assertEquals("恭喜获得$txt", g.findViewById<TextView>(R.id.tvNum).text.toString())
        }
    }

    @Test
    fun landscapeAndNothingToAward() {
        // Landscape keeps the title background's space but hides it, and removes the close button.
        assertEquals(listOf(INVISIBLE, GONE), vis(show(rm { isLandscape = true }), R.id.ivTitleBg, R.id.ivClose))
        val e = show(RewardResultModel())
        // Only the empty model reported, with null; the landscape dialog is still open and has
        // reported nothing.
        assertEquals(listOf(null), got)
        assertFalse(e.isShowing)
    }

    @Test
    fun closeWithoutCachedAdDropsFastRepeat() {
        val d = show(rm { showTableScreenAd = true })
        tap(d, R.id.ivClose)
        // A second click with no time advance is ignored, so every count below stays at one.
        d.findViewById<View>(R.id.ivClose).performClick()
        assertEquals(listOf(null), got)
        assertFalse(d.isShowing)
        assertEquals(listOf(1, 1), listOf(PrefUtil.getKeyInt(KEY, 0), count(TS)))
    }

    @Test
    fun tableScreenShowsOnceThenSkipsNTimes() {
        // Shows four dialogs in turn, taps the action on each and notes whether that tap requested
        // a table-screen ad.
        fun seq() = List(4) {
            val n = count(TS)
            tap(show(rm { showTableScreenAd = true }), R.id.tvAction)
            count(TS) > n
        }
        assertEquals(listOf(true, false, true, false), seq())
        // Deleting KEY restarts the cycle at a requesting tap.
        PrefUtil.deleteKey(KEY)
        ez("new_chaping_times" to "2")
        // With new_chaping_times at 2, two taps are skipped after each request instead of one.
        assertEquals(listOf(true, false, false, true), seq())
        assertEquals(8, got.size)
    }

    @Test
    fun cachedTableScreenCloseClosesDialog() {
        val p = pop(128261)
        // Before initCacheTu the registered popup is not shown on close.
        tap(show(rm { showTableScreenAd = true }), R.id.ivClose)
        assertFalse(p.isShowing)
        PrefUtil.deleteKey(KEY)
        CacheTuUtilNew.initCacheTu()
        val d = show(rm { showTableScreenAd = true })
        tap(d, R.id.ivClose)
        // After initCacheTu the close shows the popup over the still open dialog.
        assertTrue(p.isShowing && d.isShowing)
        assertEquals(1, count("cache_table_screen_show"))
        p.close()
        // Closing the popup closes the dialog as well; both dialogs reported null.
        assertFalse(d.isShowing)
        assertEquals(listOf(null, null), got)
    }

    @Test
    fun closeGivesNullActionGivesDialogAfterAd() {
        // Three ads under 128133, one per dialog below; only the first carries the package and
        // sspid that the close event must report.
        emb(128133, """{"pkg_name":"p.q","sspid":"9"}""")
        repeat(2) { emb(128133) }
        tap(show(zt), R.id.ivClose)
        val c = show(zt)
        c.findViewById<View>(R.id.ad_container).performClick()
        tap(c, R.id.ivClose)
        val d = show(zt)
        tap(d, R.id.tvAction)
        // Closing after an ad click reports the dialog c rather than null, and the action button
        // reports d.
        assertEquals(listOf(null, c, d), got)
        assertTrue(events().contains(mapOf("path" to "path_direct_ad", "event" to "receive_dialog_direct_ad_close",
            "type" to "install", "ad_package_name" to "p.q", "sspid" to "9")))
    }

    @Test
    fun statsCarryBuiltKeys() {
        emb(128268)
        tap(show(rm {
            showBottomStreamAd = true; streamTu = 128268; gameName = "g"; gameCode = "c"; gameLevel = 3; from = "f"
        }), R.id.ivClose)
        // Dialog events spell the keys from, game_name, game_code and game_level, while the ad
        // show event uses game and level for the same values; levels compare as Int.
        listOf(
            mapOf("path" to "path_reward_common_dialog", "event" to "reward_common_dialog_show", "from" to "f",
                "game_name" to "g", "game_code" to "c", "game_level" to 3),
            mapOf("path" to "path_ad_show", "event" to "receive_dialog_bottom_info_flow_ad_show", "game" to "c", "level" to 3),
            mapOf("path" to "path_puzzle", "event" to "receive_show"),
            mapOf("path" to "path_direct_ad", "event" to "receive_dialog_no_ad_close")
        ).forEach { assertTrue("$it", events().contains(it)) }
    }

    @Test
    fun zhuitouShowsRefreshesClosesAfterClick() {
        val a = emb(128133, """{"pkg_name":"p.q"}""")
        val d = show(zt)
        val c = d.findViewById<View>(R.id.ad_container)
        // The ad fills ad_container with its title, description and a reward line of 3 coupons
        // while install_coupon_num is unset.
        assertEquals(listOf(VISIBLE, "T", "D", "安装即得3张券"),
            listOf(c.visibility, text(c, R.id.title), text(c, R.id.desc), text(c, R.id.tv_reward)))
        PrefUtil.setKey("install_coupon_num", 6)
        // The event makes the open dialog reread install_coupon_num, so 6 shows without a new
        // dialog.
        RxBus.getIns().post(ZhuitouCouponConfigUpdateEvent())
        assertEquals("安装即得6张券", text(c, R.id.tv_reward))
        c.performClick()
        assertEquals(1, CouponSourceUtil.getTodayCount(38))
        // Regaining window focus after the click closes the dialog, reports it and destroys the
        // ad.
        d.onWindowFocusChanged(true)
        idle()
        assertEquals(listOf(d), got)
        assertTrue(!d.isShowing && a.destroyed)
    }

    @Test
    fun zhuitouNagaSourceAndSwitchOff() {
        emb(128133, """{"is_naga":true}""")
        show(zt).findViewById<View>(R.id.ad_container).performClick()
        // is_naga true counts the click toward source 43 instead of 38.
        assertEquals(1, CouponSourceUtil.getTodayCount(43))
        ez("zhuitou_ad_switch" to "0")
        assertEquals(listOf(VISIBLE), vis(show(all), R.id.ivGetCoupon))
        // With zhuitou_ad_switch at 0 the second dialog requests neither ad, so zhuitou requests
        // stay at the first dialog's one; the coupon button still shows.
        assertEquals(listOf(1, 0), listOf(count("request_zhuitou"), count("request_naga_stream")))
    }

    @Test
    fun nagaShowsWhenZhuitouFails() {
        // With only a naga ad of naga_put_type 3 registered, it fills ad_container and its click
        // counts toward source 53.
        emb(128100, """{"naga_put_type":3}""")
        val c = show(zt).findViewById<View>(R.id.ad_container)
        assertEquals(listOf(VISIBLE, "T"), listOf(c.visibility, text(c, R.id.title)))
        c.performClick()
        assertEquals(1, CouponSourceUtil.getTodayCount(53))
    }

    @Test
    fun nagaFallbacks() {
        // Each check adds a bottom stream ad and expects ad_container hidden while the bottom
        // stream and coupon button show.
        fun check() = show(all.also { emb(128268) }).also {
            assertEquals(listOf(GONE, VISIBLE, VISIBLE), vis(it, R.id.ad_container, R.id.bottomStreamAdView, R.id.ivGetCoupon))
        }
        emb(128100, """{"naga_put_type":4}""")
        assertEquals(0, (check().findViewById<View>(R.id.ad_container) as ViewGroup).childCount)
        check()
        limit(53)
        val n = emb(128100, """{"naga_put_type":2}""")
        check()
        // Once source 53 is capped, a naga_put_type 2 ad goes unused and stays fetchable under
        // 128100.
        assertSame(n, Materials.fetch(128100))
        limit(38)
        PrefUtil.setKey(AdUtils.KEY_AD_OPEN, false)
        // With source 38 capped and ads switched off, the coupon button disappears too.
        assertEquals(listOf(GONE, GONE), vis(show(all), R.id.ad_container, R.id.ivGetCoupon))
    }

    @Test
    fun bottomStreamShowsAndMovesClose() {
        emb(128268)
        val d = show(rm { showBottomStreamAd = true; streamTu = 128268 })
        val s = d.findViewById<View>(R.id.bottomStreamAdView)
        assertEquals(listOf(VISIBLE, "T", "D"), listOf(s.visibility, text(s, R.id.title), text(s, R.id.desc)))
        val p = d.findViewById<View>(R.id.ivClose).layoutParams as ConstraintLayout.LayoutParams
        // The close button now sits above rewardContainer at its end, with start and top links
        // cleared to -1, ConstraintLayout's UNSET.
        assertEquals(listOf(-1, R.id.rewardContainer, R.id.rewardContainer, -1),
            listOf(p.startToStart, p.endToEnd, p.bottomToTop, p.topToBottom))
    }

    @Test
    fun watchVideoRewardsCoupon() {
        val p = pop(128269)
        val d = show(rm { showWatchVideoBtn = true })
        assertEquals(listOf(VISIBLE, VISIBLE), vis(d, R.id.ivGetCoupon, R.id.ivCouponTips))
        tap(d, R.id.ivGetCoupon)
        assertTrue(p.isShowing)
        p.reward()
        assertEquals(1, CouponSourceUtil.getTodayCount(WatchVideoRewardCouponHelper.COUPON_SOURCE))
        // The reward adds one coupon for the helper's source and hides the button and its tips.
        assertEquals(listOf(GONE, GONE), vis(d, R.id.ivGetCoupon, R.id.ivCouponTips))
    }

    @Test
    fun dismissReleasesAll() {
        val n = emb(128100, """{"naga_put_type":0}""")
        val b = emb(128268)
        val v = pop(128269)
        val t = pop(128261)
        CacheTuUtilNew.initCacheTu()
        val d = show(all.apply { showTableScreenAd = true })
        tap(d, R.id.ivGetCoupon)
        tap(d, R.id.ivClose)
        t.close()
        // The coupon tap opens the video popup, the close shows the table screen, and closing that
        // ends the dialog.
        assertFalse(d.isShowing)
        assertEquals(listOf(true, true, true, true), listOf(n.destroyed, b.destroyed, v.destroyed, t.destroyed))
    }
}
