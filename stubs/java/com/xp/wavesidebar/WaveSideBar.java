// Stand-in for the letter side bar library com.xp.wavesidebar, which no registry serves: a plain
// column of letters with the members the app calls, not the library itself.
package com.xp.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z and "#". Touching or dragging over it reports the letter under
 * the finger; the letter set by setSelectedLetters is drawn marked.
 */
public class WaveSideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mSelected;
    private OnTouchLetterChangeListener mListener;

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        mListener = listener;
    }

    public void setSelectedLetters(String letter) {
        mSelected = letter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = LETTERS[i].equals(mSelected);
            mPaint.setColor(selected ? Color.parseColor("#FF8F00") : Color.parseColor("#1E6FD9"));
            mPaint.setFakeBoldText(selected);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.75f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            index = Math.max(0, Math.min(LETTERS.length - 1, index));
            if (!LETTERS[index].equals(mSelected)) {
                setSelectedLetters(LETTERS[index]);
                if (mListener != null) {
                    mListener.onLetterChange(LETTERS[index]);
                }
            }
        }
        return true;
    }
}
