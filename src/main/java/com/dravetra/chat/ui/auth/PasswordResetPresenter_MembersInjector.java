/*
 * Fills the package-visible sessionManager field of a PasswordResetPresenter from a Provider of
 * UserStorage. A null instance is rejected with NullPointerException before any field is touched.
 * Each injectMembers call asks the provider again, so whether presenters share one UserStorage
 * depends on how the provider is scoped.
 */
package com.dravetra.chat.ui.auth;

import com.dravetra.chat.util.UserStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PasswordResetPresenter_MembersInjector implements MembersInjector<PasswordResetPresenter> {
  private final Provider<UserStorage> sessionManagerProvider;

  public PasswordResetPresenter_MembersInjector(Provider<UserStorage> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<PasswordResetPresenter> create(Provider<UserStorage> sessionManagerProvider) {
    return new PasswordResetPresenter_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void injectMembers(PasswordResetPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }
}
