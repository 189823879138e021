/*
 * Builds a cardlist URL on a fixed API host by placing "page=" and the current page between two
 * fixed query-string pieces; unlike most requests here, it adds no log parameters.
 */
package com.zenbedor.ui.cache.model.request;

public class WeiboCardRequest extends BaseRequest {

	@Override
	public String buildUrl() {
		StringBuilder buf = new StringBuilder();
		
		String url1 = "http://api.weibo.cn/2/cardlist?networktype=wifi&uicode=10000011&moduleID=708&lcardid=1001000002_548_-_MOBILE_SQUARE_102803&c=android&i=YOUR_DEVICE_ID&s=YOUR_SIGNATURE&ua=Xiaomi-MI%20NOTE%20LTE__weibo__6.5.0__android__android4.4.4&wm=5091_0008&aid=YOUR_AID&fid=102803_ctg1_1199_-_ctg1_1199&uid=YOUR_UID&v_f=2&v_p=31&from=1065095010&gsid=YOUR_GSID&imsi=YOUR_IMSI&lang=zh_CN&lfid=1001001&";
		String url2 = "page=";
		String url3 = "&skin=default&count=20&oldwm=2468_1001&sflag=1&containerid=102803_ctg1_1199_-_ctg1_1199&luicode=10000010&need_head_cards=0";
		// url1 ends with "&" and url3 starts with "&", so page 2 yields "...&page=2&skin=...".
		buf.append(url1).append(url2).append(page).append(url3);
		return buf.toString();
	}

}
