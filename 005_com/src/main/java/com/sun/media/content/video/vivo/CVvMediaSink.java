/*
 * Hands byte buffers from a producer to a downstream InputConnectable one buffer at a time, using
 * this object's monitor for the handoff. getBuffer supplies the buffer to fill, either a container
 * from the connectable or, while discarding, a private scratch buffer. setLength marks the buffer
 * complete once the last piece arrives. feedIC waits for that mark, passes the filled Data on and
 * clears state for the next round.
 */
package com.sun.media.content.video.vivo;

import com.sun.media.AudData;
import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.InputConnectable;
import com.sun.media.VidData;
import com.sun.media.format.video.VidFormat;

public class CVvMediaSink implements IVvRecordSink {
	private boolean last = false;
	protected boolean plast = false;
	private boolean discard = false;
	private InputConnectable ic;
	protected Data mCurrent;
	private Data mTemp;
	private int offset;
	private int n;
	String name;
	boolean isVideo = true;
	Format f;
	private long bitsRead;

	public CVvMediaSink(boolean iv) {
		isVideo = iv;
	}

	public void setIC(InputConnectable input) {
		ic = input;
	}

    public void setName(String n) {
	name = n;
    }

	public void setFormat(Format d) {
		f = d;
	}

	public synchronized void setData(byte[] d, long pts, boolean p) {
		mCurrent.setPresentationTime(0);
	    plast = p;
	}

    /**
     * A negative length forces the buffer to count as finished. bitsRead grows only on the
     * finishing call, by the length in bits; for example, 100 bytes adds 800.
     */
    public synchronized void setLength(int x) {
		offset = x;
		if (mCurrent != null) {
		if (offset < 0)
			plast = true;
		mCurrent.setLength(x);		
		last = plast;
		if (last)
			bitsRead += offset * 8;
		notifyAll();
		}
	}

	/**
	 * Waits until the current buffer is complete and hands it over.
	 */
	public synchronized Data feedIC() {
		// Polls every 100 ms until setLength marks the buffer finished; an interrupt leaves the
		// loop early.
		try {
			while (!last)
				wait(100);
		} catch (InterruptedException ie) {
		}
		last = false;
		plast = false;
		Data tmp = mCurrent;
		offset = 0;
		mCurrent = null;
		notifyAll();
		return tmp;
	}
	
	public byte[] getBuffer() {
		synchronized (this) {
			notifyAll();
			// Blocks while a finished buffer has not yet been taken by feedIC, unless discarding
			// has been switched on.
			while (last && !discard) {
				try {
					wait();
				} catch (InterruptedException ie) {
				}
			}
		}
		
		// While discarding, data is written into one lazily created scratch buffer with a fixed
		// format, so nothing reaches the connectable.
		if (discard) {
			if (mTemp == null) {
				if (isVideo) {
					mTemp = new VidData();
					mTemp.setFormat(new VidFormat(160, 120, 
						49152, 1));
					((VidData) mTemp).allocateBuffer();
				} else
					mTemp = new AudData(new byte[2400], 2400);
			}					
			mCurrent = mTemp;
			offset = 0;
			last = false;
		} else if (mCurrent == null) {
			// Waits for connect to supply the connectable before asking it for a container.
			if (ic == null) {
				synchronized (this) {
					while (ic == null)
					try {
						wait(100);
					} catch (InterruptedException ie) {	
					}
				}
			}
			mCurrent = (Data) ic.getContainer(f);
			offset = 0;
			last = false;
		}
		
		return (byte[]) mCurrent.getBuffer();
	}
	
	public int getBufferOffset() {
		if (discard) 
			return 0;
		else
			return offset;
	}
	
	public synchronized void setDiscard(boolean dis) {
		discard = dis;
		notifyAll();
	}
		
	public synchronized long getBitsRead() {
		return bitsRead;
	}
}
