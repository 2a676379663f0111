package com.dravetra.chat.ui.auth;

import com.dravetra.chat.util.UserStorage;

import d.a;

public final class PasswordResetPresenter_MembersInjector implements a<PasswordResetPresenter> {
  private final e.a.a<UserStorage> sessionManagerProvider;

  /**
   * The provider is stored and only queried at injection time, so each injection gets whatever the
   * provider returns then.
   */
  public PasswordResetPresenter_MembersInjector(e.a.a<UserStorage> sessionManagerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
  }

  public static a<PasswordResetPresenter> create(e.a.a<UserStorage> sessionManagerProvider) {
    return new PasswordResetPresenter_MembersInjector(sessionManagerProvider);
  }

  @Override
  public void a(PasswordResetPresenter instance) {
    // Rejects null so a bad call fails here instead of at first use of sessionManager.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sessionManager = sessionManagerProvider.get();
  }
}
