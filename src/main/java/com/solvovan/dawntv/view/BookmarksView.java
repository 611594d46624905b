/*
 * Lists bookmarked stories as NewsCellView rows inside a ScrollView, each row with a delete icon.
 * showNews builds the rows from the bookmarks database, or shows a "no bookmarks" message if it
 * has none. Tapping a row stores its index in the shared Model and asks HomeActivity to open the
 * description view. Deleting a bookmark removes it by permalink, clears the list and runs showNews
 * again. That keeps each row's stored index matched to the current bulletin order.
 */
package com.solvovan.dawntv.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvovan.dawntv.R;
import com.solvovan.dawntv.UIFactory;
import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.data.BookmarksDB;
import com.solvovan.dawntv.model.BookmarksBulletin;
import com.solvovan.dawntv.model.Model;
import com.sileria.android.Resource;
import com.sileria.android.Tools;

/**
 * This View shows the list of bookmarked News, each with a delete button. On Clicking any News it
 * goes to the Bookmarks Description View.
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BookmarksView extends LinearLayout {

    /**
     * Cast from the constructor's Context; row clicks cast it again to HomeActivity.
     */
    private Activity ctx;
    private Tools T;
    private ScrollView scrollView;
    private LinearLayout layout;
    /**
     * Refreshed on every showNews; delete listeners look up rows by index in it, so it must match
     * the rows currently shown.
     */
    private BookmarksBulletin bulletin;


    /**
     * Constructor
     */
    public BookmarksView(Context c) {
        super(c);

        ctx = (Activity) c;
        T = Tools.createNoIdInstance(ctx);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.TOP);
        this.setBackgroundColor(getResources().getColor(R.color.all_news_listview_bg));
        this.setLayoutParams(Tools.linearParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.setPadding(0, UIFactory.GAP, 0, 0);

        layout = new LinearLayout(ctx);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.TOP | Gravity.CENTER);

        // The scroll view wraps layout, which holds the rows or the empty message.
        scrollView = T.newScroll(layout);

        // The scroll view takes focus before its children, so touches on rows focus the list
        // itself.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                // Grabs focus on touch but returns false, so scrolling and row clicks still go
                // through.
                v.requestFocusFromTouch();
                return false;
            }
        });

        scrollView.setLayoutParams(Tools.linearParam(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Height 0 with weight 1 lets the scroll area take all space left after the top padding.
        this.addView(scrollView, Tools.linearParam(LayoutParams.FILL_PARENT, 0, 1.0f));
        showNews();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //consume touch events
                return true;
            }
        });
    }


    /**
     * This Method will show Bookmarks News.
     */
    private void showNews() {
        // With no bookmarks, only the message is shown and bulletin keeps its earlier value.
        if(!BookmarksDB.getInstance().hasBookmarks()){
            showMessage();
        }
        else {
            // Runs before the bulletin is read from Model, so the rows reflect the database as it
            // is now.
            BookmarksDB.getInstance().retrieveData();
            bulletin = Model.getInstance().getBookmarksBulletin();

            // if any new view added remove them first and than add again
            if (layout.getChildCount() > 1) {
                for (int c = 1; c < layout.getChildCount(); c++) {
                    layout.removeViewAt(c);
                }
            }

            int total = bulletin.getBookmarksNews().size();

            for (int i = 0; i < total; i++) {
                String title = bulletin.getBookmarksNews().get(i).getTitle();
                String thumbnail = bulletin.getBookmarksNews().get(i).getThumbnail();
                String time = bulletin.getBookmarksNews().get(i).getTime();
                String source = bulletin.getBookmarksNews().get(i).getNewsSource();
                String author  = bulletin.getBookmarksNews().get(i).getAuthor();
                NewsCellView l = new NewsCellView(ctx, title, thumbnail, time, source, author);
                    // Each delete icon keeps its row's position i, which points into the bulletin
                    // list read just above.
                    ImageView delete = T.newImage(Resource.getImage(R.drawable.delete_book), new DeleteButtonListener(i));
                    delete.setPadding(0, 10, 0, 10);
                    // The delete icon is a fixed 93 by 93 pixels, not density-scaled, placed at
                    // the top-left of the cell.
                    l.addView(delete, Tools.frameParam(93, 93, Gravity.LEFT | Gravity.TOP));
                // The click listener gets the same index as the delete icon, so both act on the
                // same bookmark.
                l.setOnClickListener(new NewsclickListener(i));
                layout.addView(l);
            }

            layout.invalidate();
        }
    }

    /**
     * This Method will show Message
     */
    private void showMessage() {
        // Inflated with a null parent, so the XML root's layout params are ignored.
        View status = LayoutInflater.from(ctx).inflate(R.layout.message_layout,null);
        TextView message = (TextView) status.findViewById(R.id.message_text);
        message.setText(R.string.no_bookmarks);
        status.setVisibility(VISIBLE);
        layout.addView(status);
        layout.invalidate();
    }

    /**
     * This class implements onclicklistener interface to get click event from bookmarks list
     */
    private class NewsclickListener implements View.OnClickListener {

        /**
         * Position in the bookmark list; it becomes the current story the description view opens
         * at.
         */
        private int index;

        private NewsclickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {

            //ignore the click while a news description is already being opened
            if (!Model.getInstance().getClickedNewsDescription()) {
                // The flag is set before the view switch, so a second tap that arrives meanwhile
                // is ignored.
                Model.getInstance().setClickedNewsDescription(true);
                // Must be set before the view switch, because BookmarksDescriptionView reads the
                // current story in a field initializer when it is created.
                Model.getInstance().setCurrentNews(index);
                ((HomeActivity) ctx).showBookmarksDescription();
            }
        }
    }

    private class DeleteButtonListener implements OnClickListener{
        private int index;

        private DeleteButtonListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The index is valid only for the list built by the most recent showNews. For example,
            // deleting row 1 of 3 rebuilds the list as rows 0 and 1 with fresh indexes.
            String permalink = bulletin.getBookmarksNews().get(index).getPermalink();
            BookmarksDB.getInstance().deleteBookmark(permalink);
            // Clears both the rows and any message, so showNews starts from an empty list. After
            // the last bookmark is deleted, it shows the message.
            layout.removeAllViews();
            showNews();

        }
    }
}
