/*
 * Gathers the string names of stored settings and counters, such as install versions, device and
 * user ids, start, share and ad-click counts, float view position, plugin details and tip flags,
 * plus the config file name and one numeric retry interval. The class holds no state or logic and
 * only serves as a namespace of compile-time constants. Since each string is a stored name,
 * changing a value rather than the constant name leaves data saved under the old string
 * unreachable.
 */
package com.zenbedor.base.config;

public class ConfigKeys {

   
    
    /**
     * Name of the stored download count.
     */
    public static final String DOWN_COUNT="down_count";
    
    /**
     * Name under which the last category id of the recommend list is kept; the two keys below do
     * the same for the hot and newest lists.
     */
    public static final String  RECOMMEND_CAT_LAST_ID="recommend_cat_last_id";
    public static final String  HOT_CAT_LAST_ID="hot_cat_last_id";
    public static final String  NEWEST_CAT_LAST_ID="newest_cat_last_id";
	
    /**
     * Flag name for whether the guide is shown.
     */
    public final static String SHOW_GUIDE="show_guide";
    /**
     * The stored string is spelled as written here, not as the constant name; lookups only match
     * this exact value.
     */
    public final static String FLOAT_SHOW_TITLE_TIP="float_show_tilte_tip";
    /**
     * Flag name for the click-preview tip.
     */
    public static final String SHOW_CLICK_PREVIEW_TIP="show_click_preview_tip";
    /**
     * 最近用户求的分享总数
     * */
    public static final String SHARE_TOTAL_NUM="share_total_num";
    /**
     * 是否显示视频教程的提示
     * */
	public static final String SHOW_VIDEO_TIP="show_video_tip";
    
    /**
     * 插件包名
     * */
    public static final String PLUGIN_PKG="plugin_pkg";
    /**
     * 插件版本号
     * */
    public static final String PLUGIN_VER="plugin_ver";
    /**
     * 插件下载或安装地址
     * */
    public static final String PLUGIN_URL="plugin_url";
    /**
     * 是否使用插件
     * */
    public static final String USE_PLUGIN="use_plugin";
	
	/**
	 * 重试的时间
	 */
	public static final long RETRY_INTERVAL = 30;
	
	/**
	 * log日志的保存Key
	 */
	public static final String LOG_TAG = "Log";
	
	/**
	 * appconfig文件 的名字
	 */
	public static final String APP_CONFIG_FILE = "appconfig";//应用程序配置文件

	/**
	 * 异常log的写入开关的key
	 */
	public static final String LOG_DEBUG_KEY = "LOG_DBG";//写文件开关
	
	/**
	 * Error Log 的数量上限key名称
	 */
	public static final String ERROR_LOG_COUNT_KEY = "ERROR_LOG_COUNT";
	
	/**
	 * Error Log 的数量key名称
	 */
	public static final String ERROR_LOG_NUM_KEY = "error_log_num";
	
	/**
	 * Error Log 上一次写入时间戳的 key 名称
	 */
	public static final String ERROR_LOG_LAST_TIME_KEY = "error_log_last_time";
	
	/**
	 * APP首次安装对应的Version存放的Key
	 */
	public final static String FIRST_INSTALL_VERSION_KEY = "first_inst_ver";//APP首次安装对应的Version
	
	/**
	 * APP 最新安装的versioncode key
	 */
	public final static String LATEST_INSTALL_VERSION_KEY = "latest_inst_ver";
	 
	/**
	 * 设备对应的key
	 */
	public static final String DEVICE_ID_KEY = "device_id";//设备id
	
	/**
	 * App用户Id对应的key
	 */
	public static final String APP_UID_KEY = "appuid";// APP对应的id
	
	/**
	 * 最近获取用户数据的时间戳
	 */
	public static final String APP_UID_LAST_GET_KEY = "appuid_lastget";//最近获取用户数据的时间戳
	
	/**
	 * Name of the stored user id, separate from APP_UID_KEY.
	 */
	public static final String USER_ID_KEY = "user_id";
	
	/**
	 * 水平阅读提示
	 */
	public static final String HORIZONTAL_READ_DOUDOU_KEY = "horz_read_doudou";
	
	/**
	 * 垂直阅读new提示
	 */
	public static final String VERTICAL_READ_NEW_TIP_KEY = "vert_read_new_tip";
	
	/**
	 * 升级以后的PicId
	 */
	public final static String UPDATE_PIC_ID_KEY = "update_picid";
	
	
	/**
	 * 安装Apk开启次数
	 */
	public final static String APP_START_TIMES_KEY = "app_start_times"; //APP 总运行次数	
	
	
	/**
	 * 点击广告次数
	 */
	public final static String APP_CLICK_AD_TIMES_KEY= "app_click_ad_times"; 
	
	/**
	 * Flag name recording whether a shortcut exists.
	 */
	public final static String HAS_SHORTCUT_KEY = "has_shortcut"; 
	
	/**
	 * 分享的次数
	 */
	public final static String APP_SHARE_TIMES_KEY = "app_share_times";
	
	
	/**
	 * 评分的次数
	 */
	public final static String APP_CLAIM_STORE_STAR_TIMES_KEY = "app_claim_store_star_times"; 
	
	/**
	 * 用户是否评价
	 * */
	public final static String APP_USER_CLAIMED_KEY = "app_user_claimed";
	
	/**
	 * 浮动界面的x
	 */
	public final static String FLOAT_VIEW_X_KEY = "float_view_x"; 
	
	/**
	 * 浮动界面的y
	 */
	public final static String FLOAT_VIEW_Y_KEY = "float_view_y";   
	
	
	
	/**
	 * Name of the stored page shown in the float view.
	 */
	public final static String FLOAT_VIEW_SHOW_PAGE_KEY = "float_view_show_page";
	
	
	public final static String FLOAT_NOTICE_SHOWED_KEY = "float_notice_showed"; //浮动通知是否已经展示
	
	public final static String FLOAT_TYPE_KEY = "float_type"; //浮动类型
	
	
	
	
	
	
}
