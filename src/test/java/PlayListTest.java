/*
 * Checks that PlayList.SelectedTrack clamps: index 2 of a two-track list gives the last track, and
 * -1 gives the first.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PlayListTest {
    @Test
    public void selectingPastTheEndGivesTheLastTrackAndBeforeTheStartTheFirst() {
        PlayList list = new PlayList();
        list.addTrack("http://127.0.0.1/a");
        list.addTrack("http://127.0.0.1/b");
        assertEquals("http://127.0.0.1/b", list.SelectedTrack(2));
        assertEquals("http://127.0.0.1/a", list.SelectedTrack(-1));
    }
}
