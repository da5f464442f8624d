/*
 * Holds the device details sent to the server at registration: model, SDK level, project key and
 * package, and an identifier. It also keeps the id the server assigns and hands out increasing
 * local ids for new log entries.
 */
package com.zalrevo.logger.weblogger;

import android.content.Context;
import android.provider.Settings;

public class WebLoggerDevice {

    /**
     * Zero until WebLogger stores the id returned by registration, so entries created before then
     * carry zero.
     */
    private int registrationDeviceId;
    private String projectKey;
    private String projectPackage;
    private String phoneModel;
    private String udid;
    private int sdk;
    /**
     * Counter behind getLastId. As a plain field it is included in the Gson registration body
     * along with the others.
     */
    private int lastId;

    public WebLoggerDevice(Context context, String apiKey, String packageName) {
        phoneModel = android.os.Build.MODEL;
        sdk = android.os.Build.VERSION.SDK_INT;
        projectKey = apiKey;
        projectPackage = packageName;
        lastId = 0;

        // If ANDROID_ID is null, a random UUID is used instead, which differs on each
        // construction.
        udid = android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (udid == null) {
            udid = java.util.UUID.randomUUID().toString();
        }
    }

    public int getRegistrationDeviceId() {
        return registrationDeviceId;
    }

    public void setRegistrationDeviceId(int registrationDeviceId) {
        this.registrationDeviceId = registrationDeviceId;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

    public String getProjectPackage() {
        return projectPackage;
    }

    public void setProjectPackage(String projectPackage) {
        this.projectPackage = projectPackage;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public synchronized void setLastId(int lastId) {
        this.lastId = lastId;
    }

    /**
     * Increments before returning, so the first call gives 1. Synchronized so concurrent tasks
     * never receive the same id. The counter restarts at zero whenever a new device object is
     * built.
     */
    public synchronized int getLastId() {
        ++lastId;
        return lastId;
    }

}
