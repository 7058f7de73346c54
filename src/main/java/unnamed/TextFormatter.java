/*
 * Singleton holding two text helpers: summarize picks the first phrase of a text, and
 * toHtmlParagraphs escapes markup characters and wraps each line in a div. INSTANCE is set by the
 * private constructor, which the static initialiser calls once when the class loads.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextFormatter {
	public static TextFormatter INSTANCE;

	/**
	 * Collects characters up to the first sentence-ending mark, which is kept, or up to a newline
	 * or non-ASCII space, which is dropped. A plain space is kept only after a Latin letter or
	 * apostrophe, so "Hi there. Bye" gives "Hi there." and "你好 世界" gives "你好世界". If nothing is
	 * collected, the first ending mark seen, or "", is returned.
	 */
	public final String summarize(String content) {
		Intrinsics.checkParameterIsNotNull(content, "content");
		String result;

		if (content.length() == 0) {
			result = "";
		} else {
			String summarized = "";
			int max = content.length() - 1;
			if (0 <= max) {
				int i = 0;
				result = "";
				while (true) {
					char currentChar = content.charAt(i);

					if (StringsKt.contains("。？！、；~.?!;", "" + currentChar, false)) {
						//если текущий символ это конец предложения
						if (summarized.length() > 0) {
							//если уже были найдены слова, то добавляем к ним символ конца предложения
							return summarized + currentChar;
						}
						if (Intrinsics.areEqual(result, "")) {
							//запоминаем первый знак конца предложения, встреченный до слов
							result = "" + currentChar;
						}
					} else if (currentChar == ' ') {
						//не добавляем пробел в начале предложения
						if (summarized.length() != 0) {
							char lastChar = summarized.charAt(summarized.length() - 1);
							//добавляем пробел только после ' или латинской буквы
							if (lastChar == '\'' || ('a' <= lastChar && lastChar <= 'z') || ('A' <= lastChar && lastChar <= 'Z')) {
								summarized = summarized + " ";
							}
						}
					} else if (!Character.isSpaceChar(currentChar) && currentChar != '\n') {
						summarized = summarized + currentChar;
					} else if (summarized.length() > 0) {
						return summarized;
					}

					if (i == max) {
						break;
					} else {
						++i;
					}
				}
			} else {
				result = "";
				summarized = "";
			}

			if (summarized.length() != 0) {
				result = summarized;
			}
		}

		return result;
	}

	/**
	 * & is replaced first so that the & in the later entities is not escaped again; each newline
	 * becomes a div break, so "a\nb" yields <div>a</div><br/><div>b</div>.
	 */
	public final String toHtmlParagraphs(String content) {
		Intrinsics.checkParameterIsNotNull(content, "content");
		content = StringsKt.replace(content, "&", "&amp", false);
		content = StringsKt.replace(content, "<", "&lt", false);
		content = StringsKt.replace(content, ">", "&gt", false);
		content = StringsKt.replace(content, "\"", "&quot", false);
		content = "<div>" + content + "</div>";
		content = StringsKt.replace(content, "\n", "</div><br/><div>", false);
		return content;
	}

	private TextFormatter() {
		INSTANCE = this;
	}

	static {
		new TextFormatter();
	}
}
