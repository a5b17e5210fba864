/*
 * Stand-in for the app's web service, for Amazon S3 and for Cloudinary: one small HTTP server
 * (JDK com.sun.net.httpserver + Gson) that the app reaches at http://localhost:8089/.
 *   /api/...                                  the web service (WebService), state seeded from seed.json
 *   /s3/<bucket>/<key...>                     S3, path-style: PUT (single or multipart upload), GET, DELETE
 *   /cloudinary/v1_1/<cloud>/image/upload     Cloudinary upload (multipart form, field "file")
 *   /cloudinary/<cloud>/image/upload/.../<id> Cloudinary delivery of an uploaded image
 *   /pages/<name>                             the pages the config points at (terms, partner, shared video)
 *   /loyalty/2.0/<route>                      the loyalty programme's server (LoyaltyService), seeded from seed.json
 * Run: java -cp <classes>:<gson.jar> com.zalneria.football.stubserver.StubServer [port]
 * In-process: StubServer.start(port) (0 = a free port) returns the bound port; StubServer.stop().
 */
package com.zalneria.football.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.OffsetDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

public final class StubServer {

	private static final Map<Integer, StubServer> RUNNING = new LinkedHashMap<>();
	private static boolean verbose;

	private final HttpServer http;
	private final ExecutorService executor;
	private final Storage storage = new Storage();
	private final WebService api;
	private final LoyaltyService loyalty;
	private final JsonObject pages;

	private StubServer(HttpServer http, JsonObject seed) {
		this.http = http;
		this.api = new WebService(seed, storage);
		this.loyalty = new LoyaltyService(seed.getAsJsonObject("loyalty"), storage);
		this.pages = seed.getAsJsonObject("pages");
		this.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.createContext("/", this::serve);
		http.setExecutor(executor);
	}

