package com.dravetra.chat.ui.fragment.auth;

import android.os.Bundle;
import android.os.Parcelable;

import com.hannesdorfmann.fragmentargs.bundler.CastedArrayListArgsBundler;

import java.util.List;

@SuppressWarnings("unused")
public final class FranchiseFragmentBuilder {
  /**
   * Bundler-Class to save and read parameters to/from a Bundle.
   *
   */
  private static final CastedArrayListArgsBundler bundler = new CastedArrayListArgsBundler();

  private final Bundle mArguments;

  /**
   * Franchises go through the custom bundler, and a marker boolean records that they were set,
   * because the bundler's own key cannot be checked directly.
   */
  public FranchiseFragmentBuilder(String email, List<? extends Parcelable> franchises, String password) {
    mArguments = new Bundle();
    mArguments.putString("email", email);
      mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.franchises", true);
      bundler.put("franchises", franchises, mArguments);
    mArguments.putString("password", password);
  }

  /**
   * Injects the required arguments that have been passed to FranchiseFragment fields.
   * @param injectionTarget The instance of your fragment.
   */
  public static final void inject(FranchiseFragment injectionTarget) {
    // Throws if the fragment was not created through this builder.
    Bundle bundle = injectionTarget.getArguments();
    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // Presence is tested through the marker key, so a null franchises list still counts as set.
    if (!bundle.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.franchises")) {
      throw new IllegalStateException("required argument franchises is not set");
    }
    injectionTarget.franchises = bundler.get("franchises", bundle);
    if (!bundle.containsKey("password")) {
      throw new IllegalStateException("required argument password is not set");
    }
    injectionTarget.password = bundle.getString( "password");
    if (!bundle.containsKey("email")) {
      throw new IllegalStateException("required argument email is not set");
    }
    injectionTarget.email = bundle.getString( "email");
  }

  /**
   * Creates a FranchiseFragment object that the arguments
   * that you have pass to this builder in their respective order. It does not inject the
   * arguments to FranchiseFragment fields.
   */
  public static FranchiseFragment newInstance(String email, List<? extends Parcelable> franchises, String password) {
    return new FranchiseFragmentBuilder(email, franchises, password).build();
  }

  /**
   * Builds a new {@linkplain FranchiseFragment} instance (using the default empty constructor)
   * and sets all required arguments to the fragment.
   * @return The created {@linkplain FranchiseFragment} instance.
   */
  public FranchiseFragment build() {
    // Arguments are set on the new instance, so they survive when the fragment is recreated.
    FranchiseFragment mInstance = new FranchiseFragment();
    mInstance.setArguments(mArguments);
    return mInstance;
  }

}
