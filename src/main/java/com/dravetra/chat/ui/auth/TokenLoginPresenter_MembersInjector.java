package com.dravetra.chat.ui.auth;

import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.util.UserStorage;

import d.a;

public final class TokenLoginPresenter_MembersInjector implements a<TokenLoginPresenter> {
  private final e.a.a<AuthRepository> authApiProvider;

  private final e.a.a<UserStorage> sessionManagerProvider;

  /**
   * Generated-style injector that fills authApi and then sessionManager from their providers.
   */
  public TokenLoginPresenter_MembersInjector(e.a.a<AuthRepository> authApiProvider, e.a.a<UserStorage> sessionManagerProvider) {
    this.authApiProvider = authApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static a<TokenLoginPresenter> create(e.a.a<AuthRepository> authApiProvider, e.a.a<UserStorage> sessionManagerProvider) {
    return new TokenLoginPresenter_MembersInjector(authApiProvider, sessionManagerProvider);
  }

  @Override
  public void a(TokenLoginPresenter instance) {
    // Null instances are rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authApi = authApiProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }
}
