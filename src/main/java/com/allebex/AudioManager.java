/*
 * Loads every SoundEffect value into a map of libGDX Sounds once, at construction, and plays them
 * by enum key, returning instance ids that later calls use to change or stop a playing copy. One
 * looping music track streams at a time, and each new track replaces the old one. updateRollSound
 * and rndGroan read the frame delta time, so they are meant to be called once per frame.
 * updateRollSound keeps one looping roll sound in step with the player's spin. The list builders
 * such as force_weak feed rndSound, which plays a random entry.
 */
package com.allebex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class AudioManager {
    AlleBex game;
    /**
     * Shared generator for the groan timing, the groan choice and rndSound's picks.
     */
    Random rnd;
    public Music music;
    /**
     * Countdown in seconds until rndGroan plays the next groan; the constructor sets it to 10 to
     * 19.
     */
    float timeToNextGroan;
    /**
     * Every SoundEffect value has an entry here after construction; a value added to the enum
     * without a put in LoadSoundEffects would make sounds.get return null.
     */
    HashMap<SoundEffect, Sound> sounds = new HashMap<SoundEffect, Sound>();
    public SoundEffect standardtpSound = SoundEffect.tele_stageone_01;
    ArrayList<SoundEffect> force_strong;
    /**
     * Instance id of the running roll loop, with 0 meaning no loop is running; updateRollSound
     * resets it to 0 after stopping the loop.
     */
    long rollSoundID;
    /**
     * Last volume worked out from the spin speed, kept even when the loop is muted, so the
     * fade-out starts from that level rather than from zero.
     */
    float rollSoundVolume;


    public AudioManager(AlleBex Game) {
        game = Game;
        rnd = new Random();
        timeToNextGroan = rnd.nextInt(10) + 10;
        LoadSoundEffects();
    }

    private void LoadSoundEffects() {
        sounds.put(SoundEffect.die, LoadSound("gameover.mp3"));
        sounds.put(SoundEffect.win, LoadSound("applause.mp3"));
        sounds.put(SoundEffect.button, LoadSound("button.mp3"));
        sounds.put(SoundEffect.tele_stageone_01, LoadSound("tele_stageone_01.ogg"));
        sounds.put(SoundEffect.tele_stagetwo_01, LoadSound("tele_stagetwo_01.ogg"));
        sounds.put(SoundEffect.tele_stagethree_01, LoadSound("tele_stagethree_01.ogg"));
        sounds.put(SoundEffect.orb_01, LoadSound("item_collect_orb_01.ogg"));
        sounds.put(SoundEffect.orb_02, LoadSound("item_collect_orb_02.ogg"));
        sounds.put(SoundEffect.orb_03, LoadSound("item_collect_orb_03.ogg"));
        sounds.put(SoundEffect.orb_04, LoadSound("item_collect_orb_04.ogg"));
        sounds.put(SoundEffect.orb_05, LoadSound("item_collect_orb_05.ogg"));
        sounds.put(SoundEffect.amb_groan_01, LoadSound("amb_groan_01.ogg"));
        sounds.put(SoundEffect.amb_groan_02, LoadSound("amb_groan_02.ogg"));
        sounds.put(SoundEffect.amb_groan_03, LoadSound("amb_groan_03.ogg"));
        sounds.put(SoundEffect.amb_groan_04, LoadSound("amb_groan_04.ogg"));
        sounds.put(SoundEffect.amb_groan_05, LoadSound("amb_groan_05.ogg"));
        sounds.put(SoundEffect.amb_groan_06, LoadSound("amb_groan_06.ogg"));
        sounds.put(SoundEffect.amb_groan_07, LoadSound("amb_groan_07.ogg"));
        sounds.put(SoundEffect.amb_groan_08, LoadSound("amb_groan_08.ogg"));
        sounds.put(SoundEffect.sphere_roll, LoadSound("sphere_roll.ogg"));
        sounds.put(SoundEffect.force_weak_01, LoadSound("force_weak_01.ogg"));
        sounds.put(SoundEffect.force_weak_02, LoadSound("force_weak_02.ogg"));
        sounds.put(SoundEffect.force_weak_03, LoadSound("force_weak_03.ogg"));
        sounds.put(SoundEffect.force_med_01, LoadSound("force_med_01.ogg"));
        sounds.put(SoundEffect.force_med_02, LoadSound("force_med_02.ogg"));
        sounds.put(SoundEffect.force_med_03, LoadSound("force_med_03.ogg"));
        sounds.put(SoundEffect.force_strong_01, LoadSound("force_strong_01.ogg"));
        sounds.put(SoundEffect.force_strong_02, LoadSound("force_strong_02.ogg"));
        sounds.put(SoundEffect.force_strong_03, LoadSound("force_strong_03.ogg"));
        sounds.put(SoundEffect.sphere_impact_soft_01, LoadSound("sphere_impact_soft_01.ogg"));
        sounds.put(SoundEffect.sphere_impact_soft_02, LoadSound("sphere_impact_soft_02.ogg"));
        sounds.put(SoundEffect.sphere_impact_soft_03, LoadSound("sphere_impact_soft_03.ogg"));
        sounds.put(SoundEffect.sphere_impact_med_01, LoadSound("sphere_impact_med_01.ogg"));
        sounds.put(SoundEffect.sphere_impact_med_02, LoadSound("sphere_impact_med_02.ogg"));
        sounds.put(SoundEffect.sphere_impact_med_03, LoadSound("sphere_impact_med_03.ogg"));
        sounds.put(SoundEffect.sphere_impact_hard_01, LoadSound("sphere_impact_hard_01.ogg"));
        sounds.put(SoundEffect.sphere_impact_hard_02, LoadSound("sphere_impact_hard_02.ogg"));
        sounds.put(SoundEffect.sphere_impact_hard_03, LoadSound("sphere_impact_hard_03.ogg"));
        sounds.put(SoundEffect.bounce_01, LoadSound("bounce_01.ogg"));
        sounds.put(SoundEffect.bounce_02, LoadSound("bounce_02.ogg"));
        sounds.put(SoundEffect.bounce_03, LoadSound("bounce_03.ogg"));
    }

    /**
     * Names resolve against the internal data/Audio/SoundEffect/ folder, so each name must include
     * its extension.
     */
    private Sound LoadSound(String name) {
        return Gdx.audio.newSound(Gdx.files.internal("data/Audio/SoundEffect/" + name));
    }

    /**
     * The old track is disposed before the new one is created, so only one Music object stays
     * open. The new track loops and starts at once.
     */
    public void ChangeMusic(String name) {
        if (music != null) music.dispose();
        music = Gdx.audio.newMusic(Gdx.files.internal("data/Audio/Music/" + name));
        music.setLooping(true);
        music.play();
    }

    /**
     * Only stops playback without disposing, so the same track can be restarted or replaced later
     * by ChangeMusic.
     */
    public void StopMusic() {
        if (music != null) music.stop();

    }

    /**
     * Returns false before any music has been loaded.
     */
    public boolean PlaysMusic() {
        return music != null ? music.isPlaying() : false;
    }

    /**
     * Meant to run each frame. Speed is the absolute angular velocity, so spin in either direction
     * counts the same. Volume is 0.11 + v/35 and pitch is 0.65 + v/105. For v = 35 that gives
     * volume 1.11 and pitch about 0.98, and for v = 5 it gives about 0.25 and 0.70.
     */
    public void updateRollSound() {
        float velocity = Math.abs(game.player.body.getAngularVelocity());

        if (game.player.inContactWithGround && game.CurrentGameState == AlleBex.GameState.Playing) {
            float volume = 0.11f + (velocity / 35);
            float pitch = 0.65f + ((velocity / 35) / 3);

            // A new loop starts only when none is running and the speed has reached 5. This keeps
            // one roll instance from stacking on another across frames.
            if (rollSoundID == 0 && velocity >= 5) {
                rollSoundID = LoopSound(SoundEffect.sphere_roll, volume, pitch, 0);
                rollSoundVolume = volume;
            } else {
                // The unmuted volume is stored before the next line may zero it. The loop keeps
                // running while silent below speed 5, so it can resume without restarting.
                rollSoundVolume = volume;
                volume = velocity < 5 ? 0 : volume;
                sounds.get(SoundEffect.sphere_roll).setVolume(rollSoundID, volume);
                sounds.get(SoundEffect.sphere_roll).setPitch(rollSoundID, pitch);

            }
        } else {
            // Fade the roll sound out once the sphere leaves the ground
            rollSoundVolume = rollSoundVolume - 6 * Gdx.graphics.getDeltaTime();
            // Volume falls by 6 per second, so a loop at 0.5 fades out in about 0.08 s. When the
            // loop stops, its id goes back to 0 so the next roll can start a fresh loop.
            if (rollSoundVolume > 0) sounds.get(SoundEffect.sphere_roll).setVolume(rollSoundID, rollSoundVolume);
            else {
                sounds.get(SoundEffect.sphere_roll).stop(rollSoundID);
                rollSoundID = 0;
            }
        }
    }

    /**
     * Meant to run each frame: it counts the timer down by the frame delta and plays a groan once
     * the timer reaches zero or below.
     */
    public void rndGroan() {
        if (timeToNextGroan <= 0) {
            // nextInt(8) yields 0 to 7 and each has a case, so this first value only satisfies
            // definite assignment and is always replaced.
            SoundEffect groan = SoundEffect.amb_groan_01;
            switch (rnd.nextInt(8)) {
                case 0:
                    groan = SoundEffect.amb_groan_01;
                    break;
                case 1:
                    groan = SoundEffect.amb_groan_02;
                    break;
                case 2:
                    groan = SoundEffect.amb_groan_03;
                    break;
                case 3:
                    groan = SoundEffect.amb_groan_04;
                    break;
                case 4:
                    groan = SoundEffect.amb_groan_05;
                    break;
                case 5:
                    groan = SoundEffect.amb_groan_06;
                    break;
                case 6:
                    groan = SoundEffect.amb_groan_07;
                    break;
                case 7:
                    groan = SoundEffect.amb_groan_08;
                    break;
            }

            PlaySound(groan);
            // Later groans come 20 to 39 seconds apart, twice the range of the first one.
            timeToNextGroan = rnd.nextInt(20) + 20;
        } else {
            timeToNextGroan -= Gdx.graphics.getDeltaTime();
        }
    }

    /**
     * Picks uniformly. An empty list makes Random.nextInt(0) throw IllegalArgumentException.
     */
    public void rndSound(ArrayList<SoundEffect> soundList) {
        PlaySound(soundList.get(rnd.nextInt(soundList.size())));
    }

    /**
     * The returned id is needed for any later setVolume, setPitch or stop on this instance.
     */
    public long LoopSound(SoundEffect sound) {
        return sounds.get(sound).loop();
    }

    public long LoopSound(SoundEffect sound, float volume, float pitch, float pan) {
        return sounds.get(sound).loop(volume, pitch, pan);
    }

    public long PlaySound(SoundEffect sound) {
        return sounds.get(sound).play();
    }

    public long PlaySound(SoundEffect sound, float volume, float pitch, float pan) {
        return sounds.get(sound).play(volume, pitch, pan);
    }

    /**
     * Same as the four-argument form with pan fixed at 0, the centre.
     */
    public long PlaySound(SoundEffect sound, float volume, float pitch) {
        return sounds.get(sound).play(volume, pitch, 0);
    }

    /**
     * Each call builds a fresh three-element list, meant to be passed to rndSound. The other
     * builders below follow the same pattern.
     */
    public ArrayList<SoundEffect> force_weak() {
        ArrayList<SoundEffect> soundList = new ArrayList<SoundEffect>();
        soundList.add(SoundEffect.force_weak_01);
        soundList.add(SoundEffect.force_weak_02);
        soundList.add(SoundEffect.force_weak_03);
        return soundList;
    }

    public ArrayList<SoundEffect> force_med() {
        ArrayList<SoundEffect> soundList = new ArrayList<SoundEffect>();
        soundList.add(SoundEffect.force_med_01);
        soundList.add(SoundEffect.force_med_02);
        soundList.add(SoundEffect.force_med_03);
        return soundList;
    }

    public ArrayList<SoundEffect> force_strong() {
        ArrayList<SoundEffect> soundList = new ArrayList<SoundEffect>();
        soundList.add(SoundEffect.force_strong_01);
        soundList.add(SoundEffect.force_strong_02);
        soundList.add(SoundEffect.force_strong_03);
        return soundList;
    }

    public ArrayList<SoundEffect> sphere_impact_soft() {
        ArrayList<SoundEffect> soundList = new ArrayList<SoundEffect>();
        soundList.add(SoundEffect.sphere_impact_soft_01);
        soundList.add(SoundEffect.sphere_impact_soft_02);
        soundList.add(SoundEffect.sphere_impact_soft_03);
        return soundList;
    }

    public ArrayList<SoundEffect> sphere_impact_med() {
        ArrayList<SoundEffect> soundList = new ArrayList<SoundEffect>();
        soundList.add(SoundEffect.sphere_impact_med_01);
        soundList.add(SoundEffect.sphere_impact_med_02);
        soundList.add(SoundEffect.sphere_impact_med_03);
        return soundList;
    }

    public ArrayList<SoundEffect> sphere_impact_hard() {
        ArrayList<SoundEffect> soundList = new ArrayList<SoundEffect>();
        soundList.add(SoundEffect.sphere_impact_hard_01);
        soundList.add(SoundEffect.sphere_impact_hard_02);
        soundList.add(SoundEffect.sphere_impact_hard_03);
        return soundList;
    }

    public ArrayList<SoundEffect> bounce() {
        ArrayList<SoundEffect> soundList = new ArrayList<SoundEffect>();
        soundList.add(SoundEffect.bounce_01);
        soundList.add(SoundEffect.bounce_02);
        soundList.add(SoundEffect.bounce_03);
        return soundList;
    }

    /**
     * Keys for the sounds map, each bound to one file in LoadSoundEffects.
     */
    public enum SoundEffect {
        button,
        die,
        win,
        tele_stageone_01,
        tele_stagetwo_01,
        tele_stagethree_01,
        orb_01,
        orb_02,
        orb_03,
        orb_04,
        orb_05,
        amb_groan_01,
        amb_groan_02,
        amb_groan_03,
        amb_groan_04,
        amb_groan_05,
        amb_groan_06,
        amb_groan_07,
        amb_groan_08,
        sphere_roll,
        force_weak_01,
        force_weak_02,
        force_weak_03,
        force_med_01,
        force_med_02,
        force_med_03,
        force_strong_01,
        force_strong_02,
        force_strong_03,
        sphere_impact_soft_01,
        sphere_impact_soft_02,
        sphere_impact_soft_03,
        sphere_impact_med_01,
        sphere_impact_med_02,
        sphere_impact_med_03,
        sphere_impact_hard_01,
        sphere_impact_hard_02,
        sphere_impact_hard_03,
        bounce_01,
        bounce_02,
        bounce_03;
    }
}
