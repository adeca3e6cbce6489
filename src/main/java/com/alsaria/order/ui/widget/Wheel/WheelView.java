/*
 * Draws a vertical run of adapter texts centred on currentItem and moves it by touch. onTouchEvent
 * feeds finger drags to doScroll, or on a fast release starts a Scroller fling that flingStep
 * replays through doScroll; both paths end in justify, which snaps to the nearest item. doScroll
 * keeps scrollingOffset under one item height by turning whole items passed into setCurrentItem
 * calls, which notify the changing listeners, and onDraw paints rows from currentItem and
 * scrollingOffset. flingStep is posted to the view itself, so every step runs on the UI thread.
 */
package com.alsaria.order.ui.widget.Wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging or flinging moves the current item, which sits in the
 * highlighted middle row; each change is reported to the changing listeners.
 */
public class WheelView extends View {
    private static final int TEXT_COLOR_CURRENT = 0xff333333;
    private static final int TEXT_COLOR_OTHER = 0xff999999;
    private static final int CENTER_COLOR = 0xffe6f3fb;
    /**
     * Delay between fling steps; 16 ms gives about 60 steps per second.
     */
    private static final int FLING_STEP_MS = 16;

    private WheelAdapter adapter;
    /**
     * Index into the adapter; setCurrentItem is the only code that changes it, so listeners hear
     * every change.
     */
    private int currentItem = 0;
    /**
     * Rows onMeasure asks room for; onDraw paints visibleItems / 2 + 1 rows on each side of the
     * middle.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint();
    /**
     * 40 dp, fixed in the constructor; scrolling, snapping and measuring all count in multiples of
     * it.
     */
    private int itemHeight;
    // Pixels the items are dragged away from their rest position, less than one item height.
    private int scrollingOffset;
    /**
     * Finger y at ACTION_DOWN or at the last applied move; it is updated only when a whole-pixel
     * delta was applied, so moves under one pixel add up instead of being lost.
     */
    private float lastTouchY;
    /**
     * Obtained on the first event of a gesture and recycled at its end, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;
    private final Scroller scroller;
    /**
     * Scroller y already applied; a fling starts at 0, so each step applies only the difference
     * from the previous one.
     */
    private int lastScrollerY;
    /**
     * One fling frame: applies the scroller's new position as a pixel delta, then posts itself
     * again until the scroller finishes, when justify snaps to an item; ACTION_DOWN removes it, so
     * a touch stops a fling.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollerY);
                lastScrollerY = y;
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                postDelayed(this, FLING_STEP_MS);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Sizes are set in dp and scaled by density: at density 2 the text is 32 px and each row
        // 80 px.
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(CENTER_COLOR);
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
        setBackgroundColor(Color.WHITE);
    }

    public void setVisibleItems(int count) {
        // requestLayout because the measured height is itemHeight * visibleItems, e.g. 5 rows of
        // 40 px ask for 200 px.
        visibleItems = count;
        requestLayout();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Drops any partial drag left over from the old items; currentItem stays as it was.
        scrollingOffset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Ignored while the wheel has no items. An index out of range is wrapped on a cyclic wheel
     * and ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into 0..count-1, negatives included: with count 5, index -1 gives ((-1 % 5) +
            // 5) % 5 = 4 and index 7 gives 2.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only a real change, with the old and the new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    /**
     * The text of the item at index, or null when there is no such item.
     */
    public String getTextItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (cyclic) {
            // Wrapping lets onDraw ask for rows past either end: with count 5 and currentItem 0,
            // row -2 shows item 3.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit from the parent the wheel takes six text sizes, e.g. 96 px for 16 px
        // text.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = (int) (textPaint.getTextSize() * 6);
        }
        int height = resolveSize(itemHeight * visibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Top of the middle row: a height of 200 with 40 px rows gives 80, so the highlight spans
        // 80..120.
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.drawRect(0, centerTop, getWidth(), centerTop + itemHeight, centerPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Puts the middle of the text box at the middle of the row: with a row of 40, top -16 and
        // bottom 4 the baseline sits 26 px down, and the text spans 10..30 around 20.
        float baselineShift = (itemHeight - metrics.bottom - metrics.top) / 2;
        // One row more than half on each side, so a row sliding in while scrollingOffset is
        // non-zero is already drawn: 5 visible items draw rows -3..3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getTextItem(currentItem + i);
            // A non-cyclic wheel has no text past its ends, so those rows stay blank.
            if (text == null) {
                continue;
            }
            textPaint.setColor(i == 0 ? TEXT_COLOR_CURRENT : TEXT_COLOR_OTHER);
            // Every row moves by scrollingOffset: a 10 px drag down draws all rows 10 px lower
            // until doScroll passes a whole item.
            float top = centerTop + i * itemHeight + scrollingOffset;
            canvas.drawText(text, getWidth() / 2f, top + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when disabled or empty, so the touch is consumed and not passed on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling where it is, without justify; the new drag goes on from
                // the current offset.
                removeCallbacks(flingStep);
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps parent scroll containers from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, the unit Scroller.fling takes.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                // The tracker is released before any fling starts; the next gesture obtains a new
                // one.
                velocityTracker.recycle();
                velocityTracker = null;
                // Only ACTION_UP may fling; a cancelled gesture, or a release slower than the
                // system minimum, snaps to the nearest item at once.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    lastScrollerY = 0;
                    // Bounds of half of Integer.MAX_VALUE each way leave the fling unlimited; the
                    // ends of a non-cyclic wheel are held by the clamping in doScroll instead.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postDelayed(flingStep, FLING_STEP_MS);
                } else {
                    justify();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down is positive, towards earlier items). Whole items
     * passed become the new current item; a non-cyclic wheel stops at its first and last item.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so passed counts whole items either way: offset
        // 50 with 40 px rows gives 1, offset -50 gives -1.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        if (cyclic) {
            // Cyclic example: count 5, currentItem 0, offset 50 gives passed 1, pos -1 wrapped to
            // 4, and 10 px of offset left.
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            // Clamp at the first item: currentItem 2, offset 150, rows of 40 would give pos -1, so
            // passed becomes 2, the offset is capped at 2 * 40 + 20 = 100 and ends at 20, letting
            // the first item be pulled at most half a row past the middle.
            passed = currentItem;
            pos = 0;
            scrollingOffset = Math.min(scrollingOffset, passed * itemHeight + itemHeight / 2);
        } else if (pos >= count) {
            // Mirror case at the last item: the offset is floored so that after the subtraction at
            // most half a row remains, negative.
            passed = currentItem - count + 1;
            pos = count - 1;
            scrollingOffset = Math.max(scrollingOffset, passed * itemHeight - itemHeight / 2);
        }
        // The remainder is under one item height, which onDraw and justify rely on.
        scrollingOffset -= passed * itemHeight;
        // Listeners hear of each item passed during a drag or fling, not only when it ends.
        setCurrentItem(pos);
        invalidate();
    }

    /**
     * Settles on the item nearest to the middle row.
     */
    private void justify() {
        // More than half a row down means the previous item is nearer the middle: with 40 px rows
        // an offset of 25 moves to currentItem - 1 and 15 stays put. At an end of a non-cyclic
        // wheel the offset never passes half a row, and setCurrentItem ignores an index out of
        // range.
        int offset = scrollingOffset;
        scrollingOffset = 0;
        if (offset > itemHeight / 2) {
            setCurrentItem(currentItem - 1);
        } else if (offset < -itemHeight / 2) {
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }
}
