package com.dravetra.chat.ui.auth;

import com.dravetra.chat.network.AuthRepository;
import com.dravetra.chat.util.UserStorage;

import d.a;

public final class RegisterPresenter_MembersInjector implements a<RegisterPresenter> {
  private final e.a.a<AuthRepository> authApiProvider;

  private final e.a.a<UserStorage> sessionManagerProvider;

  /**
   * Providers are kept and called only inside the injection method.
   */
  public RegisterPresenter_MembersInjector(e.a.a<AuthRepository> authApiProvider, e.a.a<UserStorage> sessionManagerProvider) {
    this.authApiProvider = authApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static a<RegisterPresenter> create(e.a.a<AuthRepository> authApiProvider, e.a.a<UserStorage> sessionManagerProvider) {
    return new RegisterPresenter_MembersInjector(authApiProvider, sessionManagerProvider);
  }

  @Override
  public void a(RegisterPresenter instance) {
    // Fails fast on null before either field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.authApi = authApiProvider.get();
    instance.sessionManager = sessionManagerProvider.get();
  }
}
