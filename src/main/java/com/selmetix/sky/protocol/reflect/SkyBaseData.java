/*
 * Static helpers for a binary wire format. The Get*Size methods report how many bytes a value
 * takes, the serialize* methods write it to a PacketStream, and the unSerialize* methods read one
 * value back. Each size figure mirrors its writer; for example, a nullable BString is a flag byte
 * plus a short-prefixed string. Most readers return a default (0, false or null) when the stream
 * is null or a read fails, printing the error. Most also close the stream in a finally block, so
 * each such call uses up its stream; unSerializeLongArray leaves it open.
 */
package com.selmetix.sky.protocol.reflect;

import com.selmetix.sky.api.data.PacketStreamException;
import com.selmetix.sky.utils.Assist;
import com.selmetix.sky.utils.NumberUtils;

import app.net.packet.PacketStream;
import app.util2.DateFormatHelper;

import java.io.IOException;
import java.util.Date;

public class SkyBaseData {
	/**
	 * Charset used to count string bytes in the size methods.
	 */
	private static String Encode = "UTF-8";

	public static int GetBooleanSize() {
		int count = 1;
		return count;
	}

	/**
	 * 3 is the presence flag plus a 2-byte length; a null BString, or one whose str is null, is
	 * the flag alone, 1 byte. A string of 5 bytes in this charset gives 8.
	 */
	public static int GetBStringSize(BString value) {
		int count = 3;
		if (value == null || value.str == null) {
			count = 1;
			return count;
		}
		if (value.str != null)
			count = count + Assist.GetBytesLen(value.str, Encode);

		return count;

	}

	/**
	 * A 4-byte length plus the content; null still costs 4, because serializebyte writes -1 in its
	 * place.
	 */
	public static int GetbyteSize(byte[] value) {
		int count = 4;
		if (value != null) {
			count += value.length;
		}
		return count;
	}

	public static int GetByteSize() {
		int count = 1;
		return count;
	}

	/**
	 * 12 matches serializeDateTime: a 4-byte int holding 8, then the 8-byte tick value.
	 */
	public static int GetDataTimeSize() {
		int count = 12;
		return count;
	}

	public static int GetdoubleSize() {
		int count = 8;
		return count;
	}

	public static int GetfloatSize() {
		int count = 4;
		return count;
	}

	public static int GetInt32Size() {
		int count = 4;
		return count;
	}

	/**
	 * A 4-byte length plus the encoded bytes; null counts only the length.
	 */
	public static int GetIStringSize(String value) {
		int count = 4;
		if (value == null) {
			return count;
		}
		count = count + Assist.GetBytesLen(value, Encode);
		return count;
	}

	public static int GetLongSize() {
		int count = 8;
		return count;
	}

	public static int GetshortSize() {
		int count = 2;
		return count;
	}

	/**
	 * A 2-byte length plus the encoded bytes with no presence flag; a non-null value must be a
	 * String or the cast throws.
	 */
	public static int GetStringSize(Object value) {
		int count = 2;
		if (value == null) {
			return count;
		}
		count += Assist.GetBytesLen((String) value, Encode);
		return count;
	}

	public static boolean serializeBoolean(PacketStream stream, boolean value) {
		// One byte, 0 or 1; unSerializeBoolean reads only 1 as true.
		if (!value)
			stream.writer.write(0);
		else
			stream.writer.write(1);
		return true;
	}

