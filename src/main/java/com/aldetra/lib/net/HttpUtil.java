/*
 * Performs blocking HTTP GET requests through one lazily created, process-wide HTTP client and
 * returns the response body as text. getHttpClient builds that client on first use under the class
 * lock. It sets fixed timeouts, pool limits, a UTF-8 content charset and a fixed User-Agent, and
 * registers http on port 80 and https on port 443. getHttp returns null for an empty URL and an
 * empty string on any failure, so callers see a failed request the same as an empty body.
 */
package com.aldetra.lib.net;

import com.aldetra.lib.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static HttpClient mHttpClient = null;

    static synchronized HttpClient getHttpClient() {
        if (null == mHttpClient) {
            // Both timeouts below are in milliseconds: 10000 ms to connect, and 10000 ms of socket
            // inactivity while reading.
            HttpParams mHttpParams = new BasicHttpParams();
            // 设置连接超时
            HttpConnectionParams.setConnectionTimeout(mHttpParams, 10000);
            // 设置请求超时
            HttpConnectionParams.setSoTimeout(mHttpParams, 10000);
            HttpConnectionParams.setTcpNoDelay(mHttpParams, true);
            HttpConnectionParams.setSocketBufferSize(mHttpParams, 8192);

            // 设置每个路由的基础链接数
            ConnManagerParams.setMaxConnectionsPerRoute(mHttpParams, new ConnPerRouteBean(30));

            // 设置最大链接数
            ConnManagerParams.setMaxTotalConnections(mHttpParams, 20);

            // Waits at most 1000 ms for a free pooled connection before the request fails.
            ConnManagerParams.setTimeout(mHttpParams, 1000);

            // Redirects are not followed, so for a 3xx response its own body is what getHttp
            // returns.
            HttpClientParams.setRedirecting(mHttpParams, false);
            // 设置编码
            HttpProtocolParams.setContentCharset(mHttpParams, "UTF-8");
            String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
            HttpProtocolParams.setUserAgent(mHttpParams, userAgent);
            SchemeRegistry mRegistry = new SchemeRegistry();
            mRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            mRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // The thread-safe manager pools connections, so the one shared client can serve
            // several background tasks at once.
            ClientConnectionManager manager = new ThreadSafeClientConnManager(mHttpParams, mRegistry);
            mHttpClient = new DefaultHttpClient(manager, mHttpParams);
        }
        return mHttpClient;
    }

    /**
     * Get访问方式
     */
    public static String getHttp(String url) {
        // A null or empty URL returns null with no network call, and HttpRequest treats that like
        // an empty body.
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        String result = ""; //获取数据为空
        BufferedReader br = null;
        try {
            HttpGet httpGet = new HttpGet(url);
            HttpClient httpClient = getHttpClient();
            HttpResponse httpResponse = httpClient.execute(httpGet);

            // Decodes the body as UTF-8, whatever charset the response declares.
            br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent(), "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String readerLine = "";
            // readLine strips line terminators and nothing is added back, so a body of "a\nb"
            // comes back as "ab".
            while ((readerLine = br.readLine()) != null) {
                sb.append(readerLine);
            }
            br.close();
            result = sb.toString();
            sb = null;
        } catch (Exception e) {
            // Any failure, including timeouts, yields an empty string instead of propagating the
            // exception.
            result = ""; //绝定返回空
            LogUtils.e(TAG, String.valueOf(e.getMessage()));
            e.printStackTrace();
        }finally{
            // 内存处理
            if (br != null){
                // Runs on both paths; after the normal close above, closing the reader again has
                // no effect.
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, String.valueOf(e.getMessage()));
                }
            }
        }
        return result;
    }

}
