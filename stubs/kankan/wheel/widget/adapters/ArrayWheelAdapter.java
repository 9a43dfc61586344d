// Stand-in for the kankan wheel picker's array adapter: makes a row view for each item of an
// array from the given item layout, with the item's text in the given TextView.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int itemResource;
    private int itemTextResource;
    private int emptyItemResource;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setEmptyItemResource(int emptyItemResource) {
        this.emptyItemResource = emptyItemResource;
    }

    public int getItemsCount() {
        return items.length;
    }

    /** index 行的视图；index 越界时为空行 */
    public View getItem(int index, ViewGroup parent) {
        // An index out of range gives an empty row here, while kankan's getItem returns null for
        // it and the wheel asks getEmptyItem instead.
        boolean empty = index < 0 || index >= items.length;
        int layout = empty ? emptyItemResource : itemResource;
        View view = layout != 0 ? LayoutInflater.from(context).inflate(layout, parent, false) : new TextView(context);
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(itemTextResource);
        if (text != null) {
            text.setText(empty ? "" : String.valueOf(items[index]));
        }
        return view;
    }
}
