/*
 * Holds one update description as filled in by UpdateXmlParser: version, download URL, two text
 * fields, and per-language changelog and ad texts keyed by the item attribute.
 */
package com.common.service.update;

import java.util.Map;
import java.util.Set;

public class UpdateInfo {

    public String version;
    public String downloadUrl;
    public String fullUpdate;
    public String installType;
    public Map<String, String> changelog;
    public Map<String, String> ads;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" Version : ").append(version);
        stringBuilder.append("\n Url : ").append(downloadUrl);
        stringBuilder.append("\n FullUpdate : ").append(fullUpdate);
        stringBuilder.append("\n InstallType : ").append(installType);
        // toString lists changelog entries only when a changelog element was present; ads are not
        // printed.
        if (changelog != null) {
            Set<Map.Entry<String, String>> mapSet = changelog.entrySet();
            stringBuilder.append("\n ChangelogMap size : " + mapSet.size());
            for (Map.Entry<String, String> entry : mapSet) {
                String language = entry.getKey();
                String language_info = entry.getValue();
                stringBuilder.append("\n").append(language + " : " + language_info);
            }
        }
        return stringBuilder.toString();
    }

}
