/*
 * Parses an RSS-style XML string into a WorldBulletin with a pull parser. Each item start tag
 * creates a World entry, and its child tags set the title, news source, description, permalink,
 * thumbnail, time and author. The item end tag appends the entry to the bulletin. After the
 * document ends, the bulletin is stored on the Model and returned, and any parsing or reading
 * error is rethrown as ParseException.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.World;
import com.solvovan.dawntv.model.WorldBulletin;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class WorldParser implements DataParser<WorldBulletin, String>{

	
	private static final String ITEM = "item";
	private static final String TITLE = "title";
	private static final String CATEGORY = "category";
	private static final String DESCRIPTION = "description";
	private static final String THUMBNAIL = "media:thumbnail";
	private static final String TIME = "pubDate";
	private static final String AUTHOR = "author";
	private static final String PERMALINK = "guid";
	
	/**
	 * Rebuilt on every parse call and kept as a field only between the steps of that call.
	 */
	private XmlPullParser xpp;
	
	@Override
	public WorldBulletin parse(String data) throws ParseException {
		WorldBulletin bulletin = new WorldBulletin();
		// Null before the first item, which keeps feed-level tags from being recorded.
		World w = null;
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
                        	w = new World();
                        	
                        } else if( w != null) {
                        	// Text-only tags use nextText, which ends on the element's end tag, so
                        	// the loop's next() moves directly to the sibling tag that follows.
                        	if(tag.equals(TITLE)) {
                        		w.setTitle(xpp.nextText());
                        	} else if(tag.equals(CATEGORY)) {
                        		w.setNewsSource(Helper.toUrdu(xpp.nextText()));
                        	} else if(tag.equals(DESCRIPTION)) {
                        		w.setDescription(xpp.nextText());
                        	} else if(tag.equals(PERMALINK)) {
                        		w.setPermalink(xpp.nextText());
                        	} else if(tag.equals(THUMBNAIL)) {
                        		// Checks that the parser is on the thumbnail start tag, then reads
                        		// the url attribute; nextText afterwards consumes the rest of the
                        		// element.
                        		xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                        		String thumbnailLink = xpp.getAttributeValue(null, "url");
                        		w.setThumbnail(thumbnailLink);
                        		xpp.nextText();
                        	} else if(tag.equals(TIME)) {
                        		// The raw pubDate text goes through Helper.getUrduTimeDifference
                        		// before it is stored.
                        		w.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                        	} else if(tag.equals(AUTHOR)) {
                        		w.setAuthor(Helper.getAuthorName(xpp.nextText()));
                        	} 
                        	
                        }
                        break;
          
                    case XmlPullParser.END_TAG:
 
                        // The end tag of an item finalizes the entry by adding it to the bulletin.
                        if(xpp.getName().equalsIgnoreCase(ITEM) ){
                            if(w != null)
                            bulletin.add(w);
                        }
                        break;    
                   }
                   eventType = xpp.next();
                }
			     // Publishes the bulletin to the shared Model only after a complete parse.
			     Model.getInstance().setWorldBulletin(bulletin);
			
			} catch ( XmlPullParserException | IOException e) {
			throw new ParseException("Error parsing Schedule XML", e);
		}
		return bulletin;
	}
	
	

}
