// Stand-in for MaterialDesign's ButtonFlat (com.gc.materialdesign): a flat text button, i.e. the
// platform's borderless button. Its text comes from android:text.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context) {
        this(context, null);
    }

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.borderlessButtonStyle);
    }
}
