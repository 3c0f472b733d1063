package com.zalsalin.dap;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 Class to handle dolby sound core service binding and provide client level api
 */

public class DsClientManager implements DsClientEventListener {

    /**
     * DS_PRIVATE_PROFILE and DSERR share the value -1.
     */
    public static final int DSERR           = -1;
    public static final int DSOK            = 0;
    public static final int DS_PRIVATE_PROFILE = -1;

    private static final int SYSTEM_DS_CONFIG = 0;
    private static final int APP_DS_CONFIG = 1;

    private static final boolean DEFAULT_DS_ENABLE_STATE = true;
    private static final int DEFAULT_PROFILE_INDEX = 0;
    private static final int MAX_AVAILABLE_PROFILES = 4;

    private DolbyAudioProcessing.PROFILE mUserProfile = null;
    private Map<String, Integer> mProfileIndex = new HashMap<String, Integer>();

    IDsClient mDolbyClient = null;

    private OnDolbyAudioProcessingEventListener mApplicationCallback = null;

    private boolean mDsIntegrationAvailable;
    private boolean mDsInitialised;

    ArrayList<String> mDsProfileNames = null;

    private Object   mApplicationDsSettings = null;
    /**
     * Can hold DS_PRIVATE_PROFILE after getProfile.
     */
    int mApplicationDsProfileIndex = DEFAULT_PROFILE_INDEX;
    private boolean  mApplicationDsEnabled = DEFAULT_DS_ENABLE_STATE;

    private boolean      mSystemDsEnabled;
    private int          mSystemDsProfileIndex;
    private Object       mSystemDsSettings = null;

    /**
     * True while the system state is cached and the app configuration is in force.
     */
    private boolean      mCachedSettingsSystem = false;

    /**
     * While true, system changes to DS state or profile are not overridden.
     */
    private boolean      mAppSessionPaused = false;

    /**
     * DsClient events
     */
    public static final int MSG_CREATE_DS_CLIENT  = 0;
    public static final int MSG_ON_ENABLED        = 1;
    public static final int MSG_PROFILE_CHANGED   = 10;

    // Weak ref to allow for clean up of the handler thread.
    class DsClientHandlerThread extends HandlerThread implements Handler.Callback {

        /**
         * The thread holds the context weakly so it does not keep the context alive.
         */
        private WeakReference<Context> mContext = null;

        public DsClientHandlerThread(String name, Context context) {
            super(name);
            mContext = new WeakReference<Context>(context);
        }

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_CREATE_DS_CLIENT:
                    {

                        DLog.d(TAG, "handleMessage CurrentThread = " + Thread.currentThread().getName()
                                + " id:" + Thread.currentThread().getId());

                        // Check Context is still available.
                        Context context = mContext.get();
                        // If the context has already been collected, no client is created and
                        // mDolbyClient stays null.
                        if (context != null) {

                            // Create Application Dolby Surround client connection
                            mDolbyClient = DsClientFactory.createDsClient(context, DsClientManager.this);
                            mDolbyClient.init();
                        }

                        break;
                    }

                case MSG_ON_ENABLED:
                    {
                        // Conditions are re-checked at handling time because a release may have
                        // run after the message was posted.
                        if  (isDolbySurroundAvailable() && isDolbySurroundInitialised()) {
                            // Get state of user change
                            boolean on = (boolean) msg.obj;

                            // Allow user request, through API
                            DLog.d(TAG, "handleMessage( MSG_ON_ENABLED on = " + on + " )");
                            setDolbySurroundEnabled(on);
                        }

                        break;
                    }

                case MSG_PROFILE_CHANGED:
                    {
                        if (isDolbySurroundAvailable() && isDolbySurroundInitialised()) {
                            DLog.d(TAG, "handleMessage( MSG_PROFILE_CHANGED, reset the profile index to "
                                       + mApplicationDsProfileIndex + " )");

                            try {
                                // This uses the index held when the message is handled, not the
                                // one held when it was posted.
                                mDolbyClient.setSelectedDolbyProfile(mApplicationDsProfileIndex);
                            } catch (Exception e) {
                                Log.e(TAG, "Internal Exception. DsClient call failed: " + e.getMessage());
                                // The exception is rethrown on the handler thread, not on the
                                // thread that posted the message.
                                throw new RuntimeException(e);
                            }
                        }

                        break;
                    }
            }

