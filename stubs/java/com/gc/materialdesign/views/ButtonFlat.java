// Stand-in for MaterialDesign's ButtonFlat (com.gc.materialdesign): a flat text button, i.e. the
// platform's borderless button. No layout inflates one; the stand-in Dialog makes its accept
// button with it and sets the text.
package com.gc.materialdesign.views;

import android.content.Context;
import android.widget.Button;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context) {
        super(context, null, android.R.attr.borderlessButtonStyle);
    }
}
