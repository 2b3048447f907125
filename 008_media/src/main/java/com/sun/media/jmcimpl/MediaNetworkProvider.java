/*
 * Wraps a URL and its unopened URLConnection for playback. The String constructor rewrites
 * drive-letter paths into file URLs. HTTP-only operations act only when the connection is an
 * HttpURLConnection. getContentStream returns a caching stream over the connection for http,
 * https, ftp and jar URLs, and a plain file stream otherwise. seekClone builds a second provider
 * for the same URL with the same headers plus a Range header, so reading can start at a byte
 * offset.
 */
package com.sun.media.jmcimpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStreamImpl;

public class MediaNetworkProvider { 
    public URL url;
    public URLConnection connection;
     
    static String FilePrefix1 = "file:/"; 
    static String FilePrefix2 = "file://";
    static String FilePrefix3 = "file:///";
    static String FilePrefix4 = "file:////";
    
    ImageInputStreamImpl data; 
    
    Map<String, List<String>> requestProperties;
    
    /**
     * Passes the ImageInputStreamImpl class to the native onload method.
     */
    public static void activate(){
        onload(ImageInputStreamImpl.class);
    }
    protected native static void onload(Object clazz);
      
    
    /**
     * openConnection does not connect; the request method is applied only to HTTP connections.
     */
    protected void init(final URL _url, final String stRequestMethod) throws IOException {
        url = _url;
        connection = url.openConnection();
        if( connection instanceof HttpURLConnection) {
            ((HttpURLConnection)connection).setRequestMethod(stRequestMethod);
        }
    }
    
   public MediaNetworkProvider( URL _url,  String stRequestMethod ) throws IOException {
       init(_url, stRequestMethod);
    }
    
    public MediaNetworkProvider( String stURL,  String stRequestMethod ) throws MalformedURLException, IOException {  
        
        // The string is used as given for the scheme checks.
        String decURL = stURL;
        if(!decURL.startsWith(FilePrefix4)&&decURL.startsWith(FilePrefix3)
                &&decURL.length()>9&&(decURL.charAt(9)==':'||decURL.charAt(9)=='|')){ 
            decURL = decURL.substring(8).replace("|", ":");
        } 
        /* A colon as the second character marks a drive-letter path such as C:/; give it the file scheme. */
        String ALetterProtocolTest = decURL.substring(1);
        // Continuing the example, ":/media/a.wav" matches, giving "file:/C:/media/a.wav".
        if(ALetterProtocolTest.startsWith(":/")||ALetterProtocolTest.startsWith(":\\")){
            decURL =  FilePrefix1+decURL;
        } 
        
        init(new URL(decURL), stRequestMethod);  
    }
    
    public boolean isFileMoniker() {
        return "file".equals(url.getProtocol());
    }
    
    /**
     * ftp and jar count here too, so they also get the caching stream in getContentStream.
     */
    public boolean isHttpMoniker() { 
        return
            "http".equals(url.getProtocol()) ||
            "https".equals(url.getProtocol()) ||
            "ftp".equals(url.getProtocol()) ||
            "jar".equals(url.getProtocol());
    }
    
    public boolean isSessionRequired() {
        return isHttpMoniker();
    }
    
    /**
     * Produces one "Key: v1, v2\r\n" line per request property. It returns an empty string when
     * there is no connection or no properties.
     */
    public String getRequestHeaders() { 
        
        String headers = "";
        if(null!=connection) {
            Map<String, List<String>> map;
            try {
                map = connection.getRequestProperties();
            } catch(IllegalStateException e) {
                // Once connected the properties can no longer be read; use the last snapshot.
                map = requestProperties;
            }
            if(null!=map) {
                Iterator<String> k = map.keySet().iterator();
                while( k.hasNext()) {
                    String key = k.next();
                    List<String> values = map.get(key);
                    String value = "";
                    for(int i=0;i<values.size();i++) {
                        value += (i==0?"":", ") + values.get(i);
                    }
                    headers += key + ": " + value + "\r\n";
                }
            }
        }
        return headers;
    }
    
   /**
    * Input is CRLF-separated lines, and each must contain ": " followed by a value. A Range header
    * turns off caching for the connection. The properties are copied afterwards so
    * getRequestHeaders still works once connected.
    */
   public void addRequestHeaders(final String addHeaders){
        if( null!=addHeaders && connection instanceof HttpURLConnection) {
            String lines[] = addHeaders.split("\r\n");
            for(String l:lines) {
                String n2v[] = l.split(": ");
                if(n2v[0].startsWith("Range")) {
                    connection.setUseCaches(false);
                }
                ((HttpURLConnection)connection).
                        setRequestProperty(n2v[0], n2v[1]);
            }
            requestProperties = connection.getRequestProperties();
        }
    }
    
