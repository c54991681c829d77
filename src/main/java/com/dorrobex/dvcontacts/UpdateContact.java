/*
 * Edits an existing Android contact, found by the contact id passed from the script side, either
 * by rewriting its detail rows or by moving it into a group. updateContact reads every data row of
 * the contact through one RawContactsEntity cursor and stores the first raw contact id in
 * mRawContactId. Helper methods then queue ContentProviderOperation updates, deletes and inserts
 * into one list, which is applied as a single batch. Single-valued kinds such as name,
 * organization, note, photo and group membership update the first existing row of their MIME type
 * or insert one. List kinds such as phones, emails, addresses, events, relations and IM addresses
 * delete every existing row of their type and insert the given entries. The outcome goes back
 * through the module context as a status flag and a numeric code.
 */
package com.dorrobex.dvcontacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Groups;
import android.text.TextUtils;

import com.dorrobex.dvcontasts.utils.LogUtil;
import com.dorrobex.dvcontasts.utils.MouleUtil;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//根据id修改联系人
public class UpdateContact {
	/**
	 * Mode values for the type argument of updateContact. TYPE_UPDATE rewrites detail rows, and
	 * any other value, TYPE_MOVE included, takes the group branch.
	 */
	public static int TYPE_UPDATE = 1;
	public static int TYPE_MOVE = 2;

	/**
	 * Raw contact id that every insert built by createaOperation is attached to. updateContact
	 * sets it through getId before any helper runs, so a helper called outside that order would
	 * see the previous call's value or null.
	 */
	private String mRawContactId;

	/**
	 * Entry point. It reads id, queries the contact's data rows and, if there is at least one,
	 * queues the operations for the chosen mode and applies them. When the query gives no rows,
	 * the caller gets code 1. The cursor stays open while the helpers scan it and is closed before
	 * each return.
	 */
	public void updateContact(UZModuleContext moduleContext, Context ctx,
			int type, UZModule module) {
		// Collects every operation of this call in order. Within each list kind, its deletes are
		// queued before its inserts.
		ArrayList<ContentProviderOperation> values = new ArrayList<ContentProviderOperation>();
		String id = moduleContext.optString("id");
		ContentResolver resolver = ctx.getContentResolver();
		// Holds one row per data row of each raw contact of the contact. The helpers rescan this
		// same cursor, each starting from moveToFirst, so the order in which they run does not
		// change what they find.
		Cursor cursor = createCursor(resolver, id);
		// Only tests that the contact has rows; the position this moves to is not relied on, since
		// each scan resets the cursor.
		if (cursor.moveToNext()) {
			if (type == TYPE_UPDATE) {
				// Must run before the add helpers, because the inserts they build read
				// mRawContactId.
				mRawContactId = getId(resolver, id);
				// Each helper appends to values and queues nothing when its input key is absent. A
				// call that sends only phones therefore leaves name, note and every other kind as
				// it was.
				addNameValues(values, moduleContext, cursor, id);
				addPhoneValues(values, moduleContext, cursor, id, resolver);
				addEmailValues(values, moduleContext, cursor, id, resolver);
				addAddressValues(values, moduleContext, cursor, id, resolver);
				addOrgValues(values, moduleContext, cursor, id);
				addNoteValues(values, moduleContext, cursor, id);
				addPhotoValues(values, moduleContext, cursor, id, module);
				addWebPageValues(values, moduleContext, cursor, id, resolver);
				addEventValues(values, moduleContext, cursor, id, resolver);
				addRelationValues(values, moduleContext, cursor, id, resolver);
				addIMValues(values, moduleContext, cursor, id, resolver);

			} else {
				mRawContactId = getId(resolver, id);
				// The group is checked before any operation is queued, so a missing or deleted
				// group ends the call with code 2 and no change to the contact.
				String groupId = moduleContext.optString("groupId");
				if (!isHasGroup(ctx, groupId)) {
					callBack(moduleContext, 2);
					cursor.close();
					return;
				}
				// addGroupValues checks the group again, then changes the first membership row to
				// the new group or inserts one.
				addGroupValues(values, moduleContext, cursor, id, ctx);
			}
			// All queued deletes, updates and inserts run in one batch. The deletes of old phones,
			// emails, addresses, events, relations and IMs come before the new rows in it, so a
			// failing batch leaves the old rows in place.
			applyBatch(moduleContext, ctx, values);
		} else {
			// No data rows match this id, so the contact is reported as not found with code 1.
			callBack(moduleContext, 1);
		}
		cursor.close();
	}

	/**
	 * Runs the queued operations in one applyBatch call on the contacts authority and reports
	 * success from the results array. A RemoteException or OperationApplicationException is
	 * reported as code -1, and neither is rethrown.
	 */
	private void applyBatch(UZModuleContext moduleContext, Context ctx,
			ArrayList<ContentProviderOperation> values) {
		ContentResolver resolver = ctx.getContentResolver();
		try {
			ContentProviderResult[] result = resolver.applyBatch(
					ContactsContract.AUTHORITY, values);
			callBack(moduleContext, result);
		} catch (RemoteException e) {
			callBack(moduleContext, -1);
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			callBack(moduleContext, -1);
			e.printStackTrace();
		}
	}

