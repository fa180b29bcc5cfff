/*
 * Reserves a band above each row whose letters differ from the previous row's and paints that
 * section letter into it beneath the rows. It also paints the first visible row's letter over
 * everything at the top of the list. getItemOffsets makes the space, onDraw fills it, and
 * onDrawOver runs after the children each frame and fires the listener when the pinned letter
 * changes. All three index mData by layout position, so its order must match the adapter's.
 */
package com.pelvobex.fast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws each section's letter in a band above its first row, and the letter of the first visible
 * row pinned at the top of the list, which it reports whenever it changes. It reads the same list
 * object as the adapter.
 */
public class TitleItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read but never modified here; positions at or past its size are skipped, so rows beyond a
     * shortened list get no band.
     */
    private List<SortModel> mData;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mTextPadding;
    /**
     * Last letter reported; it starts null, so the first onDrawOver with a visible row always
     * reports.
     */
    private String mTopStr;
    private OnTouchTopStrListener mOnTouchTopStrListener;

    public interface OnTouchTopStrListener {
        void onStrChange(String str);
    }

    public TitleItemDecoration(Context context, List<SortModel> data) {
        mData = data;
        // 28 dp in pixels, e.g. 56 px at density 2, which makes the text inset 28 px.
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        mTextPadding = mTitleHeight / 2;
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    public void setOnTouchTopStrListener(OnTouchTopStrListener listener) {
        mOnTouchTopStrListener = listener;
    }

    private boolean isSectionStart(int position) {
        // Position 0 always starts a section; for letters A, A, B, rows 0 and 2 start sections and
        // get bands.
        return position == 0 || !mData.get(position).getLetters().equals(mData.get(position - 1).getLetters());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (position > -1 && position < mData.size() && isSectionStart(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (position > -1 && position < mData.size() && isSectionStart(position)) {
                drawTitle(c, parent, child.getTop() - mTitleHeight, mData.get(position).getLetters());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Casts to LinearLayoutManager, so the list must use one; an empty list yields -1 and the
        // method returns early.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mData.size()) {
            return;
        }
        String letters = mData.get(position).getLetters();
        // Drawn at paddingTop after the rows, so it covers whichever band scrolls beneath it.
        drawTitle(c, parent, parent.getPaddingTop(), letters);
        if (!letters.equals(mTopStr)) {
            mTopStr = letters;
            if (mOnTouchTopStrListener != null) {
                mOnTouchTopStrListener.onStrChange(letters);
            }
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String letters) {
        // The one shared paint is recoloured before each use, so the band colour must be set
        // before the rect and the text colour before the text.
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mTitleHeight, mPaint);
        mPaint.setColor(Color.parseColor("#1E6FD9"));
        mPaint.getTextBounds(letters, 0, letters.length(), mBounds);
        // Baseline halfway down plus half the glyph height centres the text: a 56 px band and 20
        // px glyphs put it 38 px below top.
        c.drawText(letters, parent.getPaddingLeft() + mTextPadding, top + (mTitleHeight + mBounds.height()) / 2, mPaint);
    }
}
