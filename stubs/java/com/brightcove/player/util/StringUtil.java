/* Stand-in for the Brightcove player's util.StringUtil, written from this app's callers. */
package com.brightcove.player.util;

import java.util.List;

public class StringUtil {

	public static String join(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0)
				sb.append(separator);
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
