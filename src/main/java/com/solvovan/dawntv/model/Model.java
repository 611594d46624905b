/*
 * Holds app-wide state in one lazily created instance: a bulletin per news category, bookmarks and
 * videos, the current story and category indexes, a share photo path, a read-on-web link, a
 * description flag, and the map that hides drawer rows. It also caches one view per category,
 * built on first request with the caller's context and reused afterward. All cached views except
 * the Pakistan and manage views are scrolled to the top each time they are fetched. Object getters
 * return null until their setter has run.
 */
package com.solvovan.dawntv.model;

import android.content.Context;

import com.solvovan.dawntv.view.ColumnBlogView;
import com.solvovan.dawntv.view.HealthView;
import com.solvovan.dawntv.view.HomeView;
import com.solvovan.dawntv.view.LatestView;
import com.solvovan.dawntv.view.LifeStyleView;
import com.solvovan.dawntv.view.ManageView;
import com.solvovan.dawntv.view.PakistanView;
import com.solvovan.dawntv.view.SportsView;
import com.solvovan.dawntv.view.TechView;
import com.solvovan.dawntv.view.VideosView;
import com.solvovan.dawntv.view.WorldView;

import java.util.HashMap;

public final class Model {
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static Model getInstance() {
		if (instance == null)
			instance = new Model();
		return instance;
	}

	public Bulletin getBulletin() {
		return bulletin;
	}

	public void setBulletin(Bulletin bulletin) {
		this.bulletin = bulletin;
	}

	public PakistanBulletin getPakistanBulletin() {
		return pakistanBulletin;
	}

	public void setPakistanBulletin(PakistanBulletin pakistanBulletin) {
		this.pakistanBulletin = pakistanBulletin;
	}

	public LatestBulletin getLatestBulletin() {
		return latestBulletin;
	}

	public void setLatestBulletin(LatestBulletin latestBulletin) {
		this.latestBulletin = latestBulletin;
	}

	public WorldBulletin getWorldBulletin() {
		return worldBulletin;
	}

	public void setWorldBulletin(WorldBulletin worldBulletin) {
		this.worldBulletin = worldBulletin;
	}

	public SportsBulletin getSportsBulletin() {
		return sportsBulletin;
	}

	public void setSportsBulletin(SportsBulletin sportsBulletin) {
		this.sportsBulletin = sportsBulletin;
	}

	public LifestyleBulletin getLifestyleBulletin() {
		return lifestyleBulletin;
	}

	public void setLifestyleBulletin(LifestyleBulletin lifestyleBulletin) {
		this.lifestyleBulletin = lifestyleBulletin;
	}
	
	public HealthBulletin getHealthBulletin()
	{
		return healthBulletin;
	}
	
	public void setHealthBulletin(HealthBulletin healthBulletin)
	{
		this.healthBulletin = healthBulletin;
	}
	
	public TechBulletin getTechBulletin()
	{
		return techBulletin;
	}
	
	public void setTechBulletin(TechBulletin techBulletin)
	{
		this.techBulletin = techBulletin;
	}

	public ColumnBlogBulletin getColumnBlogBulletin()
	{
		return columnBlogBulletin;
	}
	
	public void setColumnBlogBulletin(ColumnBlogBulletin columnBlogBulletin)
	{
		this.columnBlogBulletin = columnBlogBulletin;
	}
	public BookmarksBulletin getBookmarksBulletin()
	{
		return bookmarksBulletin;
	}
	
	public void setBookmarksBulletin(BookmarksBulletin bookmarksBulletin)
	{
		this.bookmarksBulletin = bookmarksBulletin;
	}
	
	public VideoBulletin getVideoBulletin()
	{
		return videoBulletin;
	}
	public void setVideoBulletin(VideoBulletin videoBulletin)
	{
		this.videoBulletin = videoBulletin;
	}


public int getCurrentNews()
	{
		return currentnews;
	}
	public void setCurrentNews(int newscurrent)
	{
		currentnews=newscurrent;
	}
	
	public String getSharePhotoPath()
	{
		return sharepath;
	}
	
	public void setSharePhotoPath(String path)
	{
		sharepath=path;
	}
	
	public int getCurrentCategory()
	{
		return currentCategory;
	}
	public void setCurrentCategory(int currentcat)
	{
		currentCategory=currentcat;
	}
	
