/*
 * Builds a toast whose body is the app's toast_style layout with the given text set in its text
 * view. The static makeText factories call the private constructor, which prepares the toast, and
 * show() then displays it.
 */
package com.pelvobex.fast.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvobex.fast.R;

public class MyToast {
    private Toast mToast;

    /**
     * @param duration 显示时长
     */
    private MyToast(Context context,CharSequence sequence,int duration) {

        // Inflated with no parent because the toast holds the view; the layout must contain
        // tv_toast_text, or setText fails on null.
        View toastView = LayoutInflater.from(context).inflate(R.layout.toast_style, null);
        TextView tv_toast_text = (TextView) toastView.findViewById(R.id.tv_toast_text);
        tv_toast_text.setText(sequence);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        mToast.setView(toastView);
    }

    public static MyToast makeText (Context context,CharSequence sequence) {
        // Toast takes only its own lengths, so the default is the short one.
        return new MyToast(context,sequence, Toast.LENGTH_SHORT);
    }

    /**
     * The duration goes straight to Toast.setDuration, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static MyToast makeText (Context context,CharSequence sequence,int duration) {
        return new MyToast(context,sequence, duration);
    }



    /**
     * 显示
     *
     *
     */
    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }


}
