package com.sun.media.renderer.audio;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

/**
 * Stand-in for a sound card's output line, used by AudioRenderer when no Java Sound line can be
 * opened. It plays nothing: it takes the samples at the real-time pace of their format (write
 * blocks while it runs ahead of the clock), so playback lasts as long as on a device.
 */
public class StandInLine implements SourceDataLine {
    private AudioFormat format;
    private boolean open = true;
    private boolean running = false;
    private long frames = 0;        // frames written
    private long playStart;         // nanoTime at which frame 'startFrame' was due
    private long startFrame = 0;

    public StandInLine(AudioFormat format) {
	this.format = format;
    }

    private long framesPlayed() {
	if (!running)
	    return startFrame;
	long played = startFrame + (long)((System.nanoTime() - playStart) / 1e9 * format.getFrameRate());
	return Math.min(played, frames);
    }

    public int write(byte[] b, int off, int len) {
	int frameSize = Math.max(1, format.getFrameSize());
	frames += len / frameSize;
	// Block until the data written is no more than a tenth of a second ahead of the clock.
	long ahead = (long)(format.getFrameRate() / 10);
	while (open && running && frames - framesPlayed() > ahead)
	    pause();
	return len;
    }

    public void drain() {
	while (open && running && framesPlayed() < frames)
	    pause();
    }

    private void pause() {
	try {
	    Thread.sleep(5);
	} catch (InterruptedException e) {
	    open = false;
	}
    }

    public synchronized void flush() {
	frames = framesPlayed();
	startFrame = frames;
	playStart = System.nanoTime();
    }

    public synchronized void start() {
	if (!running) {
	    playStart = System.nanoTime();
	    running = true;
	}
    }

    public synchronized void stop() {
	startFrame = framesPlayed();
	running = false;
    }

    public boolean isRunning() {
	return running;
    }

    public boolean isActive() {
	return running;
    }

    public AudioFormat getFormat() {
	return format;
    }

    public int getBufferSize() {
	return format.getFrameSize() * (int)(format.getFrameRate() / 10);
    }

    public int available() {
	return getBufferSize();
    }

    public int getFramePosition() {
	return (int)framesPlayed();
    }

    public long getLongFramePosition() {
	return framesPlayed();
    }

    public long getMicrosecondPosition() {
	return (long)(framesPlayed() * 1e6 / format.getFrameRate());
    }

    public float getLevel() {
	return AudioSystem.NOT_SPECIFIED;
    }

    public void open(AudioFormat format, int bufferSize) {
	open(format);
    }

    public void open(AudioFormat format) {
	this.format = format;
	open = true;
    }

    public void open() {
	open = true;
    }

    public void close() {
	open = false;
	running = false;
    }

    public boolean isOpen() {
	return open;
    }

    public Line.Info getLineInfo() {
	return new Line.Info(SourceDataLine.class);
    }

    public Control[] getControls() {
	return new Control[0];
    }

    public boolean isControlSupported(Control.Type control) {
	return false;
    }

    public Control getControl(Control.Type control) {
	throw new IllegalArgumentException("No controls on the stand-in line");
    }

    public void addLineListener(LineListener listener) {
    }

    public void removeLineListener(LineListener listener) {
    }
}
