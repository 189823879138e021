/*
 * Exercises the library's facades end to end under Robolectric. It covers string and byte
 * encryption, request payload sealing and signing, stored values with their account check, the
 * environment check, and the error codes thrown as GuardException. Before each test the
 * SecurityManager singleton is cleared by reflection, so every test gets a library bound to that
 * test's application. The failure test runs each call through assertCode, which passes only when
 * the call throws a GuardException with the expected code.
 */
package com.alibaba.wireless.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.wireless.security.facade.CipherFacade;
import com.alibaba.wireless.security.facade.EnvironmentChecker;
import com.alibaba.wireless.security.facade.GuardException;
import com.alibaba.wireless.security.facade.SecureRequestFacade;
import com.alibaba.wireless.security.facade.StatusFacade;
import com.alibaba.wireless.security.facade.StorageFacade;
import com.alibaba.wireless.security.facade.UnsupportedFacade;
import com.alibaba.wireless.security.open.SecurityManager;
import com.alibaba.wireless.security.open.cipher.CipherService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The security library's facades, run against the stand-in of its native part. */
@RunWith(RobolectricTestRunner.class)
public class SecurityLibraryTest {
	private Context context;

	@Before
	public void freshProcess() throws Exception {
		// Each test starts the library as a new process would: it keeps the first context given.
		Field instance = SecurityManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulling the static field makes the next getInstance build a fresh manager; otherwise
		// every test would share one bound to an earlier test's application.
		instance.set(null, null);
		context = RuntimeEnvironment.getApplication();
	}

	/** The library's usage example (quoted in the README). */
	@Test
	public void encryptAndDecryptWithAKey() throws Exception {
		CipherFacade cipher = new CipherFacade(context);
		String sealed = cipher.encryptString("hello", "my-key");
		// A round trip with the same key returns the original text.
		assertEquals("hello", cipher.decryptString(sealed, "my-key"));
		assertNotEquals("hello", cipher.decryptString(sealed, "other-key")); // the wrong key does not open it
	}

	@Test
	public void bytesRequestsStorageAndStatus() throws Exception {
		CipherFacade cipher = new CipherFacade(context);
		byte[] sealed = cipher.encryptBytes(new byte[] {1, 2, 3}, "k");
		// Only the length is checked for the byte round trip.
		assertEquals(3, cipher.decryptBytes(sealed, "k").length);

		SecureRequestFacade requests = new SecureRequestFacade(context);
		String payload = requests.encryptPayload("{\"id\":1}", "token");
		assertEquals("{\"id\":1}", requests.decryptPayload(payload, "token"));
		String signature = requests.signPayload("data", "k");
		// Signing gives the same result for the same data and key, and a different key changes it.
		assertEquals(signature, requests.signPayload("data", "k"));
		assertNotEquals(signature, requests.signPayload("data", "other"));

		// Writes the store directly: the value under its key, and its account under the key plus
		// ".account", which checkStatus compares against.
		context.getSharedPreferences("SecurityStorage", Context.MODE_PRIVATE).edit()
				.putString("uid", "42").putString("uid.account", "alice").commit();
		StorageFacade storage = new StorageFacade(context);
		assertEquals("42", storage.readValue("uid"));
		// checkStatus returns 1 when the stored account matches, 2 when it differs, and 0 once the
		// value is removed.
		assertEquals(1, storage.checkStatus("uid", "alice"));
		assertEquals(2, storage.checkStatus("uid", "bob"));
		storage.removeValue("uid");
		assertEquals(0, storage.checkStatus("uid", "alice"));
		assertNull(storage.readValue("uid"));

		ApplicationInfo info = context.getApplicationInfo();
		// With the app marked debuggable, the low two bits of the environment result must equal 2
		// and the status facade must report disabled.
		info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		assertEquals(2, EnvironmentChecker.checkEnvironment(context) & 3);
		assertFalse(new StatusFacade(context).isEnabled());
	}

	@Test
	public void failuresComeBackAsCodes() throws Exception {
		// A null context, an empty key, an unsealed payload, an empty storage key and the
		// unsupported call must each throw with the code given here.
		assertCode(201, new Call() {
			public void run() throws GuardException {
				new CipherFacade(null).encryptString("hello", "k");
			}
		});
		assertCode(301, new Call() {
			public void run() throws GuardException {
				new CipherFacade(context).encryptString("hello", "");
			}
		});
		assertCode(302, new Call() {
			public void run() throws GuardException {
				new SecureRequestFacade(context).decryptPayload("not sealed", "token");
			}
		});
		assertCode(201, new Call() {
			public void run() throws GuardException {
				new StorageFacade(context).readValue("");
			}
		});
		assertCode(1498, new Call() {
			public void run() throws GuardException {
				new UnsupportedFacade(context).unsupportedCall(null, null, null, null, null, null, null, null, null, 0);
			}
		});
		// Input that cannot be decrypted gives null rather than an exception.
		assertNull(new CipherFacade(context).decryptString("0123", "k"));
		// The declared verify mode is taken (the stand-in has no such cipher), not refused with 301.
		assertNull(SecurityManager.getInstance(context).getCipherComponent().encryptString(CipherService.modeVerify, "k", "data", null));
	}

	interface Call {
		void run() throws GuardException;
	}

	private static void assertCode(int code, Call call) {
		try {
			call.run();
			// fail throws an AssertionError, which the GuardException catch does not take, so a
			// call that returns normally fails the test.
			fail("no GuardException");
		} catch (GuardException e) {
			assertEquals(code, e.getErrorCode());
		}
	}
}
