/*
 * Wraps a native decoding library, loaded in the static block, and turns its output into a
 * QRDecResp. decode(String, boolean) asks the native side for a byte buffer. It reads a big-endian
 * 4-byte status from it, then two length-prefixed strings. The status and first string go into the
 * response. The second string and a device identifier give a four-character code. The identifier
 * comes from the telephony service, with a network MAC address as the fallback.
 */
package windinfo.android.bussiness.h5p;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selmetix.init.iface.IData;
import com.selmetix.qr.utils.QRDecResp;
import com.selmetix.sky.utils.MD5;

import app.base.WindApp;
import app.util2.StringUtils;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

/**
 * 解码
 */
public class QRDecoder implements IData {

	/** 初始状态 */
	public static final int INIT_STATUS = 0;

	/**
	 * Reused across decodes and never null after construction, because the constructor calls
	 * clear.
	 */
	private QRDecResp resp = null;

	static {
		System.loadLibrary("h5pdecoder");
	}

	public QRDecoder() {
		clear();
	}

	/** 初始化结果, 一般是解码前使用 */
	private void clear() {
		if (resp == null) {
			resp = new QRDecResp();
		} else {
			resp.clear();
		}
	}

	public native  void init();

	public static String getActivationCode(String encrypt,String type){
		MD5 md5 = new MD5();
		String code = md5.getMD5ofStr(encrypt + type);
		// type is read as binary digits, so "101" gives 5 and the code is characters 5 to 8 of the
		// MD5 text. The %8 keeps the end index at 11 or less. A null encrypt concatenates as the
		// text "null".
		int beginIndex = getResultByBinary(type)%8;
		int endIndex = beginIndex+4;
		return code.substring(beginIndex,endIndex);
	}
	public static String getDeviceId(){
		String dId = null;
		try {
			Context context = WindApp.getApplication();
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			dId = tm.getDeviceId();
			// An empty telephony ID falls back to the prefixed MAC; if both are missing the result
			// is null.
			if(TextUtils.isEmpty(dId)){
				dId = null;
				String mac = getMac(context);
				if(!TextUtils.isEmpty(mac))
					dId = "a"+"wifi"+mac;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return dId;
	}
	private static String getMac(Context context) {
		// Before API 23 the MAC comes from WifiManager. Later versions read wlan0's sysfs address
		// through a shell command, then eth0's file uppercased to 17 characters.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			String macAddress = info.getMacAddress();
			return macAddress;
		}
		String macAddress = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line = "";
			// line starts non-null, so at least one readLine runs; only the first line is kept.
			while (true) {
				if (line == null)
					break;
				line = input.readLine();
				if (line != null) {
					macAddress = line.trim();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (macAddress == null || "".equals(macAddress)) {
			try {
				macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return macAddress;
	}

	private static int getResultByBinary(String binary) {
		int sum = 0;
		for (int i = 0; i < binary.length(); i++) {
			String s = binary.substring(i, i + 1);
			double digit = StringUtils.parseIntOrZero(s);
			// Each character is weighted by a power of two from its position: "110" gives 4+2+0=6.
			sum = (int) (Math.pow(2.0, binary.length() - i - 1) * digit + sum);
		}
		return sum;
	}

	private static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	private static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}


	public static short read16(byte[] data, int index) {
		int firstByte = (0x000000FF & ((int)data[index]));
		int secondByte = (0x000000FF & ((int)data[index + 1]));
		// Big-endian: data[index] is the high byte.
		short val = (short) (firstByte << 8 | secondByte);
		return val;
	}

	public static int read32(byte[] data, int index) {
		// Masking stops the short's sign extension; bytes 00 00 FF FF give 65535, not -1.
		int firstByte = (0x0000FFFF & ((int)read16(data, index)));
		int secondByte = (0x0000FFFF & ((int)read16(data, index + 2)));
		int val =  (firstByte << 16 | secondByte);
		return val;
	}

	public static String read_str(byte[] data, int start, int strLen) {
		if (strLen <= 0) {
			return new String();
		}

		byte[] abReturn = new byte[strLen];
		System.arraycopy(data, start, abReturn, 0, strLen);
		// Bytes become text with the platform default charset.
		String str = new String(abReturn, 0, strLen);
		return str;
    }

	public native byte[] _decode(String encryptStr);

	public native byte[] _decodeAES(String encryptStr);

	/** 解码并重置 */
	public byte[] decode(String data) {
		// Native state is reset before every decode through this method.
		init();
		return _decode(data);
	}

	@Override
	public QRDecResp getResp() {
		return resp;
	}

	public void decode(String encryptstr,boolean isaes) {
		try{
			if(isaes){
				init();
			}
			// Layout: status, length, step string, length, type string, each length 4 bytes
			// big-endian.
			byte[] data = _decode(encryptstr);
			int pos = 0;
			this.resp.setRespStatus(read32(data, pos));
			pos += 4;
			int ilen = read32(data,pos);
			pos +=4;
			this.resp.setStepResult(read_str(data,pos,ilen));
			pos += ilen;
			ilen = read32(data,pos);
			pos += 4;
			String type = read_str(data,pos,ilen);
			String code = "";
			if(!TextUtils.isEmpty(type)){
				code = getActivationCode(getDeviceId(),type);
			}
			this.resp.setFinalResult(code);
		}catch (Exception e){
			// Any parse failure, such as a buffer shorter than its lengths claim, resets the
			// response and sets status -9.
			clear();
			resp.setRespStatus(-9);
		}

	}

}
