/*
 * Launches the home screen, waits for its feed, then builds one text report and prints it to
 * standard output. The report holds the activity's class name, the action-bar title, each drawer
 * item's label in adapter order and every text found under the window's decor view.
 */
package com.solvovan.dawntv;

import android.widget.ListView;

import com.solvovan.dawntv.activities.HomeActivity;
import com.solvovan.dawntv.model.NavDrawerItem;
import com.solvovan.dawntv.view.NewsCellView;

import org.junit.Test;

/**
 * The start command (mvn -q test -Pstart), kept out of the normal test run: starts the app in its
 * host with the sample feeds, waits for them, and prints what the screen shows.
 */
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        HomeActivity home = launch();
        // Reading before any news cell exists would report a screen without its feed.
        waitFor("the home feed", () -> !find(frame(home), NewsCellView.class).isEmpty());
        StringBuilder out = new StringBuilder("activity: ").append(home.getClass().getSimpleName())
                .append("\naction bar: ").append(HomeActivity.titleTxtView.getText()).append("\ndrawer:");
        ListView drawer = (ListView) home.findViewById(R.id.list_slidermenu);
        // Labels come from the adapter, not from the drawn rows, so items scrolled out of view are
        // listed too.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            out.append("\n  ").append(((NavDrawerItem) drawer.getAdapter().getItem(i)).getLabel());
        out.append("\nscreen:");
        for (String t : texts(home.getWindow().getDecorView()))
            out.append("\n  ").append(t.replace('\n', ' '));
        System.out.println(out);
    }
}
