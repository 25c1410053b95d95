/*
 * Stand-in for AutoLayout's AutoLinearLayout (com.zhy.autolayout), which is not served. The library
 * scales sizes given in design pixels to the screen; this app's layouts give their sizes in dp,
 * so the plain LinearLayout does the whole job.
 */
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
