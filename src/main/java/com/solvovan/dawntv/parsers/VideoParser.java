/*
 * Reads an RSS-style XML string into a VideoBulletin of Video entries with a pull parser. Each
 * item start tag begins a new Video, which is filled from its title, category, media:player,
 * media:thumbnail, guid, pubDate and author children. The entry is appended when the item end tag
 * is reached. Description tags have no branch here and are ignored, and the result is saved on the
 * Model before it is returned.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.Video;
import com.solvovan.dawntv.model.VideoBulletin;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class VideoParser implements DataParser<VideoBulletin, String>{

	/**
	 * Public host-name fragments for video services; parse itself does not read them.
	 */
	public static final String DAILYMOTION = "dailymotion.com";
	public static final String YOUTUBE_1 = "youtube.com";
	public static final String YOUTUBE_2 = "youtu.be";
	public static final String BRIGHTCOVE = "players.brightcove.net";
	public static final String VIMEO = "vimeo";

	private static final String ITEM = "item";
	private static final String THUMBNAIL = "media:thumbnail";
	private static final String PLAYER = "media:player";
	private static final String TIME = "pubDate";
	private static final String TITLE = "title";
	private static final String CATEGORY = "category";
	private static final String AUTHOR = "author";
	private static final String PERMALINK = "guid";
	
	
	/**
	 * Overwritten by each parse call with a newly built parser.
	 */
	private XmlPullParser xpp;
	
	@Override
	public VideoBulletin parse(String data) throws ParseException {
		VideoBulletin bulletin = new VideoBulletin();
		// Null until the first item start tag, so any tag before it is ignored.
		Video v = null;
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
                        	v = new Video();
                        	
                        } else if( v != null) {
                        	if(tag.equals(TITLE)) {
                        		v.setTitle(xpp.nextText());
                        	} else if(tag.equals(CATEGORY)) {
                        		v.setNewsSource(Helper.toUrdu(xpp.nextText()));
                        	} else if(tag.equals(PLAYER)) {
                        		xpp.require(XmlPullParser.START_TAG, null, PLAYER);
                        		String p = xpp.getAttributeValue(null, "url");
                        		v.setPlayer(p);
                        	} else if(tag.equals(THUMBNAIL)) {
                        		// Unlike the player branch, the thumbnail element is consumed with
                        		// nextText after its url attribute is read. Given <media:thumbnail
                        		// url="t"/>, the thumbnail becomes "t" and the parser moves to the
                        		// element's end tag.
                        		xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                        		String thumbnailLink = xpp.getAttributeValue(null, "url");
                        		v.setThumbnail(thumbnailLink);
                        		xpp.nextText();
                        		
                        	} else if(tag.equals(PERMALINK)) {
                        		// The guid text is stored as the permalink; with two guid tags in
                        		// one item, the second one replaces the first.
                        		v.setPermalink(xpp.nextText());
                        	} else if(tag.equals(TIME)) {
                        		v.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                        	} else if(tag.equals(AUTHOR)) {
                        		v.setAuthor(Helper.getAuthorName(xpp.nextText()));
                        	} 
                        	
                        }
                        break;
          
                    case XmlPullParser.END_TAG:
 
                        // Every closing item tag adds the current Video; the null check covers an
                        // item end tag that appears before any item start.
                        if(xpp.getName().equalsIgnoreCase(ITEM) ){
                            if(v != null) {
                            	bulletin.add(v);
                            }
                        }
                        break;    
                   }
                   eventType = xpp.next();
                }
			     // Runs only if the loop reached END_DOCUMENT without an exception, so a failed
			     // parse leaves the Model untouched.
			     Model.getInstance().setVideoBulletin(bulletin);
			
			} catch ( XmlPullParserException | IOException e) {
			throw new ParseException("Error parsing Schedule XML", e);
		}
		return bulletin;
	}
	
	

}
