/*
 * Stand-in for the firmware list server at Constants.BASE_URL (an outside web server that tests and
 * runs do not reach): a small HTTP server on this machine's loopback address. It serves, at
 * /fw_list.xml, the firmware versions published to it, one <firmware model=".." version=".."/>
 * element each; any other path answers 404. Point the app's setting
 * GetFirmwareDetailsFromServer.PREF_FIRMWARE_LIST_URL at url().
 */
package com.renvetro.jkts.jvcremoteapp.firmwareserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirmwareListServer {

	private final HttpServer server;
	private final List<String> firmwares = new CopyOnWriteArrayList<>();

	public FirmwareListServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/fw_list.xml", exchange -> {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<firmwares>\n");
			for (String firmware : firmwares) {
				xml.append(firmware);
			}
			byte[] body = xml.append("</firmwares>\n").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/xml");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/** Publishes firmware {@code version} ("major.minor") for {@code model}. */
	public void publish(String model, String version) {
		firmwares.add("  <firmware model=\"" + model + "\" version=\"" + version + "\"/>\n");
	}

	public String url() {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/fw_list.xml";
	}

	public void stop() {
		server.stop(0);
	}
}
