/*
 * Fetches the entertainment feed as text and has it parsed into a LifestyleBulletin, used by
 * Requests.getLifestyle.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.LifestyleBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class LifestyleRequest extends StringRequest<LifestyleBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/entertainment";
	
    public LifestyleRequest() {
        // Sets the Parsers.getInstance() parser and the LifestyleBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), LifestyleBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
