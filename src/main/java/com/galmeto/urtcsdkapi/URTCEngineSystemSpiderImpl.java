/*
 * Answers native polling for device-wide and process CPU usage, network type and a region string.
 * The constructor starts a background HTTP lookup for the region. Until that lookup completes the
 * region is a single space, and getRegion answers with a space and starts another lookup. Network
 * type is whatever onConnectionTypeChanged last stored, since URTCEngine registers this object as
 * its NetworkMonitorAutoDetect observer.
 */
package com.galmeto.urtcsdkapi;

import android.text.TextUtils;

import com.galmeto.commonbase.respnose.CommonSetting;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.webrtc.Logging;
import org.webrtc.NetworkChangeDetector;
import org.webrtc.NetworkMonitorAutoDetect;

@NBSInstrumented
public class URTCEngineSystemSpiderImpl implements URTCEngineSystemSpider, NetworkChangeDetector.Observer {

    private static final String TAG = URTCEngine.class.getSimpleName();
    /**
     * Stays CONNECTION_UNKNOWN until the first connection type change arrives.
     */
    private NetworkChangeDetector.ConnectionType networkType = NetworkChangeDetector.ConnectionType.CONNECTION_UNKNOWN;

    /**
     * Starts as a single space, so getRegion sees it as blank after trimming.
     */
    private String mRegion = " ";
    /**
     * Keeps the state for process CPU usage, while device-wide usage goes through a static
     * CpuUtils method.
     */
    private CpuUtils cpu = new CpuUtils();

    public URTCEngineSystemSpiderImpl() {
        getRegionByHttpInThread();
    }

    /**
     * Each call starts a new thread, so repeated blank getRegion calls can run several lookups at
     * once. A failed or empty response leaves mRegion unchanged.
     */
    private void getRegionByHttpInThread() {
        new Thread(() -> {
            String url = "http://whois.pconline.com.cn/ip.jsp";
            // on the debug server the lookup goes to the address the server screen stores
            if (CommonSetting.getInstance().isDebugServer()) {
                url = CommonSetting.debugUrl(url);
            }
            // The response body is decoded as GBK.
            String result = getResult(url, "GBK");
            if (!TextUtils.isEmpty(result)) {
                // Keeps the text before the first space, so "AB CD" becomes "AB". With no space,
                // or a space at index 0, the whole string is kept.
                int i = result.indexOf(' ');
                if (i > 0) {
                    result = result.substring(0, result.indexOf(' '));
                }
                // Re-encoded with the platform default charset, then each byte is read back as one
                // ISO-8859-1 character.
                byte[] bytes = result.getBytes();
                mRegion = new String(bytes, StandardCharsets.ISO_8859_1);
                Logging.d(TAG, "got region:" + mRegion);
            }
        }).start();
    }

    // GET 请求 url，返回响应内容，失败返回 null
    private String getResult(String urlStr, final String charset) {
        StringBuffer sb;
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // Connecting and reading each give up after 2000 ms, which ends in the catch block and
            // a null result.
            conn.setConnectTimeout(2000);
            conn.setReadTimeout(2000);
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.connect();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
            sb = new StringBuffer();
            String line;
            // Lines are joined without separators, so line breaks are dropped.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return sb.toString();
    }

    // 返回CPU使用率
    @Override
    public int getCpuUsage() {
        final double usage = CpuUtils.getCpuUsage();

        // The cast truncates, so 37.9 becomes 37.
        return (int) usage;
    }

    @Override
    public int getNetworkType() {
        // Native code receives the enum's ordinal, so reordering ConnectionType would change the
        // numbers it sees.
        return networkType.ordinal();
    }

    @Override
    public int getProcessCpuUsage() {
        // Truncated to an int, as in getCpuUsage.
        return (int)cpu.getProcessCpuUsage();
    }

    // 返回地区信息
    @Override
    public String getRegion() {
        // A blank region starts another lookup, and a single space is returned meanwhile.
        if (TextUtils.isEmpty(mRegion.trim())) {
            getRegionByHttpInThread();
            return " ";
        }
        return mRegion;
    }

    @Override
    public void onConnectionTypeChanged(NetworkChangeDetector.ConnectionType newConnectionType) {
        // Read later by getNetworkType.
        networkType = newConnectionType;
        Logging.d(TAG, "onConnectionTypeChanged: " + NetworkMonitorAutoDetect.getNetworkTypeString(newConnectionType));
    }

    @Override
    public void onNetworkConnect(NetworkChangeDetector.NetworkInformation networkInfo) {

    }

    @Override
    public void onNetworkDisconnect(long networkHandle) {
        Logging.d(TAG, "onNetworkDisconnect: " + networkHandle);
    }

    @Override
    public void onNetworkPreference(List<NetworkChangeDetector.ConnectionType> types, int networkPreference) {
        Logging.d(TAG, "onNetworkPreference: ");
    }
}
