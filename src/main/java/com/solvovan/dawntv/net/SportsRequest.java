/*
 * Fetches the sport feed as text and has it parsed into a SportsBulletin, used by
 * Requests.getSports.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.SportsBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class SportsRequest extends StringRequest<SportsBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/sport";
	
    public SportsRequest() {
        // Sets the Parsers.getInstance() parser and the SportsBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), SportsBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
