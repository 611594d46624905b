/*
 * Reads an RSS-style XML string into a ColumnBlogBulletin of ColumnBlog entries and publishes it
 * on the shared Model. A single pull-parser loop walks the events: an item start tag creates a new
 * ColumnBlog, and recognised child tags set its title, source, description, permalink, thumbnail,
 * time and author. The item end tag adds the entry to the bulletin. Anything before the first item
 * is skipped. On a parse or read error a ParseException is thrown before the Model is touched.
 */
package com.solvovan.dawntv.parsers;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.model.ColumnBlog;
import com.solvovan.dawntv.model.ColumnBlogBulletin;
import com.solvovan.dawntv.model.Model;
import com.sileria.util.DataParser;
import com.sileria.util.ParseException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ColumnBlogParser implements DataParser<ColumnBlogBulletin, String> {
    /**
     * Replaced with a new parser at the start of every parse, so it only ever refers to the latest
     * input.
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
    public ColumnBlogBulletin parse(String data) throws ParseException {
        ColumnBlogBulletin columnBlogBulletin = new ColumnBlogBulletin();
        // Null until an item starts; the null check below is what keeps feed-level tags like the
        // channel title out of every entry.
        ColumnBlog columnBlog = null;

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // Without namespace processing, element names keep their prefix, so the thumbnail tag
            // is compared as the full prefixed string.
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
                            columnBlog = new ColumnBlog();
                        } else if (columnBlog != null) {
                            if (tag.equals(TITLE)) {
                                // nextText returns the element's text and parks the parser on its
                                // end tag; the next call at the bottom of the loop then moves
                                // beyond it.
                                columnBlog.setTitle(xpp.nextText());
                            } else if (tag.equals(CATEGORY)) {
                                columnBlog.setNewsSource(Helper.toUrdu(xpp.nextText()));
                            } else if (tag.equals(DESCRIPTION)) {
                                columnBlog.setDescription(xpp.nextText());
                            } else if (tag.equals(PERMALINK)) {
                                columnBlog.setPermalink(xpp.nextText());
                            }else if (tag.equals(THUMBNAIL)) {
                                // Checks the parser is positioned on the thumbnail start tag; the
                                // url attribute is taken from that start tag, since attributes
                                // cannot be read once the parser advances.
                                xpp.require(XmlPullParser.START_TAG, null, THUMBNAIL);
                                String thumbnailLink = xpp.getAttributeValue(null, "url");
                                columnBlog.setThumbnail(thumbnailLink);
                                // Only advances to the thumbnail's end tag; the returned text,
                                // empty for a self-closing tag, is not used.
                                xpp.nextText();
                            } else if (tag.equals(TIME)) {
                                columnBlog.setTime(Helper.getUrduTimeDifference(xpp.nextText()));
                            } else if (tag.equals(AUTHOR)) {
                                columnBlog.setAuthor(Helper.getAuthorName(xpp.nextText()));
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTag = xpp.getName();
                        if (endTag.equalsIgnoreCase(ITEM) && columnBlog != null) {
                            // Example: a feed with three item elements yields a bulletin of three
                            // entries in document order, each added as its item closes.
                            columnBlogBulletin.add(columnBlog);
                        }
                        break;
                }
                eventType = xpp.next();
            }
            // Runs only after the loop reaches the end of the document, so an exception leaves the
            // Model's earlier value in place.
            Model.getInstance().setColumnBlogBulletin(columnBlogBulletin);
        } catch (XmlPullParserException | IOException e) {
            // Both pull-parser and reader failures are wrapped, so callers handle a single checked
            // exception type.
            throw new ParseException("Error parsing Schedule XML", e);
        }
        return columnBlogBulletin;
    }
}
