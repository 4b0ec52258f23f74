package com.landatia.library.http;

import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the {name} placeholders of a URL in order with the encoded arguments.
 */
public class UriTemplate {

	private final String template;

	public UriTemplate(String template) {
		this.template = template;
	}

	public String expand(Object... args) {
		Matcher m = Pattern.compile("\\{[^}]*\\}").matcher(template);
		StringBuffer sb = new StringBuffer();
		// Arguments are used in placeholder order and the names are ignored. Fewer arguments than
		// placeholders throws, and extra ones are unused.
		for (int i = 0; m.find(); i++)
			m.appendReplacement(sb, Matcher.quoteReplacement(Uri.encode(String.valueOf(args[i]))));
		m.appendTail(sb);
		return sb.toString();
	}
}
