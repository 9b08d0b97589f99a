/*
 * Persists one broker's connection and login settings as an ORMLite row, passes it between
 * components as a Parcelable and copies it by clone. Rows are matched on id, with loginAccount as
 * a second key. loginAccount holds ciphertext: setLoginAccount encrypts on the way in and
 * getLoginAccount decrypts on the way out. The database column, getSecondValue and the Parcel all
 * carry the raw field, so a parcel round trip neither re-encrypts nor decrypts it.
 */
package com.selmetix.db.orm.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.selmetix.init.iface.IData;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import app.crypto.RijndaelCipher;

public class BrokerItem extends BaseOrmModel implements Parcelable,Cloneable, IData {
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String id;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String name;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String ip;
	@DatabaseField(dataType = DataType.INTEGER)
	public int port;
	@DatabaseField(dataType = DataType.INTEGER)
	public int isCheckDept;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String logoPath;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String loginOrgName;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String loginOrgID;// 登录的部门id
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String loginAccount;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String type;
	@DatabaseField
	public boolean isCheckedAgree;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String url;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String status;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String hasAuthCode;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String alertMsg;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String pluginName;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String otherinfo2;
	@DatabaseField
	public long updataTime;
	@DatabaseField(dataType = DataType.INTEGER)
	public int bookingOrderSupport;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String androidScheme;
	@DatabaseField(dataType = DataType.LONG_STRING)
	public String androidUrl;
	/**
	 * Stored in the column named otherinfo1, so queries against the table must use that name
	 * rather than the field name.
	 */
	@DatabaseField(columnName = "otherinfo1", dataType = DataType.LONG_STRING)
	public String rzrqPlugin;

	public BrokerItem() {
		super();
	}

	public BrokerItem(String val) {
		super();
		this.id = val;
	}


	@Override
	public Object clone() {
		Object obj = null;
		try {
			// Object.clone makes a shallow copy. The result is null only if the superclass clone
			// throws.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return obj;

	}

	public BrokerItem(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}


	public BrokerItem(String id, String name, String ip, int port) {
		super();
		this.id = id;
		this.name = name;
		this.ip = ip;
		this.port = port;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match createFromParcel field for field. It differs from declaration
		// order, with isCheckedAgree written as a byte and otherinfo2 last, so a new field must go
		// at the same position in both methods.
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.ip);
		dest.writeInt(this.port);
		dest.writeInt(this.isCheckDept);
		dest.writeString(this.logoPath);
		dest.writeString(this.loginOrgName);
		dest.writeString(this.loginOrgID);
		dest.writeString(this.loginAccount);
		dest.writeString(this.type);
		dest.writeString(this.url);
		dest.writeString(this.status);
		dest.writeString(this.hasAuthCode);
		dest.writeString(this.alertMsg);
		dest.writeString(this.pluginName);
		dest.writeLong(this.updataTime);
		dest.writeInt(this.bookingOrderSupport);
		dest.writeString(this.androidScheme);
		dest.writeString(this.androidUrl);
		dest.writeString(this.rzrqPlugin);
		dest.writeByte(this.isCheckedAgree ? (byte) 1 : (byte) 0);
		dest.writeString(this.otherinfo2);
	}

	public static final Creator<BrokerItem> CREATOR = new Creator<BrokerItem>() {
		@Override
		public BrokerItem createFromParcel(Parcel source) {
			BrokerItem result = new BrokerItem();
			result.id = source.readString();
			result.name = source.readString();
			result.ip = source.readString();
			result.port = source.readInt();
			result.isCheckDept = source.readInt();
			result.logoPath = source.readString();
			result.loginOrgName = source.readString();
			result.loginOrgID = source.readString();
			result.loginAccount = source.readString();
			result.type = source.readString();
			result.url = source.readString();
			result.status = source.readString();
			result.hasAuthCode = source.readString();
			result.alertMsg = source.readString();
			result.pluginName = source.readString();
			result.updataTime = source.readLong();
			result.bookingOrderSupport = source.readInt();
			result.androidScheme = source.readString();
			result.androidUrl = source.readString();
			result.rzrqPlugin = source.readString();
			// Any non-zero byte reads as true, mirroring the 1 or 0 written above.
			result.isCheckedAgree = source.readByte() != 0;
			result.otherinfo2 = source.readString();
			return result;
		}

		@Override
		public BrokerItem[] newArray(int size) {
			return new BrokerItem[size];
		}
	};
	/**
	 * Not annotated, so it is neither stored nor parcelled. Both loginAccount accessors use the
	 * same array and the same 16 argument, which is what lets them invert each other.
	 */
	private final byte[] defaultKey = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	@Override
	public String getValue() {
       return id;
	}

	@Override
	public String getKey() {
		return "id";
	}


	@Override
	public String getSecondKey() {
		return "loginAccount";
	}

	@Override
	public String getSecondValue() {
		// Returns the stored ciphertext, which matches what the loginAccount column holds, not the
		// plain account from getLoginAccount.
		return loginAccount;
	}

	public String getLoginAccount() {
		if(loginAccount==null){
			return null;
		}
		try {
			// A decryption failure is logged and becomes null, the same result as an unset
			// account.
			return RijndaelCipher.decrypt(defaultKey, loginAccount, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void setLoginAccount(String value) {
		if(value==null){
			loginAccount=null;
			return;
		}
		try {
			// If encryption throws, the old stored value stays in place rather than being cleared.
			this.loginAccount = RijndaelCipher.encrypt(defaultKey, value, 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
