/*
 * Filters files by case-insensitive name suffix, for both Swing file choosers (through
 * accept(File)) and AWT file dialogs (through accept(File, String)). Extensions are collected with
 * addExtension and checked in the order they were added.
 */
package nu.galsalin.swing;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * A filter class that is usable both for JFileChooser and FileDialog.
 */
public class ExtensionFilter extends FileFilter implements FilenameFilter {
	/**
	 * Suffixes are stored as given and upper-cased only when compared, so "txt" matches
	 * "notes.TXT". No dot is added, so "txt" also matches "footxt".
	 */
	private ArrayList<String> extensions = new ArrayList<String>();
	private String description;
	
	/**
	 * Null and empty suffixes are dropped, because an empty suffix would match every file name.
	 */
	public void addExtension(String extension) {
		if(extension != null && extension.length() > 0) {
			extensions.add(extension);
		}

	}
	
	public void setDescription(String description) {
		this.description = new String(description);
		
	}
	
	/**
	 * Directories always pass so the chooser can still navigate, and with no extensions added
	 * every plain file is rejected.
	 */
	public boolean accept(File file) {
		if(file.isDirectory()) {
			return true;
		}
		
		String upperCaseName = file.getName();
		upperCaseName = upperCaseName.toUpperCase();
		
		for (String extension : extensions) {
			extension = extension.toUpperCase();
			if(upperCaseName.endsWith(extension)) {
				return true;
			}
		}
		
		return false;
		
	}
	
	public String getDescription() {
		return description;
	}
	
	/**
	 * The directory argument is ignored, and directories get no special pass here.
	 */
	public boolean accept(File directory, String filename) {
		String upperCaseName = filename.toUpperCase();
		
		for (String extension : extensions) {
			extension = extension.toUpperCase();
			if(upperCaseName.endsWith(extension)) {
				return true;
			}
		}
		
		return false;
		
	}
	
	
}
