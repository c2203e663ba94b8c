/*
 * Feeds a grid of color swatches, with one ImageView for each entry of the colors array. Each
 * swatch fills its column's width and is as tall as the color_grid_column_width dimension, which
 * the constructor reads once. The swatch image is loaded from the color value turned into a
 * string.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nerenaapps.za.calendar.R;

import app.util.UiUtils;

public class ColorGridAdapter extends BaseAdapter {

    private final Context context;
    private final int[] colors;
    private final int columnWidth;

    public ColorGridAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;

        this.columnWidth = (int) UiUtils.getDimension(context, R.dimen.color_grid_column_width);
    }

    @Override
    public int getCount() {
        return this.colors.length;
    }

    /**
     * No item objects are exposed, so callers work by position, which getView also stores as the
     * view's id.
     */
    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageView colorView;
        // Reused swatches keep the layout params set when they were created, so only new ones need
        // them.
        if (convertView == null) {
            colorView = new ImageView(this.context);
            colorView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, this.columnWidth));
        } else {
            colorView = (ImageView) convertView;
        }

        UiUtils.loadAssociatorImage(this.context, Integer.toString(this.colors[position]), colorView);

        // The id is set to the position, so the color index can be read back from the view alone.
        colorView.setId(position);

        return colorView;
    }

}
