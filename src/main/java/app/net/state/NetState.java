/*
 * Holds the last status code of five network channels and renders them as Chinese text through
 * statusText; every field starts at -100, which reads as not logged in or logged out.
 */
package app.net.state;

public class NetState {
	/**
	 * Maps known codes to fixed messages, with -1 and -2 both reading as disconnected; any other
	 * code, e.g. 7, comes back as its decimal string "7".
	 */
	public static String statusText(int status) {
		String result;
		switch (status) {
			case -1002:
				result = "连接未断开，但网络不可用";
				break;
			case -1003: {
				result = "正在连接";
				break;
			}
			case 101: {
				result = "网速慢";
				break;
			}
			case 1: {
				result = "网络恢复";
				break;
			}
			case -100:
				result = "未登录或已登出";
				break;
			case -1: {
				result = "网络断开";
				break;
			}
			case 0: {
				result = "网络已连接";
				break;
			}
			case -2: {
				result = "网络断开";
				break;
			}
			case -1001:
				result = "多次重连失败";
				break;


			default:
				result = "" + status;
				break;
		}

		return result;
	}

	public int lastSkyStatus = -100;
	public int lastImSkyStatus = -100;
	public int lastSpeedStatus = -100;
	public int lastCosmosStatus = -100;
	public int lastNetStatus = -100;

	@Override
	public String toString() {
		return new StringBuilder("BaseNetState{lastSkyStatus=").append(statusText(this.lastSkyStatus))
			.append(", lastImSkyStatus=").append(statusText(this.lastImSkyStatus))
			.append(", lastSpeedStatus=").append(statusText(this.lastSpeedStatus))
			.append(", lastCosmosStatus=").append(statusText(this.lastCosmosStatus))
			.append(", lastNetStatus=").append(statusText(this.lastNetStatus)).append('}').toString();
	}
}