	/**
	 * Starts a server with fresh seeded state on port (0 = a free one) and returns the bound port.
	 * A port this class already serves is returned as is; a fixed port that another copy of this
	 * server (e.g. another class loader) already serves is reused.
	 */
	public static synchronized int start(int port) {
		if (RUNNING.containsKey(port)) {
			return port;
		}
		HttpServer http;
		try {
			http = HttpServer.create(new InetSocketAddress(port), 0);
		} catch (BindException e) {
			if (port != 0 && answers(port)) {
				return port;
			}
			throw new UncheckedIOException(e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		StubServer server = new StubServer(http, loadSeed());
		http.start();
		int bound = http.getAddress().getPort();
		RUNNING.put(bound, server);
		return bound;
	}

	/** Stops every server started here; the next start begins again from the seed. */
	public static synchronized void stop() {
		for (StubServer server : RUNNING.values()) {
			server.http.stop(0);
			server.executor.shutdownNow();
		}
		RUNNING.clear();
	}

	public static void main(String[] args) {
		verbose = true;
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Stub server listening on http://localhost:" + port + "/ (web service under /api/)");
	}

	private static JsonObject loadSeed() {
		try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IllegalStateException("seed.json is not on the class path");
			}
			return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static boolean answers(int port) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/api/config.json").openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			boolean ok = c.getResponseCode() == 200;
			c.disconnect();
			return ok;
		} catch (IOException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Dispatch
	// ---------------------------------------------------------------------------------------

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (verbose) {
				System.out.println(method + " " + ex.getRequestURI());
			}
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort());
			if (path.startsWith("/api/")) {
				serveApi(ex, method, path.substring(5), query, base);
			} else if (path.startsWith("/s3/")) {
				serveS3(ex, method, path.substring(4), query, base);
			} else if (path.startsWith("/cloudinary/")) {
				serveCloudinary(ex, method, path.substring(12), base);
			} else if (path.startsWith("/loyalty/") && "POST".equals(method)) {
				serveLoyalty(ex, path.substring(9), base);
			} else if (path.startsWith("/pages/") && "GET".equals(method)) {
				servePage(ex, path.substring(7), base);
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json", error(500, "Internal error: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void serveApi(HttpExchange ex, String method, String path, Map<String, String> query, String base) throws IOException {
		String body = new String(body(ex), StandardCharsets.UTF_8);
		String token = ex.getRequestHeaders().getFirst(WebService.TOKEN_HEADER);
		WebService.Answer answer;
		try {
			answer = api.handle(method, path, query, token == null || token.isEmpty() ? null : token, body, base);
		} catch (WebService.ApiException e) {
			answer = new WebService.Answer(e.status, new JsonParser().parse(error(e.status, e.getMessage())));
		} catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
			answer = new WebService.Answer(400, new JsonParser().parse(error(400, "Malformed request: " + e.getMessage())));
		}
		if (answer.body == null) {
			send(ex, answer.status, null, null);
		} else {
			send(ex, answer.status, "application/json; charset=utf-8", answer.body.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A loyalty call: its JSON answer, with "error" 0, or the error's code and message. */
	private void serveLoyalty(HttpExchange ex, String path, String base) throws IOException {
		JsonObject answer;
		try {
			JsonElement body = new JsonParser().parse(new String(body(ex), StandardCharsets.UTF_8));
			answer = loyalty.handle(path, body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), base);
			answer.addProperty("error", 0);
		} catch (LoyaltyService.LoyaltyException e) {
			answer = new JsonObject();
			answer.addProperty("error", e.code);
			answer.addProperty("message", e.getMessage());
		} catch (JsonParseException | NumberFormatException | IllegalStateException | ClassCastException e) {
			answer = new JsonObject();
			answer.addProperty("error", LoyaltyService.REFUSED);
			answer.addProperty("message", "Malformed request: " + e.getMessage());
		}
		sendJson(ex, 200, answer.toString());
	}

	/** The app's ApiErrorEnveloppe. */
	private static String error(int code, String message) {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		com.google.gson.JsonArray messages = new com.google.gson.JsonArray();
		messages.add(message);
		error.add("message", messages);
		JsonObject envelope = new JsonObject();
		envelope.add("error", error);
		return envelope.toString();
	}

	private void servePage(HttpExchange ex, String name, String base) throws IOException {
		String html = null;
		if (name.startsWith("videos/")) {
			String url = api.videoUrl(name.substring(7), base);
			if (url != null) {
				html = "<html><body><video controls src=\"" + url + "\"></video></body></html>";
			}
		} else if (pages.has(name)) {
			html = pages.get(name).getAsString();
		}
		if (html == null) {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---------------------------------------------------------------------------------------
	// S3 (path-style)
	// ---------------------------------------------------------------------------------------

	private void serveS3(HttpExchange ex, String method, String bucketAndKey, Map<String, String> query, String base) throws IOException {
		// Requests are served without checking any signature or credentials, unlike S3, which
		// refuses unsigned or wrongly signed requests with 403.
		int slash = bucketAndKey.indexOf('/');
		if (slash <= 0 || slash == bucketAndKey.length() - 1) {
			sendS3Error(ex, 400, "InvalidRequest", "Bucket and key are required");
			return;
		}
		String bucket = bucketAndKey.substring(0, slash);
		String key = bucketAndKey.substring(slash + 1);
		String object = "/s3/" + bucketAndKey;
		String uploadId = query.get("uploadId");
		String xmlns = " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"";
		if ("PUT".equals(method)) {
			byte[] data = s3Body(ex);
			String etag = md5Hex(data);
			if (uploadId != null) {
				TreeMap<Integer, byte[]> parts = storage.uploads.get(uploadId);
				if (parts == null) {
					sendS3Error(ex, 404, "NoSuchUpload", "Unknown upload " + uploadId);
					return;
				}
				synchronized (parts) {
					parts.put(Integer.parseInt(query.get("partNumber")), data);
				}
			} else {
				storage.put(object, data, ex.getRequestHeaders().getFirst("Content-Type"));
			}
			ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
			send(ex, 200, null, null);
		} else if ("POST".equals(method) && query.containsKey("uploads")) {
			String id = UUID.randomUUID().toString();
			storage.uploads.put(id, new TreeMap<>());
			storage.uploadTypes.put(id, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
			body(ex);
			sendXml(ex, 200, "<InitiateMultipartUploadResult" + xmlns + "><Bucket>" + bucket + "</Bucket><Key>" + key
					+ "</Key><UploadId>" + id + "</UploadId></InitiateMultipartUploadResult>");
		} else if ("POST".equals(method) && uploadId != null) {
			body(ex);
			// The part list in the request body is read and discarded, so every uploaded part is
			// joined in part-number order; S3 instead joins only the listed parts and checks their
			// ETags against it.
			TreeMap<Integer, byte[]> parts = storage.uploads.remove(uploadId);
			if (parts == null) {
				sendS3Error(ex, 404, "NoSuchUpload", "Unknown upload " + uploadId);
				return;
			}
			// Parts of any size are joined, unlike S3, which refuses to complete an upload in
			// which any part but the last is under 5 MiB (EntityTooSmall).
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			StringBuilder md5s = new StringBuilder();
			synchronized (parts) {
				for (byte[] part : parts.values()) {
					all.write(part);
					md5s.append(md5Hex(part));
				}
			}
			storage.put(object, all.toByteArray(), storage.uploadTypes.remove(uploadId));
			// This ETag is the MD5 of the parts' concatenated hex digests, whereas S3 hashes the
			// concatenated binary digests, so the value differs from S3's for the same parts; the
			// "-<part count>" suffix is the same.
			String etag = md5Hex(md5s.toString().getBytes(StandardCharsets.US_ASCII)) + "-" + parts.size();
			sendXml(ex, 200, "<CompleteMultipartUploadResult" + xmlns + "><Location>" + base + object + "</Location><Bucket>" + bucket
					+ "</Bucket><Key>" + key + "</Key><ETag>&quot;" + etag + "&quot;</ETag></CompleteMultipartUploadResult>");
		} else if ("DELETE".equals(method)) {
			if (uploadId != null) {
				// An unknown upload id still gets 204 here, unlike S3, which answers 404
				// NoSuchUpload when an upload is aborted that does not exist.
				storage.uploads.remove(uploadId);
			} else {
				storage.objects.remove(object);
			}
			send(ex, 204, null, null);
		} else if ("GET".equals(method) || "HEAD".equals(method)) {
			Storage.Blob blob = storage.objects.get(object);
			if (blob == null) {
				sendS3Error(ex, 404, "NoSuchKey", "The specified key does not exist.");
				return;
			}
			ex.getResponseHeaders().set("ETag", "\"" + md5Hex(blob.data) + "\"");
			if ("HEAD".equals(method)) {
				ex.getResponseHeaders().set("Content-Type", blob.type);
				ex.getResponseHeaders().set("Content-Length", String.valueOf(blob.data.length));
				ex.sendResponseHeaders(200, -1);
			} else {
				// A Range header is ignored and the whole object is sent with 200, unlike S3,
				// which answers 206 with only the requested bytes.
				send(ex, 200, blob.type, blob.data);
			}
		} else {
			sendS3Error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
		}
	}

	/** The request body; an aws-chunked (streaming signature) body is unwrapped to its data. */
	private static byte[] s3Body(HttpExchange ex) throws IOException {
		byte[] raw = body(ex);
		Headers h = ex.getRequestHeaders();
		String encoding = String.valueOf(h.getFirst("Content-Encoding"));
		String sha = String.valueOf(h.getFirst("x-amz-content-sha256"));
		if (!encoding.contains("aws-chunked") && !sha.startsWith("STREAMING-")) {
			return raw;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int pos = 0;
		while (pos < raw.length) {
			int eol = indexOf(raw, "\r\n".getBytes(StandardCharsets.US_ASCII), pos);
			String header = new String(raw, pos, eol - pos, StandardCharsets.US_ASCII);
			// The chunk signature after the semicolon is dropped unchecked, unlike S3, which
			// verifies each chunk's signature in a streaming upload.
			int size = Integer.parseInt(header.split(";")[0].trim(), 16);
			if (size == 0) {
				break;
			}
			out.write(raw, eol + 2, size);
			pos = eol + 2 + size + 2;
		}
		return out.toByteArray();
	}

	private static void sendS3Error(HttpExchange ex, int status, String code, String message) throws IOException {
		sendXml(ex, status, "<Error><Code>" + code + "</Code><Message>" + message + "</Message></Error>");
	}

	private static void sendXml(HttpExchange ex, int status, String xml) throws IOException {
		send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------------------------------
	// Cloudinary
	// ---------------------------------------------------------------------------------------

	private void serveCloudinary(HttpExchange ex, String method, String path, String base) throws IOException {
		String[] parts = path.split("/");
		// Uploads are accepted without checking api_key, timestamp, signature or upload preset,
		// unlike Cloudinary, which refuses an upload that is neither signed nor sent with an
		// unsigned preset.
		if ("POST".equals(method) && parts.length == 4 && "v1_1".equals(parts[0]) && "upload".equals(parts[3])) {
			byte[] file = multipartFile(ex);
			if (file == null || file.length == 0) {
				sendJson(ex, 400, "{\"error\":{\"message\":\"Missing required parameter - file\"}}");
				return;
			}
			// Any file that is not PNG is reported and served as jpg, unlike Cloudinary, which
			// detects the real format, such as GIF or WebP.
			String format = file.length > 3 && (file[0] & 0xff) == 0x89 && file[1] == 'P' ? "png"
					: file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8 ? "jpg" : "jpg";
			String publicId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
			String url = base + storage.putImage(publicId, parts[1], format, file);
			JsonObject answer = new JsonObject();
			answer.addProperty("public_id", publicId);
			answer.addProperty("version", System.currentTimeMillis() / 1000);
			answer.addProperty("resource_type", "image");
			answer.addProperty("type", "upload");
			answer.addProperty("format", format);
			answer.addProperty("bytes", file.length);
			answer.addProperty("created_at", OffsetDateTime.now().toString());
			try {
				BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
				if (image != null) {
					answer.addProperty("width", image.getWidth());
					answer.addProperty("height", image.getHeight());
				}
			} catch (IOException | RuntimeException | LinkageError e) {
				// width and height stay out of the answer
			}
			answer.addProperty("url", url);
			// secure_url is the same http address as url, unlike Cloudinary, where secure_url is
			// an https address.
			answer.addProperty("secure_url", url);
			sendJson(ex, 200, answer.toString());
		} else if ("GET".equals(method) && parts.length >= 4) {
			// Transformation segments and the requested extension are ignored, and the bytes are
			// returned as uploaded. Cloudinary instead applies the transformations and converts
			// the image to the requested format.
			String last = parts[parts.length - 1];
			int dot = last.lastIndexOf('.');
			Storage.Blob blob = storage.images.get(dot > 0 ? last.substring(0, dot) : last);
			if (blob == null) {
				send(ex, 404, "text/plain", "Resource not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, blob.type, blob.data);
			}
		} else {
			sendJson(ex, 404, "{\"error\":{\"message\":\"Unknown Cloudinary resource\"}}");
		}
	}

	/** The bytes of the "file" part of a multipart/form-data body. */
	private static byte[] multipartFile(HttpExchange ex) throws IOException {
		byte[] body = body(ex);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, headerEnd, start);
			if (headersEnd > 0 && headersEnd < next) {
				String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
				if (headers.contains("name=\"file\"")) {
					int from = headersEnd + 4;
					int to = next - 2;
					byte[] file = new byte[Math.max(0, to - from)];
					System.arraycopy(body, from, file, 0, file.length);
					return file;
				}
			}
			pos = next;
		}
		return null;
	}

	// ---------------------------------------------------------------------------------------
	// Storage shared by the S3 and Cloudinary stand-ins
	// ---------------------------------------------------------------------------------------

	static final class Storage {
		static final class Blob {
			final byte[] data;
			final String type;

			Blob(byte[] data, String type) {
				this.data = data;
				this.type = type == null || "null".equals(type) ? "application/octet-stream" : type;
			}
		}

		/** S3 objects by path "/s3/<bucket>/<key>". */
		final Map<String, Blob> objects = new java.util.concurrent.ConcurrentHashMap<>();
		final Map<String, TreeMap<Integer, byte[]>> uploads = new java.util.concurrent.ConcurrentHashMap<>();
		final Map<String, String> uploadTypes = new java.util.concurrent.ConcurrentHashMap<>();
		/** Cloudinary images by public id, and their delivery paths. */
		final Map<String, Blob> images = new java.util.concurrent.ConcurrentHashMap<>();
		private final Map<String, String> imagePaths = new java.util.concurrent.ConcurrentHashMap<>();

		void put(String path, byte[] data, String type) {
			objects.put(path, new Blob(data, type));
		}

		/** Path of the S3 object whose key (after the bucket) is key, in any bucket, or null. */
		String find(String key) {
			for (String path : objects.keySet()) {
				if (path.endsWith("/" + key) && path.indexOf('/', 4) == path.length() - key.length() - 1) {
					return path;
				}
			}
			return null;
		}

		/** Path of an S3 object whose key starts with prefix, in any bucket, or null. */
		String findPrefix(String prefix) {
			for (String path : objects.keySet()) {
				int slash = path.indexOf('/', 4);
				if (path.startsWith(prefix, slash + 1)) {
					return path;
				}
			}
			return null;
		}

		String putImage(String publicId, String cloud, String format, byte[] data) {
			images.put(publicId, new Blob(data, "png".equals(format) ? "image/png" : "image/jpeg"));
			String path = "/cloudinary/" + cloud + "/image/upload/" + publicId + "." + format;
			imagePaths.put(publicId, path);
			return path;
		}

		String cloudinaryPath(String publicId) {
			return imagePaths.get(publicId);
		}

		/** A plain one-colour PNG (colour "#rrggbb") stored as an S3 object: placeholder art of the seed. */
		void putPlaceholder(String bucket, String key, String color, int width, int height) {
			int rgb = Integer.parseInt(color.substring(1), 16);
			try {
				ByteArrayOutputStream pixels = new ByteArrayOutputStream();
				try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
					for (int y = 0; y < height; y++) {
						z.write(0);
						for (int x = 0; x < width; x++) {
							z.write(rgb >> 16);
							z.write(rgb >> 8);
							z.write(rgb);
						}
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
				chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
				chunk(png, "IDAT", pixels.toByteArray());
				chunk(png, "IEND", new byte[0]);
				put("/s3/" + bucket + "/" + key, png.toByteArray(), "image/png");
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
			byte[] t = type.getBytes(StandardCharsets.US_ASCII);
			CRC32 crc = new CRC32();
			crc.update(t);
			crc.update(data);
			out.write(ByteBuffer.allocate(4).putInt(data.length).array());
			out.write(t);
			out.write(data);
			out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
		}
	}

	// ---------------------------------------------------------------------------------------
	// HTTP helpers
	// ---------------------------------------------------------------------------------------

	private static byte[] body(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream in = ex.getRequestBody()) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
		send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		if (data == null || data.length == 0) {
			ex.sendResponseHeaders(status, -1);
		} else {
			ex.sendResponseHeaders(status, data.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(data);
			}
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				try {
					query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return query;
	}

	private static String md5Hex(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
