package com.solvovan.dawntv.model;

/** One saved story, filled by BookmarksDB.retrieveData from a row of the Bookmark table. */
public class Bookmarks extends News {
}
