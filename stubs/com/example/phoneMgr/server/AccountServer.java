// Stand-in for the account server behind ServerClient.serverUrl: the form POSTs of reg, login,
// useraction, getVipDate and updateVipDate1, with its state in memory. The VIP date is the
// licence/purchase side and is always refused. Point the app at it with the Java system
// property phoneMgr.server, e.g. -DphoneMgr.server=http://127.0.0.1:8080/hello
package com.example.phoneMgr.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountServer implements HttpHandler {
	private HttpServer server;
	final Map<String, String> passwords = new HashMap<String, String>();
	public final List<String> actions = new ArrayList<String>();

	/** Starts on the port (0 for any free one) and returns the port bound. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = new AccountServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("AccountServer on http://127.0.0.1:" + port + "/hello");
	}

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String operation = form.get("operation");
		String mail = form.get("Mail");
		String reply = "{\"ret\":\"0\"}"; // empty POST (network check), getVipDate, updateVipDate1
		if ("reg".equals(operation)) {
			boolean taken = passwords.containsKey(mail);
			if (!taken) {
				passwords.put(mail, form.get("Passwd"));
			}
			reply = "{\"imei\":" + (taken ? 5 : 1) + "}";
		} else if ("login".equals(operation)) {
			String password = passwords.get(mail);
			reply = "{\"ret\":\"" + (password == null ? 3 : password.equals(form.get("Passwd")) ? 1 : 2) + "\"}";
		} else if ("useraction".equals(operation)) {
			actions.add(mail + ":" + form.get("action"));
			reply = "{\"ret\":\"1\"}";
		}
		byte[] out = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}
}
