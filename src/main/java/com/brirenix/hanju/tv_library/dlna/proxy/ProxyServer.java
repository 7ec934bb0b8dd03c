package com.brirenix.hanju.tv_library.dlna.proxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

/**
 * Minimal HTTP server for MediaProxy. A GET or HEAD of the root gets the file last set by
 * setFilePath, and one of "/<name>" the file of that name in the same folder (a playlist's
 * segments), with single-range "Range: bytes=" support so renderers can seek, and a content type
 * taken from the file extension. Each connection is served on its own thread and closed after
 * one response.
 */
public class ProxyServer {

    private ServerSocket serverSocket;
    private volatile String filePath;

    public void start(int port) throws IOException {
        serverSocket = new ServerSocket(port);
        new AcceptThread(serverSocket).start();
        AppLog.logInfo("ProxyServer listening on " + port);
    }

    public void stop() throws IOException {
        if (serverSocket != null) {
            serverSocket.close();
            serverSocket = null;
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    static String contentType(String path) {
        String name = path.toLowerCase(Locale.US);
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".mp4") || name.endsWith(".m4v")) return "video/mp4";
        if (name.endsWith(".ts")) return "video/mp2t";
        if (name.endsWith(".flv")) return "video/x-flv";
        if (name.endsWith(".mkv")) return "video/x-matroska";
        return "application/octet-stream";
    }

    private class AcceptThread extends Thread {

        private final ServerSocket socket;

        AcceptThread(ServerSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            // Ends when stop() closes the socket and accept throws.
            while (!socket.isClosed()) {
                try {
                    new RequestThread(socket.accept(), filePath).start();
                } catch (IOException e) {
                    break;
                }
            }
        }
    }

    private static class RequestThread extends Thread {

        private final Socket client;
        private final String path;

        RequestThread(Socket client, String path) {
            this.client = client;
            this.path = path;
        }

        @Override
        public void run() {
            try {
                String[] headers = readHeaders(client.getInputStream());
                OutputStream out = client.getOutputStream();
                String[] requestLine = headers.length > 0 ? headers[0].split(" ") : new String[0];
                if (requestLine.length < 2) {
                    writeHead(out, "400 Bad Request", null, 0, null);
                    return;
                }
                String method = requestLine[0];
                if (!"GET".equals(method) && !"HEAD".equals(method)) {
                    writeHead(out, "405 Method Not Allowed", null, 0, null);
                    return;
                }
                String name = requestLine[1].startsWith("/") ? requestLine[1].substring(1) : requestLine[1];
                File file = path == null || name.contains("/") ? null
                        : name.isEmpty() ? new File(path) : new File(new File(path).getParentFile(), name);
                if (file == null || !file.isFile()) {
                    writeHead(out, "404 Not Found", null, 0, null);
                    return;
                }
                long length = file.length();
                long start = 0;
                long end = length - 1;
                String range = null;
                for (int i = 1; i < headers.length; i++) {
                    String header = headers[i];
                    if (header.toLowerCase(Locale.US).startsWith("range:")) {
                        range = header.substring(6).trim();
                    }
                }
                boolean partial = false;
                if (range != null && range.startsWith("bytes=")) {
                    // Only the first range of a list is served.
                    String spec = range.substring(6).split(",")[0].trim();
                    int dash = spec.indexOf('-');
                    try {
                        if (dash == 0) {
                            // "-n" asks for the last n bytes.
                            start = Math.max(0, length - Long.parseLong(spec.substring(1)));
                        } else if (dash > 0) {
                            start = Long.parseLong(spec.substring(0, dash));
                            if (dash < spec.length() - 1) {
                                end = Math.min(end, Long.parseLong(spec.substring(dash + 1)));
                            }
                        }
                        partial = dash >= 0;
                    } catch (NumberFormatException e) {
                        partial = false;
                        start = 0;
                    }
                    if (partial && (start >= length || start > end)) {
                        writeHead(out, "416 Range Not Satisfiable", null, 0, "bytes */" + length);
                        return;
                    }
                }
                long count = end - start + 1;
                writeHead(out, partial ? "206 Partial Content" : "200 OK", contentType(file.getName()), count,
                        partial ? "bytes " + start + "-" + end + "/" + length : null);
                if ("GET".equals(method)) {
                    RandomAccessFile raf = new RandomAccessFile(file, "r");
                    try {
                        raf.seek(start);
                        byte[] buffer = new byte[16 * 1024];
                        while (count > 0) {
                            int read = raf.read(buffer, 0, (int) Math.min(buffer.length, count));
                            if (read == -1) break;
                            out.write(buffer, 0, read);
                            count -= read;
                        }
                    } finally {
                        raf.close();
                    }
                }
                out.flush();
            } catch (IOException e) {
                // The renderer closed the connection, e.g. after reading the part it wanted.
            } finally {
                try {
                    client.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Reads up to the blank line that ends the request head and returns its lines.
         */
        private static String[] readHeaders(InputStream in) throws IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            int b;
            while (matched < 4 && (b = in.read()) != -1) {
                head.write(b);
                if ((matched % 2 == 0 && b == '\r') || (matched % 2 == 1 && b == '\n')) {
                    matched++;
                } else {
                    matched = b == '\r' ? 1 : 0;
                }
            }
            String text = head.toString("ISO-8859-1").trim();
            return text.length() == 0 ? new String[0] : text.split("\r\n");
        }

        private static void writeHead(OutputStream out, String status, String type, long length,
                                      String contentRange) throws IOException {
            StringBuilder sb = new StringBuilder();
            sb.append("HTTP/1.1 ").append(status).append("\r\n");
            if (type != null) sb.append("Content-Type: ").append(type).append("\r\n");
            sb.append("Content-Length: ").append(length).append("\r\n");
            sb.append("Accept-Ranges: bytes\r\n");
            if (contentRange != null) sb.append("Content-Range: ").append(contentRange).append("\r\n");
            sb.append("Connection: close\r\n\r\n");
            out.write(sb.toString().getBytes("ISO-8859-1"));
            out.flush();
        }
    }
}
