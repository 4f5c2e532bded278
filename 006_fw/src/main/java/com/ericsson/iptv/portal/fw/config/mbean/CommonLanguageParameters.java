package com.ericsson.iptv.portal.fw.config.mbean;

import java.util.Arrays;
import java.util.List;

/**
 * Class containing the language names and default values for the CommonLanguageMBean
 *
 */
public class CommonLanguageParameters {

    // The language name that will be displayed to the end user
    protected static final String LANGUAGE_NAME = "LANGUAGE_NAME";
    protected static final String LANGUAGE_NAME_DEFAULT = "English";

    // List of locale values this language applies to
    protected static final String LANGUAGE_CONSTRAINTS = "LANGUAGE_CONSTRAINTS";
    /**
     * Arrays.asList gives a fixed-size list, and this one default is shared by every caller.
     * Adding to or removing from it throws UnsupportedOperationException.
     */
    protected static final List<String> LANGUAGE_CONSTRAINTS_DEFAULT = Arrays.asList("en_us", "en");

}
