/*
 * Handles one accepted socket. run wraps it in streams, and handle reads the request line, the
 * headers and any urlencoded form, then routes by method and path to the listing page, download,
 * upload, rename or delete. Each route answers with one complete HTTP/1.1 response marked
 * Connection: close. The allowed flag gates every route while the password setting is on; it comes
 * from WifiTransferServer and is set by a successful /login. Files are named only by bare names
 * inside the download folder, through fileOf. However run ends, the socket is closed and the
 * handler removes itself from the server.
 */
package com.tk.bit.bitbrowser.activity.wifitransfer;

import android.os.Environment;

import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.SettingsStore;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves one HTTP request of a browser on another device: a page listing the files of the
 * download folder, downloading, uploading, renaming and deleting one file, each while its setting
 * allows it, and a password form while the password setting is on.
 */
public class ClientHandler implements Runnable {

    Socket socket;
    private FileTransferActivity activity;
    private WifiTransferServer server;
    /**
     * Whether this connection has passed the password check. It is read only while the password
     * setting is on, set true by /login and reset by disconnect.
     */
    private boolean allowed;
    private SettingsStore settings;

    ClientHandler(FileTransferActivity activity, WifiTransferServer server, Socket socket, boolean allowed) {
        this.activity = activity;
        this.server = server;
        this.socket = socket;
        this.allowed = allowed;
        // The getters of this store are called on each request rather than copied into fields
        // here.
        this.settings = SettingsStore.getInstance(activity.getApplicationContext());
    }

    @Override
    public void run() {
        try {
            // The input is buffered because readLine and Body read one byte at a time.
            handle(new BufferedInputStream(socket.getInputStream()), socket.getOutputStream());
        } catch (IOException e) {
            AppLogger.logDebug("WiFi transfer client: " + e);
        } finally {
            // Runs on every exit, including an IOException or an early return from handle.
            disconnect();
            server.removeClient(this);
        }
    }

    void close() throws IOException {
        socket.close();
    }

    /**
     * Close failures are reported, not thrown, so disconnect can run inside run's finally block.
     */
    void disconnect() {
        allowed = false;
        try {
            close();
        } catch (IOException e) {
            AppLogger.reportException(e);
        }
    }

