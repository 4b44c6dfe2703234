/*
 * Gson fills these public fields from the JSON keys with matching names.
 */
package network;

public class PopupAd {
    public String title;
    public String text;
    public String code;
    public String url;
}
