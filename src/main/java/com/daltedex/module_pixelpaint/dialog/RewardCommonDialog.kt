/*
 * Shows a reward result popup from a RewardResultModel, with a header picked from the bean, coin
 * and coupon counts, and a chain of ad fallbacks below it. bindView starts the chain. It tries the
 * zhuitou embedded ad, then the naga stream ad, and finally the bottom stream ad plus the
 * watch-video coupon button; each stage calls the next when it is disabled, limited or fails. Both
 * the close icon and the action button go through showTableScreenAdIfNeed, which may show a cached
 * interstitial before closeDialogImp runs. The dismiss listener receives this dialog instead of
 * null only when a zhuitou-style ad was shown. Presenters, materials and mCompositeSubscription
 * are shared with the ad holder and coupon helper, and dismissImpl releases them all.
 */
package com.daltedex.module_pixelpaint.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat

import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.RxBus
import com.daltedex.dialer.base.advertisement.util.AdUtils
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.project.R
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.module_pixelpaint.EzParamUtils
import com.daltedex.module_pixelpaint.bean.RewardResultModel
import com.daltedex.module_pixelpaint.bean.ZhuitouCouponConfigUpdateEvent
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener
import com.daltedex.module_pixelpaint.commercial.ads.listener.IRewardPopListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter
import com.daltedex.module_pixelpaint.commercial.ads.presenter.PopupAdPresenter
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView
import com.daltedex.module_pixelpaint.common.CouponSourceUtil
import com.daltedex.module_pixelpaint.common.ZhuitouUtil
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel
import com.daltedex.module_pixelpaint.util.ContextUtil
import com.daltedex.module_pixelpaint.util.DimentionUtil
import com.daltedex.module_pixelpaint.util.FastClickUtils
import com.daltedex.module_pixelpaint.util.RewardManager
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.module_pixelpaint.view.DialogBottomStreamAdView
import com.daltedex.module_pixelpaint.view.HanRoundedTextView
import com.daltedex.module_pixelpaint.view.WatchVideoRewardCouponHelper
import com.daltedex.smartdialer.commercial.AdsConstant
import com.daltedex.matrixbase.mvp.view.BaseDialog
import com.game.baseutil.a_2
import com.mobutils.android.mediation.api.IEmbeddedMaterial
import com.mobutils.android.mediation.api.IMaterial

import java.util.HashMap

import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * 奖励页公共弹框（支持垂直和水平模式）
 */
