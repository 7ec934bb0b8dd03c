/*
 * Serves a local file over HTTP from this device's IP so another device can fetch it. getProxyUrl
 * checks the path, then reuses the running ProxyServer while its base URL still contains the
 * current local IP. Otherwise it restarts the server on the first free port from Ports. The path
 * is then given to the server and the base URL is returned. init passes the context on to
 * NetworkUtil.
 */
package com.brirenix.hanju.tv_library.dlna.proxy;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class MediaProxy {

    private static ProxyServer proxyServer;
    private static String baseUrl;
    private static Context appContext;
    private static int port = Ports.defaultPort;

    private static boolean startServer() {

        boolean isSuccess = false;

        proxyServer = new ProxyServer();

        try {

            AppLog.logInfo("监听开启...");

            // 选用第一个可用的端口
            for (int i = 0; i < Ports.ports.length; i++) {
                if (NetworkUtil.isPortAvailable(Ports.ports[i])) {
                    port = Ports.ports[i];
                    break;
                }
            }
            proxyServer.start(port);

            isSuccess = true;

        } catch (Exception e) {
            Log.e("xhh", "`````````````` 3 : " + e.getMessage());
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;

    }

    private static void stopServer() {

        try {
            if (proxyServer != null) proxyServer.stop();
            // Clearing baseUrl forces the next getProxyUrl call to start a new server.
            proxyServer = null;
            baseUrl = null;
        } catch (Exception e) {
        }
    }

    public static String getProxyUrl(String path) {

        if (path == null) return null;

        path = path.trim();

        if (path.equals("")) return null;

        // Returns null for a null, blank or nonexistent path, when there is no local IP and when
        // the server cannot start.
        if (!(new File(path).exists())) return null;

        String serverIp = NetworkUtil.getLocalIp();

        if (serverIp == null || serverIp.equals("")) return null;

        if (proxyServer == null || baseUrl == null || !baseUrl.contains(serverIp)) {
            stopServer();
            if (!startServer()) return null;
            baseUrl = "http://" + serverIp + ":" + port;
        }
        // Each call replaces the server's file path; every file gets the same base URL.
        proxyServer.setFilePath(path);

        return baseUrl;

    }

    public static void init(Context context) {
        appContext = context;
        NetworkUtil.init(appContext);
    }
}
