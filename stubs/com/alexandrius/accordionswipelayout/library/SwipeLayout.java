// Stand-in for the accordion SwipeLayout (com.alexandrius.accordionswipelayout.library), which
// no reachable registry serves. The first child is the row; the children after it are the
// right-hand items, laid out beyond the right edge and revealed by swiping the row to the left.
package com.alexandrius.accordionswipelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public interface OnSwipeItemClickListener {
        /** left is false for the right-hand items; index counts them from 0. */
        void onSwipeItemClick(boolean left, int index);
    }

    /** Shown while the row is held down. */
    public View pressView;

    private final int touchSlop;
    private OnSwipeItemClickListener itemClickListener;
    private boolean swipeEnabled = true;
    private boolean swiping;
    private float downX;
    private float downY;
    private int downScroll;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** A disabled layout closes and ignores swipes. */
    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    private boolean isOpen() {
        return getScrollX() > 0;
    }

    private void open() {
        scrollTo(itemsWidth(), 0);
    }

    private void close() {
        scrollTo(0, 0);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        if (indexOfChild(child) > 0) {
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = indexOfChild(v) - 1;
                    close();
                    if (itemClickListener != null) {
                        itemClickListener.onSwipeItemClick(false, index);
                    }
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int x = right - left;
        for (int i = 1; i < getChildCount(); i++) {
            View item = getChildAt(i);
            item.layout(x, item.getTop(), x + item.getMeasuredWidth(), item.getBottom());
            x += item.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressShown(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressShown(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isSwipeStart(ev)) {
                    startSwipe();
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isSwipeStart(ev)) {
                    // The press turns into a swipe, so it must not end as a click or long press.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    startSwipe();
                }
                if (swiping) {
                    int scroll = (int) (downScroll - (ev.getX() - downX));
                    scrollTo(Math.max(0, Math.min(itemsWidth(), scroll)), 0);
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Settles open when more than half of the items show.
                    if (getScrollX() * 2 > itemsWidth()) {
                        open();
                    } else {
                        close();
                    }
                    return true;
                }
                if (isOpen() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap on the open row closes it instead of clicking it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    close();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        downScroll = getScrollX();
        swiping = false;
    }

    private boolean isSwipeStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        return swipeEnabled && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void startSwipe() {
        swiping = true;
        setPressShown(false);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void setPressShown(boolean shown) {
        if (pressView != null) {
            pressView.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
    }

    private int itemsWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }
}
