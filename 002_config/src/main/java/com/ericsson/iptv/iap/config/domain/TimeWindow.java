/*
 * Divides each minute into fixed-length windows and aligns a timestamp to the window that contains
 * it. The window length is fixed once at class load: normally 6 windows per minute (10 s each), or
 * 30 (2 s each) when a marker file exists under the com.sun.aas.instanceRoot directory. Instances
 * are mutable, because prolongTo, normal, nextWindow, previousWindow and adjustStartTimeToAdjacent
 * rewrite the bounds in place.
 */
package com.ericsson.iptv.iap.config.domain;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class used to represent time windows within minutes.
 * This will divide the minutes in smaller invervals and find a sample based on that time window.
 * <br/>
 * The frequency will be fixed over all instances of the application.
 */
public class TimeWindow implements Serializable, Comparable<TimeWindow> {
	private static final long serialVersionUID = 3162815684345364445L;

	/**
	 * SimpleDateFormat is not thread-safe, so format uses this shared instance under its lock.
	 */
	public static final SimpleDateFormat FORMAT = new SimpleDateFormat("kk:mm:ss.SSS(yyyy-MM-dd)");
	private static final int TIME_WINDOWS_PER_MIN_OVERRIDE = 30;
	/**
	 * Not final, because the static block may replace it with the override count before the sizes
	 * are derived.
	 */
	private static int TIME_WINDOWS_PER_MIN = 6;
	private static final String CACHE_OVERRIDE_FILENAME = "cacheTimeoutTwoSeconds";
	private static Log logger = LogFactory.getLog(TimeWindow.class);
	
	// The size of a time window (sample size) in sec
	private static final int TIME_WINDOW_SIZE_IN_SEC;
	// The size of a time window (sample size) in ms
	public static final int TIME_WINDOW_SIZE_IN_MS;
	
	static {
		// If the system property is unset, the concatenation gives the text "null" as the
		// directory part, so a relative path is checked.
		File instance = new File(System.getProperty("com.sun.aas.instanceRoot") +  File.separator + CACHE_OVERRIDE_FILENAME);
		if (instance.exists()) {
			TIME_WINDOWS_PER_MIN = TIME_WINDOWS_PER_MIN_OVERRIDE;
		}
		
		// Both 6 and 30 divide 60 evenly (10 s and 2 s), so the windows cover each minute with no
		// remainder.
		TIME_WINDOW_SIZE_IN_SEC = 60 / TIME_WINDOWS_PER_MIN;
		TIME_WINDOW_SIZE_IN_MS = TIME_WINDOW_SIZE_IN_SEC * 1000;
		if (logger.isInfoEnabled()) {
			logger.info("TimeWindow set to length [" + TimeWindow.TIME_WINDOW_SIZE_IN_MS + "] ms.");
		}
	}

	private long windowStart;
	private long windowStop;
	
	private long exact;
	
	public static TimeWindow now() {
		return TimeWindow.get(System.currentTimeMillis());
	}

	public static TimeWindow get(long current) {
		// Example: current = 125500 gives secInMin 5, elapsedTwSec 5 % 10 = 5 and millisInSec 500,
		// so start = 125500 - 5000 - 500 = 120000 and stop = 130000.
		int secInMin = (int) (current / 1000) % 60;
		int elapsedTwSec = secInMin % TIME_WINDOW_SIZE_IN_SEC;
		long millisInSec = current % 1000;
		
		long start = current - (elapsedTwSec * 1000) - millisInSec;
		long stop = start + TIME_WINDOW_SIZE_IN_MS;
		return new TimeWindow(start, stop, current);
	}
	
	private TimeWindow(long start, long stop, long current) {
		this.windowStart = start;
		this.windowStop = stop;
		
		this.exact = current;
	}
	
	/**
	 * A later start means newer. With equal starts, this is newer unless its stop is earlier, so
	 * identical windows count as newer.
	 */
	public boolean isNewerThan(TimeWindow window) {
		if( windowStart == window.windowStart) {
			if( windowStop < window.windowStop ) {
				return false;
			}
			return true;
		}
		
		if( windowStart < window.windowStart ) {
			return false;
		}
		
		return true;
	}

	public boolean inWindow(long millis) {
		if((millis >= windowStart ) && (millis < windowStop )) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks only whether the other window's start falls inside this one, so a.overlaps(b) and
	 * b.overlaps(a) can differ.
	 */
	public boolean overlaps(TimeWindow window) {
		if(inWindow(window.getStart())) {
			return true;
		}
		
		return false;
	}
	
	public boolean isNow() {
		return inWindow(System.currentTimeMillis());
	}

	public long getStart() {
		return windowStart;
	}

	public long getStop() {
		return windowStop;
	}

	public long getExact() {
		return exact;
	}

	/**
	 * Moves only the stop, to the end of the window that contains millis; the start stays, and an
	 * earlier millis shrinks the window.
	 */
	public void prolongTo(long millis) {
		this.windowStop = get(millis).windowStop;
		
	}
	
	public void normal(long millis) {
    this.windowStop = get(millis).windowStop;
    
  }

	/**
	 * Shifts this instance forward by one window and also returns a separate copy, so the caller's
	 * object has moved too.
	 */
	public TimeWindow nextWindow() {
		exact = exact + TIME_WINDOW_SIZE_IN_MS;
		windowStart += TIME_WINDOW_SIZE_IN_MS;
		windowStop += TIME_WINDOW_SIZE_IN_MS;
		return new TimeWindow(windowStart, windowStop, exact);
	}
	
	/**
	 * Mirrors nextWindow: the receiver is moved back by one window as well as the copy that is
	 * returned.
	 */
	public TimeWindow previousWindow() {
		exact = exact - TIME_WINDOW_SIZE_IN_MS;
		windowStart -= TIME_WINDOW_SIZE_IN_MS;
		windowStop -= TIME_WINDOW_SIZE_IN_MS;
		
		return new TimeWindow(windowStart, windowStop, exact);
	}
	
	public static String format(long now) {
		// Locks the shared formatter so that concurrent callers do not interleave its internal
		// state.
		synchronized (FORMAT) {
			return FORMAT.format(new Date(now));
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(TimeWindow.format(windowStart) + " <= readpoint > " + TimeWindow.format(windowStop));
		return sb.toString();
	}

	/**
	 * The casts keep only the low 32 bits of each long; exact is left out, in line with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) windowStart;
		result = prime * result + (int) windowStop;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeWindow other = (TimeWindow) obj;
		if (windowStart != other.windowStart)
			return false;
		if (windowStop != other.windowStop)
			return false;
		return true;
	}

  /**
   * Orders by exact timestamp, latest first, so sorted collections put the newest window at the
   * head; the window bounds are not compared.
   */
  @Override
  public int compareTo(TimeWindow tw) {
    if( this.exact == tw.exact ) {
      return 0;
    }
    else if( this.exact > tw.exact ) { 
      return -1;
    }
    else { 
      return 1;
    }
  }

  /**
   * Sets only the start; the stop is unchanged, so the window length can change.
   */
  public void adjustStartTimeToAdjacent(long time) {
    this.windowStart = time;
    
  }
}
