// Stand-in for MaterialDesign's Dialog (com.gc.materialdesign): a title, a message and an accept
// button. Accepting closes the dialog, then runs the accept listener if one is set.
package com.gc.materialdesign.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFlat;

/**
 * Builds its layout in code with only an accept button, labelled with the platform's OK text;
 * unlike the library's Dialog, which can add a cancel button with its own listener, this stub
 * offers no cancel button.
 */
public class Dialog extends android.app.Dialog {

    private final ButtonFlat mButtonAccept;
    private View.OnClickListener mOnAcceptButtonClickListener;

    public Dialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, padding / 2);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setPadding(0, 0, 0, padding / 2);
        content.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        content.addView(messageView);

        mButtonAccept = new ButtonFlat(context);
        mButtonAccept.setText(android.R.string.ok);
        mButtonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnAcceptButtonClickListener != null) {
                    mOnAcceptButtonClickListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        content.addView(mButtonAccept, buttonParams);

        setContentView(content);
    }

    public ButtonFlat getButtonAccept() {
        return mButtonAccept;
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        mOnAcceptButtonClickListener = listener;
    }
}
