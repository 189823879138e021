/*
 * Builds one shared set of security components from the first non-null context and hands out the
 * same objects on every later call. The constructor wraps that context and creates a single native
 * cipher service. The signing component reuses that cipher, and the storage component reads
 * preferences through the wrapper. The default-key encryptor calls the native library directly.
 * The environment probe asks the static environment checker, which works without any instance.
 * bytesOf and stringOf convert between text and UTF-8 bytes for the native calls.
 */
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.alibaba.wireless.security.open.check.NativeSecurityCheck;
import com.alibaba.wireless.security.open.cipher.CipherService;
import com.alibaba.wireless.security.open.cipher.NativeCipherService;
import com.alibaba.wireless.security.open.encryption.DefaultEncryptor;
import com.alibaba.wireless.security.open.encryption.DefaultKeyEncryptComponent;
import com.alibaba.wireless.security.open.encryption.Encryptor;
import com.alibaba.wireless.security.open.environment.EnvironmentProbe;
import com.taobao.wireless.security.adapter.JNICLibrary;

import java.io.UnsupportedEncodingException;

/**
 * Builds the security components once and hands them out; the first context given is kept.
 */
public class SecurityManager {

	/**
	 * Created lazily inside the synchronized getInstance, so concurrent first calls still build
	 * only one manager.
	 */
	private static SecurityManager instance = null;

	/**
	 * Static and created at class load, so getEnvironmentChecker works before getInstance has ever
	 * been called.
	 */
	private static final EnvironmentCheckComponent environmentChecker = new EnvironmentCheckComponent();

	private ContextWrapper context;

	private CipherService cipher;

	private Encryptor requestComponent;

	private RequestSignComponent signComponent;

	private StorageComponent storageComponent;

	private DefaultKeyEncryptComponent defaultKeyComponent;

	private EnvironmentProbe environmentProbe;

	private SecurityManager(Context ctx) {
		// Every component built below shares this wrapper rather than the caller's context object.
		context = new ContextWrapper(ctx);
		cipher = new NativeCipherService();
		requestComponent = new DefaultEncryptor(context);
		signComponent = new RequestSignComponent(cipher);
		storageComponent = new StorageComponent(context);
		defaultKeyComponent = new DefaultKeyEncryptComponent() {
			@Override
			public String encrypt(String source, String salt) throws SecurityServiceException {
				// Null or empty input fails with code 301 before the native library is reached.
				if (source == null || source.length() <= 0) {
					throw new SecurityServiceException("", 301);
				}
				// No key given: the native library uses its built-in one.
				byte[] res = JNICLibrary.getInstance().crypt(1, 1, CipherService.modeEncrypt, null,
						bytesOf(source), salt);
				// A null native result comes back as null, not as an exception, so callers must
				// check for it.
				return res == null ? null : stringOf(res);
			}
		};
		environmentProbe = new EnvironmentProbe() {
			@Override
			public boolean isEnabled() {
				// Enabled while the environment check finds nothing.
				try {
					// Any nonzero check result, or a failure raised by the check, counts as
					// disabled.
					return environmentChecker.checkEnvironment(context) == 0;
				} catch (SecurityServiceException e) {
					return false;
				}
			}
		};
	}

	public static synchronized SecurityManager getInstance(Context context)
			throws SecurityServiceException {
		if (context == null) {
			throw new SecurityServiceException("", 201);
		}
		// Only the first call constructs; a later call with another context still returns the
		// manager bound to the first one.
		if (instance == null) {
			instance = new SecurityManager(context);
		}
		return instance;
	}

	public static EnvironmentCheckComponent getEnvironmentChecker() {
		return environmentChecker;
	}

	public CipherService getCipherComponent() {
		return cipher;
	}

	public Encryptor getRequestComponent() {
		return requestComponent;
	}

	public RequestSignComponent getSignatureComponent() {
		return signComponent;
	}

	public StorageComponent getStorageComponent() {
		return storageComponent;
	}

	public DefaultKeyEncryptComponent getDefaultKeyEncryptComponent() {
		return defaultKeyComponent;
	}

	public EnvironmentProbe getEnvironmentProbe() {
		return environmentProbe;
	}

	/**
	 * Falls back to the platform default charset only if UTF-8 is reported unsupported; stringOf
	 * mirrors this for decoding.
	 */
	static byte[] bytesOf(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	static String stringOf(byte[] b) {
		try {
			return new String(b, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(b);
		}
	}

	/**
	 * Signs the request's "INPUT" with its key (cipher mode modeSign) and returns the signature as
	 * hex.
	 */
	public static final class RequestSignComponent implements SecurityComponent {
		private CipherService cipher;

		RequestSignComponent(CipherService cipher) {
			this.cipher = cipher;
		}

		/**
		 * A null request or parameter map fails with 301; a map without "INPUT" passes null on to
		 * the cipher as the data.
		 */
		public String signRequest(SecurityRequest request, String salt)
				throws SecurityServiceException {
			if (request == null || request.paramMap == null) {
				throw new SecurityServiceException("", 301);
			}
			return cipher.encryptString(CipherService.modeSign, request.key,
					request.paramMap.get("INPUT"), salt);
		}
	}

	/**
	 * Values kept in the app's "SecurityStorage" preferences: the value under its key and the
	 * account owning it under key + ".account". Status: 0 nothing stored, 1 stored for the given
	 * account, 2 stored for another account.
	 */
	public static final class StorageComponent implements SecurityComponent {
		private ContextWrapper context;

		StorageComponent(ContextWrapper context) {
			this.context = context;
		}

		private SharedPreferences prefs() {
			return context.getSharedPreferences("SecurityStorage", Context.MODE_PRIVATE);
		}

		private static void checkKey(String key) throws SecurityServiceException {
			if (key == null || key.length() <= 0) {
				throw new SecurityServiceException("", 201);
			}
		}

		/**
		 * Returns 0 when the key is absent. Ownership is compared exactly, so a stored value with
		 * no ".account" entry gives 2 even when account is null.
		 */
		public int getStatus(String key, String account) throws SecurityServiceException {
			checkKey(key);
			SharedPreferences sp = prefs();
			if (!sp.contains(key)) {
				return 0;
			}
			String owner = sp.getString(key + ".account", null);
			return (owner != null && owner.equals(account)) ? 1 : 2;
		}

		public String getValue(String key) throws SecurityServiceException {
			checkKey(key);
			return prefs().getString(key, null);
		}

		public void removeValue(String key) throws SecurityServiceException {
			checkKey(key);
			// Value and owner are removed in one commit, which writes synchronously, so getStatus
			// then reports 0.
			prefs().edit().remove(key).remove(key + ".account").commit();
		}
	}

	/**
	 * Runs the native environment check for the given context; 0 means nothing was found.
	 */
	public static final class EnvironmentCheckComponent implements SecurityComponent {
		public int checkEnvironment(Context context) throws SecurityServiceException {
			if (context == null) {
				throw new SecurityServiceException("", 201);
			}
			// An Activity or other ContextWrapper is passed on as is; any other context gets
			// wrapped.
			ContextWrapper wrapper = (context instanceof ContextWrapper) ? (ContextWrapper) context
					: new ContextWrapper(context);
			return new NativeSecurityCheck(wrapper).check();
		}
	}
}
