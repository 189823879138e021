package com.zenbedor.base.model;

/**
 * 服务器地址静态类
 */
public class ServerUrls {
	/**
	 * 表情数据服务器地址
	 */
	public static final String jsonBaseUrl = "http://json.stickerhub.example";

	/**
	 * 搜索地址，后接搜索词
	 */
	public static final String searchUrl = "http://search.stickerhub.example/search?key=";

	/**
	 * 热搜词地址
	 */
	public static final String hotKeyUrl = "http://search.stickerhub.example/hotkey";

	/**
	 * 随机图片地址
	 */
	public static final String randPicUrl = "http://mobile.stickerhub.example/randpic?";

	/**
	 * 获取客户端IP的地址
	 */
	public static final String clientIpUrl = "http://ip.stickerhub.example/clientip";

	/**
	 * 获取后台服务器的userid
	 */
	public static final String userIdUrl = "http://user.stickerhub.example/getid";

	/**
	 * 版本号
	 */

	public static int version = 174;

	/**
	 * 分类数据地址
	 */
	public static String categoryUrl = jsonBaseUrl + "/category/v2/";

	/**
	 * 看图服务器地址
	 */
	public static final String kantuBaseUrl = "http://kantujson.stickerhub.example";

	/**
	 * 看图分类数据地址
	 */
	public static String kantuCategoryUrl = kantuBaseUrl + "/category/v1/";
	
	
}
