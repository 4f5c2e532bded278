package com.ericsson.iptv.portal.fw.auth;

import java.text.ParseException;

/**
 * This class decodes authorization headers of the form
 * {@code <method> key=value,key="value",...} and extracts the user name.
 */
public class AuthorizationHeader {
	/** The user name in the authorization header. */
	private String username;
	
	/**
	 * The constructor parses the given header value and sets the
	 * {@link #username} field.
	 * 
	 * @param header
	 *            the header value.
	 * @throws ParseException
	 *             if the given header value is not well formed.
	 */
	public AuthorizationHeader(String header) throws ParseException {
		// Example: 'Digest username="u1", realm=r' gives "u1". A header without a username field
		// gives null. If the field occurs twice, the last one wins.
		int beg = 0;
		int end = header.length();

		beg = parseWhiteSpace(header, beg, end);
		beg = parseMethod(header, beg, end);
		// Spaces are skipped only before a key. An unquoted value ends at a space or comma, so
		// "a=1 ,b=2" fails at the space. A trailing comma ends the loop without error.
		while (beg < end) {
			beg = parseWhiteSpace(header, beg, end);
			beg = parseKeyValue(header, beg, end);
			if (beg < end) {
				beg = parseEquals(",", header, beg, end);
			}
		}
	}

	/**
	 * Parses the expected string at the given position.
	 * 
	 * @param value
	 *            the string to look for.
	 * @param header
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the expected string.
	 * @throws ParseException
	 *             if the expected string is not found at the given position.
	 */
	private int parseEquals(String value, String header, int beg, int end) throws ParseException {
		// The bounds check comes first so substring never runs past the end.
		if (beg + value.length() <= end && header.substring(beg, beg + value.length()).equals(value))
			return beg + value.length();
		throw new ParseException("Expected: '" + value + "'", beg);
	}

	/**
	 * Parses a key-value pair in the header value.
	 * If the key is "username", its value shall be assigned to
	 * the {@link #username} field. 
	 * 
	 * @param header
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the value.
	 * @throws ParseException
	 *             if the parsing fails.
	 */
	private int parseKeyValue(String header, int beg, int end) throws ParseException {
		int pos = beg;
		
		// The key is everything up to the first "=", spaces included. Without an "=" the header is
		// rejected.
		while (pos < end && header.charAt(pos) != '=')
			++pos;
		
		if (pos == end || header.charAt(pos) != '=')
			throw new ParseException("Expected: '='", pos);
		
		String key = header.substring(beg, pos);
		++pos;
		String value;
		if (pos < end && header.charAt(pos) == '"') {
			++pos;
			int valueStart = pos;
			// A quoted value ends at the next quote, with no escaping. An unclosed quote is
			// rejected.
			while (pos < end && header.charAt(pos) != '"')
				++pos;
			if (pos == end)
				throw new ParseException("Expected: '\"'", pos);
			value = header.substring(valueStart, pos);
			++pos;
		} else {
			int valueStart = pos;
			while (pos < end && header.charAt(pos) != ' ' && header.charAt(pos) != ',')
				++pos;
			value = header.substring(valueStart, pos);
		}
		if (key.equals("username"))
			username = value;
		
		return pos;
	}

	/**
	 * Parses the method part of the header value.
	 * 
	 * @param header
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the method part.
	 */
	private int parseMethod(String header, int beg, int end) {
		// The method token ends at the first space. A header with no space is all method and has
		// no fields.
		int pos = beg;
		while (pos < end && header.charAt(pos) != ' ')
			++pos;
		return pos;
	}

	/**
	 * Parses white spaces in the header value.
	 * 
	 * @param header
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the white space
	 */
	private int parseWhiteSpace(String header, int beg, int end) {
		int pos = beg;
		while (pos < end && header.charAt(pos) == ' ')
			++pos;
		return pos;
	}

	/**
	 * @return the user name.
	 */
	public String getUserName() {
		return username;
	}
}
