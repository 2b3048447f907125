import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

/**
 * Class that contains a play list of MP3 objects.
 * This class also implements all methods in order to manipulate
 * the list.
 */

public class PlayList implements Cloneable
{

/**
 * The maximum number of tracks that the list supports.
 */
	 public static final int MAX_TRACKS = 25;
	 /**
	  * Index of the current track; accessors use it directly, so it must be within 0..size()-1.
	  * endingTrack and deleteTrack leave it at size().
	  */
	 private int TrackCounter;
    private int TotalTracks;

    /**
     * MAX_TRACKS is only the initial capacity; the Vector grows past it.
     */
    public Vector TrackList = new Vector(MAX_TRACKS);
	 public String HomeDir = "";
	 // Constants to sort by
	 public static final int SORT_FILE = 0;
	 public static final int SORT_TRACK = 1;
	 public static final int SORT_ARTISTE = 2;
	 public static final int SORT_GENRE = 3;
	 // Constants for order in which to sort
	 public static final int SORT_ASCENDING = -1;
	 public static final int SORT_DESCENDING = 1;
	 private File f;

	 PlayList()
    {
    }

	 PlayList(String playlistfile)
	 {
		// Directory used by addTrack to resolve relative entries; null for a bare file name.
		HomeDir = (new File(playlistfile)).getParent();
		FileInputStream fis = null;
		try
		{
			fis = new FileInputStream(playlistfile);
			DataInputStream is = new DataInputStream(fis);
			loadPlayList(is);
		}
		catch (Exception e )
		{
			System.err.println("Error: "+e.toString());
		}
		finally
		{
			if (fis != null)
			{
				try { fis.close(); } catch (Exception e) { }
			}
		}
	 }

     PlayList(DataInputStream fis)
     {
        loadPlayList(fis);
     }

/**
 * Method to add a file to the Playlist.
 */
	 public void addTrack(String track_name)
    {
		if (track_name.indexOf("http://") < 0)
		{
			if (!((new File(track_name)).exists()))
			{
				f = new File(HomeDir, track_name);
				if(f.exists())
				{
					track_name = f.getAbsolutePath();
				}
			}
		}
		PlayListStruc t = new PlayListStruc(track_name);
		TrackList.addElement(t);
		// The track just added becomes current.
		TrackCounter = TrackList.size()-1;
    }

	public void setID3TrackInfo(ID3Tag info)
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
	}
/**
 * Method returns track information for a track.
 */
	public ID3Tag getID3TrackInfo()
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		if (t.TrackName.indexOf("http://") >=0)
		{
			return null;
		}
		return t.ID3TagInfo;
	}

	public double getTrackDuration()
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		return t.duration;
	}

	public boolean isTrackanUrl()
	{
		if (CurrentTrack().indexOf("http://") < 0)
			return false;
		else
			return true;
	}

	public void setTrackBitrate(String value)
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		t.bitrate = value;
	}

	public void setTrackGenre(String value)
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		t.TrackGenre = value;
	}

	public String getTrackBitrate()
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		return t.bitrate;
	}

	public String getTrackGenre()
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		return t.TrackGenre;
	}


/**
 * Method returns track information for a track at "index".
 */
	public ID3Tag getID3TrackInfoAt(int index)
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(index);
		if (t.TrackName.indexOf("http://") >=0)
		{
			return null;
		}
		return t.ID3TagInfo;
	}

/**
 * Method to delete a track from the Playlist.
 */
	public void deleteTrack(int track_number)
    {
		TrackList.removeElementAt(track_number);
		// Leaves the counter past the end; select a track before using the current-track
		// accessors.
		TrackCounter = TrackList.size();
    }

/**
 * Method to check if a track is a network (HTTP URL) stream
 */
	public boolean isURL()
	{
		if (CurrentTrack().indexOf("http://") < 0)
			return false;
		else
			return true;
	}

/**
 * Method to check if a track is a network (HTTP URL) stream
 */
	public boolean isURL(int track_number)
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(track_number);
		if (t.TrackName.indexOf("http://") < 0)
			return false;
		else
			return true;
	}

/**
 * Method to clear the playlist.
 */
	public void clearTracks()
	{
		TrackList.removeAllElements();
		TrackCounter = 0;
	}

/**
 * Method to move to the next track.
 */
	public void nextTrack()
    {
		TrackCounter += 1;
    }
/**
 * Method to move to the previous track
 * in the list.
 */
	public void previousTrack()
    {
		TrackCounter -= 1;
    }
/**
 * Method to move to the first track in the
 * playlist.
 */
	public void startingTrack()
    {
		TrackCounter = 0;
    }

/**
 * Method to move past the last track
 * in the playlist.
 */
	public void endingTrack()
    {
		TrackCounter = TrackList.size();
    }

/**
 * Method to return track as a String.
 */
	public String CurrentTrack()
    {
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		return t.TrackName;
    }

/**
 * Method to return the track description.
 */
	public String getTrackDescription()
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		return t.TrackDescription;
	}

/**
 * Method to set the track description.
 */
	public void setTrackDescription(String description)
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		t.TrackDescription = description;
	}

/**
 * Method to return number of tracks in the playlist.
 */
	public int NumberOfTracks()
    {
		return TrackList.size();
    }
/**
 * Method to return a reference to a random track in the
 * playlist.
 */
	public String RandomTrack()
    {
		// Math.random() is in [0,1), so the index is 0..n-1; with n=5 and 0.99 it is 4.
		TrackCounter = (int) (NumberOfTracks() * Math.random());
		return CurrentTrack();
    }
