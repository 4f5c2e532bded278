package com.ericsson.iptv.portal.common.artifacts;

/**
 * Exception class for the artifact info.
 */
public class ArtifactInfoException extends RuntimeException {

	/**
	 * Keep this value fixed so that serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 5203519382006502542L;

	/**
	 * Constructs an artifact exception
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 */
	public ArtifactInfoException(String message, Throwable cause) {
		// This exception is unchecked, so callers of setServletContext need not declare it. Every
		// failure is reported through this type, with the cause kept where there is one.
		super(message, cause);
	}

	/**
	 * Constructs an artifact exception
	 * @param message
	 *            the message
	 */
	public ArtifactInfoException(String message) {
		super(message);
	}

	/**
	 * Constructs an artifact exception
	 * @param cause
	 *            the cause
	 */
	public ArtifactInfoException(Throwable cause) {
		super(cause);
	}
}
