package com.ixvinex.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Aliyun OSS service, which can't be had here. The app's OSS SDK reaches it as
 * its HTTP proxy (OssUploadUtil.proxyHost/proxyPort) with an ordinary OSS endpoint. It takes
 * PutObject requests signed with its one access key, keeps each object's bytes under its key and
 * answers with the ETag and x-oss-request-id headers the SDK reads. It also stands for the image
 * hosts in front of the bucket: a GET of a stored key, whatever host it names, answers with the
 * object's bytes and content type (the app reaches it through Java's http.proxyHost/http.proxyPort).
 * It writes HTTP by hand on a ServerSocket because the SDK reads those header names case-sensitively.
 */
public class OssServer {

    private final ServerSocket serverSocket;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> contentTypes = new ConcurrentHashMap<>();

    /** Port 0 takes a free port; see getPort(). */
    public OssServer(int port, String accessKeyId, String accessKeySecret) throws IOException {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try (Socket socket = serverSocket.accept()) {
                        handle(socket);
                    } catch (Exception e) {
                        if (!serverSocket.isClosed()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, "oss-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The bytes stored under the object key, or null. */
    public byte[] getObject(String key) {
        return objects.get(key);
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void handle(Socket socket) throws Exception {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String[] requestLine = readLine(in).split(" ");
        Map<String, String> headers = new TreeMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        String length = headers.get("content-length");
        byte[] body = readFully(in, length == null ? 0 : Integer.parseInt(length));

        // Proxied requests carry the absolute URL; the bucket is the first label of the host.
        String host = headers.get("host");
        String bucket = host.substring(0, host.indexOf('.'));
        String key = URI.create(requestLine[1]).getPath().substring(1);
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        OutputStream out = socket.getOutputStream();
        if ("GET".equals(requestLine[0]) && objects.containsKey(key)) {
            respond(out, "200 OK", "Content-Type: " + contentTypes.get(key) + "\r\n", objects.get(key));
        } else if ("GET".equals(requestLine[0])) {
            error(out, "404 Not Found", "NoSuchKey", "The specified key does not exist.", requestId, host);
        } else if (!"PUT".equals(requestLine[0]) || key.isEmpty()) {
            error(out, "405 Method Not Allowed", "MethodNotAllowed", "Only PutObject and GetObject are served.", requestId, host);
        } else if (!sign(requestLine[0], headers, "/" + bucket + "/" + key).equals(headers.get("authorization"))) {
            error(out, "403 Forbidden", "SignatureDoesNotMatch", "The request signature does not match.", requestId, host);
        } else {
            objects.put(key, body);
            contentTypes.put(key, headers.getOrDefault("content-type", "application/octet-stream"));
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
                md5.append(String.format("%02X", b));
            }
            respond(out, "200 OK", "ETag: \"" + md5 + "\"\r\nx-oss-request-id: " + requestId + "\r\n", new byte[0]);
        }
    }

    /** "OSS id:signature", the HMAC-SHA1 of verb, Content-MD5, Content-Type, Date, x-oss-* headers and resource. */
    private String sign(String verb, Map<String, String> headers, String resource) throws Exception {
        StringBuilder text = new StringBuilder(verb).append('\n');
        for (String name : new String[]{"content-md5", "content-type", "date"}) {
            text.append(headers.containsKey(name) ? headers.get(name) : "").append('\n');
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().startsWith("x-oss-")) {
                text.append(header.getKey()).append(':').append(header.getValue()).append('\n');
            }
        }
        text.append(resource);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] signature = mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
        return "OSS " + accessKeyId + ":" + Base64.getEncoder().encodeToString(signature);
    }

    private static void error(OutputStream out, String status, String code, String message, String requestId, String host) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>" + host + "</HostId></Error>";
        respond(out, status, "Content-Type: application/xml\r\nx-oss-request-id: " + requestId + "\r\n", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(OutputStream out, String status, String headers, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\n" + headers + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                throw new IOException("body ended early");
            }
            read += n;
        }
        return data;
    }

    /** Runs on its own: OssServer PORT ACCESS_KEY_ID ACCESS_KEY_SECRET */
    public static void main(String[] args) throws Exception {
        new OssServer(Integer.parseInt(args[0]), args[1], args[2]);
        Thread.currentThread().join();
    }
}
