/*
 * Reads an update description from XML with a pull parser, filling one UpdateInfo created at
 * document start. Text elements set the scalar fields, and changelog and ad elements create their
 * maps. Each item element adds its first attribute as key and its text as value.
 */
package com.common.service.update;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class UpdateXmlParser implements UpdateParser {

    @Override
    public UpdateInfo parse(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");

        UpdateInfo ui = null;

        int type = parser.getEventType();
        while (type != XmlPullParser.END_DOCUMENT) {
            switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    ui = new UpdateInfo();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // Unknown tags are skipped; nextText reads the element's text and moves to its
                    // end tag.
                    if (name.equals("version")) {
                        ui.version = parser.nextText();
                    } else if (name.equals("url")) {
                        ui.downloadUrl = parser.nextText();
                    } else if (name.equals("fullupdate")) {
                        ui.fullUpdate = parser.nextText();
                    } else if (name.equals("installtype")) {
                        ui.installType = parser.nextText();
                    } else if (name.equals("changelog")) {
                        ui.changelog = new HashMap<String, String>();
                    } else if (name.equals("ad")) {
                        ui.ads = new HashMap<String, String>();
                    } else if (name.equals("item")) {
                        // Once the ads map exists it wins, so items after an ad element go to ads
                        // even under a later changelog. Items before any changelog or ad element
                        // are ignored.
                        if (ui.ads != null) {
                            // The key is the item's first attribute whatever its name, so item
                            // lang="en" gives the key en.
                            String lan = parser.getAttributeValue(0);
                            String text = parser.nextText();
                            ui.ads.put(lan, text);
                        } else if (ui.changelog != null) {
                            String lan = parser.getAttributeValue(0);
                            String text = parser.nextText();
                            ui.changelog.put(lan, text);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            type = parser.next();
        }

        return ui;
    }
}