	public static boolean serializeBString(PacketStream stream, BString m) {
		try {
			// Flag byte 0 means absent; 1 is followed by the string. unSerializeEnum, and
			// unSerializeString with bmap true, read this layout back.
			if (m == null || m.str == null) {
				stream.writer.write(0);
			} else {
				stream.writer.write(1);
				stream.writeShortString(m.str);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean serializebyte(PacketStream stream, byte[] m) {
		try {
			if (m == null) {
				stream.writeInt(-1);
			} else {
				stream.writeInt(m.length);
				stream.writeBytes(m);
			}
			return true;
		} catch (IOException e) {
		}
		return false;
	}

	public static boolean serializeByte(PacketStream stream, byte value) {
		stream.writer.write(value);
		return true;
	}

	/**
	 * Only a 10-character value is parsed, taking year, month and day from fixed positions 0-4,
	 * 5-7 and 8-10; any other value, including null, writes 0 ticks. The deprecated Date
	 * constructor uses the local time zone, so the tick count depends on it.
	 */
	public static boolean serializeDateTime(PacketStream stream, String value) {
		try {
			stream.writeInt(8);
			long datatime = 0L;
			if (value != null && value.length() == 10) {
				int year = NumberUtils.valueOfInt(value.substring(0, 4));
				int month = NumberUtils.valueOfInt(value.substring(5, 7));
				int day = NumberUtils.valueOfInt(value.substring(8, 10));
				Date x = new Date(year - 1900, month - 1, day);
				datatime = x.getTime();
				// milliseconds since 1970 to 100 ns ticks since 0001-01-01
				datatime *= DateFormatHelper.getInstance().getmWinFileTimeTick();
				datatime += 621355968000000000L;
			}
			stream.writeLong(datatime);
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean serializeFloat(PacketStream stream, float value) {
		try {
			stream.writer.write(NumberUtils.floatToBytes(value, true));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps only the low 8 bits of m and pads with three zero bytes, so 300 is written as 0x2C, 0,
	 * 0, 0.
	 */
	public static boolean serializeIInt32(PacketStream stream, int m) {

		stream.writer.write((byte) m);
		stream.writer.write((byte) 0);
		stream.writer.write((byte) 0);
		stream.writer.write((byte) 0);
		return true;
	}

	public static boolean serializeIString(PacketStream stream, String m) {
		try {
			stream.writeLengthPrefixedString(m);
			return true;
		} catch (IOException e) {
		}

		return false;
	}

	public static boolean serializeInt32(PacketStream stream, int value) {
		try {
			stream.writeInt(value);
			return true;
		} catch (IOException e) {
		}

		return false;
	}

	public static boolean serializeLong(PacketStream stream, long i) {
		try {
			stream.writeLong(i);
			return true;
		} catch (IOException e) {
		}

		return false;
	}

	public static boolean serializeShort(PacketStream stream, Short m) {
		try {
			stream.writeShort(m);
			return true;
		} catch (IOException e) {
		}

		return false;
	}

	public static boolean serializeString(PacketStream stream, String m) {
		try {
			stream.writeShortString(m);
			return true;
		} catch (IOException e) {
		}
		return false;
	}

	/**
	 * A length of 41943040 or more is rejected before allocating; if the length read fails or is
	 * rejected, null is returned. The stream is closed either way.
	 */
	public static byte[] unSerializebyte(PacketStream stream) {
		byte[] data = null;
		try {
			int size = stream.readInt();
			if (size >= 41943040) {
				throw new Exception("length too big");
			}
			data = new byte[size];
			stream.readBytes(data);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}

		return data;
	}

	/**
	 * Reads through readIntSwapped rather than the readInt used by unSerializeInt; a null stream
	 * or a failed read gives 0.
	 */
	public static int unSerializeBigInt(PacketStream stream) {
		 int value = 0;
		 
		 if (stream == null) return value;
		 
		 try {
		 value = stream.readIntSwapped();
		 } catch (Exception exception) {
		 exception.printStackTrace();
		 } finally {
		 stream.close();
		 }
		 
		return value;
	}

	public static boolean unSerializeBoolean(PacketStream stream) {
		boolean flag = false;
		if (stream == null)
			return flag;

		try {
			// Any byte other than 1 reads as false.
			if (stream.readByte() == 1) {
				flag = true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return flag;
	}

	public static byte unSerializeByte(PacketStream stream) {
		byte mValue = 0;
		if (stream == null)
			return mValue;

		try {
			mValue = stream.readByte();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return mValue;
	}

	public static double unSerializeDouble(PacketStream stream) {
		double value = 0.0D;
		if (stream == null)
			return value;

		try {
			value = stream.readDouble();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}

		return value;
	}

	/**
	 * Reads the BString layout: returns null unless the flag byte is 1, then passes the following
	 * short length to readUtf8String.
	 */
	public static String unSerializeEnum(PacketStream stream) {
		String str = null;
		if (stream == null)
			return str;

		try {
			if (stream.readByte() != 1)
				return str;

			str = stream.readUtf8String(stream.readShortValue());
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return str;
	}

	/**
	 * Returns a boxed Float, so a null stream or a failed read yields null rather than 0.
	 */
	public static Float unSerializeFloat(PacketStream stream) {
		Float m = null;
		if (stream == null)
			return m;
		
		try {
			m = stream.readFloat();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return m;
	}

	public static int unSerializeInt(PacketStream stream) {
		int mValue = 0;
		if (stream == null)
			return mValue;

		try {
			mValue = stream.readInt();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return mValue;
	}

	/**
	 * Fills the caller's array in place, its length setting how many ints are read; after a
	 * failure, the remaining entries keep their old values.
	 */
	public static int[] unSerializeIntArray(PacketStream stream, int[] value) {
		if (value == null)
			return null;

		try {
			for (int i = 0; i < value.length; ++i)
				value[i] = (stream.readInt());
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return value;
	}

	public static long unSerializeLong(PacketStream stream) {
		long value = 0L;
		if (stream == null)
			return value;

		try {
			value = stream.readLong();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return value;
	}

	/**
	 * The count comes from a leading short. Unlike the other readers, this one neither checks for
	 * a null stream nor closes it, so the caller can keep reading; a failed read returns whatever
	 * was filled so far, or null.
	 */
	public static long[] unSerializeLongArray(PacketStream stream) {
		long[] value = null;
		try {
			int count = stream.readShortValue();
			value = new long[count];
			for (int i = 0; i < count; ++i)
				value[i] = stream.readLong();
		} catch (PacketStreamException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static short unSerializeShort(PacketStream stream) {
		short value = 0;
		if (stream == null)
			return value;

		try {
			value = stream.readShortValue();
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return value;
	}

	/**
	 * bmap true expects the flag byte written by serializeBString; false reads the plain
	 * short-prefixed form written by serializeString.
	 */
	public static String unSerializeString(PacketStream stream, boolean bmap) {
		String str = null;
		if (stream == null)
			return str;

		try {
			if (bmap) {
				if (stream.readByte() != 1)
					return str;
				str = stream.readUtf8String(stream.readShortValue());
			} else {
				str = stream.readUtf8String(stream.readShortValue());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return str;
	}

	/**
	 * As in unSerializeIntArray, the array's length sets how many strings are read, and a failure
	 * leaves the rest unchanged.
	 */
	public static String[] unSerializeStringArray(PacketStream stream, String[] value) {
		if (value == null)
			return null;

		try {
			for (int i = 0; i < value.length; ++i) {
				value[i] = stream.readUtf8String(stream.readShortValue());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			stream.close();
		}
		return value;
	}

	/**
	 * Bytes come from NumberUtils.doubleToBytes with the same true flag that serializeFloat passes
	 * to floatToBytes.
	 */
	public static boolean serializedouble(PacketStream stream, Double d) {
		try {
			stream.writer.write(NumberUtils.doubleToBytes(d, true));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
}
