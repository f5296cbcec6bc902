/*
 * Runs one update check on its own thread and reports the outcome to UpdateChecker as handler
 * messages. It posts the parameters, treats an empty reply as failure and a reply opening with a
 * JSON state object as no update. Anything else is parsed as XML into UpdateInfo, whose version is
 * compared with the installed one. After the start message each path ends with one outcome
 * message: fail, no update, or update carrying the parsed UpdateInfo.
 */
package com.common.service.update;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

class CheckThread extends Thread {
    final List params;
    final String url;
    final UpdateChecker owner;

    CheckThread(UpdateChecker checker, String url, List params) {
        super();
        owner = checker;
        this.url = url;
        this.params = params;
    }

    public void run() {
        owner.sendMessage(UpdateChecker.MSG_CHECK_START, 0, 0, null);
        HttpEntity entity;
        InputStream inputstream;
        entity = null;
        inputstream = null;
        try {
            // Method 2 makes this a POST; a null entity means the status was not 200.
            entity = UpdateChecker.request(url, params, 2);
            if (entity == null) {
                owner.sendMessage(UpdateChecker.MSG_CHECK_FAIL, 0, 0, null);
                if (inputstream != null) {
                    try {
                        inputstream.close();
                        inputstream = null;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                return;
            }

            // UTF-8 is the fallback charset when the response declares none.
            String response = EntityUtils.toString(entity, "utf-8");
            if (TextUtils.isEmpty(response)) {
                owner.sendMessage(UpdateChecker.MSG_CHECK_FAIL, 0, 0, null);
                if (inputstream != null) {
                    try {
                        inputstream.close();
                        inputstream = null;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                return;
            }

            // A reply beginning with {"state" is reported as no update without being parsed
            // further.
            if (response.startsWith("{\"state\"")) {
                owner.sendMessage(UpdateChecker.MSG_CHECK_NO_UPDATE, 0, 0, null);
                if (inputstream != null) {
                    try {
                        inputstream.close();
                        inputstream = null;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                return;
            }

            inputstream = new ByteArrayInputStream(response.getBytes());
            UpdateParser defaultParser;
            UpdateInfo updateInfo;
            String current;

            defaultParser = new UpdateXmlParser();
            // A parse exception falls to the catch below and reports failure, just like a null
            // result.
            updateInfo = defaultParser.parse(inputstream);
            if (updateInfo == null) {
                owner.sendMessage(UpdateChecker.MSG_CHECK_FAIL, 0, 0, null);
                if (inputstream != null) {
                    try {
                        inputstream.close();
                        inputstream = null;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                }
                return;
            }

            // getCurrentVersion can return null; compareVersions then returns 0, which counts as
            // no update.
            current = owner.getCurrentVersion();
            // A VersionChecker, when set, decides alone. Otherwise an update is offered only when
            // the server version compares strictly greater, e.g. 1.2.10 against an installed
            // 1.2.9.
            if (owner.versionChecker != null) {
                if (owner.versionChecker.check(updateInfo.version, current)) {
                    owner.sendMessage(UpdateChecker.MSG_CHECK_NO_UPDATE, 0, 0, null);
                    if (inputstream != null) {
                        try {
                            inputstream.close();
                            inputstream = null;
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                    return;
                }

            } else if (UpdateChecker.compareVersions(updateInfo.version, current) <= 0) {
                owner.sendMessage(UpdateChecker.MSG_CHECK_NO_UPDATE, 0, 0, null);
                if (inputstream != null) {
                    try {
                        inputstream.close();
                        inputstream = null;
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
                return;
            }
            // The parsed UpdateInfo travels in the message's obj and reaches the listener through
            // onResult.
            owner.sendMessage(UpdateChecker.MSG_CHECK_UPDATE, 0, 0, updateInfo);
            if (inputstream != null) {
                try {
                    inputstream.close();

                    inputstream = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            return;

        } catch (Exception e) {
            e.printStackTrace();

            owner.sendMessage(UpdateChecker.MSG_CHECK_FAIL, 0, 0, null);
            if (inputstream != null) {
                try {
                    inputstream.close();
                    inputstream = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            return;

        } finally {
            // The branches above set the stream to null after closing it, so this closes it only
            // when an earlier close did not complete.
            if (inputstream != null)
                try {
                    inputstream.close();
                    inputstream = null;
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
        }
    }
}
