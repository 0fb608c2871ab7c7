/*
 * Shows an embedded ad in a constraint layout and fills the ad's views from whatever material the
 * ad presenter fetches. Construction inflates the layout and, only when a_2.a() returns true,
 * creates a custom material view and a presenter keyed by
 * AdsConstant.AD_LUCKY_PRIZE_BOTTOM_STREAM. requestStreamAd passes both to the presenter with the
 * adContainerView container. Its callbacks fill the title, description and banner image and
 * forward show, fail and click events to the bound BottomStreamListener. The shown material lives
 * in mMaterial until a later success replaces it or destroy releases it with the presenter.
 */
package com.daltedex.smartdialer.luckyPrize.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.matrixbase.view.GlideRoundTransformTop
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView
import com.daltedex.smartdialer.commercial.AdsConstant
import com.mobutils.android.mediation.api.IEmbeddedMaterial
import com.mobutils.android.mediation.api.IMaterial
import com.tool.componentbase.a.a_2
import com.tool.matrix_talentedme.R

class LuckyPrizeBottomStreamView : ConstraintLayout{

    /**
     * Read only when a callback fires, so events that arrive before bindListener, or after it is
     * set to null, reach no one.
     */
    private var listener: BottomStreamListener?=null

    /**
     * onAdShow receives the material just stored in mMaterial and runs before the title,
     * description and image are filled.
     */
    interface BottomStreamListener{
        fun onAdShow(material: IEmbeddedMaterial)
        fun onAdFailed()
        fun onAdClick()
    }

    /**
     * The other constructors chain here, so inflation and ad setup run once per instance.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        inflate(context,R.layout.view_lucky_prize_bottom_stream,this)
        initStreamAd()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    private var embededAdPresenter: EmbededAdPresenter?=null

    private var adCustomMaterialView: AdCustomMaterialView? = null

    /**
     * When the gate returns false, both fields stay null and requestStreamAd's presenter call
     * becomes a no-op. The null checks keep any instances that already exist.
     */
    private fun initStreamAd(){
        if (!a_2.a()) {
            return
        }
        if (adCustomMaterialView == null) {
            adCustomMaterialView = AdCustomMaterialView(R.layout.ad_bbase_lucky_prize_bottom_stream)
        }
        if (embededAdPresenter==null){
            embededAdPresenter =  EmbededAdPresenter(AdsConstant.AD_LUCKY_PRIZE_BOTTOM_STREAM)
        }
    }

    /**
     * Applies the same gate as construction. Each call asks the presenter again, and each later
     * success replaces the stored material.
     */
    fun requestStreamAd(){
        if (!a_2.a()) {
            return
        }

        embededAdPresenter?.showEmbededAd(findViewById(R.id.adContainerView),adCustomMaterialView, object :
            IAdListener {
            override fun onFetchAdSuccess(material: IMaterial?) {
                // release the previously shown material before taking the new one
                mMaterial?.let {
                    it.destroy()
                    mMaterial = null
                }

                // Other material types are ignored. The old material has already been destroyed,
                // so mMaterial stays null and visibility is left as it was.
                if (material is IEmbeddedMaterial) {
                    visibility = View.VISIBLE
                    mMaterial = material
                    listener?.onAdShow(material)

                    // The views are looked up inside the ad container after every success rather
                    // than once at construction. An id that is not found yields null, and the let
                    // blocks below skip it.
                    adIv = findViewById<AdContainer>(R.id.adContainerView)
                        .findViewById(R.id.ad_image)
                    titleTv = findViewById<AdContainer>(R.id.adContainerView)
                        .findViewById(R.id.title)
                    descTv = findViewById<AdContainer>(R.id.adContainerView)
                        .findViewById(R.id.desc)
                    adBtnIv = findViewById<AdContainer>(R.id.adContainerView)
                        .findViewById(R.id.bottom_btn)

                    mMaterial?.let { materialNonNull ->
                        titleTv?.let { titleNonNull ->
                            titleNonNull.text = materialNonNull.title
                        }

                        descTv?.let { descNonNull ->
                            descNonNull.text = materialNonNull.description
                        }

                        // The image is loaded through the application context with rounded top
                        // corners of radius 10. It shows the default cover if loading fails.
                        adIv?.let { imageNonNull ->
                            Glide
                                .with(BaseUtil.getAppContext())
                                .load(materialNonNull.bannerUrl)
                                .transform(GlideRoundTransformTop(context,10))
                                .error(R.drawable.game_library_cover_default_icon)
                                .priority(Priority.HIGH)
                                .into(imageNonNull)
                        }


                    }
                }
            }

            // Leaves visibility and any previously shown material untouched and only reports the
            // failure.
            override fun onFetchAdFailed() {
                TLog.d("LuckyPrizeBottomStreamView", "onFetchAdFailed")
                listener?.onAdFailed()
            }

            override fun onAdDisable() {

            }

            override fun onAdClick() {
                listener?.onAdClick()
            }
        })
    }


    private var titleTv: TextView? = null
    private var descTv: TextView? = null
    private var adIv: ImageView? = null
    private var adBtnIv: ImageView? = null
    private var mMaterial: IEmbeddedMaterial? = null

    fun bindListener(listener: BottomStreamListener?) {
        this.listener = listener
    }

    /**
     * Releases the presenter and the current material but keeps the listener, so the presenter
     * should deliver no callbacks after this.
     */
    fun destroy(){
        embededAdPresenter?.onDestroy()
        mMaterial?.destroy()
        mMaterial = null
    }
}
