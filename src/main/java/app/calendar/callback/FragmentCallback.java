/*
 * Declares a callback that receives an androidx Fragment through attachFragment.
 */
package app.calendar.callback;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {
    void attachFragment(Fragment fragment);
}
