/*
 * Reads "key: value" lines from a stream into a table once, in the constructor, and then answers
 * lookups as strings, Integers or Doubles. Each lookup returns null when the key is missing or its
 * value does not parse.
 */
package com.sun.media.content.video.vivo;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.util.Hashtable;

public class CVvParse822
	{
	public CVvParse822(InputStream is)
		{
		StreamTokenizer	tz;
		int				ttype;

		tz = new StreamTokenizer(is);
		tz.resetSyntax();

		// Every byte is a word character except newline, tab and carriage return, which split
		// tokens, and the colon, which is its own token. Spaces therefore stay inside keys and
		// values and are trimmed later.
		tz.wordChars(0, 255);
		tz.whitespaceChars('\n', '\n');
		tz.whitespaceChars('\t', '\t');
		tz.whitespaceChars('\r', '\r');
		tz.ordinaryChar(':');

		try {
			while (tz.ttype != StreamTokenizer.TT_EOF)
				{
				ttype = tz.nextToken();

				if (ttype != StreamTokenizer.TT_WORD)
					break;
					
				String	key = new String(tz.sval);
				key = key.trim();

				ttype = tz.nextToken();
				// A word not followed by a colon is dropped, and the pushed-back token is read
				// again as the next key.
				if (ttype != ':')
					{
					tz.pushBack();
					continue;
					}

				// A missing value, or end of input, stops parsing; a repeated key keeps its last
				// value.
				ttype = tz.nextToken();
				if (ttype != StreamTokenizer.TT_WORD)
					break;
					
				String	val = new String(tz.sval);
				val = val.trim();

				mHash.put(key, val);
				}
			}
		catch (IOException e)
			{
			return;
			}
		}

	private Hashtable	mHash = new Hashtable();

	public String	getStringValue(String name)
		{
		return (String)mHash.get(name);
		}

	public Integer	getIntegerValue(String name)
		{
		Integer		ret;
		String		svalue = getStringValue(name);

		if (svalue == null)
			return null;

		try {
			ret = Integer.valueOf(svalue);
			}
		catch (NumberFormatException e)
			{
			return null;
			}

		return ret;
		}

	public Double	getDoubleValue(String name)
		{
		Double		ret;
		String		svalue = getStringValue(name);

		if (svalue == null)
			return null;

		try {
			ret = Double.valueOf(svalue);
			}
		catch (NumberFormatException e)
			{
			return null;
			}

		return ret;
		}
	}
