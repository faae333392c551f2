// Stand-in for MaterialDesign's ButtonFloatSmall (com.gc.materialdesign): a small floating button
// showing an icon, here an ImageButton whose icon comes from android:src.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class ButtonFloatSmall extends ImageButton {

    public ButtonFloatSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getDrawableIcon() {
        return getDrawable();
    }
}
