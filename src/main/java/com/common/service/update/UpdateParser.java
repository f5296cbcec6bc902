/*
 * Turns a response stream into an UpdateInfo for CheckThread.
 */
package com.common.service.update;

import java.io.InputStream;

public interface UpdateParser {
    UpdateInfo parse(InputStream is) throws Exception;
}
