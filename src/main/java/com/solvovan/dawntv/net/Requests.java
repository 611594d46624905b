/*
 * Gives each news section a one-line entry point that builds a fresh request object for that
 * section's feed. It wraps the caller's callback in a new RemoteTask typed to the matching
 * bulletin model and starts it with execute. The Cancellable that execute gives back goes straight
 * to the caller. Every call creates new task and request objects, so repeated calls start separate
 * fetches and share nothing.
 */
package com.solvovan.dawntv.net;

import com.solvovan.dawntv.model.Bulletin;
import com.solvovan.dawntv.model.ColumnBlogBulletin;
import com.solvovan.dawntv.model.HealthBulletin;
import com.solvovan.dawntv.model.LatestBulletin;
import com.solvovan.dawntv.model.LifestyleBulletin;
import com.solvovan.dawntv.model.PakistanBulletin;
import com.solvovan.dawntv.model.SportsBulletin;
import com.solvovan.dawntv.model.TechBulletin;
import com.solvovan.dawntv.model.VideoBulletin;
import com.solvovan.dawntv.model.WorldBulletin;
import com.sileria.android.util.RemoteTask;
import com.sileria.net.RemoteCallback;
import com.sileria.util.Cancellable;

/**
 * Has only static methods; the type parameter of each callback must match the model that its
 * request class parses into.
 */
public class Requests {
	/**
	 * The home feed is delivered as the general Bulletin model rather than a section-specific one.
	 */
	public static Cancellable getNews(RemoteCallback<Bulletin> call) {return new RemoteTask<Bulletin>(call).execute(new BulletinRequest() );}
	public static Cancellable getPakistan(RemoteCallback<PakistanBulletin> call) {return new RemoteTask<PakistanBulletin>(call).execute(new PakistanRequest() );}
	public static Cancellable getLatest(RemoteCallback<LatestBulletin> call) {return new RemoteTask<LatestBulletin>(call).execute(new LatestRequest() );}
	/**
	 * Delivers a WorldBulletin, whose getWorldNews returns an empty list if no item was ever
	 * added.
	 */
	public static Cancellable getWorld(RemoteCallback<WorldBulletin> call) {return new RemoteTask<WorldBulletin>(call).execute(new WorldRequest() );}
	public static Cancellable getSports(RemoteCallback<SportsBulletin> call) {return new RemoteTask<SportsBulletin>(call).execute(new SportsRequest() );}
	public static Cancellable getLifestyle(RemoteCallback<LifestyleBulletin> call) {return new RemoteTask<LifestyleBulletin>(call).execute(new LifestyleRequest() );}
	public static Cancellable getColumnBlog(RemoteCallback<ColumnBlogBulletin> call) {return new RemoteTask<ColumnBlogBulletin>(call).execute(new ColumnBlogRequest() );}
	public static Cancellable getVideo(RemoteCallback<VideoBulletin> call) {return new RemoteTask<VideoBulletin>(call).execute(new VideoRequest() );}
	public static Cancellable getHealth(RemoteCallback<HealthBulletin> call) {return new RemoteTask<HealthBulletin>(call).execute(new HealthRequest() );}
	public static Cancellable getTech(RemoteCallback<TechBulletin> call) {return new RemoteTask<TechBulletin>(call).execute(new TechRequest() );}

}
