/*
 * Mutable bean for a video entry: parallel to News, but with no description and an extra player
 * field. Every setter stores its argument unchanged, so nulls and empty strings pass straight
 * through to whoever reads the getters.
 */
package com.solvovan.dawntv.model;

/**
 * One item of the videos feed as VideoParser fills it; player is the media:player url. Fields are
 * null until set.
 */
public class Video {

	private String title;
	private String newsSource;
	private String thumbnail;
	private String time;
	private String author;
	private String permalink;
	/**
	 * Stays null for any item whose parser never called setPlayer, so readers must allow for that.
	 */
	private String player;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsSource() {
		return newsSource;
	}

	public void setNewsSource(String newsSource) {
		this.newsSource = newsSource;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public String getPlayer() {
		return player;
	}

	public void setPlayer(String player) {
		this.player = player;
	}
}
