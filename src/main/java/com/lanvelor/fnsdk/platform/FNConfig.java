package com.lanvelor.fnsdk.platform;

/**
 * 平台参数,用于区分不同平台的配置信息
 *
 */
public class FNConfig {

	/**
	 * These fields are non-final statics, so any code may reassign them at runtime.
	 */
	public static String fn_gameId = "YOUR_GAME_ID"; // FN 游戏ID
	public static String fn_platformId = "274"; // FN 平台ID
	public static String fn_platformTag = "4399jm"; // FN 平台Tag标示

	public static String CLIENT_ID = "YOUR_GAME_ID"; // 平台游戏ID

	public static String CLIENT_KEY = "YOUR_CLIENT_KEY"; // 平台游戏key
}
