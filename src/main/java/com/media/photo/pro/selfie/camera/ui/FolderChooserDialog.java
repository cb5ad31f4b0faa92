/*
 * Lets the user browse the file system in a list and pick a writable folder as the save location.
 * onCreateDialog starts at the folder given by the preference_save_location setting (default
 * "Camera"), creating it if needed, and switches to DCIM if that folder is not writable.
 * showFolder rebuilds the list with a parent entry, a DCIM shortcut and the subfolders, and it
 * updates currentFolder, which confirmSelection and createNewFolder both read. OK dismisses the
 * dialog only after confirmSelection succeeds and stores selectedFolder.
 */
package com.media.photo.pro.selfie.camera.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cameraselie15sdk.common.toast.ToastCompat;
import com.media.photo.pro.selfie.camera.R;
import com.brivolor.library.code.util.FolderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

@SuppressLint("InflateParams")
public class FolderChooserDialog extends DialogFragment {

	private AlertDialog folderDialog;
	/**
	 * The folder currently listed. It stays null until showFolder is first called with a non-null
	 * folder.
	 */
	private File currentFolder;
	/**
	 * Set by confirmSelection: a bare name for direct subfolders of DCIM, otherwise an absolute
	 * path.
	 */
	String selectedFolder;
	private ListView folderList;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		File currentPath = FolderUtil.getSaveFolder(settings.getString("preference_save_location", "Camera"));
		