            // Every message is reported as handled, including unknown ones.
            return true;
        }
    }

    private static final String TAG = "DolbyClientManager";

    DsClientHandlerThread mHdlThread = null;
    Handler               mHandler   = null;

    /**
     * Class names of resumed, not-yet-stopped activities, guarded by mLock.
     */
    final List<String> mActList = new ArrayList<String>();
    private boolean    mIsActivity = false;
    private boolean    mIsService = false;
    private boolean    mIsApplication = false;
    private boolean    mIsBaseContext = false;
    private Context    mClientContext = null;
    Object             mLock = null;

    private class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized(mLock) {
                String className = activity.getClass().getName();

                DLog.d(TAG, "onActivityResumed: "+className);
                if(!mActList.contains(className)) {
                    mActList.add(className);
                    DLog.d(TAG, "Activitys:" + mActList.toString());
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized(mLock) {
                String className = activity.getClass().getName();

                DLog.d(TAG, "onActivityStopped: "+className);

                if(mActList.contains(className)) {
                    mActList.remove(className);
                    DLog.d(TAG, "Activitys:"+mActList.toString());
                }
            }
        }
    }
    private AppActivityLifecycleCallbacks mAppCallback = new AppActivityLifecycleCallbacks();

    // Client Public Interface
    /**
     Create the client manager and, if dolby surround processing is available, start the
     client connection.
     @param context A valid context. Application must remember to release before context is released
     @param profile Initial user profile, MOVIE if null.
     @param callback Listener receiving the client events. When application no longer requires
     Dolby Surround, it must release it.
     */
    public DsClientManager(Context context, DolbyAudioProcessing.PROFILE profile,
            OnDolbyAudioProcessingEventListener callback) {
        DLog.d(TAG, "DsClientManager()");

        // The manager itself is the lock, so the lifecycle callbacks, registration and
        // unregistration all serialise on this instance's monitor when they touch mActList and the
        // context flags.
        mLock = this;

        // Validate arguments
        if (context == null) throw new IllegalArgumentException("Context argument is null");
        if (callback == null) throw new IllegalArgumentException("OnDolbyAudioProcessingEventListener argument is null");

        // Intialise member variables.
        resetState();
        mDsProfileNames = new ArrayList<String>();

        // Check DS availability, required to determine if client connection is viable.
        if (checkDolbySurroundIntegrationAvailable()) {
            // When DS is unavailable, no thread is started and no listener is kept, so
            // init-guarded calls keep throwing IllegalStateException.
            mDsIntegrationAvailable = true;
            mApplicationCallback = callback;

            // Create client execution thread.
            mHdlThread = new DsClientHandlerThread("DsClientHandlerThread", context);
            mHdlThread.start();
            mHandler = new Handler(mHdlThread.getLooper(), mHdlThread); // Attach message handler.

            if (mHdlThread != null && mHdlThread.isAlive()) {
                // Create Dolby surround client
                mHandler.sendEmptyMessage(MSG_CREATE_DS_CLIENT);
            } else {
                throw new RuntimeException("DsClientHandlerThread thread creation failed");
            }

            //register app activity lifecycle callback.
            synchronized(mLock) {
                //Setting lifecycle callback for activity or application
                try {
                    if (context instanceof Activity) { // context may be an activity
                        ((Activity) context).getApplication().registerActivityLifecycleCallbacks(mAppCallback);
                        // The creating activity is added directly, so the app is not treated as
                        // backgrounded before a resume event arrives. Service and Application
                        // contexts start with an empty list and count as background until an
                        // activity resumes.
                        mActList.add(context.getClass().getName());
                        mIsActivity = true;
                        mClientContext = context;
                        DLog.d(TAG, "registerActivityLifecycleCallbacks in "+context.getClass().getName());
                    } else if (context instanceof Service) { // context may be a service
                        ((Service) context).getApplication().registerActivityLifecycleCallbacks(mAppCallback);
                        mIsService = true;
                        mClientContext = context;
                        DLog.d(TAG, "registerActivityLifecycleCallbacks in "+context.getClass().getName());
                    } else if (context instanceof Application) { // context may be an application
                        ((Application) context).registerActivityLifecycleCallbacks(mAppCallback);
                        mIsApplication = true;
                        mClientContext = context;
                        DLog.d(TAG, "registerActivityLifecycleCallbacks in "+context.getClass().getName());
                    } else if (context instanceof Context) { // Other contexts
                        ((Application)context.getApplicationContext()).registerActivityLifecycleCallbacks(mAppCallback);
                        mIsBaseContext = true;
                        mClientContext = context;
                    }
                } catch (Throwable e) {
                    DLog.d(TAG, "registerActivityLifecycleCallbacks exception:"+e.getMessage());
                }
            }

            if (profile != null) {
                mUserProfile = profile;

            } else {
                mUserProfile = DolbyAudioProcessing.PROFILE.MOVIE;
            }
        }

        DLog.d(TAG, "/DsClientManager()");
    }

    /**
     Check if dolby surround processing is available on this device
     @return whether or not dolby surround processing is available
     */
    private static boolean checkDolbySurroundIntegrationAvailable() {
        DLog.d(TAG, "checkDolbySurroundIntegrationAvailable()");

        boolean dolbySurroundIntegrationAvailable = false;
        String checkResult = null;
        try {
            Class<?> sysPropsClass = Class.forName("android.os.SystemProperties");
            Method getMethod = sysPropsClass.getMethod("get", String.class);
            checkResult = (String)getMethod.invoke(sysPropsClass, "dolby.ds.state");
        } catch (ClassNotFoundException cnfe) {
            Log.e(TAG, "android.os.SystemProperties Class Not Found");
            checkResult = null;
        } catch (NoSuchMethodException nsme) {
            Log.e(TAG, "android.os.SystemProperties 'get' Method Not Found");
            checkResult = null;
        } catch (Exception e) {
            Log.e(TAG, "android.os.SystemProperties Check Failed");
            e.printStackTrace();
            checkResult = null;
        }

        // Any non-empty value of the property counts as available, and the content is not
        // inspected.
        if ( (checkResult != null) && (checkResult.isEmpty() == false) ) {
            Log.i(TAG, "SystemProperties.get('dolby.ds.state') is: " + checkResult);

            // Dolby surround supported, initial check passed.
            dolbySurroundIntegrationAvailable = true;
        }

        // If the property is missing or empty, availability falls back to whether a client service
        // can be reached.
        if ( dolbySurroundIntegrationAvailable == false ) {
            // Initial SystemProperties check failed. Attempt to verify DS
            // available via client service connection.
            if ( DsClientFactory.isDsClientAvailable() ) {
                dolbySurroundIntegrationAvailable = true;
            }
        }

        if ( dolbySurroundIntegrationAvailable == false ) {
            Log.w(TAG, "Dolby Surround Audio Processing Not Available on this Android device");
        }

        DLog.d(TAG, "checkDolbySurroundIntegrationAvailable() = " + dolbySurroundIntegrationAvailable);
        return dolbySurroundIntegrationAvailable;
    }

    /**
     Cache the current dolby surround configuration, either as the system
     configuration or as the application configuration.
     @param config configuration to cache
     @return DSOK function successfully completed
     DSERR unknown configuration
     */
    private int getDolbySurroundConfig(int config) {
        DLog.d(TAG, "getDolbySurroundConfig("+config+")");

        // The system cache reads the on/off state, the selected index and that index's settings.
        if ( SYSTEM_DS_CONFIG == config ) {
            // Get System settings
            try {
                mSystemDsEnabled = mDolbyClient.getDsOn();
                mSystemDsProfileIndex    = mDolbyClient.getSelectedProfile();
                mSystemDsSettings = mDolbyClient.getProfileSettings(mSystemDsProfileIndex);

                DLog.d(TAG, "Caching System config, DS is: " + mSystemDsEnabled + " PROFILE is:" + mSystemDsProfileIndex);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient System settings caching Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else if (APP_DS_CONFIG == config) {
            // Get Client settings
            try {
                // The app cache reads the profile and its settings only. mApplicationDsEnabled
                // keeps the last value the app set.
                mApplicationDsProfileIndex = mDolbyClient.getSelectedProfile();
                mApplicationDsSettings = mDolbyClient.getProfileSettings(mApplicationDsProfileIndex);

                DLog.d(TAG, "Caching App config, DS is: " + mApplicationDsEnabled + " PROFILE is:" + mApplicationDsProfileIndex);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient App settings caching Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            DLog.d(TAG, "/getDolbySurroundConfig() : DSERR");
            return DSERR;
        }

        DLog.d(TAG, "/getDolbySurroundConfig()");
        return DSOK;
    }

    private boolean isAppInBackground() {
        boolean res;

        // The app counts as backgrounded when no activity is between resumed and stopped. Entries
        // are keyed by class name, so two live instances of one activity class count once, and
        // stopping either one removes the entry.
        res = mActList.isEmpty();

        DLog.d(TAG, "isAppInBackground:"+res+" Activitys:"+mActList.toString());

        return res;
    }

    private boolean isUnSupportedDevices() {
        boolean res = false;
        String deviceName = Build.MODEL;
        Log.d(TAG, "device build model = " + deviceName);
        
        // Build.MODEL is compared case-insensitively against these two models only.
        if (deviceName.equalsIgnoreCase("SM-T310") || deviceName.equalsIgnoreCase("GT-P5210")) {
            res = true;
        }

        return res;
    }
       
    /**
     * On the constructor's first call mDsProfileNames is still null. The cached system state and
     * the thread fields are left untouched here.
     */
    private void resetState() {
        mDsIntegrationAvailable   = false;

        mDsInitialised            = false;

        if (mDsProfileNames != null) mDsProfileNames.clear();

        mDolbyClient              = null;

        mApplicationDsSettings    = null;
        mApplicationDsProfileIndex = DEFAULT_PROFILE_INDEX;
        mApplicationDsEnabled     = DEFAULT_DS_ENABLE_STATE;

        mCachedSettingsSystem     = false;

        mAppSessionPaused         = false;

        mIsActivity               = false;
        mIsService                = false;
        mIsApplication            = false;
        mIsBaseContext            = false;
        mClientContext            = null;

        if (mProfileIndex != null) mProfileIndex.clear();
        mActList.clear();

        mUserProfile = DolbyAudioProcessing.PROFILE.MOVIE;
    }

    /**
     Method set the dolby surround configuration. Setting configuration
     to System will restore the previously cached system configuration,
     setting configuration to Application restores the cached application configuration
     @param config configuration to set
     @return DSOK function successfully completed
     DSERR unknown configuration
     */
    private int setDolbySurroundConfig(int config) {
        DLog.d(TAG, "setDolbySurroundConfig("+config+")");

        if ( SYSTEM_DS_CONFIG == config ) {
            // Restore System settings
            try {
                DLog.d(TAG, "Restoring System config, DS is: " + mSystemDsEnabled + " PROFILE is:"
                           + mSystemDsProfileIndex);

                // Settings are written before the profile is selected, and DS is switched on or
                // off last.
                mDolbyClient.setProfileSettings(mSystemDsProfileIndex, mSystemDsSettings);
                mDolbyClient.setSelectedProfile(mSystemDsProfileIndex);
                mDolbyClient.setDsOn(mSystemDsEnabled);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient system settings restore Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else if (APP_DS_CONFIG == config) {
            // Restore Client settings
            try {
                DLog.d(TAG, "Restoring App config, DS is: " + mApplicationDsEnabled + " PROFILE is:"
                           + mApplicationDsProfileIndex);

                mDolbyClient.setProfileSettings(mApplicationDsProfileIndex, mApplicationDsSettings);
                mDolbyClient.setSelectedDolbyProfile(mApplicationDsProfileIndex);
                mDolbyClient.setDsOn(mApplicationDsEnabled);
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient App settings restore Failed : " + e.getMessage());
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } else {
            DLog.d(TAG, "/setDolbySurroundConfig() : DSERR");
            return DSERR;
        }

        DLog.d(TAG, "/setDolbySurrondConfig("+config+")");
        return DSOK;
    }

    /**
     Throw exception if client is not initialised
     @throws IllegalStateException
     */
    private void validateInitialised() {
        DLog.d(TAG, "validateInitialised()");

        if (!isDolbySurroundInitialised()) {
            Log.e(TAG, "onClientConnected not yet received. Throwing IllegalStateException");
            throw new IllegalStateException("onClientConnected not yet received");
        }

        DLog.d(TAG, "/validateInitialised()");
    }

    /**
     Throws exception if profile index is invalid
     This method must be called after validateInitialised()
     @throws IllegalArgumentException
     */
    private void validateProfileIndex(int profile) {
        DLog.d(TAG, "validateProfileIndex(" + profile + ")");

        // This is the last valid index. With 4 names the range is 0..3, and with no cached names
        // every index is rejected.
        final int numProfiles = getNumberOfDolbySurroundProfile() - 1;

        if ((profile < 0) || (profile > numProfiles)) {
            String err = "Invalid profile index (" + profile + ")";
            Log.e(TAG, err + ". Throwing IllegalArgumentException");
            throw new IllegalArgumentException(err);
        }

        DLog.d(TAG, "/validateProfileIndex()");
    }

    /**
     Get name of profile at a certain index
     @throws IllegalStateException if client is not initialised
     @throws IllegalArgumentException if the index is invalid
     @return profile name
     */
    public String getCurrentIndexProfileName(int profileIndex) {
        DLog.d(TAG, "getCurrentIndexProfileName(" + profileIndex + ")");

        validateInitialised(); // throws if not initialised correctly

        validateProfileIndex(profileIndex); // throws if number is invalid

        DLog.d(TAG, "/getCurrentIndexProfileName()");

        return mDsProfileNames.get(profileIndex);
    }

    /**
     Get number of profiles available from engine
     @return number of profiles
     */
    public int getNumberOfDolbySurroundProfile() {
        // Returns 0 before onClientConnected and after release, because resetState clears the
        // list.
        return mDsProfileNames.size();
    }

    /**
     Get current profile
     @return profile
     */
    public DolbyAudioProcessing.PROFILE getProfile() {
        DLog.d(TAG, "getProfile()");

        validateInitialised(); // throws if not initialised correctly

        // Get current profile index
        try {
            int numProfiles = getNumberOfDolbySurroundProfile();
            mApplicationDsProfileIndex = mDolbyClient.getSelectedProfile();
            // An engine selection beyond the cached names becomes DS_PRIVATE_PROFILE and is kept
            // in mApplicationDsProfileIndex.
            if (mApplicationDsProfileIndex > (numProfiles - 1)) {
                mApplicationDsProfileIndex = DS_PRIVATE_PROFILE;
            }
        }
        catch (Exception e) {
            Log.e(TAG, "Internal Exception. DSClient.getSelectedProfile() Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }

        // Get  profile from index
        DolbyAudioProcessing.PROFILE profile = getProfileByIndex(mApplicationDsProfileIndex);

        Log.i(TAG, "/getProfile() = " + profile.name());
        return profile;
    }

    /**
     Map a profile index to its profile
     @param index number
     @return profile, DOLBY_PRIVATE_PROFILE if no profile has this index
     */
    public DolbyAudioProcessing.PROFILE getProfileByIndex (int index) {
        // Returned when no cached name has this index, including -1.
        DolbyAudioProcessing.PROFILE profile = DolbyAudioProcessing.PROFILE.DOLBY_PRIVATE_PROFILE;
        Map.Entry<String, Integer> entry;
        Iterator<Map.Entry<String, Integer>> it = mProfileIndex.entrySet().iterator();
        while(it.hasNext()) {
            entry = it.next();
            String key = entry.getKey();
            Integer value = entry.getValue();
            // get the profile index
            if (value == index) {
                profile = DolbyAudioProcessing.PROFILE.valueOf(key);
                break;
            }
        }
        return profile;
    }

    /*
     * Method to get profile index by profile name
     */
    public int getProfileIndex(DolbyAudioProcessing.PROFILE profile) {
        if (profile == null)
            throw new IllegalArgumentException("Profile argument is null");

        if (mProfileIndex == null) {
            throw new RuntimeException();
        }

        if (mProfileIndex.containsKey(profile.name())) {
            return mProfileIndex.get(profile.name());
        } else {
            // -1 has the same value as DS_PRIVATE_PROFILE and DSERR.
            return -1;
        }
    }

    /**
     Check if dolby surround sound processing is available
     */
    public boolean isDolbySurroundAvailable() {
        return mDsIntegrationAvailable;
    }

    /**
     Check if dolby surround sound processing is enabled or disabled
     @return true if enabled
     @see #setDolbySurroundEnabled(boolean)
     @throws IllegalStateException
     @see #isDolbySurroundInitialised()
     */
    public boolean isDolbySurroundEnabled() {
        DLog.d(TAG, "isDolbySurroundEnabled()");

        validateInitialised(); // throws if not initialised correctly

        boolean isDsEnabled = false;

        try {
            isDsEnabled = mDolbyClient.getDsOn();
        } catch (Exception e) {
            Log.e(TAG, "Internal Exception. DSClient.getDsOn() Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }

        Log.i(TAG, "/isDolbySurroundEnabled() " + isDsEnabled);

        return isDsEnabled;
    }

    /**
     Check if client is initialised yet
     @return true if initialised
     @see #onClientConnected()
     */
    public boolean isDolbySurroundInitialised() {
        DLog.d(TAG, "isDolbySurroundInitialised() = " + mDsInitialised);
        return mDsInitialised;
    }

    // DsClientEventListener callbacks

    /**
     Client connected callback. The system state is cached and the application state is applied here.
     This is the first method a client will receive.
     */
    @Override
    public void onClientConnected() {

        DLog.d(TAG, "onClientConnected()");

        try {
            // Verify the state created during construction is still valid.
            if (mDsProfileNames == null) {
                DLog.d(TAG, "onClientConnected() FAILED : mDsProfileNames == null");
                throw new RuntimeException();
            }
            if (mDolbyClient == null)    {
                DLog.d(TAG, "onClientConnected() FAILED : mDolbyClient == null");
                throw new RuntimeException();
            }
            if (mHdlThread == null) {
                DLog.d(TAG, "onClientConnected() FAILED : mHdlThread == null");
                throw new RuntimeException();
            }
            if ((mHdlThread != null) && (mHdlThread.isAlive() == false)) {
                DLog.d(TAG, "onClientConnected() FAILED : mHdlThread.isAlive() == false");
                throw new RuntimeException();
            }

            Log.i(TAG, "v" + mDolbyClient.getDsVersion() + "." + mDolbyClient.getDsApVersion());

            // Get profile names
            mDsProfileNames.clear();

            // Keep at most MAX_AVAILABLE_PROFILES profile names
            String[] names = mDolbyClient.getProfileNames();

            // Only the first MAX_AVAILABLE_PROFILES names are kept. For example, if the engine
            // reports 6 names, indices 0..3 are cached, and a later selection of 4 or 5 is treated
            // as DS_PRIVATE_PROFILE.
            int totalProfile = names.length > MAX_AVAILABLE_PROFILES ? MAX_AVAILABLE_PROFILES : names.length;

            mProfileIndex.clear();
            for (int profileIndex=0; profileIndex<totalProfile; ++profileIndex) {
                mDsProfileNames.add(names[profileIndex]);
                // Keys are upper-cased so they match PROFILE.name(). getProfileByIndex turns a key
                // back with PROFILE.valueOf, which throws IllegalArgumentException for a name that
                // is not a PROFILE constant.
                mProfileIndex.put(names[profileIndex].toUpperCase(), profileIndex);
            }
            Log.d(TAG, " DS Profile and Index : " + mProfileIndex.toString());

            // Cache system settings
            mSystemDsEnabled = mDolbyClient.getDsOn();
            mSystemDsProfileIndex =  mDolbyClient.getSelectedProfile();
            mSystemDsSettings = mDolbyClient.getProfileSettings(mSystemDsProfileIndex);

            // DS stays off on unsupported devices
            if(isUnSupportedDevices() == true){
                mApplicationDsEnabled = false;
            }
            else{
                mApplicationDsEnabled = DEFAULT_DS_ENABLE_STATE;
            }

            // The client is written only when the system state differs from the app's state.
            if (mSystemDsEnabled != mApplicationDsEnabled) {
                mDolbyClient.setDsOn(mApplicationDsEnabled);
            }
            DLog.d(TAG, "onClientConnected() : mApplicationDsEnabled = " + mApplicationDsEnabled);

            // Cache the applications profile.
            mApplicationDsProfileIndex = getProfileIndex(mUserProfile); // Map profile name to index
            // The initial profile is reset and then selected, the same sequence setProfile uses.
            mDolbyClient.resetProfile(mApplicationDsProfileIndex);
            mDolbyClient.setSelectedDolbyProfile(mApplicationDsProfileIndex); // Now set the initial profile

            // This marks the system state as saved, so the next restoreSystemConfiguration acts
            // and saveSystemConfiguration does nothing.
            mCachedSettingsSystem = true; // Cached state

            // Initialisation success!
            mDsInitialised = true;
        } catch (Exception e) {
            // Any failure releases the manager. mDsInitialised is still false, so release skips
            // restoring the system config, and the listener is cleared before it gets a connected
            // callback.
            Log.e(TAG, "onClientConnected() Exception on Initialisation: " + e.getMessage());
            e.printStackTrace();
            releaseDolbySurround(); // cleanup whatever is possible
            return;
        }

        // This is outside the try, so an exception from the listener reaches the caller instead of
        // triggering release.
        if (mApplicationCallback != null) {
            mApplicationCallback.onDolbyAudioProcessingClientConnected();
        }

        DLog.d(TAG, "/onClientConnected()");
    }

    /**
     Client disconnected callback. This occurs when the client is disconnected from the dolby
     sound core service; the application listener is notified.
     */
    @Override
    public void onClientDisconnected() {
        Log.w(TAG, "onClientDisconnected()");

        if (mApplicationCallback != null) {
            mApplicationCallback.onDolbyAudioProcessingClientDisconnected();
        }

        DLog.d(TAG, "/onClientDisconnected()");
    }

    /**
     Called back if dolby audio processing has been changed by system
     @param on true if dolby surround is enabled
     */
    @Override
    public void onDolbySurroundOn(boolean on) {
        // If application DS setting has changed, override with that chosen by the application
        if ( isDolbySurroundAvailable() && isDolbySurroundInitialised() &&
                (mApplicationDsEnabled != on) && (mAppSessionPaused == false) && (isAppInBackground() == false) ) {
            DLog.d(TAG, " ** ** ** ** ** *** ** ** ** **  ** ** ** ** ** ** *** ** ** ");
            Log.w(TAG, " ** Overriding onDolbySurroundOn(" + on + ") with '" + mApplicationDsEnabled + "' ** ");
            DLog.d(TAG, " ** ** ** ** ** *** ** ** ** **  ** ** ** ** ** ** *** ** ** ");

            if (mHdlThread != null  && mHdlThread.isAlive()) {
                // Reset DS back to applications setting asynchronously
                Message message = mHandler.obtainMessage(MSG_ON_ENABLED);
                // The enabled state is captured when the message is posted, and the handler
                // applies that value.
                message.obj = mApplicationDsEnabled;
                mHandler.sendMessage(message);
            }
            else {
                Log.e(TAG, "DsClientHandlerThread is not alive.");
            }
        }
        else if(mApplicationCallback != null && isAppInBackground()){
            mApplicationCallback.onDolbyAudioProcessingEnabled(on);
        }

        DLog.d(TAG, "/onDolbySurroundOn()");
    }

    /**
     Called back if dolby audio processing profile named has changed
     @param profile profile index
     @param name profile name
     */
    @Override
    public void onProfileNameChanged(int profile, String name) {
        DLog.d(TAG, "onProfileNameChanged( profile = " + profile + ", name = " + name + ")");
    }

    /**
     Called back if dolby audio processing profile has been changed by system
     @param profile (int) id
     */
    @Override
    public void onProfileSelected(int profile) {
        int index = profile;
        // Indices past the cached names are reported as DS_PRIVATE_PROFILE. With 4 cached names,
        // profile 5 becomes -1, which maps to DOLBY_PRIVATE_PROFILE.
        if ((profile > (getNumberOfDolbySurroundProfile() - 1))) {
            index = DS_PRIVATE_PROFILE;
        }

        DLog.d(TAG, "onProfileSelected( profile = " + index + ")");

        // If application DS setting has changed, override with that chosen by the application
        if ( isDolbySurroundAvailable() && isDolbySurroundInitialised() &&
                (mApplicationDsProfileIndex != index) && (mAppSessionPaused == false) && (isAppInBackground() == false)) {
            DLog.d(TAG, " ** ** ** ** ** *** ** ** ** **  ** ** ** ** ** ** *** ** ** ");
            Log.w(TAG, " ** Overriding onProfileSelected(" + profile + ") with '" + mApplicationDsProfileIndex + "' ** ");
            DLog.d(TAG, " ** ** ** ** ** *** ** ** ** **  ** ** ** ** ** ** *** ** ** ");

            if (mHdlThread != null  && mHdlThread.isAlive()) {
                // Reset profile back to applications setting asynchronously
                Message message = mHandler.obtainMessage(MSG_PROFILE_CHANGED);
                mHandler.sendMessage(message);
            } else {
                Log.e(TAG, "DsClientHandlerThread is not alive.");
            }
        }
        else if(mApplicationCallback != null && isAppInBackground()){
            mApplicationCallback.onDolbyAudioProcessingProfileSelected(getProfileByIndex(index));
        }

        DLog.d(TAG, "/onProfileSelected()");
    }

    /**
     Called back if dolby audio processing profile setting has been changed by system
     @param profile id
     */
    @Override
    public void onProfileSettingsChanged(int profile) {
        DLog.d(TAG, "onProfileSettingsChanged( profile = " + profile + ")");
    }

    /**
     Release client resources
     */
    public void releaseDolbySurround() {
        DLog.d(TAG, "releaseDolbySurround()");

        // The listener is cleared first so no events reach it during or after release.
        mApplicationCallback = null;

        // Restore the system configuration before release
        if ( isDolbySurroundInitialised() ) {
            try {
                setDolbySurroundConfig(SYSTEM_DS_CONFIG);

                mDolbyClient.release();
            } catch (Exception e) {
                Log.e(TAG, "Internal Exception. DSClient.release() Failed : " + e.getMessage());
                // This method must be exception safe.
            }
        }

        if (mHdlThread != null && mHdlThread.isAlive()) {
            // Stop worker thread as early as possible
            DLog.d(TAG, "releaseDolbySurround() : quitting handler thread");
            // Quitting the looper drops any queued override messages.
            mHdlThread.quit();
        }

        // Unregister app activity lifecycle callback.
        synchronized(mLock) {
            try {
                if ((mIsActivity == true) && (mClientContext != null) ) {
                    ((Activity)mClientContext).getApplication().unregisterActivityLifecycleCallbacks(mAppCallback);
                    DLog.d(TAG, "unregisterActivityLifecycleCallbacks in "+mClientContext.getClass().getName());
                } else if ((mIsService == true) && (mClientContext != null) ) {
                    ((Service)mClientContext).getApplication().unregisterActivityLifecycleCallbacks(mAppCallback);
                    DLog.d(TAG, "unregisterActivityLifecycleCallbacks in "+mClientContext.getClass().getName());
                } else if ((mIsApplication == true) && (mClientContext != null) ) {
                    ((Application)mClientContext).unregisterActivityLifecycleCallbacks(mAppCallback);
                    DLog.d(TAG, "unregisterActivityLifecycleCallbacks in "+mClientContext.getClass().getName());
                } else if ((mIsBaseContext == true) && (mClientContext != null) ) {
                    ((Application)mClientContext.getApplicationContext()).unregisterActivityLifecycleCallbacks(mAppCallback);
                }
            } catch (Throwable e) {
                DLog.d(TAG, "unregisterActivityLifecycleCallbacks exception:"+e.getMessage());
            }
        }

        // Ensure object is in same state as if constructor had just completed.
        resetState();

        DLog.d(TAG, "/releaseDolbySurround()");
    }

    /**
     Restore the system configuration
     */
    public void restoreSystemConfiguration(boolean disableDsWhenLeave) {
        DLog.d(TAG, "restoreSystemConfiguration");

        // Check valid state to avoid action until correctly configured.
        if ( mCachedSettingsSystem != true ) {
            DLog.d(TAG, "/restoreSystemConfiguration. Already restored.");
            return;
        }

        // restore system settings
        if (disableDsWhenLeave) {
            validateInitialised(); // throws if not initialised correctly
            setDolbySurroundConfig(SYSTEM_DS_CONFIG);
        }
        mCachedSettingsSystem = false;
        mAppSessionPaused = true;

        DLog.d(TAG, "/restoreSystemConfiguration : RESTORED!");
    }

    /**
     Save system configuration
     */
    public void saveSystemConfiguration(boolean enableDsWhenBack) {
        DLog.d(TAG, "saveSystemConfiguration");

        // Check valid state to avoid action until correctly configured.
        if ( mCachedSettingsSystem == true ) {
            DLog.d(TAG, "saveSystemConfiguration(). Already saved.");
            return;
        }

        // With enableDsWhenBack false, the app configuration is not reapplied, but overriding
        // resumes.
        if (enableDsWhenBack) {
            validateInitialised(); // throws if not initialised correctly
            // The current system state is cached again before the app state is applied, so a later
            // restore returns to what the system had while the app was away.
            if (getDolbySurroundConfig(SYSTEM_DS_CONFIG) == DSOK) {
                setDolbySurroundConfig(APP_DS_CONFIG);
            }
        }        
        mCachedSettingsSystem = true;
        mAppSessionPaused = false;

        DLog.d(TAG, "/saveSystemConfiguration : SAVED!");
    }

    /**
     Enable or disable dolby surround sound processing

     Stores the enabled state so it may be restored later.

     @see #isDolbySurroundEnabled()
     @see #isDolbySurroundInitialised()
     */
    public void setDolbySurroundEnabled(boolean on) {
        DLog.d(TAG, "setDolbySurroundEnabled(" + on + ")");

        validateInitialised(); // throws if not initialised correctly

        // Set DS on/off, with error handling
        try {
            int res = mDolbyClient.setDsOn(on);
            // Only a positive result counts as failure. Zero and negative results are treated as
            // success.
            if (res > 0) {
                String err = String.format("Internal DSClient.setDsOn(%b) Failed!", on);
                throw new RuntimeException(err);
            }

            // Success, store precise client on/off state
            mApplicationDsEnabled = on;
        }
        catch (Exception e) {
            Log.e(TAG, "Internal Exception. DSClient.setDsOn(" + on + ") Failed : " + e.getMessage());
            throw new RuntimeException(e);
        }

        DLog.d(TAG, "/setDolbySurroundEnabled() " + mApplicationDsEnabled);
    }

    /**
     Select a dolby audio processing profile
     @param profile profile to select
     @see #getProfile()
     */
    public void setProfile(DolbyAudioProcessing.PROFILE profile) {
        // A null profile throws IllegalArgumentException here, before the log line uses
        // profile.name().
        int index = getProfileIndex(profile);

        Log.i(TAG, "setProfile(" + profile.name() + ")");

        validateInitialised(); // throws if not initialised correctly
        // An index of -1 from getProfileIndex, meaning a name that is not among the cached
        // profiles, is rejected here with IllegalArgumentException.
        validateProfileIndex(index); // throws if number is invalid

        // Set profile
        try {
            // Profile changes are refused while DS is off. This IllegalStateException is caught
            // below, so callers receive it as the cause of a RuntimeException.
            if (!mDolbyClient.getDsOn()) {
                String err = "Now Dolby Audio Processing is disabled and can't change the profile!";
                Log.e(TAG, err + ". Throwing IllegalStateException");
                throw new IllegalStateException(err);

            }
            // Reset the profile first, then select it
            mDolbyClient.resetProfile(index);
            mDolbyClient.setSelectedDolbyProfile(index); // Now set the profile.
        }
        catch (Exception e) {
            Log.e(TAG, "Internal Exception. DsClient call failed: " + e.getMessage());
            throw new RuntimeException(e);
        }

        // Success, store profile selection at index
        mApplicationDsProfileIndex = index;

        Log.i(TAG, "/setProfile(" + index + ")");
    }
}
