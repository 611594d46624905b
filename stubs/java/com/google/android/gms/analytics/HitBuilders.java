/* Stand-in for the Google Analytics HitBuilders, written from this app's callers. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class ScreenViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			// The real builder stores the hit type under the key &t.
			hit.put("hit", "screenview");
			return hit;
		}
	}
}
