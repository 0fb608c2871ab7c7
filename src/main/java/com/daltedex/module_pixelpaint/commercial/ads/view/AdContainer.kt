/*
 * Plain FrameLayout type that presenters fill with ad views and click listeners; @JvmOverloads
 * supplies both the code constructor and the XML constructor.
 */
package com.daltedex.module_pixelpaint.commercial.ads.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
