package com.lorrelin.loglibrary.ui;

/**
 * The container activities put their content in; the release build uses the plain one.
 */
public interface AppContainer {
    AppContainer DEFAULT = new AppContainer() {
    };
}
