/*
 * Loads the settings screen from R.xml.preferences and links the save-location row to a folder
 * chooser dialog. When that dialog is dismissed, its subclass writes the picked path straight into
 * the default shared preferences, without going through the preference object.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.media.photo.pro.selfie.camera.R;

/**
 * The camera settings list. The save location entry opens the folder chooser, whose choice is
 * stored in preference_save_location.
 */
public class MyPreferenceFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // If the XML lacks this key, findPreference gives null and this call throws. Returning
        // true marks the click as handled.
        findPreference("preference_save_location").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new SaveFolderChooserDialog().show(getFragmentManager(), "FOLDER_FRAGMENT");
                return true;
            }
        });
    }

    /**
     * Stores the folder picked with OK; cancel leaves selectedFolder null and the setting as it was.
     */
    public static class SaveFolderChooserDialog extends FolderChooserDialog {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (selectedFolder != null) {
                // The path is stored before super.onDismiss, so it is in place before the base
                // dialog finishes its own dismissal.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("preference_save_location", selectedFolder).apply();
            }
            super.onDismiss(dialog);
        }
    }
}
