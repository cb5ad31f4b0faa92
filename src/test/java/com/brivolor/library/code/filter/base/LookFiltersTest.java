/*
 * Checks the looks offered in the camera screen's filter list as the renderer builds them. The
 * tests write LUT images into group folders under files/filter, launch the camera activity and
 * create and initialise filters through its renderer. A GL program or texture id of 0 means
 * creation failed, since GL never hands out 0. The last test installs a GLES20 shadow that records
 * framebuffer deletions to check FilterGroup's teardown and rebuild.
 */
package com.brivolor.library.code.filter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.brivolor.library.code.filter.helper.FilterType;
import com.brivolor.library.code.filter.look.lookup.InsFairyTaleFilter;
import com.brivolor.library.code.glessential.texture.BitmapTexture;
import com.media.photo.pro.selfie.camera.ui.CameraMainSelfie15Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The looks of the camera screen's filter list, set up as the renderer creates them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookFiltersTest {
    /**
     * The folder may already exist, so mkdirs' result is ignored.
     */
    private static File groupFolder(String name) {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "filter/" + name);
        folder.mkdirs();
        return folder;
    }

    /**
     * Writes a valid 8x8 PNG; only its readability as an image matters.
     */
    private static void writeImage(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** GLES20 as Robolectric fakes it, also noting each framebuffer id deleted. */
    @Implements(GLES20.class)
    public static class DeletesNotingGLES20 extends ShadowGLES20 {
        /**
         * Static, so it collects deletions for as long as the class is loaded.
         */
        static final List<Integer> deletedFramebuffers = new ArrayList<>();

        @Implementation
        protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
            // Records one id per call, the one at offset, so the list counts calls whatever n is.
            deletedFramebuffers.add(framebuffers[offset]);
        }
    }

    private static CameraMainSelfie15Activity launch() {
        return Robolectric.buildActivity(CameraMainSelfie15Activity.class).setup().get();
    }

    @Test
    public void everyOfferedLookFindsItsShadersAndTexturesInTheAssets() throws Exception {
        // The k1 and k2 images for the "life" group make LIFE_F2 appear in the list, as the next
        // check confirms.
        writeImage(new File(groupFolder("life"), "filter_lut_life_k1.png"));
        writeImage(new File(groupFolder("life"), "filter_lut_life_k2.png"));
        CameraMainSelfie15Activity camera = launch();
        assertTrue(camera.filterListAdapter.types.contains(FilterType.LIFE_F2));
        for (FilterType type : camera.filterListAdapter.types) {
            // STORE is never passed to createFilter.
            if (type == FilterType.STORE) {
                continue;
            }
            AbsFilter look = camera.renderer.createFilter(type);
            // onInit compiles the shaders and uploads the textures, which gives the handles
            // checked below.
            look.onInit();
            if (look instanceof SimpleFragmentShaderFilter) {
                // The type name is the failure message, so a failure names the look whose program
                // is 0.
                assertNotEquals(type.name(), 0, ((SimpleFragmentShaderFilter) look).program.programHandle);
            }
            if (look instanceof MultipleTextureFilter) {
                for (BitmapTexture texture : ((MultipleTextureFilter) look).textures) {
                    assertNotEquals(type.name(), 0, texture.textureId);
                }
            }
        }
    }

    @Test
    public void aPresetIsTheLookupLookReadingTheFileAtItsPlaceInItsGroupFolder() throws Exception {
        File folder = groupFolder("blackwhite");
        writeImage(new File(folder, "filter_lut_blackwhite_c1.png"));
        // An empty file at the second place, which can't be decoded.
        assertTrue(new File(folder, "filter_lut_blackwhite_c2.png").createNewFile());
        CameraMainSelfie15Activity camera = launch();

        // Preset C1 reads the first file, _c1, and is built as the lookup look InsFairyTaleFilter.
        MultipleTextureFilter first = (MultipleTextureFilter) camera.renderer.createFilter(FilterType.BLACKWHITE_C1);
        assertTrue(first instanceof InsFairyTaleFilter);
        first.onInit();
        assertNotEquals(0, first.textures[0].textureId);
        // The second preset reads the second file, which is no image.
        MultipleTextureFilter second = (MultipleTextureFilter) camera.renderer.createFilter(FilterType.BLACKWHITE_C2);
        second.onInit();
        // Decoding the empty _c2 file fails, so no texture is created and the id stays 0.
        assertEquals(0, second.textures[0].textureId);
        // Without its file the third preset passes the frame through.
        assertTrue(camera.renderer.createFilter(FilterType.BLACKWHITE_C3) instanceof PassThroughFilter);
    }

    @Test
    @Config(shadows = DeletesNotingGLES20.class)
    public void aGroupSetUpAgainAfterADestroyDoesNotDeleteItsOldFbosTwice() {
        FilterGroup group = new FilterGroup();
        // Two filters in a row need one intermediate framebuffer between them.
        group.addFilter(new PassThroughFilter(RuntimeEnvironment.getApplication()));
        group.addFilter(new PassThroughFilter(RuntimeEnvironment.getApplication()));
        group.onInit();
        // Allocates the framebuffer at 8x8. onDestroy then deletes it.
        group.onSizeChanged(8, 8);
        group.onDestroy();
        // Its one FBO is deleted at the destroy, and not again by the resize after the next setup.
        group.onInit();
        group.onSizeChanged(8, 8);
        // Exactly one deletion call across both setups.
        assertEquals(1, DeletesNotingGLES20.deletedFramebuffers.size());
    }
}
