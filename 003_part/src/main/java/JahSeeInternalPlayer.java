/**
 * Adaptor class for JahSeeStudio
 *
**/
public class JahSeeInternalPlayer
{
    protected static JahSeeStudio studioGui;

    protected static PlayList mediaPlayList;
    public JahSeeInternalPlayer(PlayList thePlayList, int trackIndex)
    {
        // Hands the play list and starting track index to the studio's static entry point.
        JahSeeStudio.JahSeeStudioMain(thePlayList, trackIndex);
    }
    public void close()
    {
        // Closes through the static studioGui field.
        studioGui.close();
    }
}
