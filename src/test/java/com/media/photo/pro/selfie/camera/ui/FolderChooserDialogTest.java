/*
 * Walks the save-folder chooser opened from the settings screen through the save location
 * preference. It is backed by a real Camera/sub1 folder under the public DCIM directory. The test
 * checks the initial title and listing, creating a folder through the neutral button's name dialog
 * and moving into a subfolder. It also checks that the positive button stores the chosen path,
 * which FolderUtil.getSaveFolder turns back into the same folder. The view helpers search the
 * dialog's view tree depth-first for the first list or text field.
 */
package com.media.photo.pro.selfie.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.brivolor.library.code.util.FolderUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderChooserDialogTest {

    @Test
    public void listsFoldersMakesANewOneAndItsChoiceBecomesTheSaveFolder() {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File sub = new File(dcim, "Camera/sub1");
        // mkdirs creates DCIM/Camera too, so Camera exists with one subfolder, sub1.
        assertTrue(sub.mkdirs());
        MyPreferenceFragment fragment = SettingsCamSelfie15ActivityTest.openSettings();
        Preference saveLocation = fragment.findPreference("preference_save_location");
        // The click listener is invoked directly, and the idle lets the dialog fragment be added
        // before it is looked up under FOLDER_FRAGMENT.
        saveLocation.getOnPreferenceClickListener().onPreferenceClick(saveLocation);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = (AlertDialog) ((FolderChooserDialog) fragment.getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT")).getDialog();
        ListView list = findListView(chooser.getWindow().getDecorView());

        // unset preference: the bare name "Camera" is the folder under DCIM; no DCIM shortcut beside its parent
        assertEquals(new File(dcim, "Camera").getAbsolutePath(), shadowOf(chooser).getTitle().toString());
        assertEquals(Arrays.asList("Parent folder", "sub1"), names(list));

        chooser.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText name = findEditText(nameDialog.getWindow().getDecorView());
        name.setText("bad:name|?");
        // The whole text is rejected, not only its bad characters, so the field is left empty.
        assertEquals("", name.getText().toString());
        name.setText("New1");
        // Confirming creates DCIM/Camera/New1, and after the idle the list is rebuilt with New1
        // ahead of sub1.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dcim, "Camera/New1").isDirectory());
        assertEquals(Arrays.asList("Parent folder", "New1", "sub1"), names(list));

        // Position 2 is sub1 in the list just asserted. Inside sub1, which has no subfolders, a
        // DCIM entry appears after Parent folder.
        list.performItemClick(null, 2, 0);
        assertEquals(Arrays.asList("Parent folder", "DCIM"), names(list));
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String stored = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity()).getString("preference_save_location", null);
        // The positive button stores the folder being viewed, sub1, as an absolute path under
        // preference_save_location.
        assertEquals(sub.getAbsolutePath(), stored);
        assertEquals(sub, FolderUtil.getSaveFolder(stored));
    }

    /**
     * Reads each adapter item through toString, which is how the entries are compared with folder
     * names.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(list.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static ListView findListView(View view) {
        return (ListView) find(view, ListView.class);
    }

    private static EditText findEditText(View view) {
        return (EditText) find(view, EditText.class);
    }

    /**
     * Depth-first, returning the first match in child order, or null when the tree has none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