/**
 * Method to return reference to the "track_number" track in the
 * playlist.
 */
	public String SelectedTrack(int track_number)
    {
		// Negative numbers become 0.
		if (track_number >= NumberOfTracks())
			track_number = NumberOfTracks()-1;
		else if (track_number <= 0)
			track_number = 0;
		TrackCounter = track_number;
		return CurrentTrack();
    }

/**
 * Sorts the play list by sort_key (one of the SORT_* constants),
 * in the direction specified by order.
 *
 * @param sort_key The criterion to sort by.
 * @param order +1 for descending order, -1 for ascending order.
 */
   public void sort(int sort_key, int order)
   {
		int num_elements = TrackList.size();
		Object t;
		PlayListStruc TrackInfo;
		PlayListStruc TrackInfo2;
		int swap;
		boolean satisfied = false;
		String a = "";
		String b = "";
		ID3Tag tag_a;
		ID3Tag tag_b;

		// Bubble sort: passes repeat until one makes no swap. Equal keys never swap, so their
		// order is kept.
		while (satisfied == false)
		{
			satisfied = true;

			for (int i = 0; i<(num_elements-1); i++)
			{
				TrackInfo = (PlayListStruc)TrackList.elementAt(i);
				TrackInfo2 = (PlayListStruc)TrackList.elementAt(i+1);
				tag_a = getID3TrackInfoAt(i);
				tag_b = getID3TrackInfoAt(i+1);
				// URL tracks have no tag: an empty one stands in, so a missing tag sorts as an
				// empty string.
				if (tag_a == null) tag_a = new ID3Tag();
				if (tag_b == null) tag_b = new ID3Tag();
					switch (sort_key)
					{
						case SORT_FILE:
							a = TrackInfo.TrackName;
							b = TrackInfo2.TrackName;
							break;
						case SORT_TRACK:
							a = tag_a.Track_name;
							b = tag_b.Track_name;
							break;
						case SORT_ARTISTE:
							a = tag_a.Artist_name;
							b = tag_b.Artist_name;
							break;
						case SORT_GENRE:
							a = tag_a.Genre;
							b = tag_b.Genre;
							break;
						default:
							a = TrackInfo.TrackName;
							b = TrackInfo2.TrackName;
							break;
					}
				// removing blank spaces while comparing strings.
				a = a.trim();
				b = b.trim();
				if (order == SORT_ASCENDING)
				{
					swap = (a.compareTo(b) <= 0)? 0 : 1;
				}
				else
					swap = (a.compareTo(b) >= 0)? 0 : 1;
				if (swap!=0)
				{
					// Removing at i and inserting at i+1 swaps the adjacent pair.
					TrackList.removeElementAt(i);
					TrackList.insertElementAt(TrackInfo, i+1);
					satisfied = false;
				}
			}
		}
	}

/**
 * Method to randomize contents of a play list.
 */
	public void randomize()
	{
		PlayListStruc track;
      int idx;
      int track_number = 0;
		int num_elements = TrackList.size();
      
		for (int i = 0; i<num_elements; i++)
      {
			// Each of num_elements steps moves a randomly picked track to the end; the size never
			// changes.
			idx = (int)(num_elements * Math.random());
			track = (PlayListStruc)TrackList.elementAt(idx);
			TrackList.removeElementAt(idx);
			TrackList.addElement(track);
      }
	}
/**
 * Method to re-arrange contents of a play list by
 * moving the current track to index 'to'.
 * @param to is the index where that track has to be inserted.
 */
	public int moveCurrentTrack(int to)
	{

		int from=TrackCounter;
      PlayListStruc track =
			 (PlayListStruc)TrackList.elementAt(from);
		// Only 1..size-1 is used directly; a negative index goes last and anything else goes
		// first. With 5 tracks, 7 gives 0 and -2 gives 4.
		if(to<TrackList.size() && to>0)
      {
			TrackList.removeElementAt(from);
			TrackList.insertElementAt(track, to);
      }
		else
      {
			to = (to<0)? TrackList.size()-1:0;
			TrackList.removeElementAt(from);
			TrackList.insertElementAt(track, to);
      }
      return to;
	}
/**
 * Method to set ID3 header information of
 * the current track.
 */
	public void setID3HeaderInfo(ID3Tag tag_info)
	{
		PlayListStruc t = (PlayListStruc)TrackList.elementAt(TrackCounter);
		t.ID3TagInfo = tag_info;
	}

/**
 * Method to save play list to a stream file
 * @param os is the OutputStream to write to.
 */
	public void savePlayList(DataOutputStream os)
	{
		int idx;
		// SelectedTrack moves the counter during the loop, so it is restored at the end.
		int currentTrack = TrackCounter;
		String trackName;

		try
		{
			os.flush();
			for (idx=0;idx<NumberOfTracks(); idx++)
			{
				trackName = SelectedTrack(idx);
				// One name per line, read back by loadPlayList; writeBytes keeps only the low byte
				// of each char.
				os.writeBytes(trackName + '\n');
			}
		}
		catch (Exception e)
		{
			System.err.println("Error: "+e.toString());
		}

		TrackCounter = currentTrack;
	}
/**
 * Method to read play list a stream file
 * @param is is the InputStream to read from
 */
	public void loadPlayList(DataInputStream is)
	{
		try
		{
			// Each line goes through addTrack, so the last loaded track ends up current.
			while (is.available() > 0)
			{
				addTrack(is.readLine());
			}
			return;
		}
		catch (Exception e)
		{
			System.err.println("Error: "+e.toString());
		}
	}
}
