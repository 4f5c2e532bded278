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
	 * @param msisdnUri
	 *            the header value.
	 * @throws ParseException
	 *             if the given header value is not well formed.
	 */
	public AuthorizationHeader(String msisdnUri) throws ParseException {
		int beg = 0;
		int end = msisdnUri.length();

		beg = parseWhiteSpace(msisdnUri, beg, end);
		beg = parseMethod(msisdnUri, beg, end);
		while (beg < end) {
			beg = parseWhiteSpace(msisdnUri, beg, end);
			beg = parseKeyValue(msisdnUri, beg, end);
			if (beg < end) {
				beg = parseEquals(",", msisdnUri, beg, end);
			}
		}
	}

	/**
	 * Parses the expected string at the given position.
	 * 
	 * @param value
	 *            the string to look for.
	 * @param msisdn_uri
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the expected string.
	 * @throws ParseException
	 *             if the expected string is not found at the given position.
	 */
	private int parseEquals(String value, String msisdn_uri, int beg, int end) throws ParseException {
		if (beg + value.length() <= end && msisdn_uri.substring(beg, beg + value.length()).equals(value))
			return beg + value.length();
		throw new ParseException("Expected: '" + value + "'", beg);
	}

	/**
	 * Parses a key-value pair in the header value.
	 * If the key is "username", its value shall be assigned to
	 * the {@link #username} field. 
	 * 
	 * @param msisdn_uri
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the value.
	 * @throws ParseException
	 *             if the parsing fails.
	 */
	private int parseKeyValue(String msisdn_uri, int beg, int end) throws ParseException {
		int pos = beg;
		
		while (pos < end && msisdn_uri.charAt(pos) != '=')
			++pos;
		
		if (pos == end || msisdn_uri.charAt(pos) != '=')
			throw new ParseException("Expected: '='", pos);
		
		String key = msisdn_uri.substring(beg, pos);
		++pos;
		String value;
		if (pos < end && msisdn_uri.charAt(pos) == '"') {
			++pos;
			int value_start = pos;
			while (pos < end && msisdn_uri.charAt(pos) != '"')
				++pos;
			if (pos == end)
				throw new ParseException("Expected: '\"'", pos);
			value = msisdn_uri.substring(value_start, pos);
			++pos;
		} else {
			int value_start = pos;
			while (pos < end && msisdn_uri.charAt(pos) != ' ' && msisdn_uri.charAt(pos) != ',')
				++pos;
			value = msisdn_uri.substring(value_start, pos);
		}
		if (key.equals("username"))
			username = value;
		
		return pos;
	}

	/**
	 * Parses the method part of the header value.
	 * 
	 * @param msisdn_uri
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the method part.
	 */
	private int parseMethod(String msisdn_uri, int beg, int end) {
		int pos = beg;
		while (pos < end && msisdn_uri.charAt(pos) != ' ')
			++pos;
		return pos;
	}

	/**
	 * Parses white spaces in the header value.
	 * 
	 * @param msisdn_uri
	 *            the header value.
	 * @param beg
	 *            the beginning position.
	 * @param end
	 *            the ending position.
	 * @return the index after the white space
	 */
	private int parseWhiteSpace(String msisdn_uri, int beg, int end) {
		int pos = beg;
		while (pos < end && msisdn_uri.charAt(pos) == ' ')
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
