/*
 * Posted 100 ms after the last item is deleted; points the activity's scroll helper at the deleted
 * position minus one, reattaches it to the RecyclerView, then makes the list visible again.
 */
package com.veldara.singleselector;

class ResetAlphaRunnable implements Runnable {
    final DeleteMediaTask task;

    ResetAlphaRunnable(DeleteMediaTask deleteMediaTask) {
        this.task = deleteMediaTask;
    }

    public final void run() {
        this.task.runnable.innerClick.showListener.outerClick.activity.scrollHelper.currentIndex = this.task.runnable.innerClick.showListener.position - 1;
        this.task.runnable.innerClick.showListener.outerClick.activity.scrollHelper.attachTo(this.task.runnable.innerClick.showListener.outerClick.activity.recyclerView);
        this.task.runnable.innerClick.showListener.outerClick.activity.recyclerView.setAlpha(1.0f);
    }
}
