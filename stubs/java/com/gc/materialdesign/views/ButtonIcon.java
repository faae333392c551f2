// Stand-in for MaterialDesign's ButtonIcon (com.gc.materialdesign): a button that is only an
// icon, here an ImageButton whose icon comes from android:src.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonIcon extends ImageButton {

    public ButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getDrawableIcon() {
        return getDrawable();
    }
}
