/*
 * Builds and sends one multipart form POST. The constructor opens and configures the connection
 * with a boundary. addFormField and addFilePart append parts to an in-memory buffer in call order,
 * through write, which encodes text in the given charset. finishStr appends the closing delimiter,
 * streams the buffer with a fixed length, reads the reply as lines and disconnects. Header fields
 * must be set before finishStr opens the output stream, and each instance sends only once.
 */
package com.calsanor.app.utilities;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends one multipart/form-data POST over HttpURLConnection. It blocks, so callers run it off the
 * main thread. The body is built in memory and sent by finishStr().
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary comes from the clock in milliseconds. Every delimiter and the Content-Type
        // header use this same string, and it must not appear inside any part's content.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public void addHeaderField(String name, String value) {
        httpConn.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) {
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_FEED);
        write("Content-Type: text/plain; charset=" + charset + LINE_FEED);
        write(LINE_FEED);
        // The value goes out as-is after the blank line. The trailing CRLF belongs to the
        // delimiter before the next boundary, not to the value.
        write(value + LINE_FEED);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        write("--" + boundary + LINE_FEED);
        write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"" + LINE_FEED);
        // guessContentTypeFromName looks only at the file name's extension, not at the bytes.
        write("Content-Type: " + URLConnection.guessContentTypeFromName(fileName) + LINE_FEED);
        write("Content-Transfer-Encoding: binary" + LINE_FEED);
        write(LINE_FEED);
        // The whole file is copied into memory, so the request size grows with the file. The
        // stream is closed in finally even if a read fails.
        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                body.write(buffer, 0, bytesRead);
            }
        } finally {
            inputStream.close();
        }
        write(LINE_FEED);
    }

    /**
     * Sends the request and returns the reply body's lines.
     */
    public List<String> finishStr() throws IOException {
        // The "--boundary--" delimiter ends the body. It must be written before body.size() is
        // taken on the next line.
        write("--" + boundary + "--" + LINE_FEED);
        // Content-Length is fixed to exactly the bytes buffered so far. Writing more after this
        // point would no longer match the declared length.
        httpConn.setFixedLengthStreamingMode(body.size());
        OutputStream outputStream = httpConn.getOutputStream();
        body.writeTo(outputStream);
        outputStream.close();

        List<String> response = new ArrayList<String>();
        // Reply lines are decoded in the same charset and returned without their line terminators.
        // HttpURLConnection.getInputStream throws IOException for error statuses, so an error
        // reply reaches the caller as an exception.
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        httpConn.disconnect();
        return response;
    }

    private void write(String text) {
        // Charset.forName fails on an unknown charset name, so a bad name shows up at the first
        // write, not in the constructor.
        byte[] bytes = text.getBytes(Charset.forName(charset));
        body.write(bytes, 0, bytes.length);
    }
}
