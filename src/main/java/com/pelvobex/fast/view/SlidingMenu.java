package com.pelvobex.fast.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.pelvobex.fast.adapter.ConversionAdapter;

/**
 * A list row that slides left to show its menu. Its one child holds the content, which is made as
 * wide as the row, and then the menu. Released past half the menu's width it opens, and hands
 * itself to the ConversionAdapter of its list, which closes it again; otherwise it closes.
 */
public class SlidingMenu extends HorizontalScrollView {

    private int mMenuWidth;
    private boolean isOpen;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        wrapper.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMenuWidth = wrapper.getChildAt(1).getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ConversionAdapter adapter = getAdapter();
                if (adapter != null && !isOpen) {
                    adapter.closeOpenMenu();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getScrollX() > mMenuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu() {
        smoothScrollTo(mMenuWidth, 0);
        isOpen = true;
        ConversionAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.holdOpenMenu(this);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        isOpen = false;
    }

    public boolean isOpen() {
        return isOpen;
    }

    private ConversionAdapter getAdapter() {
        if (getParent() instanceof RecyclerView
                && ((RecyclerView) getParent()).getAdapter() instanceof ConversionAdapter) {
            return (ConversionAdapter) ((RecyclerView) getParent()).getAdapter();
        }
        return null;
    }
}
