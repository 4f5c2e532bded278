package com.ericsson.iptv.iap.provisioning;

/**
 * Returned by login; the client must send the sequenceId with its next call in the session.
 */
public final class LoginResponseDto {
    
    /**
     * The session id returned by login.
     */
    public String sessionId;
    /**
     * The next sequence id to use in the session
     */
    public long sequenceId; 
}
