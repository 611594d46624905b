/*
 * Fetches the world feed as text and has it parsed into a WorldBulletin, used by
 * Requests.getWorld.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.WorldBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class WorldRequest extends StringRequest<WorldBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/world";
	
    public WorldRequest() {
        // Sets the Parsers.getInstance() parser and the WorldBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), WorldBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
