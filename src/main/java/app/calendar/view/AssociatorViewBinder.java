/*
 * Inflates a picture container for one event, starts loading the event's associator image into it,
 * and leaves the container in the holder for the caller to place.
 */
package app.calendar.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.nerenaapps.za.calendar.R;

import app.util.UiUtils;

public class AssociatorViewBinder {
    private final Activity activity;
    private final AssociatorHolder holder;
    private final VBaseEvent event;

    public AssociatorViewBinder(Activity activity, AssociatorHolder holder, VBaseEvent event) {
        this.activity = activity;
        this.holder = holder;
        this.event = event;
    }

    public void attachAssociator() {
        // Inflated without a parent, so the layout's root layout_ attributes are not applied and
        // the view is not attached anywhere yet.
        ViewGroup associatorView = (ViewGroup) LayoutInflater.from(activity)
                .inflate(R.layout.container_event_associator, null);
        UiUtils.loadAssociatorImage(activity, event.getAssociator(), (ImageView) associatorView.findViewById(R.id.ivImage));
        holder.associatorView = associatorView;
    }
}
