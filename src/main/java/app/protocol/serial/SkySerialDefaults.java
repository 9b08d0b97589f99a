/*
 * Static default answers for SkySerialList: no cache class, isFromProtocal true, and an empty mock
 * key.
 */
package app.protocol.serial;

import com.selmetix.sky.protocol.interf.SkySerialList;

/**
 * SkySerialList 的默认方法实现
 */
public final class SkySerialDefaults {
	public static boolean toCacheClazz(SkySerialList serial) {
		return false;
	}

	@Deprecated
	public static boolean isFromProtocal(SkySerialList serial) {
		return true;
	}

	public static String getMockKey(SkySerialList serial) {
		return "";
	}



}
