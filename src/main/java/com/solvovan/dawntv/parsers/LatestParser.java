/*
 * Builds a LatestBulletin of Latest entries from an RSS-style XML string and publishes it on the
 * shared Model singleton. A pull-parser loop creates one Latest per item start tag and fills it
 * from the title, category, description, guid, thumbnail, pubDate and author children. It appends
 * the entry when the item closes. Elements appearing before the first item are not read. Any
 * XmlPullParserException or IOException is rethrown as ParseException, skipping the Model update.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Latest;
import com.solvovan.dawntv.model.LatestBulletin;
import com.solvovan.dawntv.model.Model;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LatestParser implements DataParser<LatestBulletin, String> {
    /**
     * Holds the parser created by the most recent parse call; each call replaces it before
     * reading.
     */
    private XmlPullParser xpp;

    private static final String ITEM = "item";
    private static final String TITLE = "title";
    private static final String CATEGORY = "category";
    private static final String DESCRIPTION = "description";
    private static final String THUMBNAIL = "media:thumbnail";
    private static final String PERMALINK = "guid";
    private static final String TIME = "pubDate";
    private static final String AUTHOR = "author";

    @Override
    public LatestBulletin parse(String data) throws ParseException {
        LatestBulletin latestBulletin = new LatestBulletin();
        // Remains null until the first item start, so channel-level children such as the feed
        // title are not captured.
        Latest latest = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // The default factory leaves namespace processing off, so getName returns names with
            // their prefix, matching the THUMBNAIL constant as written.
            xpp = factory.newPullParser();
            xpp.setInput(new StringReader(data));
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        if (tag.equals(ITEM)) {
                            latest = new Latest();
                        } else if (latest != null) {
                            if (tag.equals(TITLE)) {
                                // nextText leaves the parser on this element's end tag; the loop's
                                // next call then moves past it, so only item end tags matter in
                                // the END_TAG case.
                                latest.setTitle(xpp.nextText());
                            } else if (tag.equals(CATEGORY)) {
                                latest.setNewsSource(Helper.toUrdu(xpp.nextText()));
                            } else if (tag.equals(DESCRIPTION)) {
                                latest.setDescription(xpp.nextText());
                            } else if (tag.equals(PERMALINK)) {
                                latest.setPermalink(xpp.nextText());
                            } else if (tag.equals(THUMBNAIL)) {
                                // Confirms the parser is on the thumbnail start tag; the url
                                // attribute is read before advancing, since attribute values
                                // belong to the start tag.
                                xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                                String thumbnailLink = xpp.getAttributeValue(null, "url");
                                latest.setThumbnail(thumbnailLink);
                                // Advances to the thumbnail's end tag and throws the text away; a
                                // self-closing tag gives an empty string.
                                xpp.nextText();
                            } else if (tag.equals(TIME)) {
                                latest.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                            } else if (tag.equals(AUTHOR)) {
                                latest.setAuthor(Helper.getAuthorName(xpp.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = xpp.getName();
                        if (endTag.equalsIgnoreCase(ITEM) && latest != null) {
                            // Example: two consecutive item elements produce a two-entry bulletin,
                            // the first item's Latest added before the second is created.
                            latestBulletin.add(latest);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Executed only after a complete, error-free pass, so the Model keeps its previous
            // bulletin when parsing fails.
            Model.getInstance().setLatestBulletin(latestBulletin);
        } catch (XmlPullParserException | IOException e) {
            // Both pull-parser and reader failures are wrapped, so callers handle a single checked
            // exception type.
            throw new ParseException("Error parsing Schedule XML", e);
        }
        return latestBulletin;
    }
}
