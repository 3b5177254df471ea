// Stand-in for the Huawei OBS SDK: putObject sends the file by a signed HTTP PUT to <endpoint>/<bucket>/<key> (path style) on the endpoint the client is built with, reports progress to the request's listener and throws ObsException on any failure.
package com.obs.services;

import android.util.Base64;

import com.obs.services.exception.ObsException;
import com.obs.services.model.ProgressListener;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectRequest;
import com.obs.services.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ObsClient {

    /**
     * Every upload is sent with this Content-Type, unlike the OBS SDK, which guesses one from the
     * object key's file extension when the request sets none.
     */
    private static final String CONTENT_TYPE = "application/octet-stream";

    private final String endpoint;
    private volatile String accessKey;
    private volatile String secretKey;
    private volatile String securityToken;

    /** Temporary keys (AK/SK and security token) and the endpoint, e.g. "https://obs.example.com". */
    public ObsClient(String accessKey, String secretKey, String securityToken, String endPoint) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.securityToken = securityToken;
        this.endpoint = endPoint;
    }

    /** Replaces the temporary keys; the endpoint stays. */
    public void refresh(String accessKey, String secretKey, String securityToken) {
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.securityToken = securityToken;
    }

    /**
     * A failed request is attempted once here and then thrown, unlike the OBS SDK, which retries
     * failed requests as many times as its configuration allows.
     */
    public PutObjectResult putObject(PutObjectRequest request) throws ObsException {
        File file = request.getFile();
        if (file == null || !file.isFile()) {
            throw new ObsException("No file to upload: " + file);
        }
        String bucket = request.getBucketName();
        String key = request.getObjectKey();
        HttpURLConnection conn = null;
        try {
            String resource = "/" + bucket + "/" + encodeKey(key);
            conn = (HttpURLConnection) new URL(baseUrl() + resource).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            String date = httpDate();
            conn.setRequestProperty("Content-Type", CONTENT_TYPE);
            conn.setRequestProperty("Date", date);
            String token = securityToken;
            if (token != null && !token.isEmpty()) {
                conn.setRequestProperty("x-obs-security-token", token);
            }
            if (accessKey != null && secretKey != null) {
                String headers = token != null && !token.isEmpty() ? "x-obs-security-token:" + token + "\n" : "";
                String stringToSign = "PUT\n\n" + CONTENT_TYPE + "\n" + date + "\n" + headers + resource;
                conn.setRequestProperty("Authorization", "OBS " + accessKey + ":" + sign(secretKey, stringToSign));
            }
            sendFile(conn, file, request.getProgressListener(), request.getProgressInterval());

            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                return new PutObjectResult(bucket, key, conn.getHeaderField("ETag"), status, conn.getHeaderFields());
            }
            String body = readAll(conn.getErrorStream());
            throw new ObsException(status, xmlValue(body, "Code"), xmlValue(body, "Message"),
                    firstNonNull(xmlValue(body, "RequestId"), conn.getHeaderField("x-obs-request-id")),
                    xmlValue(body, "HostId"));
        } catch (IOException e) {
            throw new ObsException("OBS request failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private String baseUrl() {
        String base = endpoint.contains("://") ? endpoint : "https://" + endpoint;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base;
    }

    private static void sendFile(HttpURLConnection conn, File file, ProgressListener listener, long interval)
            throws IOException {
        long total = file.length();
        long sent = 0;
        long lastReported = 0;
        long step = interval > 0 ? interval : 1;
        byte[] buffer = new byte[(int) Math.max(1024, Math.min(8192, step))];
        try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                if (listener != null && sent - lastReported >= step) {
                    lastReported = sent;
                    listener.progressChanged(new ProgressStatus(sent, total));
                }
            }
        }
        if (listener != null && lastReported != sent) {
            listener.progressChanged(new ProgressStatus(sent, total));
        }
    }

    private static String encodeKey(String key) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String part : key.split("/", -1)) {
            if (sb.length() > 0 || key.startsWith("/")) {
                sb.append('/');
            }
            sb.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        }
        return sb.toString();
    }

    private static String httpDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static String sign(String secretKey, String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new ObsException("Cannot sign the request", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static String xmlValue(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private static String firstNonNull(String a, String b) {
        return a != null ? a : b;
    }
}
