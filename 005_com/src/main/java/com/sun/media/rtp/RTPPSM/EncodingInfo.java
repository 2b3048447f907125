/*
 * Keeps a table from RTP payload type number to encoding description, filled with ten fixed
 * entries when constructed. Callers look entries up by number with get and can register more with
 * add. When a cache has been set through setCache, add also writes the rate of each newly stored
 * entry into that cache's clockrate array. The preset entries are never written there by this
 * class, and neither is any entry added before setCache is called.
 */
package com.sun.media.rtp.RTPPSM;

import java.util.Hashtable;

import javax.media.rtp.BaseEncodingInfo;

public class EncodingInfo
{
    public EncodingInfo()
    {
	InitEncodings();
    }

    public void setCache(SSRCCache cache)
    {
	this.cache = cache;
    }
    

    /**
     * If the number is already present, the existing object is kept and only its codec string is
     * taken from info. For example, add(0, info) leaves the preset pcmu entry and its 8000 rate in
     * place.
     */
    public void add(int payloadid, BaseEncodingInfo info)
    {
	BaseEncodingInfo h = 
	    (BaseEncodingInfo)encodinglist.get(new Integer(payloadid));

	if(h != null)
	    h.setCodecString(info.getCodecString());
	else
	    {
		encodinglist.put(new Integer(payloadid), info);
		// The clockrate slot is chosen by the id the info reports, not by the payloadid key
		// argument.
		if(cache != null)
		    cache.clockrate[info.getPayloadId()] =
			info.getEncodingRate();
	    }
    }

    /**
     * Returns null for a number never registered, such as 2, which is not among the presets.
     */
    public BaseEncodingInfo get(int payloadid)
    {
	return (BaseEncodingInfo)encodinglist.get(new Integer(payloadid));
    }

    /**
     * Each entry is keyed by the same number its class passes as the first constructor argument.
     */
    private void InitEncodings()
    {
	encodinglist.put(new Integer(0), new PCMUEncodingInfo());
	encodinglist.put(new Integer(3), new GSMEncodingInfo());
	encodinglist.put(new Integer(4), new G723EncodingInfo());
	encodinglist.put(new Integer(5), new DVI4EncodingInfo());
	encodinglist.put(new Integer(6), new DVI416EncodingInfo());
	encodinglist.put(new Integer(16), new DVI411EncodingInfo());
	encodinglist.put(new Integer(17), new DVI422EncodingInfo());
	encodinglist.put(new Integer(26), new JPEGEncodingInfo());
	encodinglist.put(new Integer(31), new H261EncodingInfo());
	encodinglist.put(new Integer(34), new H263EncodingInfo());
    }

    class PCMUEncodingInfo extends BaseEncodingInfo
    {
	PCMUEncodingInfo()
	{
	    super(0,"pcmu",8000,1,8,null);
	}
    }


    class GSMEncodingInfo extends BaseEncodingInfo
    {
	GSMEncodingInfo()
	{
	    super(3,"gsm",8000,1,8,null);
	}
    }

    class G723EncodingInfo extends BaseEncodingInfo
    {
	G723EncodingInfo()
	{
	    super(4,"g723",8000,1,16,null);
	}
    }

    class DVI4EncodingInfo extends BaseEncodingInfo
    {
	DVI4EncodingInfo()
	{
	    // The four dvi entries differ only in payload id and rate: 5 has 8000, 6 has 16000, 16 has
	    // 11025 and 17 has 22050.
	    super(5,"dvi",8000,1,4,null);
	}
    }

    class DVI416EncodingInfo extends BaseEncodingInfo
    {
	DVI416EncodingInfo()
	{
	    super(6,"dvi",16000,1,4,null);
	}
    }

    class DVI411EncodingInfo extends BaseEncodingInfo
    {
	DVI411EncodingInfo()
	{
	    super(16,"dvi",11025,1,4,null);
	}
    }

    class DVI422EncodingInfo extends BaseEncodingInfo
    {
	DVI422EncodingInfo()
	{
	    super(17,"dvi",22050,1,4,null);
	}
    }


    class JPEGEncodingInfo extends BaseEncodingInfo
    {
	JPEGEncodingInfo()
	{
	    super(26, "jpeg", 90000,1,0,null);
	}
    }

    class H261EncodingInfo extends BaseEncodingInfo
    {
	H261EncodingInfo()
	{
	    super(31, "h261", 90000,1,0,null);
	}
    }

    class H263EncodingInfo extends BaseEncodingInfo
    {
	H263EncodingInfo()
	{
	    super(34, "h263", 90000,1,0,null);
	}
    }

    /**
     * The initial capacity of 10 matches the ten preset entries.
     */
    private Hashtable encodinglist = new Hashtable(10);
    private SSRCCache cache;
}
