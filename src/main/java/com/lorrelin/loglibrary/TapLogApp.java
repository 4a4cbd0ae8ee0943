/*
 * Builds the object graph when the process starts and keeps it for every other component of the
 * app. onCreate builds the component from the one module that needs the running application. It
 * then injects this object's @Inject fields. Activities and other types reach the same component
 * through getInstance and getComponent.
 */
package com.lorrelin.loglibrary;

import android.app.Application;
import android.content.Context;

import com.lorrelin.loglibrary.purchasing.Register$Consuming;
import com.lorrelin.loglibrary.purchasing.Register$Features;
import com.lorrelin.loglibrary.purchasing.Register$Icon;
import com.lorrelin.loglibrary.purchasing.Register$Level;
import com.lorrelin.loglibrary.purchasing.Register$Subscription;
import com.lorrelin.loglibrary.ui.ActivityHierarchyServer;

import javax.inject.Inject;

/**
 * The application: builds the component once at start and injects itself from it.
 */
public class TapLogApp extends Application {

    /**
     * All six fields are null until injectTapLogApp runs in onCreate.
     */
    @Inject ActivityHierarchyServer activityHierarchyServer;
    @Inject Register$Level registerLevel;
    @Inject Register$Icon iconRegister;
    @Inject Register$Consuming consumingRegister;
    @Inject Register$Features featuresRegister;
    @Inject Register$Subscription subscriptionRegister;

    private TapLogComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // Only TapLogAppModule is set on the builder; the component makes its other modules
        // itself.
        component = DaggerTapLogComponent.builder().setTapLogAppModule(new TapLogAppModule(this)).build();
        component.injectTapLogApp(this);
    }

    /**
     * The cast holds only while TapLogApp is the manifest's application class; any other class
     * throws ClassCastException here.
     */
    public static TapLogApp getInstance(Context context) {
        return (TapLogApp) context.getApplicationContext();
    }

    /**
     * This is null before onCreate has run.
     */
    public TapLogComponent getComponent() {
        return component;
    }

    public Register$Icon getIconRegister() {
        return iconRegister;
    }

    /**
     * TapLogActivity passes this register to its ActivityHelper when a purchase starts.
     */
    public Register$Level getRegisterLevel() {
        return registerLevel;
    }
}
