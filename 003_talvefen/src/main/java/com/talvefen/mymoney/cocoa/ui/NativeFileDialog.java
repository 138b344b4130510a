package com.talvefen.mymoney.cocoa.ui;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * An open or save dialog configured the way the macOS panel is. Outside macOS it is shown as a
 * Swing file chooser: the options that chooser knows (files, folders, allowed extensions, button
 * text, title) are applied, and the ones only the native panel has are kept without effect.
 */
public class NativeFileDialog {

	public static final int LOAD = 0;
	public static final int SAVE = 1;

	private final String title;
	private final int mode;
	private boolean canChooseFiles = true;
	private boolean canChooseDirectories = false;
	/**
	 * Like extensionHidden, treatsFilePackagesAsDirectories and canCreateDirectories, only stored;
	 * the Swing chooser does not use it.
	 */
	private boolean canCreateDirectories = true;
	private boolean extensionHidden = false;
	private boolean treatsFilePackagesAsDirectories = false;
	private boolean allowsOtherFileTypes = true;
	private List<String> allowedFileTypes;
	private String prompt;
	private String message;
	private String file;

	/**
	 * @param title the dialog title
	 * @param mode LOAD (0) for an open dialog, SAVE (1) for a save dialog
	 */
	public NativeFileDialog(String title, int mode) {
		this.title = title;
		this.mode = mode;
	}

	public void setCanChooseFiles(boolean canChooseFiles) {
		this.canChooseFiles = canChooseFiles;
	}

	public void setCanChooseDirectories(boolean canChooseDirectories) {
		this.canChooseDirectories = canChooseDirectories;
	}

	public void setCanCreateDirectories(boolean canCreateDirectories) {
		this.canCreateDirectories = canCreateDirectories;
	}

	public void setExtensionHidden(boolean extensionHidden) {
		this.extensionHidden = extensionHidden;
	}

	public void setTreatsFilePackagesAsDirectories(boolean treatsFilePackagesAsDirectories) {
		this.treatsFilePackagesAsDirectories = treatsFilePackagesAsDirectories;
	}

	public void setAllowsOtherFileTypes(boolean allowsOtherFileTypes) {
		this.allowsOtherFileTypes = allowsOtherFileTypes;
	}

	/** The extensions, without the dot, that the dialog offers; null or empty offers all files. */
	public void setAllowedFileTypes(List<String> allowedFileTypes) {
		this.allowedFileTypes = allowedFileTypes;
	}

	/** The text of the approve button. */
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	/** A line shown above the files. */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Showing the dialog blocks until the user closes it; getFile then gives the chosen path, or
	 * null when the user cancelled.
	 */
	public void setVisible(boolean visible) {
		// Hiding does nothing, and getFile keeps the last result.
		if (!visible)
			return;
		JFileChooser chooser = new JFileChooser();
		// Title "Open" with message "Pick a file" shows as "Open - Pick a file".
		chooser.setDialogTitle(message == null ? title : title + " - " + message);
		chooser.setDialogType(mode == SAVE ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
		// Without directories the chooser stays files only, even when canChooseFiles is false.
		if (canChooseDirectories)
			chooser.setFileSelectionMode(canChooseFiles ? JFileChooser.FILES_AND_DIRECTORIES : JFileChooser.DIRECTORIES_ONLY);
		if (allowedFileTypes != null && !allowedFileTypes.isEmpty()) {
			// The filter is named by the extensions: ["csv", "qif"] shows as "csv, qif".
			chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", allowedFileTypes),
					allowedFileTypes.toArray(new String[allowedFileTypes.size()])));
			// The all-files choice is changed only together with a filter; without one the chooser
			// keeps it.
			chooser.setAcceptAllFileFilterUsed(allowsOtherFileTypes);
		}
		// With a prompt, showDialog puts that text on the approve button in both modes. The dialog
		// type set above still applies.
		int result = prompt == null ? (mode == SAVE ? chooser.showSaveDialog(MoneyView.getAppFrame())
				: chooser.showOpenDialog(MoneyView.getAppFrame())) : chooser.showDialog(MoneyView.getAppFrame(), prompt);
		// Cancel or an error gives null.
		File selected = result == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
		file = selected == null ? null : selected.getAbsolutePath();
	}

	public String getFile() {
		return file;
	}
}
