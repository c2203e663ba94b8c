/*
 * Shows a list of message strings, one per row, each inflated from events_not_copied with the text
 * placed in its tvEvent view.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;

public class NotCopiedAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final ArrayList<String> messages;

    public NotCopiedAdapter(Context context, ArrayList<String> messages) {
        // The base class uses the layout passed here only for views this adapter does not build
        // itself, such as drop-down rows; getView inflates its own layout.
        super(context, R.layout.crop_selector, messages);

        this.context = context;
        this.messages = messages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.events_not_copied, null);
        }

        String message = this.messages.get(position);
        // A null message skips setText, so a reused row keeps whatever text it showed before.
        if (message != null) {
            TextView tvEvent = (TextView) convertView.findViewById(R.id.tvEvent);
            tvEvent.setText(message);
        }

        return convertView;
    }

}