    public void connect() throws IOException {
        if( connection instanceof HttpURLConnection ) {
            ((HttpURLConnection)connection).connect();
        }
    }

    public String getHostName() {
        return url.getHost();
    }
    
    public void disconnect() {
        if( connection instanceof HttpURLConnection ) {
            ((HttpURLConnection)connection).disconnect();
        }
    }
    
    /**
     * Connections that are not HTTP always report 200.
     */
    public int getResponseCode() throws IOException {
        return
            (connection instanceof HttpURLConnection)?
            ((HttpURLConnection)connection).getResponseCode():
                200;
    }
    
   /**
    * Header field 0 is the status line. Keyed fields follow from index 1 until getHeaderFieldKey
    * returns null, each on a new CRLF line.
    */
   public String getResponse(){
        String response = "";
        if(connection instanceof HttpURLConnection) {
            HttpURLConnection hc = (HttpURLConnection)connection;
            
            response = hc.getHeaderField(0);
            int n = 1;
            while(true) {
                String key = hc.getHeaderFieldKey(n);
                if(null==key) {
                    break;
                }
                
                response += "\r\n"+key+": "+hc.getHeaderField(n);
                n++;
            }
        }
        return response;
    }    
    
    
    public String getRedirectedURL(){
        return (null==connection)?url.toString():
            connection.getURL().toExternalForm();
    }
    
    public String getContentType() {
        return (null==connection)?"":connection.getContentType();
    }
    
    /**
     * For HTTP connections this needs getContentStream to have run first, so that data holds the
     * caching stream.
     */
    public boolean isURLCached() {
        return
            (connection instanceof HttpURLConnection)?
            ((FileCacheImageInputStreamEx)data).isURLCached():
                isFileMoniker(); 
    }
    
    public String getCacheFileURL() throws IllegalAccessException, URISyntaxException { 
        
        return
            (connection instanceof HttpURLConnection)?
            ((FileCacheImageInputStreamEx)data).getCacheFile().getPath():
                (isFileMoniker())? 
                    (new File(url.toURI()).getAbsolutePath()):""; 
    }
    
    /**
     * Returns -1 when there is no connection or no Content-Length header. A non-numeric header
     * makes parseLong throw NumberFormatException.
     */
    public long getContentSize() {//Number of bytes
        if( null!=connection ) {
            String len = connection.getHeaderField("Content-Length");
            if(null!=len) {
                return Long.parseLong(len);
            }
        }
        return  -1;
    }
    
   /**
    * The caching stream is created inside doPrivileged so it runs with this class's permissions.
    * Its IOException is returned out of the action and rethrown here, because run cannot throw it.
    */
   public ImageInputStreamImpl getContentStream() throws FileNotFoundException,IOException, URISyntaxException { 
       if(isSessionRequired()){
          final IOException e = 
              (IOException)(AccessController.doPrivileged(
              new PrivilegedAction<IOException>(){
                  public IOException run(){
                      try{
                         data =  new FileCacheImageInputStreamEx(connection);
                         return null;
                      }catch(IOException e){
                          return e;
                      }
                  } 
              }));
          if(e!=null)throw e;  
       }else{ 
           data = new FileImageInputStream(new File(url.toURI()));
       }
       return data; 
    }
    
   /**
    * HTTP keeps its request method and jar uses GET; any other connection throws
    * IllegalStateException. Offset 1024 appends "Range: bytes=1024-", which asks for everything
    * from byte 1024 on. The headers reach the copy only when its connection is HTTP, since
    * addRequestHeaders ignores other connections.
    */
   public Object seekClone(long offest) throws IOException{
       String stRequestMethod = null;
       if(connection instanceof HttpURLConnection){
            stRequestMethod =  ((HttpURLConnection)connection).getRequestMethod();
       }else if(connection instanceof JarURLConnection){ 
           stRequestMethod = "GET";
       }else{
           throw new IllegalStateException("connectino is neither HttpURLConnection nor JarURLConnection");
       }
       MediaNetworkProvider copy = new MediaNetworkProvider(url, stRequestMethod);
       String stHeader = getRequestHeaders();
       if(stHeader.length()!=0 && !stHeader.endsWith("\r\n")) stHeader += "\r\n";
       copy.addRequestHeaders(stHeader+"Range: bytes="+offest+"-");
       return copy;
    }
     
    
}
