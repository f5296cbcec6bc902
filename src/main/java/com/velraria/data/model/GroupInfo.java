/*
 * Contact group record with numeric id, title and owning account; toString prints each field on
 * its own line.
 */
package com.velraria.data.model;

public class GroupInfo  {
	public long groupId;
	public String title;
	public String accountType;
	public String accountName;

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append(" mID:").append(groupId);
		b.append("\n mTitle:").append(title);
		b.append("\n mAccountType:").append(accountType);
		b.append("\n mAccountName:").append(accountName);
		return b.toString();
	}
}
