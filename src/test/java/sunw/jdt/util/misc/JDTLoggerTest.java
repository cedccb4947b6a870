package sunw.jdt.util.misc;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

/**
 * Job 17: logMessage posts "host:app:message" to the configured log server, here a listener on
 * loopback that reads the request the way an HTTP server does.
 */
public class JDTLoggerTest {

	/** Takes one request and returns its request line, a newline, and its body. */
	static CompletableFuture<String> serveOnce(ServerSocket ss) {
		return CompletableFuture.supplyAsync(() -> {
			try (Socket s = ss.accept()) {
				InputStream in = s.getInputStream();
				String first = line(in), line;
				int len = -1;
				while (!(line = line(in)).isEmpty())
					if (line.startsWith("Content-length: "))
						len = Integer.parseInt(line.substring(16));
				return first + "\n" + new String(in.readNBytes(len), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return e.toString();
			}
		});
	}

	/** A header line, read byte by byte so that the body's bytes stay in the stream. */
	static String line(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int c; (c = in.read()) != '\n';)
			if (c != '\r')
				sb.append((char) c);
		return sb.toString();
	}

	static Properties props(String port, String cgi) {
		Properties p = new Properties();
		p.put("jdt.log.server.host", "127.0.0.1");
		if (port != null)
			p.put("jdt.log.server.port", port);
		if (cgi != null)
			p.put("jdt.log.cgi.proxy", cgi);
		return p;
	}

	@Test
	public void postsHostAppAndMessage() throws Exception {
		String host = InetAddress.getLocalHost().getHostName();
		try (ServerSocket ss = new ServerSocket(0)) {
			CompletableFuture<String> got = serveOnce(ss);
			new JDTLogger(props("" + ss.getLocalPort(), "/log/svc"), "editor").logMessage("started");
			assertEquals("POST /log/svc HTTP/1.0\n" + host + ":editor:started", got.get());

			// with no application name the field stays empty
			got = serveOnce(ss);
			new JDTLogger(props("" + ss.getLocalPort(), "/log/svc")).logMessage("x");
			assertEquals("POST /log/svc HTTP/1.0\n" + host + "::x", got.get());

			// the declared length counts the bytes of a message that is not plain ASCII
			got = serveOnce(ss);
			new JDTLogger(props("" + ss.getLocalPort(), "/log/svc"), "editor").logMessage("Grüße");
			assertEquals("POST /log/svc HTTP/1.0\n" + host + ":editor:Grüße", got.get());
		}
	}

	@Test
	public void missingPortFallsBackToHttpAndDefaultPath() throws Exception {
		try (ServerSocket ss = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
			CompletableFuture<String> got = serveOnce(ss);
			new JDTLogger(props(null, null), "a").logMessage("b");
			assertTrue(got.get(), got.get().startsWith("POST /cgi-bin/jdt/jdtlogsvc HTTP/1.0\n"));

			// the configured path is kept when only the port is missing
			got = serveOnce(ss);
			new JDTLogger(props(null, "/mine"), "a").logMessage("b");
			assertTrue(got.get(), got.get().startsWith("POST /mine HTTP/1.0\n"));
		}
	}

	@Test
	public void noServerNoPost() {
		// nothing to send to: no exception, nothing sent
		new JDTLogger(new Properties(), "a").logMessage("b");
		new JDTLogger(null, "a").logMessage("b");
	}
}
