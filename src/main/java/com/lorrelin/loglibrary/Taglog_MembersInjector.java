/*
 * Fills Taglog's six @Inject fields with Dagger providers. The constructor keeps one provider per
 * field. injectMembers then calls get() on each provider and stores the value in the matching
 * field, in declaration order. The fields are package-private, so this class lives in Taglog's
 * package.
 */
package com.lorrelin.loglibrary;

import com.lorrelin.loglibrary.data.prefs.LongPreference;
import com.lorrelin.loglibrary.data.prefs.StringPreference;
import com.lorrelin.loglibrary.ui.AppContainer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills the injected fields of Taglog from the providers.
 */
public final class Taglog_MembersInjector implements MembersInjector<Taglog> {
  private final Provider<AppContainer> appContainerProvider;
  private final Provider<LongPreference> backupLastSuccessProvider;
  private final Provider<LongPreference> lastContentChangeProvider;
  private final Provider<StringPreference> driveAccountNameProvider;
  private final Provider<StringPreference> backupErrorProvider;
  private final Provider<StringPreference> driveRestoreFileIdProvider;

  /**
   * The asserts run only when Java assertions are enabled; otherwise a null provider shows up
   * later as a NullPointerException in injectMembers.
   */
  public Taglog_MembersInjector(Provider<AppContainer> appContainerProvider, Provider<LongPreference> backupLastSuccessProvider, Provider<LongPreference> lastContentChangeProvider, Provider<StringPreference> driveAccountNameProvider, Provider<StringPreference> backupErrorProvider, Provider<StringPreference> driveRestoreFileIdProvider) {
    assert appContainerProvider != null;
    this.appContainerProvider = appContainerProvider;
    assert backupLastSuccessProvider != null;
    this.backupLastSuccessProvider = backupLastSuccessProvider;
    assert lastContentChangeProvider != null;
    this.lastContentChangeProvider = lastContentChangeProvider;
    assert driveAccountNameProvider != null;
    this.driveAccountNameProvider = driveAccountNameProvider;
    assert backupErrorProvider != null;
    this.backupErrorProvider = backupErrorProvider;
    assert driveRestoreFileIdProvider != null;
    this.driveRestoreFileIdProvider = driveRestoreFileIdProvider;
  }

  @Override
  public void injectMembers(Taglog instance) {
    // A null activity fails at once with a clear message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on each injection, so whether two Taglog instances share a value depends on
    // how the component scopes that provider.
    instance.appContainer = appContainerProvider.get();
    instance.backupLastSuccess = backupLastSuccessProvider.get();
    instance.lastContentChange = lastContentChangeProvider.get();
    instance.driveAccountName = driveAccountNameProvider.get();
    instance.backupError = backupErrorProvider.get();
    instance.driveRestoreFileId = driveRestoreFileIdProvider.get();
  }

  /**
   * This static factory only forwards to the constructor, with the providers in the same order.
   */
  public static MembersInjector<Taglog> create(Provider<AppContainer> appContainerProvider, Provider<LongPreference> backupLastSuccessProvider, Provider<LongPreference> lastContentChangeProvider, Provider<StringPreference> driveAccountNameProvider, Provider<StringPreference> backupErrorProvider, Provider<StringPreference> driveRestoreFileIdProvider) {
    return new Taglog_MembersInjector(appContainerProvider, backupLastSuccessProvider, lastContentChangeProvider, driveAccountNameProvider, backupErrorProvider, driveRestoreFileIdProvider);
  }
}