	/**
	 * Reports the batch outcome. A non-null results array gives status true with code 0, and null
	 * gives status false with code -1. Both cases are delivered through moduleContext.error with
	 * the same shape of reply.
	 */
	private void callBack(UZModuleContext moduleContext,
			ContentProviderResult[] result) {
		try {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			if (result != null) {// 修改联系人成功
				ret.put("status", true);
				err.put("code", 0);
				moduleContext.error(ret, err, false);
			} else {
				ret.put("status", false);
				err.put("code", -1);
				moduleContext.error(ret, err, false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failure reply with status false and the given code: 1 for no contact rows, 2 for a missing
	 * group, -1 for a failed batch.
	 */
	private void callBack(UZModuleContext moduleContext, int code) {
		try {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			ret.put("status", false);
			err.put("code", code);
			moduleContext.error(ret, err, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects the RawContactsEntity rows whose CONTACT_ID equals the given id, with all columns,
	 * so MIMETYPE and DATA_ID are available to the scans below.
	 */
	private Cursor createCursor(ContentResolver resolver, String id) {
		String where = ContactsContract.RawContactsEntity.CONTACT_ID
				+ " = ? ";
		return resolver.query(ContactsContract.RawContactsEntity.CONTENT_URI,
				null, where, new String[]{id}, null);
	}


	/**
	 * Acts only when at least one name part is present, and then only if createNameValues returns
	 * values, which needs a first or last name. A call with only middleName, prefix or suffix
	 * queues nothing. The first StructuredName row is updated in place; otherwise a new one is
	 * inserted.
	 */
	private void addNameValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext context, Cursor cursor, String id) {
		if (context.isNull("lastName") && context.isNull("firstName")
				&& context.isNull("middleName") && context.isNull("prefix")
				&& context.isNull("suffix")) {
		} else {
			ContentValues contentValues = createNameValues(context);
			if (contentValues != null) {
				String dataId = prepare(cursor,
						StructuredName.CONTENT_ITEM_TYPE);
				if (!TextUtils.isEmpty(dataId)) {
					addValuesFind(ops, contentValues, dataId);
				} else {// 没有name字段，插入
					ops.add(createaOperation(contentValues,
							StructuredName.CONTENT_ITEM_TYPE, mRawContactId));
				}
			}
		}

	}

	/**
	 * Puts name columns only for keys that are present, so an update leaves the other stored name
	 * parts untouched. The display name, though, is rebuilt from all five parts on every call.
	 */
	private ContentValues createNameValues(UZModuleContext moduleContext) {
		ContentValues contentValues = new ContentValues();
		if (moduleContext.isNull("firstName")
				&& moduleContext.isNull("lastName")) {
			return null;
		} else {
			String firstName = moduleContext.optString("firstName");
			String lastName = moduleContext.optString("lastName");
			String middleName = moduleContext.optString("middleName");
			String prefix = moduleContext.optString("prefix");
			String suffix = moduleContext.optString("suffix");

			if (!moduleContext.isNull("firstName"))
				contentValues.put(StructuredName.GIVEN_NAME, firstName);
			if (!moduleContext.isNull("lastName"))
				contentValues.put(StructuredName.FAMILY_NAME, lastName);
			if (!moduleContext.isNull("middleName"))
				contentValues.put(StructuredName.MIDDLE_NAME, middleName);
			if (!moduleContext.isNull("prefix"))
				contentValues.put(StructuredName.PREFIX, prefix);
			if (!moduleContext.isNull("suffix"))
				contentValues.put(StructuredName.SUFFIX, suffix);
			// Parts are joined in this order with no separator. With prefix "Dr.", lastName
			// "Wang", middleName "X", firstName "Lei" and suffix "Jr", the display name is
			// "Dr.WangXLeiJr".
			contentValues.put(StructuredName.DISPLAY_NAME, prefix + lastName
					+ middleName + firstName + suffix);
		}
		return contentValues;
	}

	/**
	 * Points the contact at groupId. The first GroupMembership row among the contact's rows gets
	 * the new GROUP_ROW_ID, or a membership row is inserted when there is none. Any other
	 * membership rows are kept.
	 */
	private void addGroupValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			Context ctx) {
		String groupId = moduleContext.optString("groupId");
		if (!TextUtils.isEmpty(groupId)) {
			ContentValues values = new ContentValues();
			if (isHasGroup(ctx, groupId)) {
				String dataId = prepare(cursor,
						GroupMembership.CONTENT_ITEM_TYPE);
				values.put(GroupMembership.GROUP_ROW_ID, groupId);
				if (TextUtils.isEmpty(dataId)) {
					ops.add(createaOperation(values,
							GroupMembership.CONTENT_ITEM_TYPE, mRawContactId));
				} else {
					addValuesFind(ops, values, dataId);
				}
			}
		}

	}

	/**
	 * True when Groups has a row with this _ID and DELETED equal to 0, so a group marked deleted
	 * counts as missing. Both values are passed as selection arguments.
	 */
	private boolean isHasGroup(Context ctx, String groupId) {
		String selection = ContactsContract.Groups.DELETED + " = ? and "
				+ ContactsContract.Groups._ID + " = " + "?";
		String[] selectionArgs = new String[]{String.valueOf(0), groupId};
		ContentResolver resolver = ctx.getContentResolver();
		Cursor cursor = resolver.query(Groups.CONTENT_URI, null, selection,
				selectionArgs, null);
		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	// 电话
	private void addPhoneValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		// Appends the operations in the order phones built them, deletes first. A null list means
		// the phones key was absent or empty, and nothing is queued.
		List<ContentProviderOperation> phones = phones(moduleContext, cursor,
				id, resolver);
		if (phones != null) {
			for (ContentProviderOperation op : phones) {
				ops.add(op);
			}
		}
	}

	private void addEventValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		// Same pattern as the phone helper, driven by the dates array.
		List<ContentProviderOperation> events = events(moduleContext, cursor,
				id, resolver);
		if (events != null) {
			for (ContentProviderOperation op : events) {
				ops.add(op);
			}
		}
	}

	private void addRelationValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		// Same pattern, driven by the contactRelation array.
		List<ContentProviderOperation> relations = relations(moduleContext,
				cursor, id, resolver);
		if (relations != null) {
			for (ContentProviderOperation op : relations) {
				ops.add(op);
			}
		}
	}

	private void addIMValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		// Same pattern, driven by the instantMessageAddresses array.
		List<ContentProviderOperation> ims = ims(moduleContext, cursor, id,
				resolver);
		if (ims != null) {
			for (ContentProviderOperation op : ims) {
				ops.add(op);
			}
		}
	}

	/**
	 * Replaces all phones when the array has at least one entry. An absent or empty array returns
	 * null and keeps the existing numbers. Each entry is an object whose first key is the label
	 * and whose value is the number, so {"手机": "123"} gives TYPE_MOBILE, LABEL "手机" and NUMBER
	 * "123". Keys after the first in an entry are ignored.
	 */
	private List<ContentProviderOperation> phones(UZModuleContext moduleContext,
			Cursor cursor, String id, ContentResolver resolver) {
		JSONArray array = moduleContext.optJSONArray("phones");
		if (array != null) {
			ContentValues contentValues = new ContentValues();
			int len = array.length();
			if (len > 0) {
				List<ContentProviderOperation> phones = new ArrayList<ContentProviderOperation>();
				List<String> dataIds = preparePhones(cursor);
				// Existing phone rows are deleted in the main batch, ahead of the new ones.
				for (int i = 0; i < dataIds.size(); i++) {
					deletePhones(phones, dataIds.get(i));
				}
				for (int i = 0; i < len; i++) {
					String key = array.optJSONObject(i).keys().next();
					// The label text is stored next to the mapped type, even when the type is a
					// known one.
					contentValues.put(Phone.TYPE, getPhoneType(key));
					contentValues.put(Phone.LABEL, key);
					contentValues.put(Phone.NUMBER, array.optJSONObject(i)
							.optString(key));
					phones.add(createaOperation(contentValues,
							Phone.CONTENT_ITEM_TYPE, mRawContactId));
				}
				return phones;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Same shape as phones, read from contactRelation. Each entry's first key is the relation
	 * label mapped by getRelationType, and its value is the related person's name.
	 */
	private List<ContentProviderOperation> relations(
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		JSONArray array = moduleContext.optJSONArray("contactRelation");
		if (array != null) {
			ContentValues contentValues = new ContentValues();
			int len = array.length();
			if (len > 0) {
				List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				// The old relations are deleted in the main batch, ahead of the new ones.
				deleteExisting(cursor, operations,
						Relation.CONTENT_ITEM_TYPE);
				for (int i = 0; i < len; i++) {
					String key = array.optJSONObject(i).keys().next();
					contentValues.put(Relation.TYPE, getRelationType(key));
					contentValues.put(Relation.LABEL, key);
					contentValues.put(Relation.NAME, array.optJSONObject(i).optString(key));
					operations.add(createaOperation(contentValues,
							Relation.CONTENT_ITEM_TYPE, mRawContactId));
				}
				return operations;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Each entry's first key selects the protocol through getImType and is also kept as
	 * CUSTOM_PROTOCOL. Its value is the handle stored in Im.DATA.
	 */
	private List<ContentProviderOperation> ims(UZModuleContext moduleContext,
			Cursor cursor, String id, ContentResolver resolver) {
		JSONArray array = moduleContext.optJSONArray("instantMessageAddresses");
		if (array != null) {
			ContentValues contentValues = new ContentValues();
			int len = array.length();
			if (len > 0) {
				List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				// Same pattern as relations: old IM rows are deleted in the main batch, ahead of
				// the new ones.
				deleteExisting(cursor, operations,
						Im.CONTENT_ITEM_TYPE);
				for (int i = 0; i < len; i++) {
					String key = array.optJSONObject(i).keys().next();
					contentValues.put(Im.PROTOCOL, getImType(key));
					contentValues.put(Im.CUSTOM_PROTOCOL, key);
					contentValues.put(Im.DATA, array.optJSONObject(i).optString(key));
					operations.add(createaOperation(contentValues,
							Im.CONTENT_ITEM_TYPE, mRawContactId));
				}
				return operations;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private String getImType(String value) {
		// Unknown IM labels map to PROTOCOL_CUSTOM, named by the label; known labels map to
		// their protocols.
		String type = String.valueOf(Im.PROTOCOL_CUSTOM);
		// Matching is exact. For example, "Skype" gives PROTOCOL_SKYPE, while "abc" keeps
		// PROTOCOL_CUSTOM; the result is the constant as a string.
		switch (value) {
			case "QQ" :
				type = String.valueOf(Im.PROTOCOL_QQ);
				break;
			case "雅虎" :
				type = String.valueOf(Im.PROTOCOL_YAHOO);
				break;
			case "AIM" :
				type = String.valueOf(Im.PROTOCOL_AIM);
				break;
			case "Skype" :
				type = String.valueOf(Im.PROTOCOL_SKYPE);
				break;
			case "Jabber" :
				type = String.valueOf(Im.PROTOCOL_JABBER);
				break;
			case "环聊" :
				type = String.valueOf(Im.PROTOCOL_GOOGLE_TALK);
				break;
			case "ICQ" :
				type = String.valueOf(Im.PROTOCOL_ICQ);
				break;
		}
		return type;
	}

	private String getRelationType(String value) {
		// Unknown relation labels fall back to TYPE_CUSTOM.
		String type = String.valueOf(Relation.TYPE_CUSTOM);
		// Labels are matched exactly, so "朋友" gives TYPE_FRIEND while any near variant keeps
		// TYPE_CUSTOM. The result is the constant as a string.
		switch (value) {
			case "同居伴侣" :
				type = String.valueOf(Relation.TYPE_DOMESTIC_PARTNER);
				break;
			case "兄弟" :
				type = String.valueOf(Relation.TYPE_BROTHER);
				break;
			case "子女" :
				type = String.valueOf(Relation.TYPE_CHILD);
				break;
			case "朋友" :
				type = String.valueOf(Relation.TYPE_FRIEND);
				break;
			case "经理" :
				type = String.valueOf(Relation.TYPE_MANAGER);
				break;
			case "助理" :
				type = String.valueOf(Relation.TYPE_ASSISTANT);
				break;
			case "父母" :
				type = String.valueOf(Relation.TYPE_PARENT);
				break;
			case "父亲" :
				type = String.valueOf(Relation.TYPE_FATHER);
				break;
			case "母亲" :
				type = String.valueOf(Relation.TYPE_MOTHER);
				break;
			case "合作伙伴" :
				type = String.valueOf(Relation.TYPE_PARTNER);
				break;
			case "姐妹" :
				type = String.valueOf(Relation.TYPE_SISTER);
				break;
			case "亲属" :
				type = String.valueOf(Relation.TYPE_RELATIVE);
				break;
			case "配偶" :
				type = String.valueOf(Relation.TYPE_SPOUSE);
				break;
			case "介绍人" :
				type = String.valueOf(Relation.TYPE_REFERRED_BY);
				break;
		}
		return type;
	}

	/**
	 * Each entry maps a label to an object of year, month and day, which getEventDate turns into
	 * the START_DATE string. As with the other list kinds, a non-empty array first deletes every
	 * existing event row.
	 */
	private List<ContentProviderOperation> events(
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		JSONArray array = moduleContext.optJSONArray("dates");
		if (array != null) {
			ContentValues contentValues = new ContentValues();
			int len = array.length();
			if (len > 0) {
				List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				// Old event rows are deleted in the main batch, ahead of the new ones.
				deleteExisting(cursor, operations,
						Event.CONTENT_ITEM_TYPE);
				for (int i = 0; i < len; i++) {
					String key = array.optJSONObject(i).keys().next();
					// The key "生日" maps to TYPE_BIRTHDAY and anything else to TYPE_CUSTOM.
					String type = TextUtils.equals(key, "生日") ? String.valueOf(Event.TYPE_BIRTHDAY)
							: String.valueOf(Event.TYPE_CUSTOM);
					String date = getEventDate(array.optJSONObject(i));
					contentValues.put(Event.TYPE, type);
					contentValues.put(Event.LABEL, key);
					contentValues.put(Event.START_DATE, date);
					operations.add(createaOperation(contentValues,
							Event.CONTENT_ITEM_TYPE, mRawContactId));
				}
				return operations;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Joins the parts that are present, each followed by its Chinese unit. {"生日": {"year": 1990,
	 * "month": 5, "day": 3}} gives "1990年5月3日", and without a year it gives "5月3日". An entry with
	 * no keys gives an empty string.
	 */
	private String getEventDate(JSONObject obj) {
		String date = "";
		if (obj.keys().hasNext()) {
			String key = obj.keys().next();
			JSONObject dateObj = obj.optJSONObject(key);
			if (!dateObj.isNull("year")) {
				date = dateObj.optInt("year") + "年";
			}
			if (!dateObj.isNull("month")) {
				date += dateObj.optInt("month") + "月";
			}
			if (!dateObj.isNull("day")) {
				date += dateObj.optInt("day") + "日";
			}
		}
		return date;
	}

	/**
	 * Queues a delete for every row of the given MIME type in the cursor. Each delete matches on
	 * both _ID and MIME type.
	 */
	public void deleteExisting(Cursor cursor, List<ContentProviderOperation> operations,
			String type) {
		List<String> dataIds = prepareDataIds(cursor, type);
		for (int i = 0; i < dataIds.size(); i++) {
			deleteDatas(operations, dataIds.get(i), type);
		}
	}

	/**
	 * Uses only entries whose first key is "网站" and skips the rest. Each used entry updates the
	 * first Website row found in the cursor or, if there is none, inserts one. Unlike the list
	 * kinds, no existing website row is deleted first.
	 */
	private List<ContentProviderOperation> webpages(
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		JSONArray array = moduleContext.optJSONArray("url");
		if (array != null) {
			ContentValues contentValues = new ContentValues();
			int len = array.length();
			if (len > 0) {
				List<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
				for (int i = 0; i < len; i++) {
					String key = array.optJSONObject(i).keys().next();
					if (TextUtils.equals(key, "网站")) {
						contentValues.put(Phone.NUMBER, array.optJSONObject(i)
								.optString(key));
						String dataId = prepare(cursor,
								Website.CONTENT_ITEM_TYPE);
						if (!TextUtils.isEmpty(dataId)) {
							addValuesFind(operations, contentValues, dataId);
						} else {
							operations.add(createaOperation(contentValues,
									Website.CONTENT_ITEM_TYPE, mRawContactId));
						}
					}
				}
				return operations;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private int getPhoneType(String value) {
		// Unknown phone labels fall back to TYPE_CUSTOM; the label text is still stored in
		// Phone.LABEL.
		int type = Phone.TYPE_CUSTOM;
		// Matching is exact: "家庭" gives TYPE_HOME and "工作电话" gives TYPE_WORK_MOBILE, while a label
		// with extra spaces gives TYPE_CUSTOM.
		switch (value) {
			case "主要" :
				type = Phone.TYPE_MAIN;
				break;
			case "单位" :
				type = Phone.TYPE_WORK;
				break;
			case "家庭" :
				type = Phone.TYPE_HOME;
				break;
			case "手机" :
				type = Phone.TYPE_MOBILE;
				break;
			case "传呼机" :
				type = Phone.TYPE_PAGER;
				break;
			case "其他" :
				type = Phone.TYPE_OTHER;
				break;
			case "家庭传真" :
				type = Phone.TYPE_FAX_HOME;
				break;
			case "工作传真" :
				type = Phone.TYPE_FAX_WORK;
				break;
			case "工作电话" :
				type = Phone.TYPE_WORK_MOBILE;
				break;
		}
		return type;
	}

	/**
	 * Collects the DATA_ID of every cursor row whose MIMETYPE equals mimeType, walking all rows
	 * from the first. An empty cursor gives an empty list. Later scans call moveToFirst again, so
	 * leaving the cursor at its end does not affect them.
	 */
	private List<String> prepareDataIds(Cursor cursor, String mimeType) {
		int count = cursor.getCount();
		List<String> dataIds = new ArrayList<String>();
		cursor.moveToFirst();
		String type;
		for (int i = 0; i < count; i++) {
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data.MIMETYPE));
			if (type.equals(mimeType)) {
				dataIds.add(String.valueOf(cursor.getLong(cursor
						.getColumnIndex(ContactsContract.RawContactsEntity.DATA_ID))));
			}
			cursor.moveToNext();
		}
		return dataIds;
	}

	/**
	 * Same scan as prepareDataIds, fixed to phone rows.
	 */
	private List<String> preparePhones(Cursor cursor) {
		int count = cursor.getCount();
		List<String> dataIds = new ArrayList<String>();
		cursor.moveToFirst();
		String type;
		for (int i = 0; i < count; i++) {
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data.MIMETYPE));
			if (type.equals(Phone.CONTENT_ITEM_TYPE)) {
				dataIds.add(String.valueOf(cursor.getLong(cursor
						.getColumnIndex(ContactsContract.RawContactsEntity.DATA_ID))));
			}
			cursor.moveToNext();
		}
		return dataIds;
	}

	/**
	 * Same scan, fixed to email rows.
	 */
	private List<String> prepareEmails(Cursor cursor) {
		int count = cursor.getCount();
		List<String> dataIds = new ArrayList<String>();
		cursor.moveToFirst();
		String type;
		for (int i = 0; i < count; i++) {
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data.MIMETYPE));
			if (type.equals(Email.CONTENT_ITEM_TYPE)) {
				dataIds.add(String.valueOf(cursor.getLong(cursor
						.getColumnIndex(ContactsContract.RawContactsEntity.DATA_ID))));
			}
			cursor.moveToNext();
		}
		return dataIds;
	}

	/**
	 * Same scan, fixed to postal address rows.
	 */
	private List<String> prepareAddress(Cursor cursor) {
		int count = cursor.getCount();
		List<String> dataIds = new ArrayList<String>();
		cursor.moveToFirst();
		String type;
		for (int i = 0; i < count; i++) {
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data.MIMETYPE));
			if (type.equals(StructuredPostal.CONTENT_ITEM_TYPE)) {
				dataIds.add(String.valueOf(cursor.getLong(cursor
						.getColumnIndex(ContactsContract.RawContactsEntity.DATA_ID))));
			}
			cursor.moveToNext();
		}
		return dataIds;
	}

	// Email地址
	private void addEmailValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		// Queues nothing when the emails key is absent or its array is empty.
		List<ContentProviderOperation> emails = emails(moduleContext, cursor,
				id, resolver);
		if (emails != null) {
			for (ContentProviderOperation op : emails) {
				ops.add(op);
			}
		}
	}

	/**
	 * Replaces every email row: the deletes are queued first, then one insert per entry. Each
	 * entry's first key is the label mapped by getEmailType, and its value is the address.
	 */
	private List<ContentProviderOperation> emails(UZModuleContext moduleContext,
			Cursor cursor, String id, ContentResolver resolver) {
		JSONArray array = moduleContext.optJSONArray("emails");
		if (array != null) {
			ContentValues contentValues = new ContentValues();
			int len = array.length();
			if (len > 0) {
				List<ContentProviderOperation> emails = new ArrayList<ContentProviderOperation>();
				List<String> emailDataIds = prepareEmails(cursor);
				for (int i = 0; i < emailDataIds.size(); i++) {
					deleteEmails(emails, emailDataIds.get(i));
				}
				for (int i = 0; i < len; i++) {
					String key = array.optJSONObject(i).keys().next();
					contentValues.put(Email.TYPE, getEmailType(key));
					contentValues.put(Email.LABEL, key);
					contentValues.put(Email.ADDRESS, array.optJSONObject(i)
							.optString(key));
					emails.add(createaOperation(contentValues,
							Email.CONTENT_ITEM_TYPE, mRawContactId));
				}
				return emails;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Exact-match mapping of email labels. "个人" maps to TYPE_MOBILE, and any unlisted label maps
	 * to TYPE_CUSTOM.
	 */
	private String getEmailType(String value) {
		String type = String.valueOf(Email.TYPE_CUSTOM);
		switch (value) {
			case "家庭" :
				type = String.valueOf(Email.TYPE_HOME);
				break;
			case "工作" :
				type = String.valueOf(Email.TYPE_WORK);
				break;
			case "其他" :
				type = String.valueOf(Email.TYPE_OTHER);
				break;
			case "个人" :
				type = String.valueOf(Email.TYPE_MOBILE);
				break;
		}
		return type;
	}

	/**
	 * A non-empty address array deletes every existing StructuredPostal row first, then inserts
	 * one row per entry that createAddressValues accepts.
	 */
	private List<ContentProviderOperation> address(
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		JSONArray array = moduleContext.optJSONArray("address");
		if (array != null) {
			int len = array.length();
			if (len > 0) {
				List<ContentProviderOperation> address = new ArrayList<ContentProviderOperation>();
				List<String> addressIds = prepareAddress(cursor);
				for (int i = 0; i < addressIds.size(); i++) {
					deleteDatas(address, addressIds.get(i),
							StructuredPostal.CONTENT_ITEM_TYPE);
				}
				for (int i = 0; i < len; i++) {
					// Each address gets values of its own, so no field of the entry before it
					// carries over; an entry that gives no address is skipped.
					ContentValues contentValues = createAddressValues(array
							.optJSONObject(i));
					if (contentValues == null) {
						continue;
					}
					address.add(createaOperation(contentValues,
							StructuredPostal.CONTENT_ITEM_TYPE, mRawContactId));
				}
				return address;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	private void addAddressValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		List<ContentProviderOperation> address = address(moduleContext, cursor,
				id, resolver);
		if (address != null) {
			for (ContentProviderOperation op : address) {
				ops.add(op);
			}
		}
	}

	/**
	 * Takes the entry's first key as the address label, mapped by getAddressType, and copies only
	 * the fields present in its inner object. Street goes to STREET, City to CITY, State to
	 * REGION, ZIP to POSTCODE and Country to COUNTRY. {"家庭": {"City": "Beijing"}} gives TYPE_HOME
	 * with CITY only. A null entry, or one with no keys, returns null.
	 */
	private ContentValues createAddressValues(JSONObject obj) {
		ContentValues contentValues = new ContentValues();
		if (obj != null && obj.keys().hasNext()) {
			String key = obj.keys().next();
			JSONObject addressObj = obj.optJSONObject(key);
			contentValues.put(ContactsContract.CommonDataKinds.StructuredPostal.TYPE, getAddressType(key));
			if (!addressObj.isNull("Street")) {
				contentValues
						.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
								addressObj.optString("Street"));
			}
			if (!addressObj.isNull("City")) {
				contentValues.put(
						ContactsContract.CommonDataKinds.StructuredPostal.CITY,
						addressObj.optString("City"));
			}
			if (!addressObj.isNull("State")) {
				contentValues
						.put(ContactsContract.CommonDataKinds.StructuredPostal.REGION,
								addressObj.optString("State"));
			}
			if (!addressObj.isNull("ZIP")) {
				contentValues
						.put(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
								addressObj.optString("ZIP"));
			}
			if (!addressObj.isNull("Country")) {
				contentValues
						.put(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
								addressObj.optString("Country"));
			}
			return contentValues;
		}
		return null;
	}

	/**
	 * The exact labels "家庭", "工作" and "其他" map to home, work and other, and the rest map to
	 * TYPE_CUSTOM. Unlike the phone and email paths, no label column is written for addresses.
	 */
	private String getAddressType(String value) {
		String type = String.valueOf(StructuredPostal.TYPE_CUSTOM);
		switch (value) {
			case "家庭" :
				type = String.valueOf(StructuredPostal.TYPE_HOME);
				break;
			case "工作" :
				type = String.valueOf(StructuredPostal.TYPE_WORK);
				break;
			case "其他" :
				type = String.valueOf(StructuredPostal.TYPE_OTHER);
				break;
		}
		return type;
	}

	// 网站
	private void addWebPageValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			ContentResolver resolver) {
		// Queues nothing when the url key is absent or empty.
		List<ContentProviderOperation> wp = webpages(moduleContext, cursor, id,
				resolver);
		if (wp != null) {
			for (ContentProviderOperation op : wp) {
				ops.add(op);
			}
		}
	}

	private void addOrgValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id) {
		// Runs only when a company or a title is given; the Organization row is then inserted or
		// updated with TYPE set to TYPE_CUSTOM.
		if (moduleContext.isNull("company") && moduleContext.isNull("title")) {
			return;
		}
		ContentValues contentValues = createOrgValues(moduleContext);
		String dataId = prepare(cursor,
				Organization.CONTENT_ITEM_TYPE);
		if (TextUtils.isEmpty(dataId)) {
			ops.add(createaOperation(contentValues,
					Organization.CONTENT_ITEM_TYPE, mRawContactId));
		} else {
			addValuesFind(ops, contentValues, dataId);
		}

	}

	/**
	 * TYPE is set to TYPE_CUSTOM on every call. Company and title are put only when present, so
	 * sending just a title keeps the stored company.
	 */
	private ContentValues createOrgValues(UZModuleContext moduleContext) {
		ContentValues contentValues = new ContentValues();
		String company = moduleContext.optString("company");
		String title = moduleContext.optString("title");
		contentValues.put(Organization.TYPE, Organization.TYPE_CUSTOM);
		if (!moduleContext.isNull("company"))
			contentValues.put(Organization.COMPANY, company);
		if (!moduleContext.isNull("title"))
			contentValues.put(Organization.TITLE, title);
		return contentValues;
	}

	private void addNoteValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id) {
		// The note is written only when the note key is present; the first Note row is updated, or
		// a Note row is inserted.
		if (!moduleContext.isNull("note")) {
			ContentValues contentValues = createNoteValues(moduleContext);
			String dataId = prepare(cursor,
					Note.CONTENT_ITEM_TYPE);
			if (!TextUtils.isEmpty(dataId)) {
				addValuesFind(ops, contentValues, dataId);
			} else {// 没有note字段，插入
				ops.add(createaOperation(contentValues,
						Note.CONTENT_ITEM_TYPE, mRawContactId));
			}
		}
	}

	private void addPhotoValues(ArrayList<ContentProviderOperation> ops,
			UZModuleContext moduleContext, Cursor cursor, String id,
			UZModule module) {

		// Runs when image is present. The path is resolved against the widget by
		// UZUtility.makeRealPath, loaded by MouleUtil.getBitmap and re-encoded as PNG, a format
		// whose output ignores the quality argument. If getBitmap returns null, nothing is queued.
		if (!moduleContext.isNull("image")) {
			Bitmap image = MouleUtil.getBitmap(UZUtility.makeRealPath(moduleContext.optString("image"),
					module.getWidgetInfo()));
			LogUtil.logi("images=" + image);
			if (image != null) {
				ByteArrayOutputStream ba = new ByteArrayOutputStream();
				image.compress(Bitmap.CompressFormat.PNG, 100, ba);
				byte[] photo = ba.toByteArray();
				LogUtil.logi("images=" + photo);
				if (photo != null) {
					ContentValues contentValues = createNoteValues(moduleContext);
					contentValues.put(Photo.PHOTO, photo);
					// Updates the first Photo row found in the cursor, or inserts a Photo row when
					// the contact has none.
					String dataId = prepare(cursor,
							Photo.CONTENT_ITEM_TYPE);
					if (!TextUtils.isEmpty(dataId)) {
						addValuesFind(ops, contentValues, dataId);
					} else {// 没有photo字段，插入
						ops.add(createaOperation(contentValues,
								Photo.CONTENT_ITEM_TYPE, mRawContactId));
					}
				}
			}
		}
	}

	/**
	 * Puts only the note text, under Note.NOTE.
	 */
	private ContentValues createNoteValues(UZModuleContext moduleContext) {
		ContentValues contentValues = new ContentValues();
		String note = moduleContext.optString("note");
		contentValues.put(Note.NOTE, note);
		return contentValues;
	}

	/**
	 * Returns the DATA_ID of the first cursor row whose MIMETYPE matches, as a string, or null
	 * when none does. Callers treat null or empty as no existing row and insert instead. With
	 * several raw contacts, the match may belong to any of them, while inserts go to
	 * mRawContactId.
	 */
	private String prepare(Cursor cursor, String mimeType) {
		String type;
		int count = cursor.getCount();
		cursor.moveToFirst();
		for (int i = 0; i < count; i++) {
			type = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Data.MIMETYPE));
			if (type.equals(mimeType)) {
				return String.valueOf(cursor.getLong(cursor
						.getColumnIndex(ContactsContract.RawContactsEntity.DATA_ID)));
			} else {
				cursor.moveToNext();
			}
		}
		return null;
	}

	// 向values追加一条按数据_id(where)更新contentValues的操作
	private void addValuesFind(List<ContentProviderOperation> ops,
			ContentValues contentValues, String dataId) {
		// Builds an update of one Data row selected by _ID. withYieldAllowed lets the provider
		// yield between operations in a long batch.
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(ContactsContract.Data.CONTENT_URI);
		String selection = ContactsContract.Data._ID + "=?";
		String[] selectionArgs = new String[]{dataId};
		builder.withSelection(selection, selectionArgs);
		builder.withValues(contentValues);
		builder.withYieldAllowed(true);
		ops.add(builder.build());
	}

	/**
	 * Builds an insert into Data with the MIME type and raw contact id set first and the given
	 * values added after. The column named through GroupMembership is the raw contact id column
	 * shared by every Data kind, so this builder serves every kind.
	 */
	private ContentProviderOperation createaOperation(ContentValues contentValues,
			String mime, String rawContactId) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValue(ContactsContract.Data.MIMETYPE, mime);
		builder.withValue(
				ContactsContract.CommonDataKinds.GroupMembership.RAW_CONTACT_ID,
				rawContactId);
		builder.withValues(contentValues);
		builder.withYieldAllowed(true);
		return builder.build();
	}

	/**
	 * Deletes a Data row only when both _ID and MIMETYPE match, so an id belonging to another kind
	 * deletes nothing.
	 */
	private void deleteEmails(List<ContentProviderOperation> operations, String emailId) {
		operations.add(ContentProviderOperation
				.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						ContactsContract.Data._ID + "=? and "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[]{emailId,
								ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE})
				.build());
	}

	/**
	 * Same two-column match as for emails, fixed to the phone MIME type.
	 */
	private void deletePhones(List<ContentProviderOperation> operations, String phoneId) {
		operations.add(ContentProviderOperation
				.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						ContactsContract.Data._ID + "=? and "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[]{phoneId,
								ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
				.build());
	}
	/**
	 * Generic form of the two deletes above, with the MIME type passed in.
	 */
	private void deleteDatas(List<ContentProviderOperation> operations, String id, String type) {
		operations.add(ContentProviderOperation
				.newDelete(ContactsContract.Data.CONTENT_URI)
				.withSelection(
						ContactsContract.Data._ID + "=? and "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[]{id,type})
				.build());
	}
	/**
	 * Queries the raw contacts of the contact and takes the _ID of the first row returned. With
	 * several raw contacts, the one that comes first depends on the provider, since no sort order
	 * is given.
	 */
	private String getId(ContentResolver resolver, String contactId) {
		String selection = ContactsContract.Data.CONTACT_ID + " =?";
		String[] selectionArgs = new String[]{contactId};
		Cursor cursor = resolver
				.query(ContactsContract.RawContacts.CONTENT_URI, new String[]{ContactsContract.RawContacts._ID},
						selection, selectionArgs, null);
		// If no raw contact matches, "-1" is returned as the raw contact id.
		if (cursor.moveToNext()) {
			String rawContactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.RawContacts._ID));
			cursor.close();
			return rawContactId;
		}
		cursor.close();
		return "-1";
	}
}
