/* Stand-in for the Sileria kit's android.Resource, written from this app's callers. */
package com.sileria.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Reads the app's resources through the context Kit.init kept. */
public final class Resource {
	private Resource() {}

	private static Resources res() {
		return Kit.getContext().getResources();
	}

	public static String getString(int id) {
		return res().getString(id);
	}

	/** By resource name, e.g. "firstpage" for R.string.firstpage. */
	public static String getString(String name) {
		Context c = Kit.getContext();
		return res().getString(res().getIdentifier(name, "string", c.getPackageName()));
	}

	public static Drawable getImage(int id) {
		return res().getDrawable(id);
	}

	public static int getColor(int id) {
		return res().getColor(id);
	}

	public static float getDimension(int id) {
		return res().getDimension(id);
	}

	public static int getDimenSize(int id) {
		return res().getDimensionPixelSize(id);
	}
}
