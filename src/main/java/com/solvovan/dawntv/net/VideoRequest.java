/*
 * Fetches the videos feed as text and has it parsed into a VideoBulletin, used by
 * Requests.getVideo.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.VideoBulletin;
import com.solvovan.dawntv.parsers.Parsers;
import com.sileria.net.StringRequest;

import java.net.MalformedURLException;
import java.net.URL;

public class VideoRequest extends StringRequest<VideoBulletin> {
	
	private static final String ENDPOINT = "http://www.dawnnews.tv/feeds/videos";
	
    public VideoRequest() {
        // Sets the Parsers.getInstance() parser and the VideoBulletin target class before any
        // fetch.
        setParser( Parsers.getInstance(), VideoBulletin.class );
    }
    
    @Override
    protected URL prepareURL() throws MalformedURLException {
        // Builds a new URL from the fixed constant on each call.
        return new URL(ENDPOINT);
    }
    
}
