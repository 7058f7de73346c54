package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class UrlUtil {
	public static UrlUtil INSTANCE;

	/**
	 * The pattern has no end anchor, but matches() needs the whole text to fit it, so a text that
	 * passes here also gives extractDomain a match.
	 */
	public final boolean isValidUrl(String text) {
		Intrinsics.checkParameterIsNotNull(text, "text");
		Regex regex = new Regex("^https?://([-A-Za-z0-9_]+\\.)*([-A-Za-z0-9_]+\\.[a-zA-Z]{1,6})([-A-Za-z0-9+.&@#/%?=~_|!:,;]*[-A-Za-z0-9+&@#/%=~_|])?");
		return regex.matches(text);
	}

	public final String extractDomain(String url) {
		Intrinsics.checkParameterIsNotNull(url, "url");
		// The trailing $ means the whole url has to match, so the domain comes back only for a
		// fully valid url.
		Pattern pattern = Pattern.compile("^https?://([-A-Za-z0-9_]+\\.)*([-A-Za-z0-9_]+\\.[a-zA-Z]{1,6})([-A-Za-z0-9+.&@#/%?=~_|!:,;]*[-A-Za-z0-9+&@#/%=~_|])?$", 0);
		Matcher matcher = pattern.matcher(url);
		// The result of find is ignored; on a url with no match, group(2) throws
		// IllegalStateException instead of returning null.
		matcher.find();
		return matcher.group(2);
	}

	private UrlUtil() {
		INSTANCE = this;
	}

	static {
		new UrlUtil();
	}
}
