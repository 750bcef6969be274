package net.ralrivia.wxqd.activity.host;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The network as a user meets it when it drops: from a step until a condition holds, each connection the app opens is refused. */
public final class Offline {

	private Offline() {
	}

	public static void during(Runnable step, Callable<Boolean> done) throws Exception {
		ProxySelector network = ProxySelector.getDefault();
		final int closed;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = free.getLocalPort();
		}
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			step.run();
			Wait.until(done);
		} finally {
			ProxySelector.setDefault(network);
		}
	}
}
