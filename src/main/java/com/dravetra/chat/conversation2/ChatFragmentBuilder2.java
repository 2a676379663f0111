package com.dravetra.chat.conversation2;

import android.os.Bundle;

import com.dravetra.chat.model.user.ChatUser;

/**
 * Builds ChatFragment2 arguments. chatId is required and visitor is optional. inject copies them
 * back into the fragment.
 */
public final class ChatFragmentBuilder2 {
  private final Bundle arguments = new Bundle();

  /**
   * Create the builder.
   */
  public ChatFragmentBuilder2(String chatId) {
    arguments.putString("chatId", chatId);
  }

  /**
   * Inject the supplied {@code fragment} using the arguments set on the
   * builder.
   */
  public static final void inject(ChatFragment2 fragment) {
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
   * Create an instance of {@link com.dravetra.chat.conversation2.ChatFragment2} from the values
   * set on the builder.
   */
  public static ChatFragment2 newInstance(String chatId) {
    return new ChatFragmentBuilder2(chatId).build();
  }

  /**
   * Create an instance of {@link com.dravetra.chat.conversation2.ChatFragment2} from the values
   * set on the builder.
   */
  public ChatFragment2 build() {
    ChatFragment2 fragment = new ChatFragment2();
    // The arguments travel in the fragment's bundle, so inject can read them again after the
    // fragment is recreated.
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * Set the optional visitor argument.
   */
  public ChatFragmentBuilder2 withVisitor(ChatUser value) {
    this.arguments.putParcelable("visitor", value);
    return this;
  }
}
