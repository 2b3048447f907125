/*
 * Builds a table model from a one-time copy of a PlayList taken when the model is created, with
 * one row of strings per track. The constructor moves the playlist's cursor from the first track
 * with nextTrack, so afterwards that cursor points past the last track. Local tracks get track,
 * artist, genre, time and bitrate only when a tag exists. URL tracks get description, genre and
 * bitrate instead.
 */
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class PlayListModel extends AbstractTableModel
{
	PlayListEditor PLE;

	String columns[] = {
		"#",
		"Location",
		"Track",
		"Artist",
		"Genre",
		"Time",
		"Bitrate",
		};

	/**
	 * Starts with zero rows, and the constructor leaves it that way for an empty playlist.
	 */
	String[][] rows =
		new String[0][columns.length];
	private int numColumns = columns.length;
	private int numRows = rows.length;

	PlayListModel(PlayList playList) {

		// Get number of tracks.
		int n = playList.NumberOfTracks();
		if (n==0) return;
		rows = new String[n][columns.length];
		// set tracks.
		playList.startingTrack();
		ID3Tag info;
		for (int idx=0;idx<n;idx +=1)
		{
			// The cursor getters read the track at idx because startingTrack ran first and each
			// pass ends with one nextTrack.
			rows[idx][1] = playList.CurrentTrack();
			rows[idx][0] = new Integer(idx+1).toString();
			if (playList.isURL(idx) == false)
			{
				info = playList.getID3TrackInfo();
				if (info != null)
				{
					rows[idx][2] = info.Track_name;
					rows[idx][3] = info.Artist_name;
					rows[idx][4] = info.Genre;
					// For example, a duration of 65.0 seconds is shown as "01:05".
					rows[idx][5] = MP3Globals.convSecsHoursMinutes(
					 playList.getTrackDuration());
					rows[idx][6] = playList.getTrackBitrate();
				}
			}
			else
			{
				rows[idx][2] = playList.getTrackDescription();
				rows[idx][4] = playList.getTrackGenre();
				rows[idx][6] = playList.getTrackBitrate();
			}
			playList.nextTrack();
		}
		numColumns = columns.length;
		numRows = rows.length;
	}

	public void storePlayListEditor(PlayListEditor caller)
	{
		PLE = caller;
	}

	public int getColumnCount() {
		return numColumns;
	}

	public int getRowCount() {
		return numRows;
	}

	public Object getValueAt(int row, int col) {
		return rows[row][col];
	}

	public void setValueAt(Object value, int row, int col)
	{
		String strValue;

		if (value instanceof String)
			strValue = (String)value;
		else
			strValue = value.toString();
		rows[row][col] = strValue;

		// Edits change only this copy, not the PlayList, and the event tells listeners that only
		// this row changed.
		fireTableChanged( new TableModelEvent( this, row ) );
	}

	public String getColumnName(int index) {
		return columns[index];
	}
}
