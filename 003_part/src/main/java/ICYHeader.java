/*
 * Parses a newline-separated stream header. The first line must contain "OK", or parsing stops
 * with ICYException. The next seven lines are read in a fixed order as notice1, notice2, name,
 * genre, url, pub and br, and each field keeps the text after its key.
 */
import java.util.StringTokenizer;

/******************************************************************************
 * 			ICYHeader
 * 
 * Class for storing a shoutcast/icecast compatible header.
 *
 *****************************************************************************/
public class ICYHeader
{

    public String icy_notice1;
    public String icy_notice2;
    public String icy_name;
    public String icy_genre;
    public String icy_url;
    public String icy_pub;
    public String icy_br;
    /**
     * Matched anywhere in the first line, so a line like "ICY 200 OK" passes.
     */
    public final String ICY_OK = "OK";
    public ICYHeader()
    {
        super();
    }
    public void parseICY( String en_icy ) throws ICYException
    {
        String the_en_icy = en_icy;
        // Only "\n" separates lines, so with CRLF endings each value keeps a trailing "\r".
        StringTokenizer iheader = new StringTokenizer( the_en_icy, "\n" );

        String ICY_OKtemp = iheader.nextToken();

        if ( (ICY_OKtemp.indexOf(ICY_OK) < 0) )
        {
            System.err.println(
                "Not an ICY 200 Winamp compatible stream." );
            throw new ICYException();
        }
        else
        {
            // Unlike the others, notice1 keeps the whole line, key included.
            icy_notice1 = iheader.nextToken();
            // Fewer than eight lines makes nextToken throw NoSuchElementException, which is
            // unchecked.
            String part = iheader.nextToken();
            final String icy2text = "icy-notice2:";
            // The key must be present; otherwise indexOf returns -1 and the value starts at index
            // 11 of the line.
            icy_notice2 = part.substring(part.indexOf(icy2text)+icy2text.length());
            part = iheader.nextToken();
            final String icynametext = "icy-name:";
            // Name and genre also skip the space after the colon. If the key is absent, indexOf
            // gives -1, so "icy-name:" starts at -1 + 9 + 1 = 9.
            icy_name = part.substring(part.indexOf(icynametext)+icynametext.length()+1);
            part = iheader.nextToken();
            final String icygenretext = "icy-genre:";
            icy_genre = part.substring(part.indexOf(icygenretext)+icygenretext.length()+1);
            part = iheader.nextToken();
            final String icyurltext = "icy-url:";
            icy_url = part.substring(part.indexOf(icyurltext)+icyurltext.length());
            part = iheader.nextToken();
            final String icypubtext = "icy-pub:";
            icy_pub = part.substring(part.indexOf(icypubtext)+icypubtext.length());
            part = iheader.nextToken();
            final String icybrtext = "icy-br:";
            icy_br = part.substring(part.indexOf(icybrtext)+icybrtext.length());
        }
    }
    public ICYHeader( String en_icy ) throws ICYException
	{
        super();
        parseICY( en_icy );
	}
    public ICYHeader( byte[] en_icy ) throws ICYException
    {
        // This constructor sets each char's high byte to zero, so each byte becomes the char of
        // the same value from 0 to 255.
        String the_en_icy = new String(en_icy, 0);
        parseICY( the_en_icy );
    }
}
