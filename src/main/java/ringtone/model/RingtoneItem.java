/*
 * Pairs a ringtone's display name with its file path or content URI.
 */
package ringtone.model;

public final class RingtoneItem {
    public String name;
    public String path;

    public RingtoneItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
