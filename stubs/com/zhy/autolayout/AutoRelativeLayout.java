/*
 * Stand-in for AutoLayout's AutoRelativeLayout (com.zhy.autolayout), which is not served. The library
 * scales sizes given in design pixels to the screen; this app's layouts give their sizes in dp,
 * so the plain RelativeLayout does the whole job.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
