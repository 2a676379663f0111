package com.dravetra.chat.conversation2;

import android.os.Bundle;

import com.dravetra.chat.attachment.MessageSender;

@SuppressWarnings("unused")
public final class ChatDialogFragmentBuilder {
  private final Bundle mArguments;

  public ChatDialogFragmentBuilder(MessageSender chatType) {
    mArguments = new Bundle();
    // Stored as Serializable, so MessageSender must be serializable.
    mArguments.putSerializable("dialogType", chatType);
  }

  /**
   * Injects the required arguments that have been passed to DialogsFragment fields.
   * @param injectionTarget The instance of your fragment.
   */
  public static final void inject(DialogsFragment injectionTarget) {
    // Throws unless the fragment was built here, or dialogType is missing.
    Bundle bundle = injectionTarget.getArguments();
    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!bundle.containsKey("dialogType")) {
      throw new IllegalStateException("required argument dialogType is not set");
    }
    // The value may be null if null was passed to the builder; only the key is checked.
    injectionTarget.chatType =  (MessageSender) bundle.getSerializable( "dialogType");
  }

  /**
   * Creates a DialogsFragment object that the arguments
   * that you have pass to this builder in their respective order. It does not inject the
   * arguments to DialogsFragment fields.
   */
  public static DialogsFragment newInstance(MessageSender chatType) {
    return new ChatDialogFragmentBuilder(chatType).build();
  }

  /**
   * Builds a new {@linkplain DialogsFragment} instance (using the default empty constructor)
   * and sets all required arguments to the fragment.
   * @return The created {@linkplain DialogsFragment} instance.
   */
  public DialogsFragment build() {
    // The arguments must be on the instance before it is attached.
    DialogsFragment mInstance = new DialogsFragment();
    mInstance.setArguments(mArguments);
    return mInstance;
  }

}
