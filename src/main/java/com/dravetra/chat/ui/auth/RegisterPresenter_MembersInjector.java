/*
 * Sets the authApi field and then the sessionManager field of a RegisterPresenter from their
 * Providers. A null presenter is rejected with NullPointerException before either field is set.
 * Each call asks both providers again, so whether presenters share an AuthRepository or a
 * UserStorage follows the providers' own scoping. create is a static shortcut to the constructor.
 */
package com.dravetra.chat.ui.auth;

import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.util.UserStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RegisterPresenter_MembersInjector implements MembersInjector<RegisterPresenter> {
  private final Provider<AuthRepository> authApiProvider;

  private final Provider<UserStorage> sessionManagerProvider;

  public RegisterPresenter_MembersInjector(Provider<AuthRepository> authApiProvider, Provider<UserStorage> sessionManagerProvider) {
    this.authApiProvider = authApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<RegisterPresenter> create(Provider<AuthRepository> authApiProvider, Provider<UserStorage> sessionManagerProvider) {
    return new RegisterPresenter_MembersInjector(authApiProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(RegisterPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authApi = authApiProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }
}
