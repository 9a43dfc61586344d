// Stand-in for the kankan wheel picker: a vertical column of rows (visibleItems of them) from an
// ArrayWheelAdapter with the current item in the middle; a vertical drag moves the current item,
// and changing listeners are told of every change.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends LinearLayout {
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    private int visibleItems = 5;
    private int foreground;
    private boolean drawShadows = true;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final int touchSlop;
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        buildRows();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildRows();
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /** 当前行的背景 */
    public void setWheelForeground(int resource) {
        foreground = resource;
        buildRows();
    }

    /** 上下边缘是否加阴影 */
    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        buildRows();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 越界的 index 不改变当前项 */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        buildRows();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    /**
     * Edge rows are only made half transparent here, while kankan's wheel draws gradient shadows
     * at its top and bottom.
     */
    private void buildRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i < currentItem - half + visibleItems; i++) {
            View row = adapter.getItem(i, this);
            if (i == currentItem && foreground != 0) {
                row.setBackgroundResource(foreground);
            } else if (drawShadows && (i == currentItem - half || i == currentItem - half + visibleItems - 1)) {
                row.setAlpha(0.5f);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
    }

    /**
     * No scroll animation or fling here: on release the current item jumps by the drag counted in
     * rows, rounded and clamped, so a 130px upward drag over 50px rows (2.6 rounds to 3) moves it
     * 3 forward, while kankan's wheel scrolls and flings.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 0) {
            int rowHeight = Math.max(1, getChildAt(0).getHeight());
            int rows = Math.round((downY - ev.getY()) / rowHeight);
            if (rows != 0 && adapter != null) {
                setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + rows)));
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return true;
    }
}
