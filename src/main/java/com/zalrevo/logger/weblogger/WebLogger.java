/*
 * Wraps each log call in a task and hands it to a dispatcher. When a task runs, it stores the
 * entry in a local database and may then upload stored entries to a web endpoint in fixed-size
 * chunks. Log calls count only between start and close; outside that window entries are dropped.
 * Before the first upload, the device registers once with the server, which returns an id that is
 * appended to every post URL. Uploads require the chosen network type, a minimum gap since the
 * last request and a full chunk in storage, and mSending keeps two uploads from overlapping.
 */
package com.zalrevo.logger.weblogger;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalrevo.logger.ILogListener;
import com.zalrevo.volley.Connectivity;
import com.zalrevo.volley.errors.ErrorType;
import com.zalrevo.volley.errors.VolleyErrorHelper;
import com.zalrevo.volley.requests.ImmJsonObjectRequest;
import com.zalrevo.volley.requests.ImmRawRequest;
import com.zalrevo.volley.retrypolicy.NoRetryPolicy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.List;

public class WebLogger implements ILogListener {

    /**
     * Chooses the network check that canSendLogs applies: WIFI_ONLY needs Wi-Fi, while
     * WIFI_AND_CELLULAR accepts any connection.
     */
    public enum ConnectivityType {
        WIFI_ONLY,
        WIFI_AND_CELLULAR
    }

    private final static String TAG = WebLogger.class.getSimpleName();

    /**
     * Minimum gap in milliseconds between queued requests, enforced by canDoRequest.
     */
    public final static long DEFAULT_REQUEST_INTERVAL = 30 * 1000; // 30 seconds
    /**
     * Number of stored entries per upload; with fewer stored, nothing is sent.
     */
    public final static int DEFAULT_CHUNK_SIZE = 10;
    public final static String DEFAUL_URL = "http://203.0.113.10/~server/LOG2/mlogger.php";

    private final String URL;
    private final String URL_REGISTER;
    /**
     * Both derived URLs are built once in the constructor. The post URL ends in "&device=" so that
     * sendLogs can append the registration id.
     */
    private final String URL_POST;


    private boolean debug = false;
    Context mContext;
    WebLoggerDevice mDevice;
    private ConnectivityType mConnectivityType;
    private RequestQueue mRequestQueue;
    private int mChunkSize;
    private long mRequestInterval;
    /**
     * Time the last request was queued, zero until then, so the first interval check passes for
     * any ordinary interval.
     */
    private long mLastRequestTimestamp;
    private boolean mSending;
    /**
     * Set once registration succeeds, after which registerDevice returns at once without another
     * request.
     */
    private boolean mRegistered;
    private boolean mStarted;
    private WebLoggerDispatcher mDispatcher;

    public WebLogger(Context context, String apiKey, String packageProject, ConnectivityType connectivityType) {
        this(context, apiKey, packageProject, connectivityType, DEFAUL_URL);
    }

    /**
     * Chunk size and interval start at their defaults. The udid comes from the new device object,
     * so URL_POST is fixed for the life of this instance.
     */
    public WebLogger(Context context, String apiKey, String packageProject, ConnectivityType connectivityType, String url) {
        mContext = context;
        mDevice = new WebLoggerDevice(context, apiKey, packageProject);
        mConnectivityType = connectivityType;
        mRequestQueue = Volley.newRequestQueue(context);
        mChunkSize = DEFAULT_CHUNK_SIZE;
        mRequestInterval = DEFAULT_REQUEST_INTERVAL;
        URL = url;
        URL_REGISTER = URL + "?action=register";
        URL_POST = URL + "?action=post&udid=" + mDevice.getUdid() + "&device=";
    }

    public ConnectivityType getConnectivityType() {
        return mConnectivityType;
    }

    public void setConnectivityType(ConnectivityType connectivityType) {
        mConnectivityType = connectivityType;
    }

    public long getRequestInterval() {
        return mRequestInterval;
    }

    public void setRequestInterval(long requestInterval) {
        mRequestInterval = requestInterval;
    }

    public int getChunkSize() {
        return mChunkSize;
    }

