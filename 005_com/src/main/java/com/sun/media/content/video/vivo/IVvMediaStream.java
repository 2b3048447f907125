/*
 * Describes one stream of a movie: its length, initial frame length, bitrate, sampling frequency,
 * gain factor, MIME and stream type. It also creates records up to a maximum length, takes the
 * movie header and exposes the stream's timebase.
 */
package com.sun.media.content.video.vivo;

// Corresponds to the Vivo IVvMediaStream 

public interface IVvMediaStream {

  public int getLength();
  public void setLength(int length);
  public int getInitialFrameLength();
  public void setInitialFrameLength(int initialFrameLength);
    public int getNominalBitrate();
    public void setNominalBitrate(int nominalBitrate);
    public int getSamplingFrequency();
    public void setSamplingFrequency(int samplingFreqency);
    public int getGainFactor();
    public void setGainFactor(int gainFactor);
    public String getMIMEType();
    public String getStreamType();

  public CVvFileRecord createRecord(int maxlen);

  public void setMovieHeader(CVvMovieHeader movieHeader );
  public IVvTimebase getTimebase();
}
