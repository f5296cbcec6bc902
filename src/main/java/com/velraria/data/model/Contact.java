/*
 * Holds one contact: its ids and account, a single name, nickname and photo, and a list per kind
 * of repeating detail. Every detail type extends DataRow, which carries the row id, type code,
 * MIME type, a generic value and an extra field. The lists start empty, so toString can loop over
 * them without null checks, while name and nickname may stay null and are checked first. toString
 * prints each list in its own section, numbering entries from 0; the photo is not printed.
 */
package com.velraria.data.model;


import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

public class Contact {
	public String contactId;
	public String rawContactId;
	public String lookupKey;
	public String accountType;
	public String accountName;

	public StructuredName name;
	public Nickname nickname;
	public Photo photo;
	public List<Phone> phones = new ArrayList();
	public List<Email> emails = new ArrayList();
	public List<InstantMessage> instantMessages = new ArrayList();
	public List<Address> addresses = new ArrayList();
	public List<Organization> organizations = new ArrayList();
	public List<DataRow> groups = new ArrayList();
	public List<DataRow> notes = new ArrayList();
	public List<Website> websites = new ArrayList();
	public List<Event> events = new ArrayList();
	public List<Relation> relations = new ArrayList();

	public static class StructuredName extends DataRow {
		public String displayName;
		public String familyName;
		public String middleName;
		public String givenName;

		/**
		 * True only when all four name parts are null or empty.
		 */
		public boolean isEmpty() {
			return TextUtils.isEmpty(displayName) && TextUtils.isEmpty(givenName) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(familyName);
		}
	}

	public static class Nickname extends DataRow {
		public String name;
	}

	public static class Phone extends DataRow {
		public String number;
	}

	public static class Email extends DataRow {
		public String address;
	}

	public static class InstantMessage extends DataRow {
		public String handle;
	}

	public static class Address extends DataRow {
		public String formattedAddress;
		public String street;
		public String poBox;
		public String neighborhood;
		public String city;
		public String region;
		public String postCode;
		public String country;
	}

	public static class Organization extends DataRow {
		public String company;
		public String jobTitle;
		public String department;
	}

	/**
	 * Shared base of every detail row; toString prints each row's value under "Label" and its type
	 * code under "Type".
	 */
	public static class DataRow {
		public String rowId;
		public int type;
		public String mimeType;
		public String value;
		public String extra;
	}

	public static class Photo extends DataRow {
		public byte[] photoData;
	}

	public static class Website extends DataRow {
		public String url;
	}

	public static class Event extends DataRow {
		public String startDate;
	}

	public static class Relation extends DataRow {
		public String name;
	}

	/**
	 * Lighter record with ids, account and display name, printed on one line.
	 */
	public static class ContactSummary {
		public String rawContactId;
		public String contactId;
		public String accountName;
		public String accountType;
		public String displayName;

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append(" RawContactId:").append(rawContactId);
			b.append(" ContactId:").append(contactId);
			b.append(" DisplayName:").append(displayName);
			b.append(" AccountName:").append(accountName);
			b.append(" AccountType:").append(accountType);
			return b.toString() ;
		}
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append(" RawContactId:").append(rawContactId);
		b.append(" ContactId:").append(contactId);
		if(name!=null) {
			b.append("\n DisplayName:").append(name.displayName);
			// Each part is joined by string concatenation, so a missing part prints as null: given
			// "Ann", no middle name and family "Lee" give "Ann:null:Lee".
			b.append("\n ").append(name.givenName + ":").append(name.middleName + ":").append(name.familyName);
		}
		if(nickname!=null)
			b.append("\n Nickname:").append(nickname.name);
		b.append("\n AccountName:").append(accountName);
		b.append("\n AccountType:").append(accountType);
		int i = 0;
		for (Phone p : phones) {
			b.append("\n Phone " + i++);
			b.append("\n Type:").append(p.type);
			b.append("\n Label:").append(p.value);
			b.append("\n Number:").append(p.number);
		}
		i = 0;
		for (Email e : emails) {
			b.append("\n Email " + i++);
			b.append("\n Type:").append(e.type);
			b.append("\n Label:").append(e.value);
			// Email addresses, and the instant message handles below, are printed under the
			// "Number:" label too.
			b.append("\n Number:").append(e.address);
		}
		i = 0;
		for (InstantMessage im : instantMessages) {
			b.append("\n IM " + i++);
			b.append("\n Type:").append(im.type);
			b.append("\n Label:").append(im.value);
			b.append("\n Number:").append(im.handle);
		}
		i = 0;
		for (Address a : addresses) {
			b.append("\n Address " + i++);
			b.append("\n Type:").append(a.type);
			b.append("\n Label:").append(a.value);
			b.append("\n FormattedAddress:").append(a.formattedAddress);
			b.append("\n Street:").append(a.street);
			b.append("\n Pobox:").append(a.poBox);
			b.append("\n Neighborhood:").append(a.neighborhood);
			b.append("\n City:").append(a.city);
			b.append("\n Region:").append(a.region);
			b.append("\n PostCode:").append(a.postCode);
			b.append("\n Country:").append(a.country);
		}
		i = 0;
		for (Organization o : organizations) {
			b.append("\n Organization " + i++);
			b.append("\n Type:").append(o.type);
			b.append("\n Label:").append(o.value);
			b.append("\n Company:").append(o.company);
			b.append("\n Job:").append(o.jobTitle);
		}

		b.append("\n GroupID \n");
		// Groups print only their type codes, each followed by a comma, so types 3 and 7 give
		// "3,7,".
		for (DataRow g: groups) {
			b.append(g.type + ",");
		}

		i = 0;
		for (DataRow n : notes) {
			// Notes print just their value on the line below the heading.
			b.append("\n Note " + i++).append("\n " + n.value);
		}
		i = 0;
		for (Website w : websites) {
			b.append("\n Website " + i++);
			b.append("\n Type:").append(w.type);
			b.append("\n Label:").append(w.value);
			b.append("\n Url:").append(w.url);
		}
		i = 0;
		for (Event e : events) {
			b.append("\n Event " + i++);
			b.append("\n Type:").append(e.type);
			b.append("\n Label:").append(e.value);
			b.append("\n StartDate:").append(e.startDate);
		}
		i = 0;
		for (Relation r : relations) {
			b.append("\n Relation " + i++);
			b.append("\n Type:").append(r.type);
			b.append("\n Label:").append(r.value);
			b.append("\n Name:").append(r.name);
		}
		return b.toString();
	}

	/**
	 * Nothing to set here; every list is already created by its field initializer.
	 */
	public Contact() {
	}
}
