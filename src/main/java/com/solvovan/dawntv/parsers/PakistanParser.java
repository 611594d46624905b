/*
 * Parses an RSS-style XML string into a PakistanBulletin of Pakistan entries and publishes it on
 * the shared Model before returning it. The pull-parser loop starts a new Pakistan at each item
 * start tag and sets its fields from seven recognised child tags. It adds the entry to the
 * bulletin at the item end tag. Elements preceding the first item are ignored.
 * XmlPullParserException and IOException are rethrown as ParseException, in which case the Model
 * update is skipped.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Model;
import com.solvovan.dawntv.model.Pakistan;
import com.solvovan.dawntv.model.PakistanBulletin;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PakistanParser implements DataParser<PakistanBulletin, String> {
    /**
     * Replaced by a new parser on every parse call, bound to that call's string.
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
    public PakistanBulletin parse(String data) throws ParseException {
        PakistanBulletin pakistanBulletin = new PakistanBulletin();
        // Null until the first item start tag, so tags such as the channel title before it are not
        // stored.
        Pakistan pakistan = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // A default factory does not process namespaces, so getName yields the prefixed name
            // and the thumbnail element matches the THUMBNAIL constant literally.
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
                            pakistan = new Pakistan();
                        } else if (pakistan != null) {
                            if (tag.equals(TITLE)) {
                                // nextText reads the element's text and ends on its end tag; the
                                // loop's next call moves beyond it, so that end tag never reaches
                                // the END_TAG case.
                                pakistan.setTitle(xpp.nextText());
                            } else if (tag.equals(CATEGORY)) {
                                pakistan.setNewsSource(Helper.toUrdu(xpp.nextText()));
                            } else if (tag.equals(DESCRIPTION)) {
                                pakistan.setDescription(xpp.nextText());
                            } else if (tag.equals(PERMALINK)) {
                                pakistan.setPermalink(xpp.nextText());
                            } else if (tag.equals(THUMBNAIL)) {
                                // Asserts the parser is on the thumbnail start tag; the url
                                // attribute must be read here, since it is no longer available
                                // after advancing.
                                xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                                String thumbnailLink = xpp.getAttributeValue(null, "url");
                                pakistan.setThumbnail(thumbnailLink);
                                // Steps to the thumbnail's end tag; its text, empty for a
                                // self-closing tag, is not used.
                                xpp.nextText();
                            } else if (tag.equals(TIME)) {
                                pakistan.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                            } else if (tag.equals(AUTHOR)) {
                                pakistan.setAuthor(Helper.getAuthorName(xpp.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = xpp.getName();
                        if (endTag.equalsIgnoreCase(ITEM) && pakistan != null) {
                            // Example: a feed whose items each close normally yields one Pakistan
                            // per item, added in document order as each end tag is seen.
                            pakistanBulletin.add(pakistan);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Runs only after an error-free pass to the end of the document, so a failure keeps
            // the Model's previous bulletin.
            Model.getInstance().setPakistanBulletin(pakistanBulletin);
        } catch (XmlPullParserException | IOException e) {
            // Both pull-parser and reader failures are wrapped, so callers handle a single checked
            // exception type.
            throw new ParseException("Error parsing Schedule XML", e);
        }
        return pakistanBulletin;
    }
}
