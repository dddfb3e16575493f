/*
 * Stand-in, on loopback, for the two servers that the mode check (Splash1.run()) asks:
 * the address page (/ip), which tells the caller its address as this socket sees it and
 * the place given at the start, as a small HTML page in GBK; and the app's own switch
 * server (/switch), which answers the mode given at the start as the bare body.
 * Start: java stubs/com/braveren/anniu/beiche/server/ModeCheckServer.java MODE PLACE
 */
package com.braveren.anniu.beiche.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

public class ModeCheckServer {
	/** The port that assets theip.obj and ser.obj name. */
	public static final int PORT = 18431;
	private static final Charset GBK = Charset.forName("GBK");

	public static HttpServer start(String mode, String place) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/ip", exchange -> answer(exchange, ("<html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=gbk\">"
				+ "<style>p { color: navy; }</style><script>var page = 1;</script></head>"
				+ "<body><p>您的IP是：[" + exchange.getRemoteAddress().getAddress().getHostAddress()
				+ "]</p>\n<p>来自：" + place + "</p></body></html>").getBytes(GBK)));
		server.createContext("/switch", exchange -> answer(exchange, mode.getBytes(GBK)));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args[0], args[1]);
		System.out.println("Mode check stand-in on http://127.0.0.1:" + PORT
				+ "/ip and /switch: mode " + args[0] + ", place " + args[1]);
	}
}
