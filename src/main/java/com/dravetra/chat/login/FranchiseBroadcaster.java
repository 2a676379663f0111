/*
 * Relays FranchiseView calls to subscribed views by the same steps as the auth relay. Each method
 * wraps its arguments in an event and gives it to b.b. Only when the set c holds at least one view
 * does it call every view and then give the event to b.a. Its four event classes match the four
 * interface methods one to one.
 */
package com.dravetra.chat.login;

import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import java.util.Set;

public class FranchiseBroadcaster extends c.b.a.n.a<FranchiseView> implements FranchiseView {

	@Override
	public void showErrorCode(int errorCode) {
		ShowErrorCodeEvent event = new ShowErrorCodeEvent(errorCode);
		b.b(event);

		Set<FranchiseView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (FranchiseView item : c) {
				item.showErrorCode(errorCode);
			}
			// As in the other relays, b.a sees the event only after the loop, so an empty or null
			// c leaves b.b as the only step taken.
			b.a(event);
		}
	}

	@Override
	public void onLoadFinished() {
		OnLoadFinishedEvent event = new OnLoadFinishedEvent();
		b.b(event);

		Set<FranchiseView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (FranchiseView item : c) {
				item.onLoadFinished();
			}
			b.a(event);
		}
	}

	@Override
	public void onLoadStarted() {
		OnLoadStartedEvent event = new OnLoadStartedEvent();
		b.b(event);

		Set<FranchiseView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (FranchiseView item : c) {
				item.onLoadStarted();
			}
			b.a(event);
		}
	}

	@Override
	public void franchiseChosen() {
		FranchiseChosenEvent event = new FranchiseChosenEvent();
		b.b(event);

		Set<FranchiseView> subs = c;
		if(subs != null && !subs.isEmpty()) {
			for (FranchiseView item : c) {
				item.franchiseChosen();
			}
			b.a(event);
		}
	}

	/**
	 * All FranchiseView events add to the end, unlike the login events, which skip.
	 */
	public class FranchiseChosenEvent extends c.b.a.n.b_2<FranchiseView> {

		FranchiseChosenEvent() {
			super("franchiseChosen", AddToEndStrategy.class);
		}

		@Override
		public void a(FranchiseView viewObject) {
			viewObject.franchiseChosen();
		}
	}

	public class ShowErrorCodeEvent extends c.b.a.n.b_2<FranchiseView> {
		public final int errorCode;

		ShowErrorCodeEvent(int errorCode) {
			// The "showError" label matches the one used by the auth and login error events, but
			// those are separate classes tied to other view types.
			super("showError", AddToEndStrategy.class);
			this.errorCode = errorCode;
		}

		@Override
		public void a(FranchiseView viewObject) {
			viewObject.showErrorCode(errorCode);
		}
	}

	public class OnLoadFinishedEvent extends c.b.a.n.b_2<FranchiseView> {

		OnLoadFinishedEvent() {
			super("onLoadFinished", AddToEndStrategy.class);
		}

		@Override
		public void a(FranchiseView viewObject) {
			viewObject.onLoadFinished();
		}
	}

	public class OnLoadStartedEvent extends c.b.a.n.b_2<FranchiseView> {

		OnLoadStartedEvent() {
			super("onLoadStarted", AddToEndStrategy.class);
		}

		@Override
		public void a(FranchiseView viewObject) {
			viewObject.onLoadStarted();
		}
	}

}
