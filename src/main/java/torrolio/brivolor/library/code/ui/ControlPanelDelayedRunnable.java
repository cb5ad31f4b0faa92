/*
 * When run, refreshes the activity's control panel, reaching the activity through the listener
 * that posted it; if the panel is null it does nothing.
 */
package torrolio.brivolor.library.code.ui;

class ControlPanelDelayedRunnable implements Runnable {
    final ControlPanelClickListener clickListener;

    ControlPanelDelayedRunnable(ControlPanelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (clickListener.activity.controlPanel != null) {
            clickListener.activity.controlPanel.refresh();
        }
    }
}
