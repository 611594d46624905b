/*
 * Builds one news card: a full-size thumbnail, a gradient overlay drawn over it, and a text block
 * aligned to the bottom right. The four-argument constructor uses a short block with the source
 * tag and at most two lines of heading. The six-argument constructor adds a larger heading and a
 * time and author line. The card height is a share of the screen height minus the action bar. The
 * colour of the source tag comes from matching the source text against fixed labels.
 */
package com.solvovan.dawntv.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvovan.dawntv.Helper;
import com.solvovan.dawntv.R;
import com.solvovan.dawntv.Toolkit;
import com.solvovan.dawntv.UIFactory;
import com.sileria.android.Resource;
import com.sileria.android.Tools;
import com.sileria.android.view.LoadingPanel;

public class NewsCellView extends FrameLayout {
    private Context cxt;
    /**
     * Placeholder shown until the cache fills the thumbnail, and kept if the image never loads.
     */
    private final Drawable empty = Resource.getImage(R.drawable.no_image);
    private Tools T;
    /**
     * Loading panel of the last thumbnail built; each call to addThumbnail replaces it.
     */
    private LoadingPanel status;

    public NewsCellView(Context context, String heading, String iconurl, String source) {
        super(context);
        cxt = context;
        T = Tools.createNoIdInstance(cxt);

        // Narrow screens get taller cards. For example, with width 720, height 1280 and a 112 px
        // action bar, (1280 - 112) * 0.45 = 525.6, which is cut to 525 px.
        float percent = 0.3f;
        if (T.width() <= 800) {
            percent = 0.45f;
        }

        int height = (int) ((T.height() - Helper.getActionBarHeight(cxt)) * percent);
        // Linear layout params assume the card is placed in a LinearLayout, as the list views do.
        setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, height));

        setPadding(UIFactory.GAP, UIFactory.GAP, UIFactory.GAP, UIFactory.GAP);
        addView(addThumbnail(iconurl), Tools.frameParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));
        addView(T.newImage(R.drawable.image_gradient), Tools.frameParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));

        // Added last, so the text draws above the gradient, which draws above the thumbnail.
        addView(createBottomVideoPager(heading, source), Tools.frameParam(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.RIGHT));

    }

    public NewsCellView(Context context, String heading, String iconurl, String duration, String source, String author) {
        super(context);
        cxt = context;
        T = Tools.createNoIdInstance(cxt);

        float percent = 0.3f;
        if (T.width() <= 800) {
            percent = 0.45f;
        }

        int height = (int) ((T.height() - Helper.getActionBarHeight(cxt)) * percent);
        setLayoutParams(Tools.linearParam(LayoutParams.MATCH_PARENT, height));

        setPadding(UIFactory.GAP, UIFactory.GAP, UIFactory.GAP, UIFactory.GAP);
        addView(addThumbnail(iconurl), Tools.frameParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));
        addView(T.newImage(R.drawable.image_gradient), Tools.frameParam(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.TOP));
        addView(createBottom(heading, duration, source, author), Tools.frameParam(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.BOTTOM | Gravity.RIGHT));

    }

    private FrameLayout addThumbnail(String url) {
        FrameLayout frame = new FrameLayout(cxt);
        ImageView thumbnail = T.newImage(empty);
        thumbnail.setAdjustViewBounds(true);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(thumbnail);

        // The panel is layered over the image, and its progress bar is handed to the cache so the
        // load can drive it.
        frame.addView(status = Helper.createLoadingPanel(cxt));
        // The load runs through the shared cache into this ImageView, so a card built again for
        // the same url can reuse the loaded image.
        Toolkit.getCache().get(url, thumbnail, status.getProgressBar());

        return frame;
    }

    private LinearLayout createBottom(String heading, String duration, String source, String author) {
        LinearLayout layout = new LinearLayout(cxt);
        layout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(UIFactory.MORE, 0, UIFactory.MORE, 0);

        BoldTextFont sourceText = new BoldTextFont(cxt);
        sourceText.setPadding(UIFactory.PAD, 0, UIFactory.PAD, 0);
        // The background is chosen from the source text, so the same label always gets the same
        // tag colour.
        sourceText.setBackgroundColor(Resource.getColor(getSourceColor(source)));
        sourceText.setTextColor(getResources().getColor(android.R.color.white));
        sourceText.setText(source);
        T.setTextSize(sourceText, UIFactory.TEXT_BIG);
        sourceText.setLayoutParams(Tools.linearParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.addView(sourceText);


        BoldTextFont header = new BoldTextFont(cxt);
        header.setText(heading);
        // lineSpacingExtra
        header.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()), 0.2f);
        T.setTextSize(header, UIFactory.TEXT_BIGGER);
        header.setTextColor(getResources().getColor(android.R.color.white));
        header.setLayoutParams(Tools.linearParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.addView(header);


        NormalTextFont time = new NormalTextFont(cxt);
        time.setTextColor(getResources().getColor(android.R.color.white));
        // Joined as shown, so a null time or author appears as the text "null".
        time.setText(duration + " | " + author);
        T.setTextSize(time, UIFactory.TEXT_NORMAL);
        layout.addView(time);


        return layout;
    }

    /**
     * Returns the breaking-news colour for any text that matches no case. The source must not be
     * null, since a switch on a null String throws NullPointerException.
     */
    private int getSourceColor(String text) {
        int bg = R.color.cell_news_breaking;
        // Labels are compared exactly, so a difference in spacing or characters falls back to the
        // default colour.
        switch (text) {
            case "\u067e\u06c1\u0644\u0627 \u0635\u0641\u062d\u06c1":
                bg = R.color.cell_first_page;
                break;

            case "\u067e\u0627\u06a9\u0633\u062a\u0627\u0646":
                bg = R.color.cell_news_pakistan;
                break;

            case "\u062f\u0646\u06cc\u0627":
                bg = R.color.cell_news_world;
                break;

            case "\u06a9\u06be\u06cc\u0644":
                bg = R.color.cell_news_sports;
                break;

            case "\u0627\u0646\u0679\u0631\u0679\u06cc\u0646\u0645\u0646\u0679":
                bg = R.color.cell_news_entertainment;
                break;

            case "\u06a9\u0627\u0644\u0645 / \u0628\u0644\u0627\u06af":
                bg = R.color.cell_news_column_blog;
                break;

            case "\u0648\u06cc\u0688\u06cc\u0648\u0630":
                bg = R.color.cell_news_video;
                break;

            case "\u0635\u062d\u062a":
                bg = R.color.cell_news_health;
                break;

            case "\u0633\u0627\u0626\u0646\u0633 \u0648 \u0679\u06cc\u06a9\u0646\u0627\u0644\u0648\u062c\u06cc":
                bg = R.color.cell_news_tech;
                break;

        }

        return bg;
    }


    private LinearLayout createBottomVideoPager(String heading, String source) {
        LinearLayout layout = new LinearLayout(cxt);
        layout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(UIFactory.MORE, 0, UIFactory.MORE, 0);

        BoldTextFont sourceText = new BoldTextFont(cxt);
        sourceText.setPadding(UIFactory.PAD, 0, UIFactory.PAD, 0);
        sourceText.setBackgroundColor(Resource.getColor(getSourceColor(source)));
        sourceText.setTextColor(getResources().getColor(android.R.color.white));
        sourceText.setText(source);
        T.setTextSize(sourceText, UIFactory.TEXT_BIG);
        sourceText.setLayoutParams(Tools.linearParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.addView(sourceText);

        BoldTextFont header = new BoldTextFont(cxt);
        header.setText(heading);
        // lineSpacingExtra
        header.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()), 0.2f);
        T.setTextSize(header, UIFactory.TEXT_NORMAL);
        // Caps the heading at two lines with an ellipsis, so the short card keeps its height
        // whatever the title length.
        header.setMaxLines(2);
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setTextColor(getResources().getColor(android.R.color.white));
        header.setLayoutParams(Tools.linearParam(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        layout.addView(header);
        return layout;
    }
    
}
