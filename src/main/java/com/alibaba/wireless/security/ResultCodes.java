/*
 * Holds the int result codes carried by SecurityServiceException and GuardException. SUCCESS is 0,
 * and the rest fall in blocks by hundreds from 100 to 1500; most blocks close with an xx99 value
 * and some also with xx98. Each facade copies a caught exception's getErrorCode() unchanged into a
 * GuardException, so a code keeps its number on the way to callers. Every field is a compile-time
 * constant, so its value is inlined into any code that reads it, and changing one means rebuilding
 * those callers.
 */
package com.alibaba.wireless.security;

/**
 * Numeric result codes reported by the security facades.
 */
public class ResultCodes {

	public static final int SUCCESS = 0;

	public static final int CODE_100 = 100;
	public static final int CODE_101 = 101;
	public static final int CODE_102 = 102;
	public static final int CODE_103 = 103;
	public static final int CODE_104 = 104;
	public static final int CODE_105 = 105;
	public static final int CODE_106 = 106;
	public static final int CODE_107 = 107;
	public static final int CODE_108 = 108;
	public static final int CODE_109 = 109;
	public static final int CODE_199 = 199;

	public static final int CODE_200 = 200;
	public static final int CODE_201 = 201;
	public static final int CODE_202 = 202;
	public static final int CODE_203 = 203;
	public static final int CODE_204 = 204;
	public static final int CODE_205 = 205;
	public static final int CODE_206 = 206;
	public static final int CODE_207 = 207;
	public static final int CODE_208 = 208;
	public static final int CODE_209 = 209;
	/**
	 * Holds 209, the same value as CODE_209, so a caller cannot tell which of the two names was
	 * reported. A single switch statement also cannot use both as case labels, because that is a
	 * duplicate-label compile error.
	 */
	public static final int CODE_209_ALT = 209;
	public static final int CODE_212 = 212;
	public static final int CODE_299 = 299;

	public static final int CODE_300 = 300;
	public static final int CODE_301 = 301;
	public static final int CODE_302 = 302;
	public static final int CODE_303 = 303;
	public static final int CODE_304 = 304;
	public static final int CODE_305 = 305;
	public static final int CODE_306 = 306;
	public static final int CODE_307 = 307;
	public static final int CODE_308 = 308;
	public static final int CODE_309 = 309;
	public static final int CODE_310 = 310;
	public static final int CODE_311 = 311;
	public static final int CODE_312 = 312;
	public static final int CODE_399 = 399;

	public static final int CODE_400 = 400;
	public static final int CODE_401 = 401;
	public static final int CODE_402 = 402;
	public static final int CODE_403 = 403;
	public static final int CODE_404 = 404;
	public static final int CODE_405 = 405;
	public static final int CODE_406 = 406;
	public static final int CODE_407 = 407;
	public static final int CODE_499 = 499;

	public static final int CODE_500 = 500;
	public static final int CODE_501 = 501;
	public static final int CODE_502 = 502;
	public static final int CODE_503 = 503;	
	public static final int CODE_504 = 504;
	public static final int CODE_505 = 505;
	public static final int CODE_599 = 599;

	public static final int CODE_600 = 600;
	public static final int CODE_601 = 601;
	public static final int CODE_602 = 602;
	public static final int CODE_603 = 603;
	public static final int CODE_604 = 604;
	public static final int CODE_605 = 605;
	public static final int CODE_606 = 606;
	public static final int CODE_607 = 607;
	public static final int CODE_608 = 608;
	public static final int CODE_609 = 609;
	public static final int CODE_610 = 610;
	public static final int CODE_611 = 611;
	/**
	 * Equals CODE_611 (611) in the same way that CODE_209_ALT equals CODE_209, so a comparison
	 * against either name matches the same reported code.
	 */
	public static final int CODE_611_ALT = 611;
	public static final int CODE_612 = 612;
	public static final int CODE_613 = 613;
	public static final int CODE_614 = 614;
	public static final int CODE_615 = 615;
	public static final int CODE_698 = 698;
	public static final int CODE_699 = 699;

	public static final int CODE_700 = 700;
	public static final int CODE_701 = 701;
	public static final int CODE_702 = 702;
	public static final int CODE_703 = 703;

	public static final int CODE_704 = 704;
	public static final int CODE_705 = 705;
	public static final int CODE_799 = 799;

	public static final int CODE_800 = 800;
	public static final int CODE_801 = 801;
	public static final int CODE_802 = 802;
	public static final int CODE_803 = 803;
	public static final int CODE_804 = 804;
	public static final int CODE_805 = 805;
	public static final int CODE_806 = 806;
	public static final int CODE_899 = 899;

	/**
	 * The 900 block is one of two with no closing xx99 or xx98 value; the other is the 1500 block,
	 * which has only 1598.
	 */
	public static final int CODE_900 = 900;
	public static final int CODE_901 = 901;
	public static final int CODE_902 = 902;

	public static final int CODE_1000 = 1000;
	public static final int CODE_1001 = 1001;
	public static final int CODE_1002 = 1002;
	public static final int CODE_1003 = 1003;
	public static final int CODE_1004 = 1004;
	public static final int CODE_1006 = 1006;
	public static final int CODE_1007 = 1007;
	public static final int CODE_1008 = 1008;
	public static final int CODE_1009 = 1009;
	public static final int CODE_1010 = 1010;
	/**
	 * CipherFacade.encryptWithDefaultKey and SecureRequestFacade.signPayload throw this inside
	 * their try blocks when SecurityManager returns no DefaultKeyEncryptComponent, before any
	 * encryption or request runs. Their catch blocks then pass e.getErrorCode() into a new
	 * GuardException.
	 */
	public static final int CODE_1098 = 1098;
	public static final int CODE_1099 = 1099;
	
	public static final int CODE_1100 = 1100;
	public static final int CODE_1101 = 1101;
	public static final int CODE_1102 = 1102;
	public static final int CODE_1103 = 1103;
	public static final int CODE_1104 = 1104;
	public static final int CODE_1105 = 1105;
	public static final int CODE_1106 = 1106;
	public static final int CODE_1107 = 1107;
	public static final int CODE_1108 = 1108;
	public static final int CODE_1199 = 1199;

	public static final int CODE_1200 = 1200;
	public static final int CODE_1201 = 1201;
	public static final int CODE_1202 = 1202;
	public static final int CODE_1203 = 1203;
	public static final int CODE_1204 = 1204;
	public static final int CODE_1299 = 1299;
	
	public static final int CODE_1300 = 1300;

	public static final int CODE_1398 = 1398;
	public static final int CODE_1399 = 1399;
	public static final int CODE_1400 = 1400;
	public static final int CODE_1401 = 1401;
	public static final int CODE_1402 = 1402;
	public static final int CODE_1403 = 1403;
	public static final int CODE_1404 = 1404;
	public static final int CODE_1405 = 1405;
	public static final int CODE_1406 = 1406;

	public static final int CODE_1407 = 1407;
	public static final int CODE_1408 = 1408;
	public static final int CODE_1409 = 1409;
	/**
	 * UnsupportedFacade.unsupportedCall throws this unconditionally, whatever arguments it
	 * receives.
	 */
	public static final int CODE_1498 = 1498;
	
	public static final int CODE_1499 = 1499;
	public static final int CODE_1500 = 1500;
	/**
	 * StatusFacade.isEnabled throws this when SecurityManager returns no EnvironmentProbe. Unlike
	 * the other facades, its catch block rethrows without printing a stack trace first.
	 */
	public static final int CODE_1598 = 1598;
}
