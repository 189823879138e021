// Stand-in for the command numbers of the security library's native part (values chosen here).
package com.taobao.wireless.security.adapter;

public class CommandCodes {
	public static final int QUERY_BY_INDEX = 1301;
	public static final int QUERY_BY_KEY = 1302;
	public static final int QUERY_CODE = 1303;
}
