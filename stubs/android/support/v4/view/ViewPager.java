// Stand-in for the support library's ViewPager: a ViewGroup that shows its adapter's pages one
// at a time (each page as wide as the adapter's getPageWidth says), keeps the pages next to the
// current one, and turns the page on a horizontal swipe or setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    /** 页面切换监听（OnPageChangeListener） */
    public interface OnPageChangeListener {
        /**
         * This stub never calls onPageScrolled or onPageScrollStateChanged; the support ViewPager
         * calls both while pages move.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int curItem;
    /** 已创建的页：位置 -> instantiateItem 返回的键 */
    private final SparseArray<Object> items = new SparseArray<Object>();
    private final int touchSlop;
    private float downX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.startUpdate(this);
            for (int i = 0; i < items.size(); i++) {
                this.adapter.destroyItem(this, items.keyAt(i), items.valueAt(i));
            }
            this.adapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        curItem = 0;
        if (adapter != null) {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return curItem;
    }

    /**
     * Jumps straight to the page with no animation and fires only onPageSelected; the support
     * ViewPager scrolls smoothly by default.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == curItem) {
            return;
        }
        curItem = item;
        populate();
        requestLayout();
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** 只保留当前页及其左右各一页 */
    private void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (int i = items.size() - 1; i >= 0; i--) {
            int pos = items.keyAt(i);
            if (pos < curItem - 1 || pos > curItem + 1 || pos >= count) {
                adapter.destroyItem(this, pos, items.valueAt(i));
                items.removeAt(i);
            }
        }
        for (int pos = Math.max(0, curItem - 1); pos <= Math.min(count - 1, curItem + 1); pos++) {
            if (items.get(pos) == null) {
                items.put(pos, adapter.instantiateItem(this, pos));
            }
        }
        adapter.finishUpdate(this);
    }

    /** 子 View 所属页的位置，不是页则为 -1 */
    private int positionOf(View child) {
        for (int i = 0; i < items.size(); i++) {
            if (adapter.isViewFromObject(child, items.valueAt(i))) {
                return items.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            float share = pos < 0 ? 1f : adapter.getPageWidth(pos);
            child.measure(MeasureSpec.makeMeasureSpec((int) (pageWidth() * share), MeasureSpec.EXACTLY), h);
        }
    }

    private int pageWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            int left;
            if (pos == curItem || pos < 0) {
                left = 0;
            } else if (pos > curItem) {
                left = (int) (width * adapter.getPageWidth(curItem));
            } else {
                left = -(int) (width * adapter.getPageWidth(pos));
            }
            left += getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            // Pages change only on release and by one page; content never follows the finger and
            // fling speed is ignored, unlike the support ViewPager.
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && adapter != null) {
                    setCurrentItem(dx < 0 ? curItem + 1 : curItem - 1);
                }
                return true;
            default:
                return true;
        }
    }
}
