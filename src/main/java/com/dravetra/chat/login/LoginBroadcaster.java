/*
 * Relays LoginView calls to every view in the inherited set c. Each method passes a new event to
 * b.b, then, when c is non-null and non-empty, invokes the method on every view and passes the
 * same event to b.a. Only showErrorCode takes an argument, so three of the four events carry no
 * fields.
 */
package com.dravetra.chat.login;

import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import java.util.Set;

public class LoginBroadcaster extends c.b.a.n.a<LoginView> implements LoginView {

	@Override
	public void startMain() {
		StartMainEvent event = new StartMainEvent();
		b.b(event);

		Set<LoginView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (LoginView item : c) {
				item.startMain();
			}
			b.a(event);
		}
	}

	@Override
	public void showLogin() {
		ShowLoginEvent event = new ShowLoginEvent();
		b.b(event);

		Set<LoginView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (LoginView item : c) {
				item.showLogin();
			}
			b.a(event);
		}
	}

	@Override
	public void showErrorCode(int errorCode) {
		ShowErrorCodeEvent event = new ShowErrorCodeEvent(errorCode);
		b.b(event);

		Set<LoginView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (LoginView item : c) {
				item.showErrorCode(errorCode);
			}
			b.a(event);
		}
	}

	/**
	 * Dispatched like the other calls; nothing in this class contacts Firebase itself, it only
	 * forwards the call to the views.
	 */
	@Override
	public void showFirebaseError() {
		ShowFirebaseErrorEvent event = new ShowFirebaseErrorEvent();
		b.b(event);

		Set<LoginView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (LoginView item : c) {
				item.showFirebaseError();
			}
			b.a(event);
		}
	}

	/**
	 * Each event passes a label and a strategy to its parent. All LoginView events skip. a(view)
	 * replays the call on one view.
	 */
	public class StartMainEvent extends c.b.a.n.b_2<LoginView> {

		StartMainEvent() {
			super("startMain", SkipStrategy.class);
		}

		@Override
		public void a(LoginView viewObject) {
			viewObject.startMain();
		}
	}

	public class ShowLoginEvent extends c.b.a.n.b_2<LoginView> {

		ShowLoginEvent() {
			super("showLogin", SkipStrategy.class);
		}

		@Override
		public void a(LoginView viewObject) {
			viewObject.showLogin();
		}
	}

	public class ShowErrorCodeEvent extends c.b.a.n.b_2<LoginView> {
		public final int errorCode;

		ShowErrorCodeEvent(int errorCode) {
			// Unlike the auth and franchise versions of this event, which add to the end, this one
			// uses SkipStrategy under the same "showError" label.
			super("showError", SkipStrategy.class);
			this.errorCode = errorCode;
		}

		@Override
		public void a(LoginView viewObject) {
			viewObject.showErrorCode(errorCode);
		}
	}

	public class ShowFirebaseErrorEvent extends c.b.a.n.b_2<LoginView> {

		ShowFirebaseErrorEvent() {
			super("showFirebaseError", SkipStrategy.class);
		}

		@Override
		public void a(LoginView viewObject) {
			viewObject.showFirebaseError();
		}
	}

}
