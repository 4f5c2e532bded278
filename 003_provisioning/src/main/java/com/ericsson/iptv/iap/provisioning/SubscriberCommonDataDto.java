/*
 * Serializable holder for a subscriber's common attributes: two block flags, a block-until date,
 * postal code, service region and default user. All six fields are public and may be null, so
 * callers fill them directly. toString, hashCode and equals each cover the same six fields, and
 * each treats null as a value of its own. Two instances whose fields match pairwise, nulls
 * included, are therefore equal and hash alike, so they can be compared or kept in hash-based
 * collections.
 */
package com.ericsson.iptv.iap.provisioning;

import java.io.Serializable;
import java.util.Date;

public final class SubscriberCommonDataDto implements Serializable {

    /**
     * Fixed serialization id; if the fields change incompatibly while this stays the same, loading
     * earlier serialized instances can fail.
     */
    private static final long serialVersionUID = -1827423822268080519L;
    /**
     * @return Get the blocked attribute
     */
    public Boolean isBlocked;

    /**
     * @return Get the blocked forever
     */
    public Boolean isBlockedForever;

    /**
     * @return Get the blocked until date
     */
    public Date isBlockedUntilDate;

    /**
     * @return Get the postal code attribute
     */
    public String postalCode;

    /**
     * @return Get the service region attribute
     */
    public String serviceRegion;

    /**
     * @return Get the default user of the subscription
     */
    public String defaultUser; 
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Builds a bracketed, comma-separated list of name=value pairs in declaration order, with
        // null fields shown as null, e.g. [isBlocked=null, isBlockedForever=false, ...].
        return new StringBuilder()
            .append("[isBlocked=")
            .append(this.isBlocked)
            .append(", isBlockedForever=")
            .append(this.isBlockedForever)
            .append(", isBlockedUntilDate=")
            .append(this.isBlockedUntilDate)
            .append(", postalCode=")
            .append(this.postalCode)
            .append(", serviceRegion=")
            .append(this.serviceRegion)
            .append(", defaultUser=")
            .append(this.defaultUser)
            .append("]").toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Folds the six fields in declaration order with multiplier 31, and a null field adds 0.
        // With every field null the result is 1 multiplied by 31 six times, which is 887503681;
        // larger values wrap on int overflow, which does no harm to a hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((isBlocked == null) ? 0 : isBlocked.hashCode());
        result = prime * result + ((isBlockedForever == null) ? 0 : isBlockedForever.hashCode());
        result = prime * result + ((isBlockedUntilDate == null) ? 0 : isBlockedUntilDate.hashCode());
        result = prime * result + ((postalCode == null) ? 0 : postalCode.hashCode());
        result = prime * result + ((serviceRegion == null) ? 0 : serviceRegion.hashCode());
        result = prime * result + ((defaultUser == null) ? 0 : defaultUser.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class; since the class is final, this acts the same as an
        // instanceof check.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SubscriberCommonDataDto other = (SubscriberCommonDataDto) obj;
        // Each pair of fields matches when both are null or when equals holds; Date compares by
        // its millisecond value and Boolean by value, the same fields hashCode uses.
        if (isBlocked == null) {
            if (other.isBlocked != null) {
                return false;
            }
        } else if (!isBlocked.equals(other.isBlocked)) {
            return false;
        }
        if (isBlockedForever == null) {
            if (other.isBlockedForever != null) {
                return false;
            }
        } else if (!isBlockedForever.equals(other.isBlockedForever)) {
            return false;
        }
        if (isBlockedUntilDate == null) {
            if (other.isBlockedUntilDate != null) {
                return false;
            }
        } else if (!isBlockedUntilDate.equals(other.isBlockedUntilDate)) {
            return false;
        }
        if (postalCode == null) {
            if (other.postalCode != null) {
                return false;
            }
        } else if (!postalCode.equals(other.postalCode)) {
            return false;
        }
        if (serviceRegion == null) {
            if (other.serviceRegion != null) {
                return false;
            }
        } else if (!serviceRegion.equals(other.serviceRegion)) {
            return false;
        }
        if (defaultUser == null) {
            if (other.defaultUser != null) {
                return false;
            }
        } else if (!defaultUser.equals(other.defaultUser)) {
            return false;
        }
        return true;
    }
}
