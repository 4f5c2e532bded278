package com.ericsson.iptv.iap.config.dm;

import com.ericsson.iptv.iap.config.domain.TimeWindow;

import java.io.Serializable;

/**
 * Hierarchy version which contains a timestamp which tells when the hierarchy was certainly valid
 * and the TimeWindow which tells its validity in an interval around that timestamp.
 * 
 */
public class Version implements Comparable<Version>, Serializable {

    private static final long serialVersionUID = -3499488751054439821L;

    /**
     * Time of the last change, the sole identity of a version for equals, hashCode and compareTo.
     */
    private long lastChange = 0;

    private TimeWindow validity = null;

    private Object object;

    /**
     * Factory method for Version object, the TimeWindow validity is derived from the "now"
     * parameter.
     * 
     * @param lastChange
     *            represents the known time for last change
     * @param now
     *            represents the certainly valid point in that time
     * @returns Version object
     */
    public static Version create(long lastChange, long now) {
        // Validity is the window before the one containing now, matching how MultiVersionManager
        // normalises read points.
        TimeWindow tw = TimeWindow.get(now).previousWindow();

        return new Version(lastChange, tw);
    }

    private Version(long lastChange, TimeWindow validity) {
        this.validity = validity;
        this.lastChange = lastChange;
    }

    public long getVersion() {
        return lastChange;
    }

    public TimeWindow getValidity() {
        return validity;
    }

    /**
     * Prolongs the endtime of the validity for this Version object to the specified "time" param.
     * 
     * If the real changed object tree does have version which is newer than the one that this
     * Version represents, this will be discovered in the next getVersion() call if that also is
     * later than the endtime set with this method.
     * 
     * @param time
     *            value which adjust the endTime to a later point in time.
     */
    void prolongEndtimeValidity(long time) {
        // Only the stop time moves; changes in that period are detected on a later read past the
        // new stop.
        validity.prolongTo(time);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public int hashCode() {
        // Hash uses only lastChange to stay consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + Long.hashCode(lastChange);
        return result;
    }

    @Override
    public String toString() {
        return "Version lastChange [" + TimeWindow.format(lastChange) + "] validity [" + validity
                + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;

        Version other = (Version) obj;

        // The validity window and attached object are ignored, so two versions with the same
        // lastChange are equal.
        if (lastChange != other.lastChange)
            return false;

        return true;
    }

    @Override
    public int compareTo(Version version) {
        if (this.lastChange == version.lastChange) {
            return 0;
        }

        // Sorting puts the newest version first: a larger lastChange compares as smaller.
        if (this.lastChange > version.lastChange) {
            // This is the newest version - means this is lesser
            return -1;
        }

        // other is newer version - means this is greater
        return 1;
    }
}
