/*
 * Gives fragments a loading dialog and a delayed task that runs on a background HandlerThread.
 * postDelayedTask starts the thread on first use and posts onDelayedTask to run after 350 ms, so
 * subclasses must not touch views directly from that callback. onDetach dismisses the dialog,
 * removes the pending task, quits the thread's looper and drops the handler, so a later post
 * starts a new thread.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import app.util.DialogUtils;

import com.nerenaapps.za.calendar.R;

public abstract class ProgressFragment extends BaseFragment implements View.OnClickListener {

    private ProgressDialog progressDialog;

    private final int delayMillis = 350;
    private Handler handler = null;

    /**
     * A single Runnable instance is used so that removeCallbacks can match the posted task.
     */
    private final Runnable delayedTask = new Runnable() {
        public void run() {
            onDelayedTask();
        }
    };

    protected abstract void onDelayedTask();

    protected void dismissProgress() {
        DialogUtils.dismissDialog(progressDialog, activity);
    }

    protected void startHandlerThread() {
        HandlerThread thread = new HandlerThread("");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    protected void showProgress() {
        if (DialogUtils.isActivityActive(activity)) {
            // A new dialog is created only if none exists or the last one is no longer showing, so
            // dialogs do not stack.
            if (progressDialog == null || !progressDialog.isShowing()) {
                Activity activity = this.activity;
                progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.loading));
            }
        }
    }

    protected void postDelayedTask() {
        if (handler == null) startHandlerThread();
        // Each call schedules another run; runs already pending stay queued.
        handler.postDelayed(delayedTask, delayMillis);
    }

    protected void cancelDelayedTask() {
        // Needs a prior postDelayedTask or startHandlerThread, because the handler starts out
        // null.
        handler.removeCallbacks(delayedTask);
    }

    @Override
    public void onDetach(){
        DialogUtils.dismissDialog(progressDialog, activity);
        if (handler != null) {
            handler.removeCallbacks(delayedTask);
            // Quitting ends the thread's message loop and discards messages still queued on it.
            handler.getLooper().quit();
            handler = null;
        }
        super.onDetach();
    }
}
