/*
 * Receives record bytes into a buffer with an offset, and hands the gathered data to a connected
 * InputConnectable through feedIC. It can be set to discard data, given a name and format, and
 * reports a count of bits read.
 */
package com.sun.media.content.video.vivo;

import com.sun.media.Data;
import com.sun.media.Format;
import com.sun.media.InputConnectable;

public interface IVvRecordSink {

    public void setData(byte [] buf, long offset, boolean data);
    public void setLength(int length);
  

    public byte[] getBuffer();
    public int getBufferOffset();

    public void setIC(InputConnectable ic);
    public Data feedIC();

    public void setDiscard(boolean discard);
    public void setName(String name);
    public void setFormat(Format format);
      public long getBitsRead();

}
