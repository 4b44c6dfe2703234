package utils;

/**
 * Holds only preference file names and a campaign data key as constants; it has no behavior.
 */
public class PresentPref {
    private static final String KEY_CONFIGURED = "configured";

    public static final String PREF_NAME_SANGO = "pref_sango";
    public static final String PREF_NAME_SANZEN = "pref_sanzen";
    public static final String KEY_CAMPAIGN_DATA = "campaign_data";
}
