/*
 * Fetches the tech feed as text and has it parsed into a TechBulletin, used by Requests.getTech.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.TechBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class TechRequest extends StringRequest<TechBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/tech";
	
    public TechRequest() {
        // Sets the Parsers.getInstance() parser and the TechBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), TechBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
