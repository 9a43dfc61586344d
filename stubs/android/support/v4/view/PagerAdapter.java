// Stand-in for the support library's PagerAdapter: supplies the pages of
// android.support.v4.view.ViewPager.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;

/**
 * Has no notifyDataSetChanged or ViewGroup overloads, unlike the support PagerAdapter.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(View container) {
    }

    /** 创建 position 页，通常把页面加进 container，返回其键 */
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void finishUpdate(View container) {
    }

    /** 页宽占 ViewPager 宽度的比例 */
    public float getPageWidth(int position) {
        return 1.0f;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