		folderList = new ListView(getActivity());
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every entry, including the parent entry, navigates by listing that entry's
				// folder.
				showFolder(((FolderItem)parent.getItemAtPosition(position)).file);
			}
        });

        folderDialog = new AlertDialog.Builder(getActivity())
        		.setView(folderList)
        		.setPositiveButton(android.R.string.ok, null)
        		.setNeutralButton(R.string.new_folder, null)
        		.setNegativeButton(android.R.string.cancel, null).create();
		
		// button listeners are set once shown so that OK only dismisses after a valid selection
		folderDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public final void onShow(DialogInterface dialogInterface) {
			    // AlertDialog buttons exist only once the dialog is shown, which is why they are
			    // looked up in onShow. Replacing their click listener removes the default
			    // auto-dismiss.
			    Button okButton = folderDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			    okButton.setTextColor(getResources().getColor(R.color.settings_title));
			    okButton.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {
						if( confirmSelection() ) {
							folderDialog.dismiss();
						}
					}
			    });
			    
			    Button newFolderButton = folderDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			    newFolderButton.setTextColor(getResources().getColor(R.color.settings_title));
			    newFolderButton.setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {
						createNewFolder(FolderChooserDialog.this);
					}
			    });
			    
			    // Cancel keeps its default behaviour and is only recoloured.
			    Button cancelButton = folderDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			    cancelButton.setTextColor(getResources().getColor(R.color.settings_title));
			}
		});
		
		if( !currentPath.exists() ) {
			// Creates the saved location so that the listing and the writability check run against
			// a real directory.
			currentPath.mkdirs();
		}
	    showFolder(currentPath);
		if( !canWriteCurrentFolder() ) {
			// Falls back to the public DCIM directory when the starting folder cannot be written.
			showFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
			if( currentFolder == null ) {
				showFolder(new File("/"));
			}
		}
		
		return folderDialog;
	}

	public void showFolder(File newFolder) {
		if( newFolder == null ) {
			return;
		}
		// listFiles returns null for a non-directory or on an I/O error, and thrown exceptions are
		// ignored. Either way, only the parent and DCIM entries are listed.
		File[] files = null;
		try {
			files = newFolder.listFiles();
		}
		catch(Exception e) {
		}
		ArrayList<FolderItem> items = new ArrayList<>();
		if( newFolder.getParentFile() != null ) {
			// There is no parent entry at the filesystem root.
			items.add(new FolderItem(newFolder.getParentFile(), getResources().getString(R.string.parent_folder), 0));
		}
		File defaultFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// The DCIM shortcut is left out when DCIM itself is shown, or one of its direct children,
		// where the parent entry already leads there.
		if( !defaultFolder.equals(newFolder) && !defaultFolder.equals(newFolder.getParentFile()) ) {
			items.add(new FolderItem(defaultFolder, null, 1));
		}
		if( files != null ) {
			for(File file : files) {
				if( file.isDirectory() ) {
					items.add(new FolderItem(file, null, 2));
				}
			}
		}
		// The sort puts the parent entry first, then DCIM, then subfolders by case-insensitive
		// name.
		Collections.sort(items);
		// ArrayAdapter labels each row with FolderItem.toString.
		folderList.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.save_folder_layout, items));
		folderList.setDivider(null);
		folderList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		folderList.setVerticalScrollBarEnabled(false);
		currentFolder = newFolder;
		folderDialog.setTitle(newFolder.getAbsolutePath());
	}

	private boolean canWriteCurrentFolder() {
		boolean canWrite = false;
		try {
			File folder = currentFolder;
			if( folder != null ) {
				canWrite = folder.canWrite();
			}
		}
		catch(Exception e) {
		}
		return canWrite;
	}
	
	public boolean confirmSelection() {
		if( currentFolder == null ) {
			return false;
		}
		if( !canWriteCurrentFolder() ) {
			try {
				ToastCompat.makeText(getActivity(), R.string.cant_write_folder_above_19).show();
			}
			catch(Exception e) {
			}
			return false;
		}
		File defaultFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		String path = currentFolder.getAbsolutePath();
		// Example: with DCIM at /sdcard/DCIM, choosing /sdcard/DCIM/Camera stores "Camera", while
		// /sdcard/Pictures stores the full path.
		selectedFolder = (currentFolder.getParentFile() != null && currentFolder.getParentFile().equals(defaultFolder)) ? currentFolder.getName() : path;
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	    // Re-lists the current folder on each resume so that changes made while paused appear.
	    showFolder(currentFolder);
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Does nothing when no folder is shown. When the folder cannot be written, it only shows a
	 * toast.
	 */
	static void createNewFolder(final FolderChooserDialog chooser) {
		if( chooser.currentFolder != null ) {
			if( chooser.canWriteCurrentFolder() ) {
				final EditText editText = new EditText(chooser.getActivity());
				editText.setSingleLine();
				editText.setFilters(new InputFilter[]{new NewFolderNameFilter()});
				try {
					new AlertDialog.Builder(chooser.getActivity())
							.setTitle(R.string.enter_new_folder)
							.setView(editText)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialogInterface, int which) {
							// An empty name creates nothing, but the builder's button still closes
							// the prompt.
							if( editText.getText().length() != 0 ) {
								try {
									// The name is appended to the current path. mkdirs also
									// creates intermediate folders, so a name like a/b creates
									// both a and b.
									File newFolder = new File(chooser.currentFolder.getAbsolutePath() + File.separator
											+ editText.getText().toString());
									if( newFolder.exists() ) {
										ToastCompat.makeText(chooser.getActivity(), R.string.folder_exists).show();
									}
									else if( newFolder.mkdirs() ) {
										// Re-lists the current folder so the new folder appears.
										chooser.showFolder(chooser.currentFolder);
									}
									else {
										ToastCompat.makeText(chooser.getActivity(), R.string.failed_create_folder).show();
									}
								}
								catch(Exception e) {
								}
							}
						}
					}).setNegativeButton(android.R.string.cancel, null).create().show();
				}
				catch(Exception e) {
				}
			}
			else {
				try {
					ToastCompat.makeText(chooser.getActivity(), R.string.cant_write_folder_above_19).show();
				}
				catch(Exception e) {
				}
			}
		}
	}

	// rejects characters that are not allowed in folder names
	public static class NewFolderNameFilter implements InputFilter {
		private NewFolderNameFilter() {
		}

		@Override
		public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// If any character in the inserted range is in the set, the whole insertion is
			// replaced with nothing; for example, pasting a?b inserts nothing. Returning null
			// keeps the input as typed.
			for(; start < end; start++) {
				if( "|\\?*<\":>".indexOf(source.charAt(start)) != -1 ) {
					return "";
				}
			}
			return null;
		}
	}

	// list entry: parent folder (0), default folder (1) or sub folder (2)
	public static class FolderItem implements Comparable<FolderItem> {
		final File file;
		private final String name;
		private final int sortOrder;

		/**
		 * A null name makes toString fall back to the folder's own name.
		 */
		FolderItem(File file, String name, int sortOrder) {
			this.file = file;
			this.name = name;
			this.sortOrder = sortOrder;
		}

		@Override
		public final int compareTo(FolderItem other) {
			if( sortOrder < other.sortOrder ) {
				return -1;
			}
			if( sortOrder > other.sortOrder ) {
				return 1;
			}
			// Ties are broken by lowercased name using Locale.US, so the order does not depend on
			// the device locale.
			return file.getName().toLowerCase(Locale.US).compareTo(other.file.getName().toLowerCase(Locale.US));
		}

		@Override
		public final String toString() {
			if( name != null ) {
				return name;
			}
			return file.getName();
		}

		@Override
		public final boolean equals(Object o) {
			if( o instanceof FolderItem ) {
				FolderItem other = (FolderItem) o;
				// Matches compareTo: items are equal when they share a sort order and a
				// case-insensitive name.
				if( sortOrder != other.sortOrder ) {
					return false;
				}
				return file.getName().toLowerCase(Locale.US).equals(other.file.getName().toLowerCase(Locale.US));
			}
			return false;
		}

		@Override
		public final int hashCode() {
			// Uses only the lowercased name, which any two equal items share.
			return file.getName().toLowerCase(Locale.US).hashCode();
		}
	}

}
