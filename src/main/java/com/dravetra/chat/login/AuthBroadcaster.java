/*
 * Fans each AuthView call out to every subscribed view, using the inherited set c and helper b.
 * Every method builds the matching event holding its arguments and passes it to b.b first. Then,
 * only if c is non-null and non-empty, it calls the same method on each view in c and afterwards
 * passes the event to b.a; with no subscribers b.a is never reached. The nested event classes keep
 * the arguments in public final fields and can run the one call again on a single view through
 * a(view).
 */
package com.dravetra.chat.login;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.dravetra.chat.auth.Franchise;

import java.util.List;
import java.util.Set;

/**
 * Implementing AuthView lets a caller hold this object as one view while each call reaches every
 * subscriber; the type argument AuthView ties c and all the events to that interface.
 */
public class AuthBroadcaster extends c.b.a.n.a<AuthView> implements AuthView {

	@Override
	public void setDefaultEmail(String email) {
		SetDefaultEmailEvent event = new SetDefaultEmailEvent(email);
		// b.b gets the event before any view runs, and gets it even when nobody is subscribed.
		b.b(event);

		// The local copy is used only for the null and empty check; the loop reads c again.
		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.setDefaultEmail(email);
			}
			// b.a is reached once per call, after all subscribers, and only when at least one view
			// was invoked; for example, with two views setDefaultEmail runs twice and b.a once.
			b.a(event);
		}
	}

	@Override
	public void authSucceeded() {
		AuthSucceededEvent event = new AuthSucceededEvent();
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.authSucceeded();
			}
			b.a(event);
		}
	}

	@Override
	public void chooseFranchise(String email, String password, List<Franchise> franchises) {
		// The event keeps all three arguments, the password included, because a(view) must repeat
		// the exact call.
		ChooseFranchiseEvent event = new ChooseFranchiseEvent(email, password, franchises);
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.chooseFranchise(email, password, franchises);
			}
			b.a(event);
		}
	}

	@Override
	public void showErrorCode(int errorCode) {
		ShowErrorCodeEvent event = new ShowErrorCodeEvent(errorCode);
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.showErrorCode(errorCode);
			}
			b.a(event);
		}
	}

	@Override
	public void showEmailError(String message) {
		ShowEmailErrorEvent event = new ShowEmailErrorEvent(message);
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.showEmailError(message);
			}
			b.a(event);
		}
	}

	@Override
	public void showErrorMessage(String message) {
		ShowErrorMessageEvent event = new ShowErrorMessageEvent(message);
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.showErrorMessage(message);
			}
			b.a(event);
		}
	}

	@Override
	public void onLoadFinished() {
		OnLoadFinishedEvent event = new OnLoadFinishedEvent();
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.onLoadFinished();
			}
			b.a(event);
		}
	}

	@Override
	public void onLoadStarted() {
		OnLoadStartedEvent event = new OnLoadStartedEvent();
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.onLoadStarted();
			}
			b.a(event);
		}
	}

	@Override
	public void clearErrors() {
		// ClearErrorsEvent is the only AuthView event that runs once.
		ClearErrorsEvent event = new ClearErrorsEvent();
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.clearErrors();
			}
			b.a(event);
		}
	}

	@Override
	public void showPasswordError(String message) {
		ShowPasswordErrorEvent event = new ShowPasswordErrorEvent(message);
		b.b(event);

		Set<AuthView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (AuthView item : c) {
				item.showPasswordError(message);
			}
			b.a(event);
		}
	}

	public class AuthSucceededEvent extends c.b.a.n.b_2<AuthView> {

		/**
		 * Event constructors are package-private, so only code in this package builds events; as
		 * inner classes, each event also holds a reference to its broadcaster.
		 */
		AuthSucceededEvent() {
			super("authSucceeded", AddToEndStrategy.class);
		}

		/**
		 * Calls the matching AuthView method once on the given view with the stored fields, in the
		 * order the method declares them.
		 */
		@Override
		public void a(AuthView viewObject) {
			viewObject.authSucceeded();
		}
	}

	public class ChooseFranchiseEvent extends c.b.a.n.b_2<AuthView> {
		public final String email;
		public final String password;
		public final List<Franchise> franchises;

		ChooseFranchiseEvent(String email, String password, List<Franchise> franchises) {
			// This is the only AuthView event given SkipStrategy; the rest add to the end, apart
			// from clearErrors.
			super("chooseFranchise", SkipStrategy.class);
			this.email = email;
			this.password = password;
			this.franchises = franchises;
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.chooseFranchise(email, password, franchises);
		}
	}

	public class SetDefaultEmailEvent extends c.b.a.n.b_2<AuthView> {
		public final String email;

		SetDefaultEmailEvent(String email) {
			super("setDefaultEmail", AddToEndStrategy.class);
			this.email = email;
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.setDefaultEmail(email);
		}
	}

	public class ShowErrorCodeEvent extends c.b.a.n.b_2<AuthView> {
		public final int errorCode;

		ShowErrorCodeEvent(int errorCode) {
			// The label "showError" is shared with ShowErrorMessageEvent, so the code and text
			// forms of an error pass the same label to the parent and differ only by class and
			// payload.
			super("showError", AddToEndStrategy.class);
			this.errorCode = errorCode;
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.showErrorCode(errorCode);
		}
	}

	public class ShowEmailErrorEvent extends c.b.a.n.b_2<AuthView> {
		public final String message;

		ShowEmailErrorEvent(String message) {
			super("showEmailError", AddToEndStrategy.class);
			this.message = message;
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.showEmailError(message);
		}
	}

	public class ShowErrorMessageEvent extends c.b.a.n.b_2<AuthView> {
		public final String message;

		ShowErrorMessageEvent(String message) {
			// Same "showError" label as ShowErrorCodeEvent, with the text message as payload.
			super("showError", AddToEndStrategy.class);
			this.message = message;
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.showErrorMessage(message);
		}
	}

	public class OnLoadFinishedEvent extends c.b.a.n.b_2<AuthView> {

		OnLoadFinishedEvent() {
			super("onLoadFinished", AddToEndStrategy.class);
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.onLoadFinished();
		}
	}

	public class OnLoadStartedEvent extends c.b.a.n.b_2<AuthView> {

		OnLoadStartedEvent() {
			super("onLoadStarted", AddToEndStrategy.class);
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.onLoadStarted();
		}
	}

	public class ClearErrorsEvent extends c.b.a.n.b_2<AuthView> {

		ClearErrorsEvent() {
			super("clearErrors", OneExecutionStateStrategy.class);
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.clearErrors();
		}
	}

	public class ShowPasswordErrorEvent extends c.b.a.n.b_2<AuthView> {
		public final String message;

		ShowPasswordErrorEvent(String message) {
			super("showPasswordError", AddToEndStrategy.class);
			this.message = message;
		}

		@Override
		public void a(AuthView viewObject) {
			viewObject.showPasswordError(message);
		}
	}

}
