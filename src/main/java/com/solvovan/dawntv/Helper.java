/*
 * Static helpers used across the app's screens: a simple alert dialog, the action bar height,
 * HTML-to-text cleanup, a fixed photo save path, fixed lookups that replace a set of English
 * section names, and relative publish-time text. The publish-time path runs getUrduTimeDifference,
 * which slices a date out of a feed timestamp, then convertToLocalTimeZone, which reads it as
 * Asia/Karachi time, and then timeDifference, which picks a days, hours or minutes message.
 * setSavePhotoPath also records its result in the Model singleton, and createLoadingPanel reads
 * UIFactory.GAP. The class keeps no state of its own.
 */
package com.solvovan.dawntv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;

import com.solvovan.dawntv.model.Model;
import com.sileria.android.view.LoadingPanel;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Helper {

	public static void showMessage(Context cxt, String title, String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setMessage(msg);

				// Not cancelable, so back presses and outside touches are ignored; the OK listener
				// does nothing, and the dialog closes only because AlertDialog buttons dismiss it
				// by default.
				builder.setTitle(title)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});


		AlertDialog alert = builder.create();

		alert.show();
	}

	

	/**
	 * Returns the theme's actionBarSize converted to pixels with the current display metrics, e.g.
	 * 56dp at density 2.0 gives 112, or 0 when the theme does not resolve that attribute.
	 */
	public static int getActionBarHeight(Context ctx) {
		TypedValue tv = new TypedValue();
		int actionBarHeight=0;
		if (ctx.getTheme().resolveAttribute(
				android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(
					tv.data, ctx.getResources().getDisplayMetrics());
		}
		return actionBarHeight;

	}

	public static String htmltoString(String s) {
		// Replaces each tag that closes on the same line with a space; the lazy match stops at the
		// first '>' and '.' does not cross newlines.
		String str = s.replaceAll("<(.*?)\\>", " ");
		// The pattern ends in an escaped newline, so a '<' whose tag is not closed on its line is
		// removed through the end of that line, newline included.
		str = str.replaceAll("<(.*?)\\\n", " ");
		// Only the first match: removes from the start of the line holding the first remaining '>'
		// through that '>', which is the tail of a tag begun on an earlier line.
		str = str.replaceFirst("(.*?)\\>", " ");
		// These two entities become plain spaces before Html.fromHtml decodes any other entities
		// that remain.
		str = str.replaceAll("&nbsp;", " ");
		str = str.replaceAll("&amp;", " ");
		return Html.fromHtml(str).toString();

	}

	/**
	 * Every call returns the same file path, so a newly saved photo replaces the previous one; the
	 * path is also stored in the Model singleton.
	 */
	public static String setSavePhotoPath() {
		String CAMERA_DIR = "/dcim/";
		final String ALBUM = "DawnNews-Photo";

		String destination = Environment.getExternalStorageDirectory()
				+ CAMERA_DIR + ALBUM;
		File folder = new File(destination);

		if (!folder.exists()) {
			// Creates only the album folder itself, not missing parent folders.
			folder.mkdir();
		}

		String filename = "dawn_photo.jpg";
		String jpgfullpath = destination + "/" + filename;

		Model.getInstance().setSharePhotoPath(jpgfullpath);

		return jpgfullpath;
	}

	// Language
	public static String toUrdu(String s) {
		// A String switch compares with equals, so matching is exact and case-sensitive; any other
		// input comes back unchanged, and a null input throws NullPointerException.
		switch (s) {
			case "Home":
				s = "\u067e\u06c1\u0644\u0627 \u0635\u0641\u062d\u06c1";
				break;
			case "Latest News":
				s = "\u062a\u0627\u0632\u06c1 \u062a\u0631\u06cc\u0646";
				break;
			case "Pakistan":
				s = "\u067e\u0627\u06a9\u0633\u062a\u0627\u0646";
				break;
			case "World":
				s = "\u062f\u0646\u06cc\u0627";
				break;
			case "Sport":
				s = "\u06a9\u06be\u06cc\u0644";
				break;
			case "Entertainment":
				s = "\u0627\u0646\u0679\u0631\u0679\u06cc\u0646\u0645\u0646\u0679";
				break;
			case "Health":
				s = "\u0635\u062d\u062a";
				break;
			case "Tech":
				s = "\u0633\u0627\u0626\u0646\u0633 \u0648 \u0679\u06cc\u06a9\u0646\u0627\u0644\u0648\u062c\u06cc";
				break;
			case "Opinions":
				s = "\u06a9\u0627\u0644\u0645 / \u0628\u0644\u0627\u06af";
				break;
			case "Videos":
				s = "\u0648\u06cc\u0688\u06cc\u0648\u0630";
				break;
		}
		return s;
	}

	/**
	 * Returns the text between the first '(' and the first ')', e.g. 'By Staff (Reporter)' gives
	 * 'Reporter'; with ')' but no '(' it returns everything before ')', and without ')' the input
	 * is returned whole.
	 */
	public static String getAuthorName(String s) {
		if (s.contains(")")) {
			return s.substring(s.indexOf("(") + 1, s.indexOf(")"));
		} else {
			return s;
		}
	}

	// String TO Date to send to convertToLocalTimeZone and further to
	// timeDifference
	public static String getUrduTimeDifference(String t) {

		// Keeps the text after the first comma up to the character just before the first '+',
		// dropping a leading day part and the space before a '+' offset; input without a '+' makes
		// the end index negative and substring throws.
		String unFormatedDate = t.substring(t.indexOf(",") + 1,
				t.indexOf("+") - 1);

		Date date = convertToLocalTimeZone(unFormatedDate);

		return timeDifference(date);
	}

	// convert string to date
	public static Date convertToLocalTimeZone(String d) {

		// Stays null when the text does not match the pattern. The feed's month names are English,
		// so they are read in that locale whatever the device's.
		Date convertDate = null;
		try {

			SimpleDateFormat formatter = new SimpleDateFormat(
					"dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
			// The sliced text carries no zone, so it is read as Asia/Karachi wall-clock time.
			TimeZone pkTimeZone = TimeZone.getTimeZone("Asia/Karachi");
			formatter.setTimeZone(pkTimeZone);

			// pakistan server date
			Date serverDate = formatter.parse(d);

			// Uses the device's default locale and zone for both the format and the parse below,
			// so the text it writes is the text it reads back.
			SimpleDateFormat format = new SimpleDateFormat(
					"dd MMM yyyy HH:mm:ss");

			TimeZone timezone = TimeZone.getDefault();
			format.setTimeZone(timezone);
			String sDateInCountry = format.format(serverDate);

			// server date rendered in the local time zone, parsed back to a date
			convertDate = format.parse(sDateInCountry);



		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertDate;

	}

	/**
	 * The default message stays when the post is under a minute old or dated in the future, since
	 * every unit below is then zero or negative.
	 */
	public static String timeDifference(Date date) {

		String difference = "\u0686\u0646\u062f \u0644\u0645\u062d\u0648\u06ba \u067e\u06c1\u0644\u06d2\u0686";

		try {

			SimpleDateFormat sdf = new SimpleDateFormat(
					"dd MMM yyyy HH:mm:ss");

			// current date and time
			Date currentTime = new Date();
			// Formatting and then parsing the current time drops its milliseconds, matching the
			// whole-second precision of the post date.
			String currentDateandTime = sdf.format(currentTime);
			Date currentDate = sdf.parse(currentDateandTime);

			// get difference in date from post date of news
			long diff = currentDate.getTime() - date.getTime();

			// get difference between days, hours, minutes and seconds
			long diffSeconds = diff / 1000 % 60;
			// Each unit is the remainder within its larger unit: for a diff of 90,061,000 ms, days
			// is 1, hours is 25 % 24 = 1 and minutes is 1501 % 60 = 1, so the days message is
			// chosen.
			long diffMinutes = diff / (60 * 1000) % 60;
			long diffHours = diff / (60 * 60 * 1000) % 24;
			long diffDays = diff / (24 * 60 * 60 * 1000);

			// Only the largest nonzero unit is reported, checked from days down to minutes.
			if (diffDays > 0) {
				difference = "\u0627\u067e \u0688\u06cc\u0679 " + diffDays + " \u062f\u0646  \u067e\u06c1\u0644\u06d2";
			} else if (diffHours > 0) {
				difference = "\u0627\u067e \u0688\u06cc\u0679 " + diffHours + " \u06af\u06be\u0646\u0679\u06c1 \u067e\u06c1\u0644\u06d2";
			} else if (diffMinutes > 0) {
				difference = "\u0634\u0627\u0626\u0639 " + diffMinutes + "  \u0645\u0646\u0679 \u067e\u06c1\u0644\u06d2";
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return difference;

	}


	//for sharing the current news link in the news page
	public static void shareNewsLink(Context c, String link) {

		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		// The shared text is the link followed by a fixed credit line.
		String shareBody = link + "\nPowered by Dawn News";
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		c.startActivity(Intent.createChooser(sharingIntent, "Share Dawn News"));

	}


	public static String removeTag(String html, String startTag, String endTag) {
		// Only the first character of each tag is escaped, so the rest is read as regex; e.g.
		// '<script' and '</script>' remove each shortest case-insensitive match that does not
		// cross a newline.
		String regex = "\\" + startTag + ".*?\\" + endTag;
		return html.replaceAll("(?i)" + regex, "");
	}

	/**
	 * Builds a medium loading panel centred in its area, with its progress indicator hidden and
	 * its text padded by UIFactory.GAP; reading GAP loads UIFactory and its resource values if
	 * they are not loaded yet.
	 */
	public static LoadingPanel createLoadingPanel(Context cxt) {
		LoadingPanel lp = LoadingPanel.createMedium(cxt, Gravity.NO_GRAVITY, Gravity.CENTER);
		lp.setTextPadding(UIFactory.GAP);
		lp.setGravity(Gravity.CENTER);
		lp.hideProgress();
		return lp;
	}
}
