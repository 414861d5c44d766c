/*
 * Stand-in for the phone's Nokia UI API sound device (com.nokia.mid.sound.Sound), which no
 * registry serves. It plays nothing; getState() answers what play and stop left.
 */
package com.nokia.mid.sound;

public class Sound {
	public static final int FORMAT_WAV = 1;
	public static final int SOUND_PLAYING = 1;

	private int state = 0;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public Sound(int freq, long duration) {
	}

	public void init(byte[] data, int type) {
	}

	public void setGain(int gain) {
	}

	public int getState() {
		return state;
	}

	public void play(int loops) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = 0;
	}
}
