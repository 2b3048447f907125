/*
 * Runs on its own thread to build playlist entries from the Shoutcast directory page. It reads the
 * page line by line and skips ahead to a start marker. For each later line holding the playlist
 * link pattern, it takes the server address between "&addr=" and "&file", adds it as a track, and
 * reads 400 bytes from that server to parse an ICY header for name, genre and bitrate. The
 * editor's loadingShoutcastSites flag is set at the start, checked on every line so clearing it
 * elsewhere stops the scan, and cleared at the end.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.URL;

class ShoutServerLoader extends Thread 
{
   public ShoutServerLoader(PlayListEditor Editor) 
   {
      playEditor = Editor;
   }   
      
   /**
    * Marker line after which the server list begins.
    */
   public String SERVER_START		= "<!----- END AD ----->";
   /**
    * Marker line that ends the server list.
    */
   public String SERVER_END 		= "<!-- Begin Footer -->";
   public String URL_START  		= "/sbin/shoutcast-playlist.pls?rn";
   public String URL_ADDRESS_START = "&addr=";
   public String URL_ADDRESS_END   = "&file";
   
   PlayListEditor playEditor;
   
   public void run() {
      shoutcastLoader();
   }
   
   public void shoutcastLoader()
   {
	   String urlName;
      URL url = null;
      BufferedInputStream input = null;
	  DataInputStream dinput = null; 
	  String sub_string = "";
	  String url_str = "";
	  String serverLine = "", server_str = "";
      byte data[] = new byte[400];
	  int i = 0, j = 0;
	     
      PlayList thePlayList;

      
      playEditor.loadingShoutcastSites = true;

      // The directory page URL can be overridden with the shoutcast.directory system property.
      urlName = System.getProperty("shoutcast.directory", "http://yp.shoutcast.com/?genre=All");
	  		
      thePlayList = playEditor.thePlayList;
      PlayListEditor.getStatusMessage();
      PlayListEditor.showActiveIndicator(true);
      PlayListEditor.setStatusMessage("Retrieving Shoutcast server list...");
      
      // Get things from the URL
      try
      {
         url   	  = new URL(urlName);
         input 	  = new BufferedInputStream(url.openStream());

         dinput   = new DataInputStream(input);
         serverLine = dinput.readLine();
         PlayListEditor.setStatusMessage("Skipping shoutcast server data...");
         
         // Discards lines up to and including the first one containing SERVER_START.
         while (serverLine.indexOf(SERVER_START) < 0)
         {    
         	serverLine = dinput.readLine();
         }  
         
         server_str = "";
         j=1;
         // Cleared so the loop's first test does not look at the start-marker line.
         serverLine = "";
         
         while (playEditor.loadingShoutcastSites && serverLine.indexOf(SERVER_END) < 0)
         {    
            if (serverLine.indexOf(URL_START) >= 0)
            {
               server_str = new StringBuffer(String.valueOf(server_str)).append(serverLine).toString();
               
               int st = serverLine.indexOf(URL_ADDRESS_START);
               // st > 0 rather than >= 0, so the address marker must follow other text on the
               // line.
               if (st > 0 && serverLine.indexOf(URL_ADDRESS_END) > 0)
               {
                  int ed = serverLine.indexOf(URL_ADDRESS_END);
                  if (ed > 0)
                  {
                     url_str = new StringBuffer("http://").append(serverLine.substring(st+6,ed)).toString();
                  }

                  // Per-server failures are caught here, so one unreachable server does not end
                  // the scan; the track is already added before the connection is tried.
                  try {
                     thePlayList.addTrack(url_str);
                     PlayListEditor.showActiveIndicator(true);
                     
                     URL icy_url = new URL(url_str);
                     BufferedInputStream icy_input = new BufferedInputStream(icy_url.openStream());
                     DataInputStream icy_dinput = new DataInputStream(icy_input);
                     try {
                        // readFully needs all 400 bytes; a shorter reply throws, and that server's
                        // description, genre and bitrate are not set.
                        icy_dinput.readFully(data);
                     } finally {
                        icy_dinput.close();
                     }
                     ICYHeader icy_header = new ICYHeader(data);
                     thePlayList.setTrackDescription(icy_header.icy_name);
                     thePlayList.setTrackGenre(icy_header.icy_genre);
                     // The bitrate becomes text such as "128 kbps".
                     thePlayList.setTrackBitrate(new StringBuffer(String.valueOf(icy_header.icy_br)).append(" kbps").toString());
                  
                  }	
                  catch (Exception a)
                  {
                     System.err.println(new StringBuffer(String.valueOf(a.toString())).append(" error connecting to Shoutcast server: ").append(url_str).toString());
                  }
               
               }
            
               sub_string = "";
               double tmp = (i*100.0) / j;
               double idx = tmp;
               // Redisplays the playlist after every matching line, so servers appear as they are
               // found.
               playEditor.setPlayList(thePlayList);
               PlayListEditor.showActiveIndicator(false);
            	
            	i++;
                  	  		
               // j counts matching lines starting from 1 and is appended to the status text.
               PlayListEditor.setStatusMessage(new StringBuffer("Retrieving server ICY data...").append(j).toString());
               j++;
            }
            serverLine = dinput.readLine();
         }
       
         i = 1;
         dinput.close();
      }
      
      catch(Exception ze) {
         // Any failure while reading the directory page ends the scan; tracks added so far stay in
         // the playlist.
         System.err.println(new StringBuffer("Fall out from server load: ").append(ze.toString()).toString());
         double idx = j != 0 ? (i / j)*100 : 0;
         i++;
      
         PlayListEditor.showActiveIndicator(false);
      }
      finally {
         // Closes the page stream on every path; closing dinput also closes the buffered stream
         // beneath it.
         if (dinput != null) {
            try { dinput.close(); } catch (Exception ce) {}
         }
      }

      // Reached on every path, so the final playlist is shown and the loading flag is cleared.
      playEditor.setPlayList(thePlayList);
      PlayListEditor.showActiveIndicator(false);
      playEditor.loadingShoutcastSites = false;

     }
}