    private void handle(InputStream in, OutputStream out) throws IOException {
        // A request line such as "GET /download?name=a.txt HTTP/1.1" splits into method, target
        // and version. An empty line, which is also what readLine returns at end of stream, splits
        // into one part and gets no answer.
        String[] request = readLine(in).split(" ");
        if (request.length < 2) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        // Headers run until the blank line or the end of the stream. Names are lower-cased, so
        // lookups below use lower-case keys. A repeated header keeps its last value, and a line
        // with no colon after its first character is ignored.
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
        }
        String length = headers.get("content-length");
        // Body stops reading at Content-Length, so it never reads past the request. A request with
        // no such header has an empty body.
        Body body = new Body(in, length == null ? 0 : Long.parseLong(length));
        String path = request[1];
        Map<String, String> params = new HashMap<>();
        int question = path.indexOf('?');
        if (question >= 0) {
            // The query is parsed first, so a urlencoded body field with the same name replaces
            // the query value.
            parseParams(path.substring(question + 1), params);
            path = path.substring(0, question);
        }
        String type = headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            // readAll consumes the whole body, so a later drain reads nothing.
            parseParams(new String(body.readAll(), "UTF-8"), params);
        }
        boolean post = "POST".equals(request[0]);

        // While the password setting is on, an unauthenticated request can only log in; any other
        // request is drained and answered with the login form and 403. With the setting off, every
        // route is open.
        if (!allowed && settings.isPasswordActiveCheckbox()) {
            if (post && "/login".equals(path) && server.authenticate(this, value(params, "password"))) {
                allowed = true;
                redirect(out);
            } else {
                body.drain();
                // The "Wrong password" note shows only after a failed POST to /login, not on a
                // plain visit.
                page(out, "403 Forbidden", loginForm(post && "/login".equals(path)));
            }
            return;
        }
        if (!post && "/".equals(path)) {
            page(out, "200 OK", listing());
        } else if (!post && "/download".equals(path)) {
            // A missing name becomes "" and so a null file. download checks the download setting
            // itself.
            download(out, fileOf(value(params, "name")));
        } else if (post && "/upload".equals(path)) {
            if (!settings.isUploadEnabled()) {
                body.drain();
                refuse(out);
            } else if (type != null && type.contains("boundary=")) {
                // The boundary is the text after "boundary=", which is 9 characters long. For
                // example, "multipart/form-data; boundary=XyZ" gives "XyZ".
                upload(body, type.substring(type.indexOf("boundary=") + 9), out);
            } else {
                page(out, "400 Bad Request", "<p>No file sent.</p>");
            }
        } else if (post && "/rename".equals(path)) {
            File from = fileOf(value(params, "name"));
            File to = fileOf(value(params, "to"));
            if (!settings.isRenameEnabled()) {
                refuse(out);
            } else if (from == null || to == null || !from.isFile() || to.exists() || !from.renameTo(to)) {
                page(out, "404 Not Found", "<p>Could not rename.</p>");
            } else {
                activity.showLog("Renamed " + from.getName() + " to " + to.getName(), false);
                redirect(out);
            }
        } else if (post && "/delete".equals(path)) {
            File file = fileOf(value(params, "name"));
            if (!settings.isDeleteEnabled()) {
                refuse(out);
            } else if (file == null || !file.isFile() || !file.delete()) {
                page(out, "404 Not Found", "<p>Could not delete.</p>");
            } else {
                activity.showLog("Deleted " + file.getName(), false);
                redirect(out);
            }
        } else {
            // Unknown routes drain the body and answer 404. This includes a GET to a path that
            // only takes POST.
            body.drain();
            page(out, "404 Not Found", "<p>Not found.</p>");
        }
    }

    private File folder() {
        // The folder is resolved on each call, so a changed download location applies from the
        // next request.
        return new File(Environment.getExternalStorageDirectory(), settings.getDownloadLocation());
    }

    /**
     * The file of the download folder with this name; null for a name that leaves the folder.
     */
    private File fileOf(String name) {
        // Empty names, ".", ".." and any name with a separator give null. For example, "../x" and
        // "a/b" give null, while "notes.txt" gives folder/notes.txt.
        if (name.isEmpty() || name.equals(".") || name.equals("..") || name.contains("/") || name.contains("\\")) {
            return null;
        }
        return new File(folder(), name);
    }

    private String listing() {
        StringBuilder html = new StringBuilder("<h1>Files</h1><table>");
        File[] files = folder().listFiles();
        if (files != null) {
            // File objects compare by path, so rows come in name order within the folder.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped, so only plain files get rows with download, rename or
                // delete.
                if (!file.isFile()) {
                    continue;
                }
                // The name is HTML-escaped for the text and the attribute values, and separately
                // URL-encoded for the link query.
                String name = escape(file.getName());
                html.append("<tr><td>");
                if (settings.isDownloadEnabled()) {
                    html.append("<a href=\"/download?name=").append(encode(file.getName())).append("\">")
                            .append(name).append("</a>");
                } else {
                    html.append(name);
                }
                html.append("</td><td>").append(file.length()).append(" bytes</td>");
                if (settings.isRenameEnabled()) {
                    html.append("<td><form method=\"post\" action=\"/rename\"><input type=\"hidden\" name=\"name\" value=\"")
                            .append(name).append("\"><input name=\"to\" value=\"").append(name)
                            .append("\"><input type=\"submit\" value=\"Rename\"></form></td>");
                }
                if (settings.isDeleteEnabled()) {
                    html.append("<td><form method=\"post\" action=\"/delete\"><input type=\"hidden\" name=\"name\" value=\"")
                            .append(name).append("\"><input type=\"submit\" value=\"Delete\"></form></td>");
                }
                html.append("</tr>");
            }
        }
        html.append("</table>");
        if (settings.isUploadEnabled()) {
            html.append("<form method=\"post\" action=\"/upload\" enctype=\"multipart/form-data\">")
                    .append("<input type=\"file\" name=\"file\"><input type=\"submit\" value=\"Upload\"></form>");
        }
        return html.toString();
    }

    private String loginForm(boolean failed) {
        return (failed ? "<p>Wrong password.</p>" : "")
                + "<form method=\"post\" action=\"/login\"><input type=\"password\" name=\"password\">"
                + "<input type=\"submit\" value=\"Log in\"></form>";
    }

    private void download(OutputStream out, File file) throws IOException {
        if (!settings.isDownloadEnabled()) {
            refuse(out);
            return;
        }
        if (file == null || !file.isFile()) {
            page(out, "404 Not Found", "<p>No such file.</p>");
            return;
        }
        // The exact length and Connection: close tell the browser where the file ends. filename*
        // takes percent-encoded UTF-8. URLEncoder writes a space as "+", so each "+" is replaced:
        // "my file.txt" becomes my%20file.txt.
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\n"
                + "Content-Disposition: attachment; filename*=UTF-8''" + encode(file.getName()).replace("+", "%20")
                + "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        InputStream fileIn = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n = fileIn.read(buffer); n != -1; n = fileIn.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } finally {
            // The file stream is closed even if the client hangs up mid-transfer.
            fileIn.close();
        }
        out.flush();
        activity.showLog("Sent " + file.getName(), false);
    }

    /**
     * Saves the first file part of a multipart/form-data body into the download folder.
     */
    private void upload(Body body, String boundary, OutputStream out) throws IOException {
        // A part's data ends at CR LF "--" boundary. Matching these bytes, not lines, leaves
        // binary content unchanged.
        byte[] delimiter = ("\r\n--" + boundary).getBytes("ISO-8859-1");
        String line = readLine(body);
        // Skips any preamble up to the first boundary line.
        while (!line.startsWith("--" + boundary) && body.remaining > 0) {
            line = readLine(body);
        }
        String fileName = null;
        // Reads the part headers up to the blank line. The quoted filename= value is cut to its
        // last path segment, so "C:\docs\a.txt" becomes "a.txt".
        for (line = readLine(body); !line.isEmpty(); line = readLine(body)) {
            int at = line.indexOf("filename=\"");
            if (line.toLowerCase().startsWith("content-disposition") && at >= 0) {
                fileName = line.substring(at + 10, line.indexOf('"', at + 10));
                fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
            }
        }
        // fileOf still rejects names such as ".." or the empty name of filename="".
        File file = fileName == null ? null : fileOf(fileName);
        if (file == null) {
            body.drain();
            page(out, "400 Bad Request", "<p>No file sent.</p>");
            return;
        }
        // A file with the same name is truncated and overwritten.
        OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(file));
        try {
            // The delimiter begins with the only CR in it, so a failed match restarts at this byte.
            int matched = 0;
            // Copies bytes while counting how many delimiter bytes in a row have matched. The loop
            // stops at a full match or at the end of the body.
            for (int b = body.read(); b != -1 && matched < delimiter.length; b = body.read()) {
                if (b == delimiter[matched]) {
                    matched++;
                    continue;
                }
                // With boundary X the delimiter is CR LF - - X. For data "A CR LF B", CR and LF
                // match, then B fails against "-". CR LF is written, matched drops to 0, and B is
                // written. A CR that breaks a match is held back as the start of a new one.
                fileOut.write(delimiter, 0, matched);
                matched = b == delimiter[0] ? 1 : 0;
                if (matched == 0) {
                    fileOut.write(b);
                }
            }
        } finally {
            fileOut.close();
        }
        // Reads the closing boundary and any epilogue before answering.
        body.drain();
        // A toast appears only for uploads, and only while the toasts setting is on.
        activity.showLog("Received " + file.getName(), settings.isToastsEnabled());
        redirect(out);
    }

    private void refuse(OutputStream out) throws IOException {
        page(out, "403 Forbidden", "<p>This action is turned off on the phone.</p>");
    }

    /**
     * 303 makes the browser fetch the listing with a GET, so a reload does not resend the form.
     */
    private void redirect(OutputStream out) throws IOException {
        out.write("HTTP/1.1 303 See Other\r\nLocation: /\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                .getBytes("UTF-8"));
        out.flush();
    }

    private void page(OutputStream out, String status, String content) throws IOException {
        byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>WiFi transfer</title></head><body>"
                + content + "</body></html>").getBytes("UTF-8");
        // Content-Length counts the UTF-8 bytes of the page, not its characters.
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                + html.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(html);
        out.flush();
    }

    /**
     * Reads up to LF, drops every CR and decodes as UTF-8. At end of stream it returns what it
     * has, "" if nothing. It never reads past the newline, so Body starts exactly at the body.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    /**
     * Pairs with no "=" or an empty key are skipped. URLDecoder turns "+" into a space, so
     * "name=my+file.txt" gives name → "my file.txt".
     */
    private static void parseParams(String text, Map<String, String> params) throws IOException {
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
    }

    private static String value(Map<String, String> params, String key) {
        String value = params.get(key);
        // A missing key becomes "", which fileOf turns into null.
        return value == null ? "" : value;
    }

    private static String encode(String text) {
        try {
            // UTF-8 is a charset every Java platform must support.
            return URLEncoder.encode(text, "UTF-8");
        } catch (IOException e) {
            return text;
        }
    }

    private static String escape(String text) {
        // "&" is replaced first so the entities added after it are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The request body: reads end after Content-Length bytes.
     */
    private static class Body extends FilterInputStream {
        /**
         * Bytes of the body not yet read. At 0, or when the socket ends early, every read returns
         * -1.
         */
        long remaining;

        Body(InputStream in, long length) {
            super(in);
            remaining = length;
        }

        @Override
        public int read() throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            int b = in.read();
            remaining = b == -1 ? 0 : remaining - 1;
            return b;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            if (remaining <= 0) {
                return -1;
            }
            // The count is capped at remaining, so a read never goes past the body: with remaining
            // 10 and a count of 4096, at most 10 bytes are read.
            int n = in.read(buffer, offset, (int) Math.min(count, remaining));
            remaining = n == -1 ? 0 : remaining - n;
            return n;
        }

        byte[] readAll() throws IOException {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = read(buffer, 0, buffer.length); n != -1; n = read(buffer, 0, buffer.length)) {
                all.write(buffer, 0, n);
            }
            return all.toByteArray();
        }

        /**
         * Reads what is left, so that closing the socket does not reset the connection before the
         * client has the answer.
         */
        void drain() throws IOException {
            byte[] buffer = new byte[4096];
            while (read(buffer, 0, buffer.length) != -1) {
            }
        }
    }
}
