/*
 * Fetches the home feed as text and has it parsed into the general Bulletin model, used by
 * Requests.getNews.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.Bulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class BulletinRequest extends StringRequest<Bulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/home/";
	
    public BulletinRequest() {
        // Sets the Parsers.getInstance() parser and the Bulletin target class before any fetch.
        setParser( Parsers.getInstance(), Bulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
