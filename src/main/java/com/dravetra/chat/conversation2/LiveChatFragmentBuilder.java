package com.dravetra.chat.conversation2;

import android.os.Bundle;

import com.dravetra.chat.model.user.ChatUser;

/**
 * Builds LiveChatFragment arguments. chatId is required and visitor is optional. inject copies them
 * back into the fragment.
 */
public final class LiveChatFragmentBuilder {
  private final Bundle arguments = new Bundle();

  /**
   * Create the builder.
   */
  public LiveChatFragmentBuilder(String chatId) {
    // chatId is stored even when null. inject only checks that the key exists, so a null chatId
    // passes and the fragment gets null.
    arguments.putString("chatId", chatId);
  }

  /**
   * Inject the supplied {@code fragment} using the arguments set on the
   * builder.
   */
  public static final void inject(LiveChatFragment fragment) {
    // Requires the fragment to have been built with this builder. Missing arguments or a missing
    // chatId throw IllegalStateException.
    Bundle arguments = fragment.getArguments();
    if (arguments == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!arguments.containsKey("chatId")) {
      throw new IllegalStateException("required argument chatId is not set");
    }
    fragment.chatId = arguments.getString("chatId");
    if (arguments != null) {
      // Without a visitor argument, visitorInfo keeps its current value.
      if (!arguments.containsKey("visitor")) {
        return;
      }
      fragment.visitorInfo = ((ChatUser) arguments.getParcelable("visitor"));
    }
  }

  /**
   * Create an instance of {@link com.dravetra.chat.conversation2.LiveChatFragment} from the values
   * set on the builder.
   */
  public static LiveChatFragment newInstance(String chatId) {
    // This covers the case with no visitor, so the fragment's bundle holds only chatId.
    return new LiveChatFragmentBuilder(chatId).build();
  }

  /**
   * Create an instance of {@link com.dravetra.chat.conversation2.LiveChatFragment} from the values
   * set on the builder.
   */
  public LiveChatFragment build() {
    LiveChatFragment fragment = new LiveChatFragment();
    // The arguments travel in the fragment's bundle, so inject can read them again after the
    // fragment is recreated.
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Set the optional visitor argument.
   */
  public LiveChatFragmentBuilder withVisitor(ChatUser value) {
    // A later call replaces the earlier visitor. A null value still stores the key, so inject then
    // sets visitorInfo to null instead of leaving it unchanged.
    this.arguments.putParcelable("visitor", value);
    return this;
  }
}
