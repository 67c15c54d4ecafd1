package com.android.masterwine;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import com.android.masterwine.netapi.util.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Starts the backend stand-in (stubs/server) in-process, on the port of Constant.BASEPATH. The server
 * is loaded by the system class loader, so one server (and its state) serves every Robolectric
 * sandbox of the run; a port already answered by it counts as started.
 */
public final class Backend {

	private Backend() {
	}

	public static synchronized void start() {
		if (answers()) {
			return;
		}
		try {
			server().getMethod("start", int.class).invoke(null, port());
		} catch (Exception e) {
			// another class loader of this run may have bound the port a moment ago
			if (!answers()) {
				throw new IllegalStateException("backend stand-in could not start on " + Constant.BASEPATH, e);
			}
		}
	}

	/** Stops the stand-in (the next start() brings up a fresh one, with the seed data only). */
	public static synchronized void stop() throws Exception {
		Object running = server().getMethod("running", int.class).invoke(null, port());
		if (running != null) {
			running.getClass().getMethod("stop").invoke(running);
		}
	}

	private static Class<?> server() throws ClassNotFoundException {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		try {
			loader.loadClass("server.BackendServer");
		} catch (ClassNotFoundException e) {
			loader = Backend.class.getClassLoader();
		}
		return Class.forName("server.BackendServer", true, loader);
	}

	private static int port() throws Exception {
		URL base = new URL(Constant.BASEPATH);
		return base.getPort() == -1 ? base.getDefaultPort() : base.getPort();
	}

	/** How often the tracking hit with these parameters reached the stand-in, e.g. hits("SHOW=actList&page=1"). */
	public static int hits(String query) throws Exception {
		StringBuilder q = new StringBuilder();
		for (String part : query.split("&")) {
			String[] kv = part.split("=", 2);
			q.append(q.length() == 0 ? "" : "&").append(URLEncoder.encode(kv[0], "UTF-8")).append('=')
					.append(kv.length > 1 ? URLEncoder.encode(kv[1], "UTF-8") : "");
		}
		String body = get("mobile/track/count?" + q);
		return Integer.parseInt(body.replaceAll(".*\"count\":(\\d+).*", "$1"));
	}

	private static boolean answers() {
		try {
			return get("mobile/ping").contains("masterwine backend stand-in");
		} catch (Exception e) {
			return false;
		}
	}

	private static String get(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constant.BASEPATH + path).openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(5000);
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		} finally {
			c.disconnect();
		}
	}

	/** Stops the backend; until closed, its port takes requests and answers none (a load stays in flight), then they fail. */
	public static ServerSocket silent() throws Exception {
		stop();
		return new ServerSocket(port());
	}

	/** Notes the queries asked on this path and holds the stand-in's answers until the latch opens; the runnable ends the hold. */
	public static Runnable hold(String path, List<String> asked, CountDownLatch answer) throws Exception {
		Class<?> c = server();
		Object server = c.getMethod("running", int.class).invoke(null, port());
		Field http = c.getDeclaredField("http");
		Method handle = c.getDeclaredMethod("handle", HttpExchange.class);
		http.setAccessible(true);
		handle.setAccessible(true);
		HttpServer httpServer = (HttpServer) http.get(server);
		httpServer.createContext(path, ex -> {
			asked.add(ex.getRequestURI().getQuery());
			try {
				answer.await();
				handle.invoke(server, ex);
			} catch (Exception e) {
				throw new IOException(e);
			}
		});
		return () -> httpServer.removeContext(path);
	}
}
