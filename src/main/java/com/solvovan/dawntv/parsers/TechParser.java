/*
 * Builds a TechBulletin from an RSS-style XML string using the same event loop as the other feed
 * parsers. A Tech entry is created at each item start tag and filled from its title, category,
 * description, guid, media:thumbnail, pubDate and author children. It is appended at the item end
 * tag, and the finished list is stored on the Model and returned.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.Tech;
import com.solvovan.dawntv.model.TechBulletin;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TechParser implements DataParser<TechBulletin, String>{

	
	private static final String ITEM = "item";
	private static final String TITLE = "title";
	private static final String CATEGORY = "category";
	private static final String DESCRIPTION = "description";
	private static final String THUMBNAIL = "media:thumbnail";
	private static final String TIME = "pubDate";
	private static final String AUTHOR = "author";
	private static final String PERMALINK = "guid";
	
	/**
	 * Assigned a new parser at the start of every parse call, so any earlier parser is dropped.
	 */
	private XmlPullParser xpp;
	
	@Override
	public TechBulletin parse(String data) throws ParseException {
		TechBulletin bulletin = new TechBulletin();
		// The entry currently being filled; null until the first item start tag, so earlier tags
		// are not recorded.
		Tech t = null;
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
                        // Starting a new Tech here separates items: the tags that follow fill the
                        // new object, and the previous one was already added at its end tag.
                        if(tag.equals(ITEM)) {
                        	t = new Tech();
                        	
                        } else if( t != null) {
                        	if(tag.equals(TITLE)) {
                        		t.setTitle(xpp.nextText());
                        	} else if(tag.equals(CATEGORY)) {
                        		// Category text is passed through Helper.toUrdu before it is
                        		// stored as the news source.
                        		t.setNewsSource(Helper.toUrdu(xpp.nextText()));
                        	} else if(tag.equals(DESCRIPTION)) {
                        		t.setDescription(xpp.nextText());
                        	} else if(tag.equals(PERMALINK)) {
                        		t.setPermalink(xpp.nextText());
                        	} else if(tag.equals(THUMBNAIL)) {
                        		// require throws XmlPullParserException if the parser is not on a
                        		// media:thumbnail start tag; the attribute must be read before
                        		// nextText moves the parser to the end tag.
                        		xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                        		String thumbnailLink = xpp.getAttributeValue(null, "url");
                        		t.setThumbnail(thumbnailLink);
                        		xpp.nextText();
                        	} else if(tag.equals(TIME)) {
                        		t.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                        	} else if(tag.equals(AUTHOR)) {
                        		t.setAuthor(Helper.getAuthorName(xpp.nextText()));
                        	} 
                        	
                        }
                        break;
          
                    case XmlPullParser.END_TAG:
 
                        // Example: <item><title>A</title></item> gives a START_TAG for item (new
                        // Tech), then title (set to "A"), then an END_TAG for item, which adds the
                        // entry.
                        if(xpp.getName().equalsIgnoreCase(ITEM) ){
                            if(t != null)
                            bulletin.add(t);
                        }
                        break;    
                   }
                   eventType = xpp.next();
                }
			     // Stored only on success, because the catch below skips this line.
			     Model.getInstance().setTechBulletin(bulletin);
			
			} catch ( XmlPullParserException | IOException e) {
			// Parser and reader errors become a single checked ParseException that keeps the
			// cause.
			throw new ParseException("Error parsing Schedule XML", e);
		}
		return bulletin;
	}
	
	

}
