/*
 * Renders a watch-video action button whose background, label text, label color and video-icon
 * visibility follow an integer status. Construction inflates the layout and applies
 * STATUS_ACTIVITY_STOP. Callers then switch the state through setStatus, which records the value
 * in mStatus.
 */
package com.daltedex.smartdialer.luckyPrize.view.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.tool.matrix_talentedme.R

class WatchVideoButton @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0): ConstraintLayout(context, attributeSet, defStyle) {
    /**
     * Holds the last value given to setStatus, with null replaced by STATUS_ACTIVITY_STOP.
     * Assigning it directly does not update the views.
     */
    var mStatus = STATUS_ACTIVITY_STOP

    /**
     * Only STATUS_ENABLE gets the enabled background, the visible video icon and the non-white
     * label color. Every other value gets the disabled background with white text.
     */
    companion object{
        const val STATUS_ENABLE = 0
        const val STATUS_FULL = 1
        const val STATUS_RUN_OUT = 2
        const val STATUS_CURRENT_RUN_OUT = 3
        const val STATUS_ACTIVITY_STOP = 99
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_lucky_prize_watch_video, this, true)
        initWidget()
    }

    fun initWidget() {
        setStatus(STATUS_ACTIVITY_STOP)
    }

    /**
     * For example, setStatus(3) shows the same label as STATUS_FULL. An unlisted value such as 7
     * falls to else and looks like STATUS_ACTIVITY_STOP, while mStatus still keeps 7.
     */
    fun setStatus(status: Int?) {
        mStatus = status?: STATUS_ACTIVITY_STOP
        when(mStatus){
            STATUS_ENABLE -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_enable)
                // Child views are looked up on every call, and the ?. operators skip any that are
                // missing from the inflated layout.
                findViewById<TextView>(R.id.tv_action)?.text = "抽奖"
                findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = true
                findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.parseColor("#FFFCD8"))
            }
            STATUS_FULL,
            STATUS_CURRENT_RUN_OUT -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                findViewById<TextView>(R.id.tv_action)?.text = "已投满"
                findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }
            STATUS_RUN_OUT ->{
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                findViewById<TextView>(R.id.tv_action)?.text = "明日再来"
                findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }

            STATUS_ACTIVITY_STOP -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                findViewById<TextView>(R.id.tv_action)?.text = "即将开启"
                findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }

            else -> {
                setBackgroundResource(R.drawable.bg_lp_watch_video_disable)
                findViewById<TextView>(R.id.tv_action)?.text = "即将开启"
                findViewById<ImageView>(R.id.iv_watch_video)?.isVisible = false
                findViewById<TextView>(R.id.tv_action)?.setTextColor(Color.WHITE)
            }
        }
    }
}
