/*
 * Sets authApi and then sessionManager on a TokenLoginPresenter, taking each from its Provider
 * when injectMembers runs. Passing null throws NullPointerException before anything is set. The
 * fields are package-visible, so this class can set them only because it is in the presenter's
 * package. create wraps the constructor as a static factory.
 */
package com.dravetra.chat.ui.auth;

import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.util.UserStorage;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TokenLoginPresenter_MembersInjector implements MembersInjector<TokenLoginPresenter> {
  private final Provider<AuthRepository> authApiProvider;

  private final Provider<UserStorage> sessionManagerProvider;

  public TokenLoginPresenter_MembersInjector(Provider<AuthRepository> authApiProvider, Provider<UserStorage> sessionManagerProvider) {
    this.authApiProvider = authApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static MembersInjector<TokenLoginPresenter> create(Provider<AuthRepository> authApiProvider, Provider<UserStorage> sessionManagerProvider) {
    return new TokenLoginPresenter_MembersInjector(authApiProvider, sessionManagerProvider);
  }

  @Override
  public void injectMembers(TokenLoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authApi = authApiProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }
}
