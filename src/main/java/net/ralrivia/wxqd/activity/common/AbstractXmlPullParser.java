/*
 * Runs an XmlPullParser in an event loop and calls subclass hooks for the start and end of the
 * document and of each tag. Callers set the input with setInput or setSource, then call doParse.
 * Before each start-tag hook the loop records the tag name, the nesting depth and a map of the
 * tag's attributes, which subclasses read through the protected getters. Parse and I/O errors are
 * printed and swallowed, so a failed parse stops without calling onEndDocument.
 */
package net.ralrivia.wxqd.activity.common;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class AbstractXmlPullParser
{
	private final static String	DEFAULT_ENCODING	= Xml.Encoding.UTF_8.name();

	private XmlPullParser		_parser				= null;
	private InputStream			_inputStream		= null;
	private Reader				_reader				= null;

	/**
	 * Nesting depth. It rises before onStartTag and falls after onEndTag, so the root element sees
	 * 1 and its children see 2.
	 */
	private int					_level				= 0;
	private String				_tag				= null;
	private int					_attrCount			= 0;
	/**
	 * Reused for every tag: it is cleared and refilled before each onStartTag. During onEndTag it
	 * still holds the most recent start tag's attributes, so in <a x="1"><b/></a> the end of a
	 * sees b's empty map.
	 */
	private HashMap<String, String> _attributes		= new HashMap<String, String>();

	/**
	 * Constructor
	 */
	public AbstractXmlPullParser() {
		initialParser();
	}

	abstract protected void onStartDocument();

	abstract protected void onStartTag();

	abstract protected void onEndTag();

	abstract protected void onEndDocument();

	/**
	 * Builds the parser from the shared factory only while none exists. On failure the error is
	 * printed and _parser stays null, which makes doParse do nothing.
	 */
	protected void initialParser()
	{
		if (_parser == null)
		{
			try
			{
				_parser = XmlSerialization.getParserFactory().newPullParser();
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setInput(InputStream input)
	{
		this.setInput(input, DEFAULT_ENCODING);
	}

	public void setInput(InputStream input, String encoding)
	{
		initialParser();
		try
		{
			// Kept so doParse can close the stream once the document ends.
			_inputStream = input;
			_parser.setInput(_inputStream, encoding);
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * setSource goes through this overload, wrapping the text in a StringReader.
	 */
	public void setInput(Reader input)
	{
		initialParser();
		try
		{
			_parser.setInput(input);
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
	}

	public void setSource(String xmlContent)
	{
		setInput(new StringReader(xmlContent));
	}

	public void doParse()
	{
		if (_parser != null)
		{
			try
			{
				// Starts from the parser's current event. After fresh input that event is
				// START_DOCUMENT, so onStartDocument runs once.
				int eventType = _parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					if (eventType == XmlPullParser.START_DOCUMENT)
					{
						onStartDocument();
					}
					else if (eventType == XmlPullParser.START_TAG)
					{
						_level++;
						_tag = _parser.getName();

						// Collect attributes
						_attributes.clear();
						_attrCount = 0;
						_attrCount = getAttributeCount();
						if (_attrCount > 0)
						{
							for (int i = 0; i < _attrCount; ++i)
							{
								_attributes.put(getAttributeName(i), getAttributeValue(i));
							}
						}
						onStartTag();

					}
					else if (eventType == XmlPullParser.END_TAG)
					{
						// The closing name is exposed during onEndTag and then cleared, so getTag
						// returns null between an end tag and the next start tag.
						_tag = _parser.getName();
						onEndTag();
						_tag = null;
						_level--;
					}
					eventType = _parser.next();

				}
				// Reached only when END_DOCUMENT arrives; an exception skips this hook and the
				// closing of the stream.
				onEndDocument();
				closeInputStream();
				closeReader();
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	protected void closeInputStream() throws IOException
	{
		if (_inputStream != null)
		{
			_inputStream.close();
		}
	}

	protected void closeReader() throws IOException
	{
		if (_reader != null)
		{
			_reader.close();
		}
	}

	protected XmlPullParser getParser()
	{
		return _parser;
	}

	protected int getLevel()
	{
		return _level;
	}

	protected String getTag()
	{
		return _tag;
	}

	protected HashMap<String, String> getAttributes()
	{
		return _attributes;
	}

	protected boolean hasAttribute(String attrName)
	{
		return _attributes.containsKey(attrName);
	}

	protected String getAttributeName(int index)
	{
		return _parser.getAttributeName(index);
	}

	protected String getAttributeValue(int index)
	{
		return _parser.getAttributeValue(index);
	}

	/**
	 * Returns an empty string for a missing attribute, so hasAttribute is needed to tell a missing
	 * attribute from an empty one.
	 */
	protected String getAttributeValue(String attrName)
	{
		String result = "";
		if (_attributes.containsKey(attrName))
		{
			result = _attributes.get(attrName);
		}

		return result;
	}

	protected int getAttributeCount()
	{
		return _parser.getAttributeCount();
	}

}
