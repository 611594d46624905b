/*
 * Converts an RSS-style XML string into a LifestyleBulletin of Lifestyle entries and stores it on
 * the shared Model. A pull-parser loop walks the events in order. An item start tag creates a new
 * Lifestyle, the seven known child tags set its fields, and the matching end tag adds the finished
 * entry to the bulletin. Tags before any item are passed over. Parser or reader failures surface
 * as ParseException, and then the Model is not changed.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.Lifestyle;
import com.solvovan.dawntv.model.LifestyleBulletin;
import com.solvovan.dawntv.model.Model;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LifestyleParser implements DataParser<LifestyleBulletin, String> {
    /**
     * Reassigned at the start of every parse with a parser over that call's input string.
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
    public LifestyleBulletin parse(String data) throws ParseException {
        LifestyleBulletin lifestyleBulletin = new LifestyleBulletin();
        // Starts null and is set on the first item tag; the null check keeps feed-level tags such
        // as the channel title out of entries.
        Lifestyle lifestyle = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Without namespace processing from the default factory, getName keeps prefixes, so
            // the thumbnail element is compared by its full prefixed name.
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
                            lifestyle = new Lifestyle();
                        } else if (lifestyle != null) {
                            if (tag.equals(TITLE)) {
                                // nextText returns the element's text and stops on its end tag,
                                // which the following next call skips, so the END_TAG case only
                                // ever acts on item.
                                lifestyle.setTitle(xpp.nextText());
                            } else if (tag.equals(CATEGORY)) {
                                lifestyle.setNewsSource(Helper.toUrdu(xpp.nextText()));
                            } else if (tag.equals(DESCRIPTION)) {
                                lifestyle.setDescription(xpp.nextText());
                            } else if (tag.equals(PERMALINK)) {
                                lifestyle.setPermalink(xpp.nextText());
                            } else if (tag.equals(THUMBNAIL)) {
                                // Verifies the parser is on the thumbnail start tag; the url
                                // attribute is fetched at this point, because attributes are
                                // readable only on a start tag.
                                xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                                String thumbnailLink = xpp.getAttributeValue(null, "url");
                                lifestyle.setThumbnail(thumbnailLink);
                                // Moves to the thumbnail's end tag; the returned text, empty when
                                // the tag is self-closing, is discarded.
                                xpp.nextText();
                            } else if (tag.equals(TIME)) {
                                lifestyle.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                            } else if (tag.equals(AUTHOR)) {
                                lifestyle.setAuthor(Helper.getAuthorName(xpp.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = xpp.getName();
                        if (endTag.equalsIgnoreCase(ITEM) && lifestyle != null) {
                            // Example: an item with title, category and guid but no thumbnail is
                            // still added, with its thumbnail never set.
                            lifestyleBulletin.add(lifestyle);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Only reached after the loop hits the end of the document, so an exception leaves the
            // Model's earlier bulletin as it was.
            Model.getInstance().setLifestyleBulletin(lifestyleBulletin);
        } catch (XmlPullParserException | IOException e) {
            // Both pull-parser and reader failures are wrapped, so callers handle a single checked
            // exception type.
            throw new ParseException("Error parsing Schedule XML", e);
        }
        return lifestyleBulletin;
    }
}
