/*
 * Provides shared HTTP helpers. One lazily built AsyncHttpClient trusts only the embedded
 * certificate and checks hostnames strictly; a second plain shared client backs get and post.
 * There is also a redirect resolver, a URL scheme test and a JSON prefix stripper. Both clients
 * run requests on THREAD_POOL_EXECUTOR, sized from the CPU count. Each client is made once in a
 * synchronized getter and reused, so settings applied at creation apply to every later request.
 */
package com.tencent.qqlive.mediaplayer.utils;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.http.AsyncHttpClient;
import com.tencent.qqlive.mediaplayer.http.AsyncHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpUtils {
    private static final String TAG = "MediaPlayerMgr";

    public static final int QQ = 0;
    public static final int QZONE = 1;

	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * With 4 CPUs, the pool keeps 5 core threads and grows to 9. Extra threads idle for KEEP_ALIVE
	 * seconds are dropped.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE = 1;
	
	private static AsyncHttpClient httpClient = null;
	private static AsyncHttpClient sAsyncHttpClient = null;
	
	// for qq graph
	private static final byte[] CERT_QZONE = "-----BEGIN CERTIFICATE-----\nMIIFTTCCBDWgAwIBAgIQYchHr+oEwp3/pb7nAV+JszANBgkqhkiG9w0BAQUFADCB\nvDELMAkGA1UEBhMCVVMxFzAVBgNVBAoTDlZlcmlTaWduLCBJbmMuMR8wHQYDVQQL\nExZWZXJpU2lnbiBUcnVzdCBOZXR3b3JrMTswOQYDVQQLEzJUZXJtcyBvZiB1c2Ug\nYXQgaHR0cHM6Ly93d3cudmVyaXNpZ24uY29tL3JwYSAoYykxMDE2MDQGA1UEAxMt\nVmVyaVNpZ24gQ2xhc3MgMyBJbnRlcm5hdGlvbmFsIFNlcnZlciBDQSAtIEczMB4X\nDTE0MDcxMDAwMDAwMFoXDTE3MDkwNzIzNTk1OVowgZMxCzAJBgNVBAYTAkNOMRIw\nEAYDVQQIEwlndWFuZ2RvbmcxETAPBgNVBAcUCHNoZW56aGVuMTgwNgYDVQQKFC9U\nZW5jZW50IFRlY2hub2xvZ3kgICAoU2hlbnpoZW4pIENvbXBhbnkgTGltaXRlZDEM\nMAoGA1UECxQDUiZEMRUwEwYDVQQDFAxncmFwaC5xcS5jb20wggEiMA0GCSqGSIb3\nDQEBAQUAA4IBDwAwggEKAoIBAQDcqw6TelrHCBaDeiS4xlPI1MHbhAyssf43wPoL\nNMR5dXgYr7s91tKqpUDg+V6Hx12S3wrnS/IdUNgo6B0iTncfuqvDcKB9S/AYNWFq\ngJQVd11KIdZUX4pLP7zw80m/i4r/NEQZmw1iZZ2xI+02p075Us9ldQ0ClIFmWNeV\nzef4Aaejlun5TE+XzVeEuodF0dSUvpCK+1CgG5D1EWlgqQWp9v3iw2hfIganCm9j\nNEMrMReBGnJ7rW9/nXk1EEMmFDsDCeuyMrsBggUltFu69V91cuzFyH5ET5fA9ONS\n1erieqLQJRr0Ni5SFq7MUGPkuSbd3OKhgSQzgq2867g/m3IVAgMBAAGjggFwMIIB\nbDAXBgNVHREEEDAOggxncmFwaC5xcS5jb20wCQYDVR0TBAIwADAOBgNVHQ8BAf8E\nBAMCBaAwZQYDVR0gBF4wXDBaBgpghkgBhvhFAQc2MEwwIwYIKwYBBQUHAgEWF2h0\ndHBzOi8vZC5zeW1jYi5jb20vY3BzMCUGCCsGAQUFBwICMBkWF2h0dHBzOi8vZC5z\neW1jYi5jb20vcnBhMCsGA1UdHwQkMCIwIKAeoByGGmh0dHA6Ly9zZS5zeW1jYi5j\nb20vc2UuY3JsMCgGA1UdJQQhMB8GCCsGAQUFBwMBBggrBgEFBQcDAgYJYIZIAYb4\nQgQBMB8GA1UdIwQYMBaAFNebfNgioBX33a1fzimbWMO8RgC1MFcGCCsGAQUFBwEB\nBEswSTAfBggrBgEFBQcwAYYTaHR0cDovL3NlLnN5bWNkLmNvbTAmBggrBgEFBQcw\nAoYaaHR0cDovL3NlLnN5bWNiLmNvbS9zZS5jcnQwDQYJKoZIhvcNAQEFBQADggEB\nAH9P0mPYDQSXeVe0DPGcaVT1fXcaXC2Fdz9NvHR32u97wfS3PLTLG8I8O80IqYzx\nEmzMiPNH5Lm3bulDwvOJeEMC5goo1tj2erL44cEc0g/Lyav2gpGDD0638gldybLJ\niGRo+OQxWXMswedduv4bfLSjm3925Z8hRzJO7LXnnL0fHZzXpJD9lJEEG7ZTMx1p\nwPphQIELUvjqMjgmYkdVq940hhigX3M9Hml5McgwtnvCCPjt/KAKzAc/12kyuExG\nRcBWbDsN02geLdkUKl0hdYxjI6cdnSv86z5BlkX/rRlGHNxw52p3InMXjapVqfkA\nXikoc8/3wcMSWjrnz4v/+Eg=\n-----END CERTIFICATE-----\n"
		.getBytes();

	public static String escapeQZOutputJson(String responsebody)
	{
		return escapeQZOutputJson_(responsebody);
	}
	
	/**
	 * Strips a leading "QZOutputJson=" so the body can be parsed, e.g. "QZOutputJson={...}"
	 * becomes "{...}". Null or unprefixed input is returned unchanged.
	 */
	public static String escapeQZOutputJson_(String responsebody)
	{
		String replFileName = "QZOutputJson=";
		if (responsebody != null && responsebody.startsWith(replFileName))
			responsebody = responsebody.substring(replFileName.length());
		return responsebody;
	}
	
	/**
	 * If certificate parsing or key store setup throws, httpClient stays null and the next call
	 * tries again. The timeout is 10000 ms.
	 */
	public static synchronized AsyncHttpClient getAsyncHttpClient() throws GeneralSecurityException, IOException
	{
		if (httpClient != null)
			return httpClient;
		
		// ca-cert
	    CertificateFactory cf = CertificateFactory.getInstance("X.509");
	    Certificate ca_https = cf.generateCertificate(new ByteArrayInputStream(
	    		CERT_QZONE));
	    
	    //create keyStore
	    String keyStoreType = KeyStore.getDefaultType();
	    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
	    // Loading from a null stream creates an empty store, so the certificate added next is the
	    // only trusted entry.
	    keyStore.load(null, null);
	    keyStore.setCertificateEntry("qq", ca_https);
	    
	    //create socketFactory
	    SSLSocketFactory sslSocketFactory = new SSLSocketFactory(keyStore);
	    // Rejects hosts that do not match the certificate name exactly, subdomains included.
	    sslSocketFactory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
	    
	    //create httpClient and set socketFactory
		httpClient = new AsyncHttpClient();
		//set the default thread pool
		httpClient.setThreadPool(THREAD_POOL_EXECUTOR);
		httpClient.setSSLSocketFactory(sslSocketFactory);
		httpClient.setTimeout(10000);
		
		return httpClient;
	}

	/**
	 * Sends one GET without following redirects and returns the Location header if there is one.
	 * Otherwise, or on any exception, it returns the input unchanged. Only one hop is resolved.
	 */
	public static String get302Url(String domain_url) {
	    String res_url = domain_url;
	    try {
	        URL obj = new URL(domain_url);
	        HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
	        conn.setRequestMethod("GET");
	        conn.setInstanceFollowRedirects(false);
	        conn.setReadTimeout(5000);
	        conn.addRequestProperty("Accept-Charset", "UTF-8;");
	        conn.connect();
	        String location = conn.getHeaderField("Location");
	        if(!TextUtils.isEmpty(location)){
	            res_url = location;
	        }
	    } catch (Exception e) {
	        LogUtil.e(TAG, e);
	    }
	    return res_url;
	}
	
    public static boolean isUrl(String path) {
        if (path != null && !path.isEmpty()){
            String pattern = path.split(":")[0];   
            return pattern.matches("^((https|http|ftp|rtsp|mms)?)");
        } else {
            return false;
        }
    }
	
	/**
	 * Names pool threads "AsyncTask #1", "AsyncTask #2", and so on.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * Holds up to 128 tasks. The pool starts threads beyond the core size only when this queue is
	 * full. When both are full, the default AbortPolicy throws RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue =
			new LinkedBlockingQueue<Runnable>(128);

	/**
	 * An executor that can be used to execute tasks in parallel.
	 */
	public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR
			= new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
					TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    
    /**
     * Plain client with no custom SSL factory or timeout, separate from the one returned by
     * getAsyncHttpClient.
     */
    private static synchronized AsyncHttpClient getClientInstance() {
        if (sAsyncHttpClient == null) {
             sAsyncHttpClient = new AsyncHttpClient();
             //set the default thread pool
             sAsyncHttpClient.setThreadPool(THREAD_POOL_EXECUTOR);
         }
        return sAsyncHttpClient;
    }
    
    /**
     * Asynchronous; the result arrives through responseHandler on the pool's threads.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClientInstance().get(url, params, responseHandler);
    }
    

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getClientInstance().post(url, params, responseHandler);
    }

    /**
     * Passes null params, meaning no query parameters.
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        get(url, null, responseHandler);
    }

    public static void post(String url, AsyncHttpResponseHandler responseHandler) {
        post(url, null, responseHandler);
    }
}
