package com.lorrelin.loglibrary;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Hands the running application to the graph; the only module the component cannot make itself.
 */
@Module
public final class TapLogAppModule {
    private final TapLogApp app;

    public TapLogAppModule(TapLogApp app) {
        this.app = app;
    }

    @Provides @Singleton
    Application provideApplication() {
        return app;
    }
}
