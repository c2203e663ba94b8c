/*
 * Empty abstract subclass of the androidx DialogFragment that adds no members of its own.
 */
package app.ui.dialog;

public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment
{
}
