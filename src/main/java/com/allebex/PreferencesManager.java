/*
 * Persists level and chapter unlock flags in two libGDX Preferences stores, keyed by level name
 * and chapter id. The chapter list is read from an internal XML file. LoadLevelList rebuilds the
 * cached list that getChapter searches, so lookups before that call find nothing.
 */
package com.allebex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class PreferencesManager {

    /**
     * Keys that are absent read as false, meaning locked.
     */
    private Preferences unlockedLevels;
    private Preferences unlockedChapters;
    private ArrayList<Chapter> chapters = new ArrayList<Chapter>();

    public PreferencesManager(AlleBex Game) {
        unlockedLevels = Gdx.app.getPreferences("unlocked-levels");
        unlockedChapters = Gdx.app.getPreferences("unlocked-chapters");
    }

    /**
     * Writes and flushes only when the flag is not already set.
     */
    public void UnlockLevel(String levelname) {
        if (!IsLevelUnlocked(levelname)) {
            unlockedLevels.putBoolean(levelname, true);
            unlockedLevels.flush();
        }

    }

    public void UnlockChapter(String id) {
        if (!IsChapterUnlocked(id)) {
            unlockedChapters.putBoolean(id, true);
            unlockedChapters.flush();
        }
    }

    public Boolean IsLevelUnlocked(String levelname) {
        return unlockedLevels.getBoolean(levelname);
    }

    public Boolean IsChapterUnlocked(String chapterID) {
        return unlockedChapters.getBoolean(chapterID);
    }

    /**
     * Replaces the cache. Normal-mode chapters come first, then dark-mode chapters built with the
     * extra true flag, each filled with its levels in file order. On an IOException the trace is
     * printed and whatever was built so far is returned.
     */
    public ArrayList<Chapter> LoadLevelList() {
        chapters = new ArrayList<Chapter>();
        XmlReader reader = new XmlReader();
        try {
            XmlReader.Element file = reader.parse(Gdx.files.internal("data/Levels/LevelList.xml"));

            for (XmlReader.Element chapterElement : file.getChildByName("NormalMode").getChildrenByName("Chapter")) {
                Chapter chapter = new Chapter(chapterElement.getAttribute("id"), chapterElement.getAttribute("name"), chapterElement.getAttribute("path"));
                chapters.add(chapter);

                for (XmlReader.Element element : chapterElement.getChildByName("Levels").getChildrenByName("Level")) {
                    chapter.addLevel(element.getAttribute("LevelName"));
                }
            }
            //Dark Mode is activated by "Chapter -1"
            for (XmlReader.Element chapterElement : file.getChildByName("DarkMode").getChildrenByName("Chapter")) {
                Chapter chapter = new Chapter(chapterElement.getAttribute("id"), chapterElement.getAttribute("name"), chapterElement.getAttribute("path"), true);
                chapters.add(chapter);

                for (XmlReader.Element element : chapterElement.getChildByName("Levels").getChildrenByName("Level")) {
                    chapter.addLevel(element.getAttribute("LevelName"));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return chapters;
    }

    /**
     * Linear search returning the first chapter with an equal id, or null when none matches.
     */
    public Chapter getChapter(String chapterID) {
        Iterator<Chapter> iterator = chapters.iterator();
        while (iterator.hasNext()) {
            Chapter chapter = iterator.next();
            if (chapter.chapterID.equals(chapterID)) {
                return chapter;
            }
        }
        return null;
    }
    
    public boolean darkModeUnlocked(){
        // Dark mode counts as unlocked when the chapter id "-1" is flagged.
        return IsChapterUnlocked(String.valueOf(-1));
    }
    
    
}
