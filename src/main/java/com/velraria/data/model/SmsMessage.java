/*
 * One text message with its thread, sender, type and read codes. toString treats date as
 * milliseconds since the epoch, formats it through Android's DateFormat in the local time zone as
 * yyyy/MM/dd HH:mm:ss, and puts the content on its own line.
 */
package com.velraria.data.model;

import android.text.format.DateFormat;

public class SmsMessage {
public long messageId;
public String threadId;
public String phoneNumber;
public String displayName;
public int type;
public int read;
public long date;
public String content;

@Override
public String toString() {
	StringBuilder b = new StringBuilder();
	b.append("mID:").append(messageId);
	b.append(", mShowName:").append(displayName);
	b.append(", mPhone:").append(phoneNumber);
	b.append(", mDate:").append(DateFormat.format("yyyy/MM/dd HH:mm:ss", date).toString());
	b.append(", mType:").append(type);
	b.append(", mThreadId:").append(threadId);
	b.append(", mRead:").append(read);
	b.append("\n mContent:").append(content);
	return b.toString();
}
}
