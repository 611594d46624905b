/*
 * Fetches the opinions feed as text and has it parsed into a ColumnBlogBulletin, used by
 * Requests.getColumnBlog.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.ColumnBlogBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class ColumnBlogRequest extends StringRequest<ColumnBlogBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/opinions";
	
    public ColumnBlogRequest() {
        // Sets the Parsers.getInstance() parser and the ColumnBlogBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), ColumnBlogBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