	/**
	 * A raw map. NavDrawerAdapter reads it with Integer position keys and Boolean values, where
	 * false hides that drawer row.
	 */
	public HashMap getManageMap()
	{
		return manageMap;
	}
	public void setManageMap(HashMap map)
	{
		this.manageMap=map;
	}
	
	public void setClickedNewsDescription(boolean d)
	{
		isClickedNewsDescription=d;
	}
	
	public boolean getClickedNewsDescription()
	{
		return isClickedNewsDescription;
	}
	
	public PakistanView getPakistanView(Context cxt)
	{
		// The view is built with the first caller's context and kept for later callers, even if
		// they pass a different context.
		if(pakistanView==null)
			pakistanView = new PakistanView(cxt);
		
	return pakistanView;
		
	}
	public HomeView getHomeView(Context cxt)
	{
		if(homeView==null)
			homeView = new HomeView(cxt);
		// Scrolling on every fetch makes a reopened category start at its first story.
		homeView.scrollTop();
		return homeView;
	}
	
	public HealthView getHealthView(Context cxt)
	{
		if(healthView==null)
			healthView = new HealthView(cxt);
		healthView.scrollTop();
		return healthView;
	}
	
	public TechView getTechView(Context cxt)
	{
		if(techView==null)
			techView = new TechView(cxt);
		techView.scrollTop();
		return techView;
	}
	public LatestView getLatestView(Context cxt)
	{
		if(latestView==null)
			latestView = new LatestView(cxt);
		latestView.scrollTop();
		return latestView;
	}
	public LifeStyleView getLifeStyleView(Context cxt)
	{
		if(lifeStyleView==null)
			lifeStyleView = new LifeStyleView(cxt);
		lifeStyleView.scrollTop();
		return lifeStyleView;
	}
	public SportsView getSportsView(Context cxt)
	{
		if(sportsView==null)
			sportsView = new SportsView(cxt);
		sportsView.scrollTop();
		return sportsView;
	}
	public WorldView getWorldView(Context cxt)
	{
		if(worldView==null)
			worldView = new WorldView(cxt);
		worldView.scrollTop();
		return worldView;
	}
	
	public ColumnBlogView getColumnBlogView(Context cxt)
	{
		if(columnBlogView==null)
			columnBlogView = new ColumnBlogView(cxt);
		columnBlogView.scrollTop();
		return columnBlogView;
	}
	public VideosView getVideosView(Context cxt)
	{
		if(videosView==null)
			videosView =new VideosView(cxt);
		videosView.scrollTop();
		return videosView;
	}
	public ManageView getManageView(Context cxt)
	{
		if(manageView==null)
			manageView =new ManageView(cxt);
		
		// Returned as-is, without the scroll-to-top the category views get.
		return manageView;
	}
	public void setReadwebLink(String rd)
	{
		this.readweb=rd;
	}
	public String getReadwebLink()
	{
		return readweb;
	}
	/**
	 * Null until the first getInstance call.
	 */
	private static Model instance=null;

	private Bulletin bulletin;

	private PakistanBulletin pakistanBulletin;

	private LatestBulletin latestBulletin;

	private WorldBulletin worldBulletin;

	private SportsBulletin sportsBulletin;

	private LifestyleBulletin lifestyleBulletin;
	
	private HealthBulletin healthBulletin;
	
	private TechBulletin techBulletin;
	
	private ColumnBlogBulletin columnBlogBulletin;
	
	private BookmarksBulletin bookmarksBulletin;
	
	private VideoBulletin videoBulletin;
	
	/**
	 * Starts at 0 until setCurrentNews is called.
	 */
	private int currentnews;
	
	private String sharepath;
	
	private int currentCategory;
	
	/**
	 * Null until setManageMap runs; while it is null, NavDrawerAdapter shows every menu row.
	 */
	private HashMap manageMap;
	
	
	//objects required for displaying news description
	private boolean isClickedNewsDescription=false;
	
	/**
	 * Cached views live as long as this instance and keep the context they were built with.
	 */
	private PakistanView pakistanView=null;
	private HomeView homeView=null;
	private LatestView latestView=null;
	private LifeStyleView lifeStyleView=null;
	private SportsView sportsView=null;
	private WorldView worldView=null;
	private HealthView healthView=null;
	private TechView techView=null;
	private ColumnBlogView columnBlogView=null;
	private VideosView videosView=null;
	private ManageView manageView =null;
	/**
	 * Null until setReadwebLink is called.
	 */
	private String readweb;
	
}
