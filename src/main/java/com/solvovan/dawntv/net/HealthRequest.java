/*
 * Fetches the health feed as text and has it parsed into a HealthBulletin, used by
 * Requests.getHealth.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.HealthBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class HealthRequest extends StringRequest<HealthBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/health";
	
    public HealthRequest() {
        // Sets the Parsers.getInstance() parser and the HealthBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), HealthBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
