/*
 * Collects the modules that DaggerTapLogComponent reads while wiring itself. Callers get it from
 * DaggerTapLogComponent.builder(), must call setTapLogAppModule, and then call build(). Any other
 * module left null is created with its no-argument constructor.
 */
package com.lorrelin.loglibrary;

import com.lorrelin.loglibrary.appwidgets.WidgetModule;
import com.lorrelin.loglibrary.backup.BackupModule;
import com.lorrelin.loglibrary.purchasing.ReleasePurchasingModule;
import com.lorrelin.loglibrary.ui.ReleaseUiModule;

public final class DaggerTapLogComponent$Builder {
    ReleasePurchasingModule releasePurchasingModule;
    WidgetModule widgetModule;
    TapLogAppModule tapLogAppModule;
    BackupModule backupModule;
    ReleaseUiModule releaseUiModule;

    DaggerTapLogComponent$Builder() {
    }

    /**
     * Fills every unset optional module before constructing the component, so initialize never
     * reads a null module. A missing TapLogAppModule throws IllegalStateException instead, because
     * no default exists for it.
     */
    public TapLogComponent build() {
        if (this.releaseUiModule == null) {
            this.releaseUiModule = new ReleaseUiModule();
        }
        if (this.releasePurchasingModule == null) {
            this.releasePurchasingModule = new ReleasePurchasingModule();
        }
        if (this.tapLogAppModule == null) {
            throw new IllegalStateException(TapLogAppModule.class.getCanonicalName() + " must be set");
        }
        if (this.backupModule == null) {
            this.backupModule = new BackupModule();
        }
        if (this.widgetModule == null) {
            this.widgetModule = new WidgetModule();
        }
        return new DaggerTapLogComponent(this);
    }

    /**
     * Rejects null right away, so the failure shows up at the call site rather than later in
     * build().
     */
    public DaggerTapLogComponent$Builder setTapLogAppModule(final TapLogAppModule tapLogAppModule) {
        if (tapLogAppModule == null) {
            throw new NullPointerException();
        }
        this.tapLogAppModule = tapLogAppModule;
        return this;
    }
}
