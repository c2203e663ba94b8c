/*
 * Supplies square, center-cropped thumbnails decoded straight from image files. Each getView call
 * builds a new ImageView, decodes the file at that position from its absolute path, and sizes the
 * view to size by size pixels through list layout params.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter
 {
    private final Context context;
    private final ArrayList<File> files;
    private final int size;

    public ImageAdapter(Context context, ArrayList<File> files, int size)
         {
        this.context = context;
        this.files = files;
        this.size = size;
         }

    @Override
    public int getCount()
         {
        return files.size();
         }

    @Override
    public Object getItem(int position)
         {
        return files.get(position);
         }

    @Override
    public long getItemId(int position)
         {
        return 0;
         }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
         {
        ImageView imageView = new ImageView(context);
        // createFromPath returns null when the file cannot be decoded, and the view is then left
        // with no image.
        Drawable d = Drawable.createFromPath(files.get(position).getAbsolutePath());
        imageView.setImageDrawable(d);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        return imageView;
         }
 }