class RewardCommonDialog(
    private val mContext: Context,
    private val mResultModel: RewardResultModel,
    val mDismissListener: DialogInterface.OnDismissListener? = null
) : BaseDialog(mContext, R.style.dialog_scale) {

    /**
     * Set to true by showZhuitouAdNew and never reset. Both close paths read it to decide whether
     * the dismiss listener is passed this dialog or null.
     */
    private var mHasShowZhuitouAd: Boolean = false

    /**
     * Created only once, because the null-coalescing assignment skips both construction and the
     * showEmbededAd call when a presenter already exists.
     */
    private var mZhuitouAdPresenter: EmbededAdPresenter? = null
    /**
     * Model of the ad currently on screen. Close statistics read it, and null here means no
     * zhuitou or naga ad was shown.
     */
    private var mZhuitouAdModel: ZhuitouAdModel? = null
    /**
     * Before a newly fetched material is stored, the previous one is destroyed, so at most one
     * zhuitou material is held at a time.
     */
    private var mZhuitouMaterial: IEmbeddedMaterial? = null
    /**
     * Built in showZhuitouAdNew. Event-bus updates, window focus changes and the close handler
     * reach it through this field.
     */
    private var mZhuitouAdHolderNew: ZhuitouAdViewHolderNew? = null
    /**
     * Lazy because a ViewStub can be inflated only once; every later access reuses the inflated
     * AdContainer. Any access, including setting it to GONE, triggers the inflation.
     */
    private val mZhuitouAdContainerNew by lazy {
        findViewById<ViewStub>(R.id.viewStubZhuitouAd).inflate()
            .findViewById<AdContainer>(R.id.ad_container)
    }

    /**
     * Like the zhuitou presenter, it is constructed and asked to show its ad only when this field
     * is still null.
     */
    private var mNagaEmbededAdPresenter: EmbededAdPresenter? = null
    private var mNagaMaterial: IEmbeddedMaterial? = null
    /**
     * Gives the naga ad a custom layout; the same instance is reused if requestNagaStreamAd runs
     * again.
     */
    private var mNagaAdCustomMaterialView: AdCustomMaterialView? = null

    /**
     * Created on the first gated close. dismissImpl destroys it without clearing the field.
     */
    private var mTableScreenAdPresenter: PopupAdPresenter? = null

    /**
     * Shared with the ad holder and the watch-video helper so that dismissImpl can drop all of
     * their subscriptions with one clear call.
     */
    private val mCompositeSubscription = CompositeSubscription()
    private var mWatchVideoRewardCouponHelper: WatchVideoRewardCouponHelper? = null
    /**
     * The close icon and the action button take the same route through the interstitial gate.
     * closeDialogImp then tells them apart by view identity. A fast second tap is dropped so the
     * gate and its counter run once per tap.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_reward_common)

        findViewById<ImageView>(R.id.ivClose).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                if (FastClickUtils.getInstance().isFastDoubleClick) {
                    return
                }
                showTableScreenAdIfNeed(v)
            }

        })

        findViewById<HanRoundedTextView>(R.id.tvAction)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (FastClickUtils.getInstance().isFastDoubleClick) {
                        return
                    }
                    showTableScreenAdIfNeed(v)
                }

            })

        // bindView runs after both listeners are set, so a click during binding still reaches the
        // gate.
        bindView()
        record("reward_common_dialog_show")
        StatRecorder.recordEvent("path_puzzle", "receive_show")
    }

    private fun bindView() {
        // The all-zero check does not return, so the header and ad binding below still run. They
        // may start requests that the posted dismiss tears down through dismissImpl. At this point
        // mHasShowZhuitouAd is still false, so the listener gets null.
        with(mResultModel) {
            if (coinNum <= 0 && couponNum <= 0 && beanNum <= 0) {
                mDismissListener?.onDismiss(if (mHasShowZhuitouAd) this@RewardCommonDialog else null)
                // Posted to the button's queue so the dismiss runs after onCreate has finished.
                findViewById<HanRoundedTextView>(R.id.tvAction).post {
                    dismiss()
                }
            }

            findViewById<HanRoundedTextView>(R.id.tvAction).apply {
                text = actionBtnText
            }

            // In landscape the reward container is pushed down by 29dp, the title background keeps
            // its space but is hidden, and the close icon is removed from layout.
            if (isLandscape) {
                findViewById<ConstraintLayout>(R.id.rewardContainer).apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    params.setMargins(0, DimentionUtil.dp2px(29), 0, 0)
                    layoutParams = params
                }
                findViewById<ImageView>(R.id.ivTitleBg).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            }

            //头部奖励
            if (beanNum > 0 && coinNum > 0 && showCash) {
                findViewById<ImageView>(R.id.ivTitleIcon)
                    .setImageResource(R.drawable.puzzle_ic_zhuitou_bean_coin_icon)
                findViewById<HanRoundedTextView>(R.id.tvNum).apply {
                    text = HtmlCompat.fromHtml(
                        context.getString(
                            R.string.zhuitou_ad_reward_bean_coin_num,
                            RewardManager.formatCashShow(coinNum),
                            ValueOf.toString(beanNum)
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            } else if (beanNum > 0) {
                findViewById<ImageView>(R.id.ivTitleIcon)
                    .setImageResource(R.drawable.puzzle_ic_zhuitou_bean_icon)
                findViewById<HanRoundedTextView>(R.id.tvNum).apply {
                    text = HtmlCompat.fromHtml(
                        context.getString(R.string.zhuitou_ad_reward_bean_num, ValueOf.toString(beanNum)),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            } else if (coinNum > 0) {
                if (showCash) {
                    findViewById<ImageView>(R.id.ivTitleIcon)
                        .setImageResource(R.drawable.puzzle_ic_zhuitou_red_packet_icon)
                    findViewById<HanRoundedTextView>(R.id.tvNum).apply {
                        text = HtmlCompat.fromHtml(
                            context.getString(
                                R.string.zhuitou_ad_reward_packe_num,
                                RewardManager.formatCashShow(coinNum)
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    }
                } else {
                    findViewById<ImageView>(R.id.ivTitleIcon)
                        .setImageResource(R.drawable.puzzle_ic_zhuitou_coin_icon)
                    findViewById<HanRoundedTextView>(R.id.tvNum).apply {
                        text = HtmlCompat.fromHtml(
                            context.getString(
                                R.string.zhuitou_ad_reward_coin_num,
                                ValueOf.toString(coinNum)
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    }
                }
            }


            // The coupon block runs after the chain above and overwrites its icon and text. For
            // example, beanNum 0, coinNum 5, couponNum 2 with showCash true first sets the
            // red-packet text, which is then replaced by the coupon-plus-cash text.
            if (couponNum > 0) {
                if (coinNum > 0 && showCash) {
                    findViewById<ImageView>(R.id.ivTitleIcon)
                        .setImageResource(R.drawable.puzzle_ic_zhuitou_coupon_icon)
                    findViewById<HanRoundedTextView>(R.id.tvNum).apply {
                        text = HtmlCompat.fromHtml(
                            context.getString(
                                R.string.zhuitou_ad_reward_coupon_packet_num,
                                RewardManager.formatCashShow(coinNum),
                                ValueOf.toString(couponNum)
                            ),
                            HtmlCompat.FROM_HTML_MODE_LEGACY
                        )
                    }
                } else {
                    findViewById<ImageView>(R.id.ivTitleIcon)
                        .setImageResource(R.drawable.puzzle_ic_zhuitou_coupon_icon)
                    findViewById<HanRoundedTextView>(R.id.tvNum).apply {
                        text =
                            HtmlCompat.fromHtml(
                                context.getString(
                                    R.string.zhuitou_ad_reward_coupon_num,
                                    ValueOf.toString(couponNum)
                                ),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                    }
                }
            }

            // If showZhuitouAd is false, the zhuitou and naga stages are skipped and the bottom
            // stream ad and watch-video button are tried directly.
            if (showZhuitouAd) {
                requestZhuitouAd()
            } else {
                requestBottomStreamAdIfNeed()
                showWatchVideBtnIfNeed()
            }
        }
    }

    /**
     * 请求追头广告，不可用时退回naga信息流或底部信息流
     */
    private fun requestZhuitouAd() {
        // When zhuitou ads are switched off, the flow goes straight to the last stage. A daily
        // limit on zhuitou falls back to the naga stream ad instead.
        if (!ZhuitouUtil.canShowZhuiTouAd()) {
            TLog.i(LOG_TAG, "zhuitou ad closed!, can show bottom stream ad")
            requestBottomStreamAdIfNeed()
            showWatchVideBtnIfNeed()
            return
        }

        if (ZhuitouUtil.isTodayLimit()) {
            TLog.i(LOG_TAG, "today limit, do not request zhuitou ad, request naga stream ad")
            requestNagaStreamAd()
            return
        }

        record("reward_common_dialog_request_zhuitou")

        // The presenter's ad is shown into the lazily inflated container, with no custom material
        // view.
        mZhuitouAdPresenter = mZhuitouAdPresenter ?: EmbededAdPresenter(128133)
            .apply {
                showEmbededAd(mZhuitouAdContainerNew, null, object : IAdListener {
                    override fun onFetchAdSuccess(material: IMaterial?) {
                        // Results that arrive after the hosting activity has gone are dropped
                        // before any view or material is touched.
                        if (!ContextUtil.activityIsAlive(this@RewardCommonDialog.context)) {
                            return
                        }
                        mZhuitouMaterial?.destroy()
                        mZhuitouMaterial = null
                        // A material that is not an IEmbeddedMaterial leaves nothing shown and
                        // starts no fallback.
                        if (material is IEmbeddedMaterial) {
                            mZhuitouMaterial = material
                            val model = ZhuitouAdModel.generateFromMaterial(mZhuitouMaterial)
                            // The coupon source is chosen by the model's isForNaga flag: 43 when
                            // it is set, otherwise ZhuitouUtil.COUPON_SOURCE.
                            model.couponSource = if (model.isForNaga) {
                                43
                            } else {
                                ZhuitouUtil.COUPON_SOURCE
                            }
                            showZhuitouAdNew(model)
                            record("reward_common_dialog_zhuitou_show")
                        }
                    }

                    override fun onFetchAdFailed() {
                        TLog.i(LOG_TAG, "tu: 128133, onFetchAdFailed")
                        // A failed zhuitou fetch moves to the naga stream ad, which does its own
                        // ad-switch and limit checks.
                        requestNagaStreamAd()
                    }

                    override fun onAdDisable() {
                    }

                    override fun onAdClick() {
                    }
                })
            }
    }

    private fun requestNagaStreamAd() {
        // With ads off, the container is hidden and only the watch-video button is tried;
        // showWatchVideBtnIfNeed then also sees ads off, so nothing more appears.
        if (!AdUtils.isAdOpen()) {
            mZhuitouAdContainerNew.visibility = View.GONE
            showWatchVideBtnIfNeed()
            return
        }

        // When the naga coupon source has reached its daily limit, the bottom stream ad is used
        // instead.
        if (CouponSourceUtil.isTodayLimit(NAGA_NATIVE_COUPON_SOURCE)) {
            TLog.i(
                LOG_TAG,
                "naga ad coupon source limit: $NAGA_NATIVE_COUPON_SOURCE, can show bottom stream ad"
            )
            mZhuitouAdContainerNew.visibility = View.GONE
            requestBottomStreamAdIfNeed()
            showWatchVideBtnIfNeed()
            return
        }

        mNagaAdCustomMaterialView = mNagaAdCustomMaterialView
            ?: AdCustomMaterialView(R.layout.ad_bbase_holder_fetch_reward_failed_dialog)
        mNagaEmbededAdPresenter =
            mNagaEmbededAdPresenter ?: EmbededAdPresenter(128100)
                .apply {
                    record("reward_common_dialog_request_naga_stream")
                    // The presenter is given a new AdContainer instead of the inflated one. The
                    // result reaches the screen only through showZhuitouAdNew, which uses
                    // mZhuitouAdContainerNew.
                    showEmbededAd(
                        AdContainer(this@RewardCommonDialog.context),
                        mNagaAdCustomMaterialView,
                        object : IAdListener {
                            override fun onFetchAdSuccess(material: IMaterial?) {
                                if (!ContextUtil.activityIsAlive(this@RewardCommonDialog.context)) {
                                    return
                                }
                                mNagaMaterial?.destroy()
                                mNagaMaterial = null
                                if (material is IEmbeddedMaterial) {
                                    TLog.i(
                                        LOG_TAG,
                                        "naga ad: ${material.iconUrl}, ${material.title}, ${material.description}, ${material.openData}"
                                    )
                                    mNagaMaterial = material
                                    val model = ZhuitouAdModel.generateNagaNativeFromMaterial(
                                        mNagaMaterial
                                    )
                                    model.couponSource = NAGA_NATIVE_COUPON_SOURCE
                                    TLog.i(LOG_TAG, "naga install ad model: $model")

                                    val nagaPutType = model.nagaPutType
                                    // Only put types 1 to 3 are shown. A value of 0 or 4, for
                                    // example, hides the container and falls back to the bottom
                                    // stream ad and the watch-video button.
                                    if (nagaPutType < 1 || nagaPutType > 3) {
                                        mZhuitouAdContainerNew.visibility = View.GONE
                                        requestBottomStreamAdIfNeed()
                                        showWatchVideBtnIfNeed()
                                    } else {
                                        showZhuitouAdNew(model)
                                        record("reward_common_dialog_naga_stream_show")
                                    }
                                }
                            }

                            // A failed naga fetch also ends at the last stage of the chain.
                            override fun onFetchAdFailed() {
                                mZhuitouAdContainerNew.visibility = View.GONE
                                requestBottomStreamAdIfNeed()
                                showWatchVideBtnIfNeed()
                            }

                            override fun onAdDisable() {
                            }

                            override fun onAdClick() {
                            }

                        })
                }
    }

    /**
     * Shared by the zhuitou and naga success paths. Marking the ad as shown here is what later
     * makes the dismiss listener receive this dialog.
     */
    private fun showZhuitouAdNew(ad: ZhuitouAdModel) {
        mHasShowZhuitouAd = true
        mZhuitouAdModel = ad
        mZhuitouAdContainerNew.visibility = View.VISIBLE

        // The reward text and the action button are moved to 54dp and 292dp from the top to leave
        // room for the ad container.
        findViewById<HanRoundedTextView>(R.id.tvNum).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = DimentionUtil.dp2px(54)
            layoutParams = params
        }

        findViewById<HanRoundedTextView>(R.id.tvAction).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = DimentionUtil.dp2px(292)
            layoutParams = params
        }

        with(mResultModel) {
            //头部奖励
            if (beanNum > 0 && coinNum > 0 && showCash) {
                findViewById<HanRoundedTextView>(R.id.tvNum).apply {
                    text = HtmlCompat.fromHtml(
                        context.getString(
                            R.string.zhuitou_ad_reward_bean_coin_num_single_line,
                            RewardManager.formatCashShow(coinNum),
                            ValueOf.toString(beanNum)
                        ),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
        }

        // The holder is given the action button, the dismiss listener and the shared subscription
        // set, so it can change the button and close the dialog for the ad.
        mZhuitouAdHolderNew = ZhuitouAdViewHolderNew(context, mZhuitouAdContainerNew,
            findViewById<HanRoundedTextView>(R.id.tvAction), mDismissListener, mCompositeSubscription)
        mZhuitouAdHolderNew?.bindData(ad, mResultModel.gameName, mResultModel.gameLevel)

        // While the dialog is open, each coupon config update re-renders the holder's reward text.
        // The subscription ends when dismissImpl clears the composite.
        mCompositeSubscription.add(
            RxBus.getIns().toObservable(ZhuitouCouponConfigUpdateEvent::class.java)
                .subscribe(object : Action1<ZhuitouCouponConfigUpdateEvent> {
                    override fun call(t: ZhuitouCouponConfigUpdateEvent?) {
                        TLog.i(
                            LOG_TAG, "receive dialog ZhuitouCouponConfigUpdateEvent " +
                                    "${ZhuitouUtil.getInstallRewardCouponNum(false)}, " +
                                    "${ZhuitouUtil.getOpenRewardCouponNum(false)}"
                        )
                        mZhuitouAdHolderNew?.refreshRewardText()
                    }

                })
        )
    }

    /**
     * 请求底部信息流广告
     */
    private fun requestBottomStreamAdIfNeed() {
        // Runs only when the model asks for a bottom stream ad and ads are open. The context,
        // listener and game name are set before requestStreamAd so the first callback can find
        // them.
        if (mResultModel.showBottomStreamAd && AdUtils.isAdOpen()) {
            record("reward_common_dialog_request_bottom_stream")
            recordOld("receive_dialog_bottom_info_flow_ad_req")

            findViewById<DialogBottomStreamAdView>(R.id.bottomStreamAdView).setUseContext(mContext)
            findViewById<DialogBottomStreamAdView>(R.id.bottomStreamAdView)
                .bindListener(bottomStreamListener)
            findViewById<DialogBottomStreamAdView>(R.id.bottomStreamAdView)
                .bindData(mResultModel.gameName)
            // The slot id comes from the model; 292 and 163 are passed through to the view
            // unchanged.
            findViewById<DialogBottomStreamAdView>(R.id.bottomStreamAdView)
                .requestStreamAd(mResultModel.streamTu, 292, 163)
        }
    }

    /**
     * A property initializer, so it is already set when construction finishes, before onCreate can
     * run requestBottomStreamAdIfNeed.
     */
    private val bottomStreamListener = object : DialogBottomStreamAdView.BottomStreamListener {
        override fun onAdFailed() {
        }

        // The stream view stays hidden until an ad is actually shown; failures leave it invisible.
        override fun onAdShow(material: IEmbeddedMaterial?) {
            Log.i(LOG_TAG, "bottom stream ad show")
            findViewById<DialogBottomStreamAdView>(R.id.bottomStreamAdView).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.ivClose).apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                // The close icon is detached from its start and top anchors and pinned above the
                // reward container's end edge.
                params.startToStart = ConstraintLayout.LayoutParams.UNSET
                params.endToEnd = R.id.rewardContainer
                params.bottomToTop = R.id.rewardContainer
                params.topToBottom = ConstraintLayout.LayoutParams.UNSET
                params.bottomMargin = a_2.a(R.dimen.dimen_8)
                layoutParams = params
            }

            record("reward_common_dialog_bottom_stream_show")
            recordOld("receive_dialog_bottom_info_flow_ad_show")
        }

        override fun onAdClick() {
        }
    }

    /**
     * 显示看视频按钮
     */
    private fun showWatchVideBtnIfNeed() {
        // Both coupon views appear only when the model asks for the button and ads are open. The
        // helper shares the composite so its subscriptions end with the dialog.
        if (mResultModel.showWatchVideoBtn && AdUtils.isAdOpen()) {
            findViewById<ImageView>(R.id.ivGetCoupon).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivCouponTips).visibility = View.VISIBLE
            mWatchVideoRewardCouponHelper = WatchVideoRewardCouponHelper(this,
                findViewById<ImageView>(R.id.ivGetCoupon), mCompositeSubscription)
            record("reward_common_dialog_show_watch_video_btn")
        }
    }

    /**
     * 关闭弹框前按需展示插屏广告
     */
    internal fun showTableScreenAdIfNeed(v: View) {
        // If the gate says no, the click is handled at once. Otherwise closing waits for the
        // interstitial to fail, close or be disabled. Because the presenter is built once, a later
        // call while it exists does nothing, and the listener keeps the View from the first call.
        if (!canShowTableScreen()) {
            TLog.d(LOG_TAG, "click close event")
            closeDialogImp(v)
            return
        }

        TLog.d(LOG_TAG, "need show table screen ad")
        record("reward_common_dialog_request_cache_table_screen")
        mTableScreenAdPresenter =
            mTableScreenAdPresenter ?: PopupAdPresenter(context, AdsConstant.AD_CACHE_TABLE_SCREEN_1,
                object : IRewardPopListener {
                    override fun onAdShow() {
                        record("reward_common_dialog_cache_table_screen_show")
                    }

                    override fun onFetchAdSuccess(material: IMaterial?) {
                    }

                    override fun onVideoComplete() {
                    }

                    override fun onFetchAdFailed() {
                        closeDialogImp(v)
                    }

                    override fun onAdClick() {
                    }

                    override fun onAdClose(payloads: List<Any>?) {
                        closeDialogImp(v)
                    }

                    override fun onAdDisable() {
                        closeDialogImp(v)
                    }

                    override fun onReward(payloads: List<Any>?) {
                    }

                }).apply {
                showCacheTableScreenTu()
            }

    }

    /**
     * Uses a persisted counter, so the gate spans dialogs. The first check sets the counter to 1
     * and allows the ad. After that the counter rises on each check until it exceeds
     * new_chaping_times, and then it is reset to 1 and the ad is allowed. With new_chaping_times
     * 2, the counter runs 0 (yes), 1 (no), 2 (no), 3 (yes), so one check in three shows the ad.
     * With showTableScreenAd false, the counter is untouched and the ad is never allowed.
     */
    private fun canShowTableScreen(): Boolean {
        if (mResultModel.showTableScreenAd) {
            val times = PrefUtil.getKeyInt(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES, 0)
            if (times == 0) {
                //first show
                PrefUtil.setKey(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES, times + 1)
                return true
            }
            val ezTimes = EzParamUtils.getIntValue("new_chaping_times", 1)
            TLog.d(LOG_TAG, "times =$times, ezTimes = $ezTimes")
            if (times > ezTimes) {
                PrefUtil.setKey(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES, 1)
                return true
            }
            PrefUtil.setKey(KEY_CHECK_SHOW_TABLE_SCREEN_TIMES, times + 1)
        }
        return false
    }

    /**
     * Views other than the close icon and the action button are ignored, so the dialog stays open
     * for them.
     */
    private fun closeDialogImp(v: View) {
        if (v == findViewById<ImageView>(R.id.ivClose)) {
            clickCloseIv()
        } else if (v == findViewById<HanRoundedTextView>(R.id.tvAction)) {
            clickTvAction()
        }
    }

    private fun clickCloseIv() {
        record("reward_common_dialog_click_close")
        if (mZhuitouAdModel == null) {
            val params = HashMap<String, Any>()
            params["event"] = "receive_dialog_no_ad_close"
            StatRecorder.record("path_direct_ad", params)
        } else {
            val params = HashMap<String, Any>()
            params["event"] = "receive_dialog_direct_ad_close"
            // Type and package are logged only when a zhuitou-style model exists; missing package
            // or sspid values are logged as empty strings.
            params["type"] = if (mZhuitouAdHolderNew?.isInstall() == true) "install" else "open"
            params["ad_package_name"] = mZhuitouAdModel?.pkgName ?: ""
            params["sspid"] = mZhuitouAdModel?.sspid ?: ""
            StatRecorder.record("path_direct_ad", params)
        }

        // With a holder present, the dialog is passed on only if the ad was shown and the holder
        // reports a zhuitou click. Without a holder, mHasShowZhuitouAd decides.
        val clickZhuitou = mZhuitouAdHolderNew?.let {
            if (mHasShowZhuitouAd) {
                it.isClickZhuiTou
            } else false
        } ?: mHasShowZhuitouAd

        mDismissListener?.onDismiss(if (clickZhuitou) this@RewardCommonDialog else null)
        dismiss()
    }

    private fun clickTvAction() {
        record("reward_common_dialog_click_action_btn")

        // Unlike the close icon, the action button passes this dialog whenever an ad was shown,
        // with or without a click.
        mDismissListener?.onDismiss(if (mHasShowZhuitouAd) this@RewardCommonDialog else null)
        dismiss()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Posted so the holder resumes after the focus change has been processed. Only regaining
        // focus triggers it, which lets the holder react when the user returns from the ad.
        findViewById<HanRoundedTextView>(R.id.tvAction)?.post {
            if (hasFocus) {
                mZhuitouAdHolderNew?.onResume(this@RewardCommonDialog)
            }
        }
    }

    /**
     * Errors during cleanup are swallowed so the base dismiss always runs. An
     * IllegalArgumentException from the base dismiss is dropped as well.
     */
    override fun dismiss() {
        try {
            dismissImpl()
        } catch (e: Exception) {

        }
        try {
            super.dismiss()
        } catch (e: IllegalArgumentException) {

        }
    }

    /**
     * Presenters are destroyed before their materials, and both fields are cleared so late
     * callbacks find nothing to reuse. Clearing the CompositeSubscription unsubscribes the bus
     * listener, the holder and the coupon helper.
     */
    private fun dismissImpl() {
        mZhuitouAdPresenter?.onDestroy()
        mZhuitouAdPresenter = null
        mZhuitouMaterial?.destroy()
        mZhuitouMaterial = null

        mNagaEmbededAdPresenter?.onDestroy()
        mNagaEmbededAdPresenter = null
        mNagaMaterial?.destroy()
        mNagaMaterial = null

        findViewById<DialogBottomStreamAdView>(R.id.bottomStreamAdView).onDestroy()

        mTableScreenAdPresenter?.onDestroy()

        mWatchVideoRewardCouponHelper?.clear()
        mCompositeSubscription.clear()
    }

    /**
     * Every event goes under path_reward_common_dialog with its source. Game name and code are
     * added only when not empty, and the level only when it is positive.
     */
    fun record(event: String) {
        val map = HashMap<String, Any>()
        map["event"] = event
        map["from"] = mResultModel.from

        if (!TextUtils.isEmpty(mResultModel.gameName)) {
            map["game_name"] = mResultModel.gameName
        }
        if (!TextUtils.isEmpty(mResultModel.gameCode)) {
            map["game_code"] = mResultModel.gameCode
        }
        if (mResultModel.gameLevel > 0) {
            map["game_level"] = mResultModel.gameLevel
        }

        StatRecorder.record("path_reward_common_dialog", map)
    }

    /**
     * Older event format with different keys. The game code is always put, and the level is added
     * only when positive.
     */
    private fun recordOld(event: String) {
        val map = HashMap<String, Any>()
        map["event"] = event
        map["game"] = mResultModel.gameCode
        if (mResultModel.gameLevel > 0) {
            map["level"] = mResultModel.gameLevel
        }
        StatRecorder.record("path_ad_show", map)
    }

    companion object {
        /**
         * Preference key for the interstitial gate counter read and written by canShowTableScreen.
         */
        const val KEY_CHECK_SHOW_TABLE_SCREEN_TIMES = "key_has_show_table_screen_last_time"
        const val LOG_TAG = "RewardCommonDialog"
        /**
         * Used both as the daily-limit key for naga ads and as the coupon source given to naga
         * models.
         */
        const val NAGA_NATIVE_COUPON_SOURCE = 53
    }
}