    public void setChunkSize(int chunkSize) {
        mChunkSize = chunkSize;
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public void setDebugEnable(boolean debugEnable) {
        debug = debugEnable;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Only requests made after the swap use the new queue, because doRequest reads the field on
     * each call.
     */
    public void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    @Override
    public void start() {
        log("start");
        // The guard means repeated start calls create only one dispatcher.
        if (!mStarted) {
            mStarted = true;
            mDispatcher = new WebLoggerDispatcher();
            mDispatcher.start();
        }
    }

    @Override
    public void close() {
        log("close");
        // Cleared first so that addToQueue stops accepting entries. A later start then creates a
        // fresh dispatcher.
        mStarted = false;
        if (mDispatcher != null) {
            mDispatcher.quit();
            mDispatcher = null;
        }
    }

    @Override
    public void v(String klass, String msg, long timestamp) {
        addToQueue("V", klass, msg, timestamp, null);
    }

    @Override
    public void i(String klass, String msg, long timestamp) {
        addToQueue("I", klass, msg, timestamp, null);
    }

    @Override
    public void w(String klass, String msg, long timestamp) {
        addToQueue("W", klass, msg, timestamp, null);
    }

    @Override
    public void e(String klass, String msg, Exception e, long timestamp) {
        String exception = null;
        if (e != null) {
            // The full stack trace is printed into a string so it can be stored and sent as text.
            // A null exception leaves the field null.
            Writer localStackLine = new StringWriter();
            PrintWriter writter = new PrintWriter(localStackLine);
            e.printStackTrace(writter);
            exception = localStackLine.toString();
        }
        addToQueue("E", klass, msg, timestamp, exception);
    }

    @Override
    public void d(String klass, String msg, long timestamp) {
        addToQueue("D", klass, msg, timestamp, null);
    }

    /**
     * Entries arriving while not started are discarded, not buffered.
     */
    private void addToQueue(String level, String klass, String message, long timestamp, String exception) {

        if (mStarted) {
            WebLoggerLogTask task = new WebLoggerLogTask(this, timestamp, level, klass, message, exception);
            if (mDispatcher != null) {
                mDispatcher.addToQueue(task);
            }
        }
    }

    /**
     * Synchronized so only one attempt runs at a time. The device object is posted as JSON, and
     * the call waits on the future for the server's answer.
     */
    public synchronized boolean registerDevice() {
        if (mRegistered) {
            return true;
        }

        log("registering device");

        Gson json = new Gson();
        String body = json.toJson(mDevice);

        RequestFuture<JsonObject> future = RequestFuture.newFuture();
        Request req = new ImmJsonObjectRequest(Request.Method.POST, URL_REGISTER, body, future, future);
        doRequest(req);

        try {
            // Blocks until Volley delivers a response or an error. Any failure, including a
            // missing deviceId field, lands in the catch and leaves mRegistered false, so the next
            // canSendLogs tries again.
            JsonObject response = future.get();
            log("registering device response: " + response.toString());
            int registrationId = response.get("deviceId").getAsInt();
            mDevice.setRegistrationDeviceId(registrationId);
            mRegistered = true;
        } catch (Exception e) {
            ErrorType errorType = VolleyErrorHelper.getRequestErrorType(e);
            Log.e(TAG, "[WebLogger] registration failed: " + errorType);
        }

        return mRegistered;
    }

    /**
     * Example: with an interval of 30000 and the last request at 1000, a call at 25000 gives a
     * delta of 24000 and returns false. At 31000 the delta equals 30000 and it returns true.
     */
    public boolean canDoRequest() {
        long now = System.currentTimeMillis();
        long delta = now - mLastRequestTimestamp;
        return (delta >= mRequestInterval);
    }

    /**
     * Registration may send a blocking request, so it is tried only after the sending, network and
     * interval checks pass. The database count comes last.
     */
    public boolean canSendLogs() {
        if (mSending) {
            log("cannot send logs: already sending");
            return false;
        }

        if (mConnectivityType == ConnectivityType.WIFI_ONLY && !Connectivity.isConnectedWifi(mContext)) {
            log("cannot send logs: wifi only");
            return false;
        }

        if (mConnectivityType == ConnectivityType.WIFI_AND_CELLULAR && !Connectivity.isConnected(mContext)) {
            log("cannot send logs: no network available");
            return false;
        }

        if (!canDoRequest()) {
            log("cannot send logs: wait " + mRequestInterval + " millis before sending another request");
            return false;
        }

        if (!registerDevice()) {
            log("cannot send logs: register device with server failed");
            return false;
        }

        long queueSize = WebLoggerPersistenceManager.size(mContext);

        // Example: with a chunk size of 10 and 7 stored entries, nothing is sent until three more
        // arrive.
        if (queueSize < mChunkSize) {
            log("cannot send logs: queueSize < chunkSize (" + queueSize + " < " + mChunkSize + ")");
            return false;
        }

        return true;
    }

    /**
     * Synchronized, and mSending also makes a nested or repeated call return early. The flag is
     * reset after the loop, since request failures inside it are caught.
     */
    public synchronized void sendLogs() {

        if (mSending) {
            return;
        }

        mSending = true;

        List<WebLoggerLogData> histories = WebLoggerPersistenceManager.getListChunk(mContext, mChunkSize);

        // only full chunks are sent
        while (histories != null && histories.size() > 0 && histories.size() == mChunkSize) {
            // Example: with a chunk size of 10 and 25 stored entries, two posts of 10 go out and 5
            // stay behind. A failed post ends the loop with that chunk still stored.
            log("sending logs to server");

            Gson json = new Gson();
            String body = json.toJson((List) histories);

            RequestFuture<NetworkResponse> future = RequestFuture.newFuture();

            ImmRawRequest request = new ImmRawRequest(Request.Method.POST, URL_POST + mDevice.getRegistrationDeviceId(), future, future);
            // A failed post is not repeated within this call. Its entries remain in the database
            // for a later upload.
            request.setRetryPolicy(new NoRetryPolicy());
            request.setJsonBody(body);

            doRequest(request);

            try {
                NetworkResponse response = future.get();
                // Entries are deleted only after the server has answered. The next chunk is then
                // read for the loop test.
                WebLoggerPersistenceManager.removeList(mContext, histories);
                log("send success: [" + histories.size() + "] - statusCode: " + response.statusCode);
                histories = WebLoggerPersistenceManager.getListChunk(mContext, mChunkSize);
            } catch (Exception e) {
                histories = null;
                ErrorType type = VolleyErrorHelper.getRequestErrorType(e);
                Log.e(TAG, "[WebLogger] send failed: " + type);

            }
        }

        mSending = false;
    }

    /**
     * Records the time the request is queued, not when it completes, and registration requests
     * reset the interval too.
     */
    private void doRequest(Request req) {
        mRequestQueue.add(req);
        mLastRequestTimestamp = System.currentTimeMillis();
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, "[WebLogger] " + msg);
        }
    }
}
