/*
 * Chains filters so each member's output texture becomes the next member's input. onSizeChanged
 * resizes every member and allocates one FBO per member except the last. onDraw runs the tasks
 * queued by runOnDraw, then renders through the FBOs in list order, and the last member draws to
 * the bound framebuffer or to outputFbo. After onInit, list changes are queued so they happen on
 * the drawing thread between frames, and a group can itself be a member of another group.
 */
package com.brivolor.library.code.filter.base;

import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.Iterator;

public class FilterGroup extends AbsFilter {
    /**
     * fbos[i] receives filter i's output; it stays null until an onSizeChanged with at least one
     * filter, and onDraw draws nothing while it is null.
     */
    public FBO[] fbos;
    protected ArrayList<AbsFilter> filters;
    protected boolean initialized;
    /**
     * Set by a parent group when this group is not the parent's last member, so this group's final
     * filter renders into the parent's FBO; onInit and releaseFbos clear it.
     */
    private FBO outputFbo;

    public FilterGroup() {
        this.filters = new ArrayList<>();
    }

    @Override
    public void onInit() {
        // If any member's onInit throws, the exception is dropped and initialized stays false, so
        // later add and remove calls keep editing the list directly.
        try {
            this.outputFbo = null;
            for (Iterator<AbsFilter> it = this.filters.iterator(); it.hasNext(); ) {
                it.next().onInit();
            }
            this.initialized = true;
        }catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Without a resize there are no FBOs; the deleted ones are forgotten, so a later
            // resize does not delete their ids again.
            if (this.fbos != null) {
                releaseFbos();
                this.fbos = null;
            }
            for (Iterator<AbsFilter> it = this.filters.iterator(); it.hasNext(); ) {
                it.next().onDestroy();
            }
            this.initialized = false;
        }catch (Exception e) {
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        int size = this.filters.size();
        for (int index = 0; index < size; index++) {
            this.filters.get(index).onSizeChanged(width, height);
        }
        if (this.fbos != null) {
            releaseFbos();
            this.fbos = null;
        }
        if (this.fbos == null) {
            // one intermediate FBO for every filter except the last
            int fboCount = size - 1;
            // With no filters fboCount is -1 and fbos stays null; with one filter it is an empty
            // array, so onDraw still runs and that filter draws straight to the output. For
            // example, 3 filters give 2 FBOs.
            if (fboCount >= 0) {
                this.fbos = new FBO[fboCount];
                for (int index = 0; index < fboCount; index++) {
                    AbsFilter filter = this.filters.get(index);
                    // Sized from the filter that was just resized, which has the group's size
                    // unless it overrides onSizeChanged.
                    this.fbos[index] = new FBO().create(filter.getWidth(), filter.getHeight());
                }
            }
        }
    }

    private void releaseFbos() {
        this.outputFbo = null;
        for (FBO release : this.fbos) {
            release.release();
        }
    }

    public final void addFilter(AbsFilter filter) {
        if (filter != null) {
            if (!this.initialized) {
                this.filters.add(filter);
                return;
            }
            // After init the change is queued: the filter is initialized on the drawing thread and
            // appended, and onSizeChanged then rebuilds the FBOs so the new stage has a target.
            runOnDraw(() -> {
                filter.onInit();
                filters.add(filter);
                onSizeChanged(getWidth(), getHeight());
            });
        }
    }

    public final void removeFilter(int i) {
        if (!this.initialized) {
            this.filters.remove(i);
        } else {
            runOnDraw(() -> filters.remove(i));
        }
    }

    public final void replaceFilter(AbsFilter filter, int i) {
        if (filter != null && i < this.filters.size()) {
            // Always queued, even before init, so the swap takes effect at the next onDraw, where
            // the replaced filter is destroyed and the FBOs are rebuilt.
            runOnDraw(() -> {
                filter.onInit();
                ArrayList<AbsFilter> arrayList = new ArrayList<>();
                int size = filters.size();
                for (int index = 0; index < size; index++) {
                    AbsFilter current = filters.get(index);
                    if (index == i) {
                        arrayList.add(filter);
                        current.onDestroy();
                    } else {
                        arrayList.add(current);
                    }
                }
                filters.clear();
                for (AbsFilter item : arrayList) {
                    filters.add(item);
                }
                onSizeChanged(getWidth(), getHeight());
            });
        }
    }

    /**
     * Queued changes run before drawing so this frame already sees them. A NullPointerException
     * from one task abandons the frame, and the remaining tasks wait for the next onDraw. The
     * queue is locked while they run, as runOnDraw locks it to append.
     */
    @Override
    public void onDraw(int textureId) {
        if(drawQueue != null) {
            synchronized (drawQueue) {
                while (!drawQueue.isEmpty()) {
                    try {
                        drawQueue.removeFirst().run();
                    }catch (NullPointerException e) {
                        return;
                    }
                }
            }
        }

        if (this.fbos != null) {
            if (this.filters != null) {
                int size = this.filters.size();
                int inputTexture = textureId;
                // every filter but the last renders into its FBO, whose texture feeds the next filter
                for (int index = 0; index < size; index++) {
                    AbsFilter filter = this.filters.get(index);
                    // With 3 filters, filter 0 reads textureId and writes fbos[0], filter 1 reads
                    // fbos[0].texture and writes fbos[1], and filter 2 reads fbos[1].texture.
                    if (index < size - 1) {
                        filter.applyViewport();
                        this.fbos[index].bind();
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        // A nested group binds its own FBOs and then resets to framebuffer 0, so
                        // it is handed fbos[index] to rebind before its last filter draws.
                        if (filter instanceof FilterGroup) {
                            ((FilterGroup) filter).outputFbo = this.fbos[index];
                        }
                        filter.onDraw(inputTexture);
                        // Returns to the default framebuffer.
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        inputTexture = this.fbos[index].texture;
                    } else {
                        FBO fbo = this.outputFbo;
                        if (fbo != null) {
                            fbo.bind();
                        }
                        filter.applyViewport();
                        filter.onDraw(inputTexture);
                    }
                }
                // These tasks run only after every member has drawn this frame.
                if (this.postDrawQueue != null && !this.postDrawQueue.isEmpty()) {
                    while (!this.postDrawQueue.isEmpty()) {
                        this.postDrawQueue.removeFirst().run();
                    }
                }
            }
        }
    }
}
