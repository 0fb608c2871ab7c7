/*
 * Hosts one bottom stream ad. requestStreamAd sizes an inner AdContainer and asks an
 * EmbededAdPresenter to fill it with a custom layout. It then fills in the title, description and
 * banner from the material and reports to a BottomStreamListener. The listener and game name are
 * read when callbacks fire, so set them before requesting. onDestroy releases both the presenter
 * and the material.
 */
package com.daltedex.module_pixelpaint.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.daltedex.dialer.base.project.R
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView
import com.daltedex.module_pixelpaint.util.DimentionUtil
import com.mobutils.android.mediation.api.IEmbeddedMaterial
import com.mobutils.android.mediation.api.IMaterial

/**
 * The stream ad at the bottom of the reward dialog.
 */
class DialogBottomStreamAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface BottomStreamListener {
        fun onAdFailed()
        fun onAdShow(material: IEmbeddedMaterial?)
        fun onAdClick()
    }

    /**
     * Created with the view and added as its only child, so it exists before any request.
     */
    private val mContainer = AdContainer(context).also { addView(it) }
    /**
     * Defaults to the view's own context; Glide ties image loading to whichever context is set
     * here.
     */
    private var mUseContext = context
    private var mListener: BottomStreamListener? = null
    private var mGameName = ""
    private var mPresenter: EmbededAdPresenter? = null
    private var mMaterial: IMaterial? = null

    /** The context that images load with. */
    fun setUseContext(context: Context) {
        mUseContext = context
    }

    fun bindListener(listener: BottomStreamListener?) {
        mListener = listener
    }

    fun bindData(gameName: String) {
        mGameName = gameName
    }

    fun requestStreamAd(tu: Int, widthDp: Int, heightDp: Int) {
        mContainer.layoutParams = LayoutParams(DimentionUtil.dp2px(widthDp), DimentionUtil.dp2px(heightDp))
        // Releases the previous presenter's click wiring before the new request replaces it.
        mPresenter?.onDestroy()
        mPresenter = EmbededAdPresenter(tu)
        mPresenter?.showEmbededAd(mContainer, AdCustomMaterialView(R.layout.ad_bbase_lucky_prize_bottom_stream),
            object : IAdListener {
                override fun onFetchAdSuccess(material: IMaterial?) {
                    // The previous material is destroyed only once a new one arrives, so a failed
                    // or disabled request keeps the old material alive.
                    mMaterial?.destroy()
                    mMaterial = material
                    // A material that isn't embedded is still kept, but nothing is filled in and
                    // onAdShow isn't called.
                    if (material is IEmbeddedMaterial) {
                        // These views exist because the presenter inflated the custom layout
                        // before calling back.
                        mContainer.findViewById<TextView>(R.id.title).text = material.title
                        mContainer.findViewById<TextView>(R.id.desc).text = material.description
                        Glide.with(mUseContext).load(material.bannerUrl).into(mContainer.findViewById(R.id.ad_image))
                        mListener?.onAdShow(material)
                    }
                }

                override fun onFetchAdFailed() {
                    mListener?.onAdFailed()
                }

                // A disabled ad reports nothing to the BottomStreamListener.
                override fun onAdDisable() {
                }

                override fun onAdClick() {
                    StatRecorder.record("path_ad_show", hashMapOf<String, Any>(
                        "event" to "receive_dialog_bottom_info_flow_ad_click", "game" to mGameName))
                    mListener?.onAdClick()
                }
            })
    }

    fun onDestroy() {
        mPresenter?.onDestroy()
        mPresenter = null
        mMaterial?.destroy()
        mMaterial = null
    }
}
