/*
 * TextView subclass with only the context-and-attributes constructor that layout inflation uses;
 * it adds no behaviour.
 */
package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HanRoundedTextView extends TextView {
    public HanRoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
