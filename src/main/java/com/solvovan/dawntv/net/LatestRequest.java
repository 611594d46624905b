/*
 * Fetches the latest-news feed as text and has it parsed into a LatestBulletin, used by
 * Requests.getLatest.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.LatestBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class LatestRequest extends StringRequest<LatestBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/latest-news";
	
    public LatestRequest() {
        // Sets the Parsers.getInstance() parser and the LatestBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), LatestBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
