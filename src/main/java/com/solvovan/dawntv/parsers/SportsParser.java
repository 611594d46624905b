/*
 * Turns an RSS-style XML string into a SportsBulletin by walking pull-parser events. An item start
 * tag opens a new Sports entry, its child tags fill that entry, and the item end tag appends it to
 * the bulletin. The finished bulletin is stored on the Model singleton and then returned, while
 * XML or I/O failures are rethrown as ParseException.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.Sports;
import com.solvovan.dawntv.model.SportsBulletin;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SportsParser implements DataParser<SportsBulletin, String>{

	
	/**
	 * Tag names are compared as literal strings, and the default factory is not namespace aware,
	 * so the thumbnail is matched by its prefixed name.
	 */
	private static final String ITEM = "item";
	private static final String TITLE = "title";
	private static final String CATEGORY = "category";
	private static final String DESCRIPTION = "description";
	private static final String THUMBNAIL = "media:thumbnail";
	private static final String TIME = "pubDate";
	private static final String AUTHOR = "author";
	private static final String PERMALINK = "guid";
	
	
	
	/**
	 * Replaced by a new parser on each parse call, so it holds only the parser of the latest call.
	 */
	private XmlPullParser xpp;
	
	@Override
	public SportsBulletin parse(String data) throws ParseException {
		SportsBulletin bulletin = new SportsBulletin();
		// Stays null until the first item tag, so channel tags that come before any item are
		// skipped.
		Sports s = null;
		try {
	           
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            xpp = factory.newPullParser();           
            xpp.setInput(new StringReader(data));
            
            int eventType = xpp.getEventType();
  
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    
                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        
                        if(tag.equals(ITEM)) {
                        	s = new Sports();
                        	
                        } else if( s != null) {
                        	if(tag.equals(TITLE)) {
                        		// nextText returns the element's text and leaves the parser on its
                        		// end tag, so the next() at the loop bottom moves on to the
                        		// following tag; a repeated tag inside one item overwrites the
                        		// earlier value.
                        		s.setTitle(xpp.nextText());
                        	} else if(tag.equals(CATEGORY)) {
                 
                        		s.setNewsSource(Helper.toUrdu(xpp.nextText()));
                        	} else if(tag.equals(DESCRIPTION)) {
                 
                        		s.setDescription(xpp.nextText());
                        	} else if(tag.equals(PERMALINK)) {
                        		s.setPermalink(xpp.nextText());
                        	} else if(tag.equals(THUMBNAIL)) {
                        		// The link is in the url attribute, which must be read while the
                        		// parser is still on the start tag; for <media:thumbnail url="u"/>
                        		// the thumbnail becomes "u", and nextText then returns "" and
                        		// leaves the parser on the end tag.
                        		xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                        		String thumbnailLink = xpp.getAttributeValue(null, "url");
                        		s.setThumbnail(thumbnailLink);
                        		xpp.nextText();
                        	} else if(tag.equals(TIME)) {
                        	
                        		s.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                        	} else if(tag.equals(AUTHOR)) {
                        		s.setAuthor(Helper.getAuthorName(xpp.nextText()));
                        	} 
                        	
                        }
                        break;
          
                    case XmlPullParser.END_TAG:
 
                        // Entries are added only here, so an item whose end tag is never reached
                        // is left out of the bulletin.
                        if(xpp.getName().equalsIgnoreCase(ITEM) ){
                        	
                            if(s != null)
                            	bulletin.add(s);
                        }
                        break;    
                   }
                   eventType = xpp.next();
                }
			     // Reached only after the whole document has parsed; if an exception is thrown,
			     // the Model is not updated.
			     Model.getInstance().setSportsBulletin(bulletin);
			
			} catch ( XmlPullParserException | IOException e) {
			throw new ParseException("Error parsing Schedule XML", e);
		}
		return bulletin;
	}
	
	

}
