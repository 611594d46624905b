/*
 * Fetches the Pakistan feed as text and has it parsed into a PakistanBulletin, used by
 * Requests.getPakistan.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.PakistanBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class PakistanRequest extends StringRequest<PakistanBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/pakistan";
	
    public PakistanRequest() {
        // Sets the Parsers.getInstance() parser and the PakistanBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), PakistanBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
