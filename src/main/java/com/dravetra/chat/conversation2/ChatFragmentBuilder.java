package com.dravetra.chat.conversation2;

import android.os.Bundle;

import com.dravetra.chat.conversation.Conversation;

@SuppressWarnings("unused")
public final class ChatFragmentBuilder {
  private final Bundle mArguments;

  public ChatFragmentBuilder(Conversation chat) {
    mArguments = new Bundle();
    // Stored under "chat", the key inject reads; Conversation must be Parcelable.
    mArguments.putParcelable("chat", chat);
  }

  /**
   * Injects the required arguments that have been passed to ChatFragment fields.
   * @param injectionTarget The instance of your fragment.
   */
  public static final void inject(ChatFragment injectionTarget) {
    // Throws if the fragment was not created through this builder.
    Bundle bundle = injectionTarget.getArguments();
    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!bundle.containsKey("chat")) {
      throw new IllegalStateException("required argument chat is not set");
    }
    // Only the key's presence is checked, so chat2 can still be null.
    injectionTarget.chat2 =  (Conversation) bundle.getParcelable( "chat");
  }

  /**
   * Creates a ChatFragment object that the arguments
   * that you have pass to this builder in their respective order. It does not inject the
   * arguments to ChatFragment fields.
   */
  public static ChatFragment newInstance(Conversation chat) {
    return new ChatFragmentBuilder(chat).build();
  }

  /**
   * Builds a new {@linkplain ChatFragment} instance (using the default empty constructor)
   * and sets all required arguments to the fragment.
   * @return The created {@linkplain ChatFragment} instance.
   */
  public ChatFragment build() {
    ChatFragment mInstance = new ChatFragment();
    mInstance.setArguments(mArguments);
    return mInstance;
  }

}
