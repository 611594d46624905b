/*
 * Turns an RSS-style XML string into a Bulletin of News entries with an XmlPullParser event loop,
 * then stores the result on the shared Model singleton. An item start tag opens a fresh News.
 * Child tags from a fixed set of seven names fill its fields, and the item end tag appends it to
 * the Bulletin. Tags before the first item are ignored. Parser and reader errors are rethrown as
 * ParseException, and the Model is then left unchanged.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Bulletin;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.News;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BulletinParser implements DataParser<Bulletin, String> {
    /**
     * Reassigned on every parse call, so each call reads only its own input; between calls it
     * holds the parser of the most recent call.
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
    public Bulletin parse(String data) throws ParseException {
        Bulletin bulletin = new Bulletin();
        // Stays null until the first item tag, so channel-level tags such as the feed's own title
        // are skipped rather than written into an entry.
        News news = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // A parser from a default factory does no namespace processing, so getName keeps the
            // prefix; that is why THUMBNAIL is matched as the literal prefixed name.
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
                            news = new News();
                        } else if (news != null) {
                            if (tag.equals(TITLE)) {
                                // nextText reads the element's text and leaves the parser on that
                                // element's end tag, so the following next call steps past it
                                // without the switch seeing it.
                                news.setTitle(xpp.nextText());
                            } else if (tag.equals(CATEGORY)) {
                                news.setNewsSource(Helper.toUrdu(xpp.nextText()));
                            } else if (tag.equals(DESCRIPTION)) {
                                news.setDescription(xpp.nextText());
                            } else if (tag.equals(PERMALINK)) {
                                news.setPermalink(xpp.nextText());
                            } else if (tag.equals(THUMBNAIL)) {
                                // Confirms the parser is still on the thumbnail start tag; the url
                                // attribute must be read here, before any advance, because
                                // attributes are only available on the start tag.
                                xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                                String thumbnailLink = xpp.getAttributeValue(null, "url");
                                news.setThumbnail(thumbnailLink);
                                // Moves to the thumbnail's end tag and discards the text; a
                                // self-closing tag yields an empty string, since the link comes
                                // from the attribute.
                                xpp.nextText();
                            } else if (tag.equals(TIME)) {
                                news.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                            } else if (tag.equals(AUTHOR)) {
                                news.setAuthor(Helper.getAuthorName(xpp.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = xpp.getName();
                        if (endTag.equalsIgnoreCase(ITEM) && news != null) {
                            // Example: <item><title>A</title><guid>x</guid></item> adds one News
                            // with title A and permalink x; two items add two entries in document
                            // order.
                            bulletin.add(news);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Reached only after the whole document parsed without error, so a failed parse never
            // replaces the Model's previous bulletin.
            Model.getInstance().setBulletin(bulletin);
        } catch (XmlPullParserException | IOException e) {
            // Both pull-parser and reader failures are wrapped, so callers deal with one checked
            // exception type.
            throw new ParseException("Error parsing Schedule XML", e);
        }
        return bulletin;
    }
}
