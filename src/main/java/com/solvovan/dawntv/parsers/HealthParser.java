/*
 * Parses an RSS-style XML string into a HealthBulletin of Health entries and saves it on the
 * shared Model before returning it. The pull-parser loop treats each item element as one entry. It
 * creates the Health on the item start tag, fills fields from seven known child tags, and adds it
 * on the item end tag. Tags outside any item are ignored. Parser and I/O errors become a
 * ParseException, in which case the Model is not updated.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Health;
import com.solvovan.dawntv.model.HealthBulletin;
import com.solvovan.dawntv.model.Model;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class HealthParser implements DataParser<HealthBulletin, String> {
    /**
     * Overwritten by each parse call with a freshly created parser bound to that call's string.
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
    public HealthBulletin parse(String data) throws ParseException {
        HealthBulletin healthBulletin = new HealthBulletin();
        // Null until the first item tag, which is why tags preceding any item fall through without
        // effect.
        Health health = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // A default factory does no namespace processing, so names like the thumbnail tag
            // arrive with their prefix and are compared as such.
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
                            health = new Health();
                        } else if (health != null) {
                            if (tag.equals(TITLE)) {
                                // nextText consumes the element's text and stops on its end tag,
                                // so that end tag is skipped by the next advance and never reaches
                                // the END_TAG case.
                                health.setTitle(xpp.nextText());
                            } else if (tag.equals(CATEGORY)) {
                                health.setNewsSource(Helper.toUrdu(xpp.nextText()));
                            } else if (tag.equals(DESCRIPTION)) {
                                health.setDescription(xpp.nextText());
                            } else if (tag.equals(PERMALINK)) {
                                health.setPermalink(xpp.nextText());
                            } else if (tag.equals(THUMBNAIL)) {
                                // Asserts the current event is the thumbnail start tag; its url
                                // attribute has to be read now, because it is no longer available
                                // after moving on.
                                xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                                String thumbnailLink = xpp.getAttributeValue(null, "url");
                                health.setThumbnail(thumbnailLink);
                                // Steps to the thumbnail's end tag; the text it returns, empty for
                                // a self-closing tag, is ignored.
                                xpp.nextText();
                            } else if (tag.equals(TIME)) {
                                health.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                            } else if (tag.equals(AUTHOR)) {
                                health.setAuthor(Helper.getAuthorName(xpp.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = xpp.getName();
                        if (endTag.equalsIgnoreCase(ITEM) && health != null) {
                            // Example: <item><pubDate>…</pubDate><author>…</author></item> adds
                            // one Health whose time and author were set from those two children.
                            healthBulletin.add(health);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Reached only when the document was read to its end, so a failed parse never
            // overwrites the bulletin already in the Model.
            Model.getInstance().setHealthBulletin(healthBulletin);
        } catch (XmlPullParserException | IOException e) {
            // Both pull-parser and reader failures are wrapped, so callers handle a single checked
            // exception type.
            throw new ParseException("Error parsing Schedule XML", e);
        }
        return healthBulletin;
    }
}
