class PlayListStruc {
    public String TrackDescription, TrackGenre;
    public  boolean TrackSelected;
    public  double duration; // duration in second [.xxx]
    public  String bitrate;
    public  ID3Tag ID3TagInfo;
    public  String TrackName;

    public boolean isURL() {
	if (this.TrackName.indexOf("http://") <0)
           return false;
	else
           return true;
    }
    /**
     * Reads duration and bitrate from the file named by TrackName. If the header can't be read or
     * anything throws, duration ends as 0 and bitrate as null, and ID3TagInfo keeps its previous
     * value.
     */
    public void getHeaderInfo() {
	  String           fn;
     Mp3Header        mp3header = null;
	  double           duration=0;
	  Crc16		    crc = null;
	  String           bitrate=null;
    	MP3InputStream    is = null;
      fn     = this.TrackName;
    	try {
	    	mp3header = new Mp3Header();
	    	is        = new MP3InputStream(fn,"r");
	    	crc       = new Crc16();
      	if (mp3header.read_header(is,crc)) {
            this.ID3TagInfo = is.ID3TagInfo;
        	bitrate         = mp3header.bitrate_string();
           // total_ms gives milliseconds, so 183500 becomes 183.5 seconds.
           duration        = (mp3header.total_ms(is) / 1000.0);
         }
      }
   	catch (Exception pe) {
      	System.err.println(new StringBuffer("Error in getting stream information: ").append(pe.toString()).toString());
      }
      // Closed outside the try so the stream is released after a failed read as well.
      if (is != null) {
         try { is.close(); } catch (Exception ce) { }
      }
      is        = null;
   	crc       = null;
      this.duration=duration;
      this.bitrate=bitrate;
   }
   PlayListStruc(String n) {
		this.TrackName = n;
		TrackSelected = false;
        if (this.TrackName.indexOf("http://") < 0)
	        this.getHeaderInfo();
	}
}
