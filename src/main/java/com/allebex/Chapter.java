/*
 * Holds one chapter's id, display name, level folder path and dark-mode flag, plus an ordered list
 * of level names that addLevel appends to, duplicates included.
 */
package com.allebex;

import java.util.ArrayList;

public class Chapter {

	public String name;
	public String chapterID;
	public ArrayList<String> levels = new ArrayList<String>();
	public String levelPath;
	public boolean isDarkMode;
	
	/**
	 * Dark mode defaults to off with this form.
	 */
	public Chapter(String id,String Name, String path){
		name = Name;
		chapterID = id;
		levelPath = path;
		isDarkMode = false;
	}
	
	public Chapter(String id, String Name, String path, boolean darkMode){
		name = Name;
		chapterID = id;
		levelPath = path;
		isDarkMode = darkMode;
	}
	
	public void addLevel(String levelname){
		levels.add(levelname);
	}
	
}
