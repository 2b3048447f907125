/*
 * Stand-in for a sound card, for machines where Java Sound has no line: an audio device for the
 * JLayer player (javazoom.jl.player) that drops the decoded samples at the stream's real-time
 * pace, so a track takes as long as it would to hear and the position grows with it.
 */
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDeviceBase;

public class RealTimeAudioDevice extends AudioDeviceBase
{
    private long samples;
    private long started;

    protected void openImpl()
    {
        samples = 0;
        started = System.currentTimeMillis();
    }

    /**
     * Milliseconds of audio written so far.
     */
    public int getPosition()
    {
        if (getDecoder() == null || samples == 0)
            return 0;
        return (int) (samples * 1000 / ((long) getDecoder().getOutputFrequency() * getDecoder().getOutputChannels()));
    }

    protected void writeImpl(short[] buffer, int offset, int length) throws JavaLayerException
    {
        samples += length;
        long wait = started + getPosition() - System.currentTimeMillis();
        try
        {
            if (wait > 0)
                Thread.sleep(wait);
        }
        catch (InterruptedException e)
        {
            throw new JavaLayerException("Interrupted", e);
        }
    }
}
