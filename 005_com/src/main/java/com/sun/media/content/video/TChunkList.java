package com.sun.media.content.video;

import java.util.Arrays;

/**
 * The chunks of one track of a movie file, in play order: where each lies in the stream and how
 * long it plays (microseconds; 0 where the data rate tells).
 */
public class TChunkList {
    private int count;
    private int[] start, end, duration;

    /**
     * size is the expected number of chunks; type is "VIDEO_TYPE" or "AUDIO_TYPE".
     */
    public TChunkList(int size, String type) {
	size = Math.max(size, 16);
	start = new int[size];
	end = new int[size];
	duration = new int[size];
    }

    public void AppendEntry(int start, int end, int time, boolean key) {
	AppendEntry(start, end, time, key, 0);
    }

    /**
     * A chunk plays after the ones before it, so time and the key-frame flag are not kept.
     */
    public void AppendEntry(int start, int end, int time, boolean key, int duration) {
	if (count == this.start.length) {
	    this.start = Arrays.copyOf(this.start, 2 * count);
	    this.end = Arrays.copyOf(this.end, 2 * count);
	    this.duration = Arrays.copyOf(this.duration, 2 * count);
	}
	this.start[count] = start;
	this.end[count] = end;
	this.duration[count] = duration;
	count++;
    }

    public int GetNumEntries() {
	return count;
    }

    public int GetStartEntry(int i) {
	return start[i];
    }

    public int GetEndEntry(int i) {
	return end[i];
    }

    public int GetDuration(int i) {
	return duration[i];
    }

    /**
     * The bytes of all chunks.
     */
    public int GetTotalSize() {
	int total = 0;
	for (int i = 0; i < count; i++)
	    total += end[i] - start[i];
	return total;
    }
}
