/*
 * Replaces the JVM-wide ProxySelector from construction until close, so a test can watch and steer
 * the app's HTTP connections. select records each URI whose text contains match in asked and waits
 * on release for up to 10 s. It then sends the URI to a loopback port nobody listens on, or hands
 * it to the earlier selector. Every other URI goes straight to the earlier selector. close counts
 * release down, so any held request goes on, and then puts the earlier selector back.
 */
package com.zenbedor.base;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The JVM's proxy selector until closed: notes the URLs containing match, may hold them until release or send them to a closed port. */
public final class ProxyRecorder extends ProxySelector {
	/**
	 * Field initialisers run before the constructor body, so this captures the selector that was
	 * in place before setDefault(this).
	 */
	private final ProxySelector previous = ProxySelector.getDefault();
	private final String match;
	private final Proxy deadEnd;
	public final List<String> asked = new CopyOnWriteArrayList<String>();
	public final CountDownLatch release;

	public ProxyRecorder(String match, boolean hold, boolean toClosedPort) throws IOException {
		this.match = match;
		// A count of 0 makes await return at once, so a recorder built without hold never blocks.
		// A count of 1 blocks until a test calls release.countDown or close.
		release = new CountDownLatch(hold ? 1 : 0);
		// Port 0 picks a free loopback port. Closing the socket at once leaves an address with
		// nothing listening, so a connection made through deadEnd is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		deadEnd = toClosedPort ? new Proxy(Proxy.Type.HTTP, closed.getLocalSocketAddress()) : null;
		ProxySelector.setDefault(this);
	}

	public void close() {
		release.countDown();
		ProxySelector.setDefault(previous);
	}

	@Override
	public List<Proxy> select(URI uri) {
		// The match is a substring of the whole URI. For example, "log.stickerapp.example" catches
		// any path on that host.
		if (uri.toString().contains(match)) {
			asked.add(uri.toString());
			try {
				// A timeout or an interrupt also falls through to routing. The interrupt is
				// swallowed.
				release.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			if (deadEnd != null) {
				return Collections.singletonList(deadEnd);
			}
		}
		return previous.select(uri);
	}

	@Override
	public void connectFailed(URI uri, SocketAddress address, IOException e) {
	}
}
