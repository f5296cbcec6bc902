/*
 * Message thread with its count and an optional last message, which toString appends below when
 * present.
 */
package com.velraria.data.model;

public class SmsThread {
	public String threadId;
	public int count;
	public SmsMessage lastMessage;

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("mThreadId: ").append(threadId);
		b.append("\n mCount: ").append(count);
		if (lastMessage != null)
			b.append("\n").append(lastMessage.toString());
		return b.toString();
	}
}
