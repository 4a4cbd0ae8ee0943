package com.lorrelin.loglibrary.ui;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The release build's UI pieces: the plain app container and no hierarchy server.
 */
@Module
public final class ReleaseUiModule {

    @Provides @Singleton
    AppContainer provideAppContainer() {
        return AppContainer.DEFAULT;
    }

    @Provides @Singleton
    ActivityHierarchyServer provideActivityHierarchyServer() {
        return ActivityHierarchyServer.NONE;
    }
}
