/*
 * Holds the view that AssociatorViewBinder writes; it is null until attachAssociator runs.
 */
package app.calendar.view;

import android.view.View;

/**
 * The picture or colour view of one event, built by AssociatorViewBinder.
 */
public class AssociatorHolder {
    View associatorView;
}
