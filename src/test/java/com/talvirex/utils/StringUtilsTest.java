/*
 * Tests StringUtils and URLUtils against expected strings and provides mainOutput, which the other
 * test classes use to capture what a main method prints. The cases cover replacing text,
 * normalizing delimiters, editing and reading URL parameters, measuring HTML length, filtering and
 * converting WML, parsing delimited lists and URL encoding in a Chinese multi-byte charset.
 */
package com.talvirex.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

public class StringUtilsTest {
	/**
	 * Swaps System.out for a UTF-8 buffer while the Runnable runs and restores it in finally, so
	 * an exception still leaves the real stream in place. Decoding with the same charset lets
	 * expected Chinese text compare equal.
	 */
	public static String mainOutput(Runnable main) {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			main.run();
		} finally {
			System.setOut(old);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	@Test
	void replacing() {
		// Matches are taken left to right without overlap: "aaa" holds one "aa", leaving "ba". An
		// empty pattern changes nothing.
		assertEquals("ba", StringUtils.replaceAll("aaa", "aa", "b"));
		assertEquals("abc", StringUtils.replaceAll("abc", "", "x"));
		// Any run of commas, semicolons, spaces or colons becomes one delimiter, framed at both
		// ends by default. With false there is no leading delimiter, and input made only of
		// delimiters gives "".
		assertEquals("|a|b|c|d|", StringUtils.replaceDelimit("a,,b;c d", "|"));
		assertEquals("a|b|", StringUtils.replaceDelimit("a:b", "|", false));
		assertEquals("", StringUtils.replaceDelimit(",;", "|"));
		// Names match whole, so "x" does not hit "xx" or the value x in y=x, and the parameter is
		// appended instead, with ? when there is no query. Both "" and null drop the parameter.
		assertEquals("a.jsp?x=5&y=2", StringUtils.replaceParam("a.jsp?x=1&y=2", "x", "5"));
		assertEquals("a.jsp?x=1", StringUtils.replaceParam("a.jsp?x=1&y=2", "y", ""));
		assertEquals("a.jsp?y=2", StringUtils.replaceParam("a.jsp?x=1&y=2", "x", null));
		assertEquals("a.jsp?xx=1&x=3", StringUtils.replaceParam("a.jsp?xx=1", "x", "3"));
		assertEquals("a.jsp?x=3", StringUtils.replaceParam("a.jsp", "x", "3"));
		assertEquals("a.jsp?y=x&x=5", StringUtils.replaceParam("a.jsp?y=x", "x", "5"));
	}

	@Test
	void htmlAndWml() {
		// With n=2, the 3-character tag <b> is skipped, so two visible characters end at index 5.
		// Asking for 9, more than the visible text, gives the full length 10.
		assertEquals(5, StringUtils.getHtmlLength("<b>abc</b>", 2));
		assertEquals(10, StringUtils.getHtmlLength("<b>abc</b>", 9));
		// Named entities and non-ASCII characters become hex references, while &amp; and the lone
		// &; stay as they are.
		assertEquals("a&#x201d;&amp;&;&#x4e2d;", StringUtils.ConvWML("a&RDQUO;&amp;&;中"));
		assertEquals("br", StringUtils.getKey("<br/>"));
		assertEquals("card", StringUtils.getKey("</card>"));
		assertEquals("a", StringUtils.getKey("<A href='x'>"));
		// getKey lowercases the tag name and ignores the slashes and attributes; an empty tag
		// gives null.
		assertNull(StringUtils.getKey("<>"));
		assertEquals("<wml><card>hix<br />ab<br/>cd</card></wml>",
			StringUtils.filterWml("<wml><card><p>hi<font>x</font></p>ab<br/>cd</card></wml>"));
		// Above, the p and font tags vanish and </p> turns into <br />. Here an unclosed tag at
		// the end is kept verbatim, and the b and i tags survive.
		assertEquals("<b>xy<unclosed", StringUtils.filterWml("<b>xy<unclosed"));
		assertEquals("<b>a</b>c<i>d</i>!", StringUtils.filterWml("<b>a</b>c<i>d</i>!"));
		assertEquals("x", StringUtils.filterWml("x"));
		assertEquals("hell0<:?>&rduo;;&#x201d;" + System.lineSeparator(), mainOutput(() -> StringUtils.main(null)));
	}

	@Test
	void delimitedLists() {
		// ",1,2," counts 2, not the 3 commas. In getIntAry an empty item gives 0, a non-numeric
		// one -1, and an empty string null.
		assertEquals(2, StringUtils.getDelimitNum(",1,2,", ','));
		assertArrayEquals(new int[] {1, -1, 3, 0}, StringUtils.getIntAry("1,x,,3", ','));
		// Spaces around items are trimmed, while inner ones are kept.
		assertArrayEquals(new String[] {"a", "b", "c"}, StringUtils.getStrAry("a, b,c", ','));
		assertArrayEquals(new String[] {"a b", "c"}, StringUtils.getStrAry("a b,c", ','));
		assertNull(StringUtils.getIntAry("", ','));
	}

	@Test
	void urlsAndParams() {
		assertEquals("site", StringUtils.getSiteURL("http://h/site/page.jsp"));
		assertEquals("site/page.jsp", StringUtils.getRelURL("http://h/site/page.jsp"));
		assertEquals("2", StringUtils.getURLParam("a.jsp?x=1&y=2", "y"));
		assertEquals("1", StringUtils.getURLParam("a.jsp?x=1&y=2", "x"));
		assertNull(StringUtils.getURLParam("a.jsp?x=1", "z"));
		// Names match whole: code yields 2, not the value of xcode.
		assertEquals("2", StringUtils.getURLParam("a.jsp?xcode=1&code=2", "code"));
		// The int form falls back to the default 7 for an empty or non-numeric value.
		assertEquals(12, StringUtils.getURLParam("a.jsp?x=12&y=", "x", 7));
		assertEquals(7, StringUtils.getURLParam("a.jsp?x=ab&y=", "y", 7));
		assertEquals(7, StringUtils.getURLParam("a.jsp?x=ab&y=", "x", 7));
		// 中 encodes as %D6%D0, a space as + and & as %26; null encodes to "".
		assertEquals("%D6%D0+a%26", StringUtils.urlencode("中 a&"));
		assertEquals("中 a&", StringUtils.urldecode("%D6%D0+a%26"));
		assertEquals("", StringUtils.urlencode(null));
		assertEquals(12, StringUtils.parseInt("12", 3));
		assertEquals(3, StringUtils.parseInt("x", 3));
	}

	@Test
	void urlUtilsParams() {
		assertEquals("&param1=%26%26%26hello%3D%3D&param2=&&&hello&param3=1&param4=1.2" + System.lineSeparator(),
			mainOutput(() -> URLUtils.main(null)));
		URLUtils url = new URLUtils();
		// true encodes the value, and a null value gives an empty e=.
		url.setParam("n", "中", true);
		url.setParam("e", null);
		assertEquals("&n=%D6%D0&e=", url.getParams());
	}
}
