package com.lorrelin.loglibrary.ui;

/**
 * Serves the activities' view hierarchy to debugging tools; the release build has none.
 */
public interface ActivityHierarchyServer {
    ActivityHierarchyServer NONE = new ActivityHierarchyServer() {
    };
}
