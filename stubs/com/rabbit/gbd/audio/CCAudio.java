/*
 * Stand-in for the engine's audio (the engine is not rebuilt here): it plays nothing and loads no files. It keeps
 * the sound ids played, in order, and the track that each music channel is playing.
 */
package com.rabbit.gbd.audio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCAudio {
    public String soundConfig;
    public final List<Integer> soundsPlayed = new ArrayList<>();
    public final Map<Integer, String> music = new HashMap<>();

    public void loadSound(String config, int bank) {
        soundConfig = config;
    }

    public void playSound(int channel, int sound) {
        soundsPlayed.add(sound);
    }

    public void playSound(int channel, int sound, boolean loop, float volume, float rate) {
        soundsPlayed.add(sound);
    }

    public void playMusic(int channel, String track, boolean loop) {
        music.put(channel, track);
    }

    public void stopMusic(int channel) {
        music.remove(channel);
    }
}
