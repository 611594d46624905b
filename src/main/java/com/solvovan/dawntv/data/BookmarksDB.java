/*
 * Stores bookmarked stories, one per permalink, in a private SQLite table of seven text columns,
 * reached through one shared instance. openDB must run before any other method, since it opens the
 * database and creates the table; closeBookmarksDB closes it. insertBookmark toggles a story in or
 * out by permalink. retrieveData reads every row into a new BookmarksBulletin and publishes it on
 * the shared Model.
 */
package com.solvovan.dawntv.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solvovan.dawntv.model.Bookmarks;
import com.solvovan.dawntv.model.BookmarksBulletin;
import com.solvovan.dawntv.model.Model;

public class BookmarksDB
{
	private static final String DB_NAME = "Bookmark";
	private static final String TABLE_NAME = "story_table";
	private SQLiteDatabase db;
	private static final String COLUMN_PERMA = "permalink";
	private static final String PERMA_ID_COLUMN_NO = "6";
	/**
	 * Created eagerly, but db stays null until openDB is called.
	 */
	private static final BookmarksDB instance=new BookmarksDB();
	

public void openDB(Context ctx){
		
		db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    	// IF NOT EXISTS lets openDB run on every start without failing on an existing table.
    	db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
					   +"(source VARCHAR,title VARCHAR,details VARCHAR,iconurl VARCHAR,author VARCHAR,time VARCHAR,permalink VARCHAR);");
	}

// Adds the bookmark, or removes it when it is already stored
public void insertBookmark(String source, String title, String details, String iconurl, String author, String time, String permalink) {
    if(!recordExists(permalink)) {
        // String.valueOf stores a null argument as the text "null" rather than as SQL NULL.
        db.execSQL("INSERT INTO " + TABLE_NAME + " VALUES(?,?,?,?,?,?,?);",
                new Object[] { String.valueOf(source), String.valueOf(title), String.valueOf(details),
                        String.valueOf(iconurl), String.valueOf(author), String.valueOf(time), String.valueOf(permalink) });
    } else {
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_PERMA + "=?", new Object[] { String.valueOf(permalink) });
    }
}




  public boolean recordExists(String permalink) {
        // Selects the constant 6 rather than a column, since only whether any row matches matters.
        String raw = "SELECT " + PERMA_ID_COLUMN_NO + " FROM " + TABLE_NAME + " WHERE " + COLUMN_PERMA + "=?";
        Cursor result = db.rawQuery(raw, new String[] { String.valueOf(permalink) });
        // The cursor is closed on both branches before returning.
        if(result.moveToFirst()) {
            result.close();
            return true;
        } else {
            result.close();
            return false;
        }
    }

public void retrieveData()
{
	
	
	String raw="Select * from "+ TABLE_NAME;
	Cursor result=db.rawQuery(raw,null);

	BookmarksBulletin bookmarksBulletin=new BookmarksBulletin();
	while(result.moveToNext())
	{
		Bookmarks bm =new Bookmarks();
		// Indices 0 to 6 follow the column order of the CREATE TABLE statement, so the two must
		// change together.
		bm.setNewsSource(result.getString(0));
		bm.setTitle(result.getString(1));
		bm.setDescription(result.getString(2));
		bm.setThumbnail(result.getString(3));
		bm.setAuthor(result.getString(4));
		bm.setTime(result.getString(5));
		bm.setPermalink(result.getString(6));
		
		bookmarksBulletin.add(bm);
	}
	result.close();
	
	// An empty table still publishes a non-null bulletin, whose list reads back as empty.
	Model.getInstance().setBookmarksBulletin(bookmarksBulletin);
	
}


	public void deleteBookmark(String perma) {
		
			   // Removes every row carrying that permalink.
			   int count= db.delete(TABLE_NAME, COLUMN_PERMA+"=?", new String[] { String.valueOf(perma) });
			   if (count>0)
			   {
				   
			   }
	}

	public boolean hasBookmarks() {
			// True as soon as the table holds at least one row.
			Cursor result = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
	        if(result.moveToFirst()) {
	            result.close();
	            return true;
	        } else {
	            result.close();
	            return false;
	        }
	}

	public void closeBookmarksDB()
{
	db.close();
}
public static BookmarksDB getInstance()
{
	return instance;
}	
}
