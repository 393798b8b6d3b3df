/*
 * Carries one boolean navigation argument, isScore, in a raw HashMap and converts it to and from a
 * Bundle or a SavedStateHandle. fromBundle and fromSavedStateHandle always store a value and use
 * false when the key is absent. toBundle and toSavedStateHandle also write false when the map
 * lacks the entry. Builder starts empty or from a copy of an existing instance's map, and build
 * copies the map again into the new instance.
 */
package com.ixvatia.fenrarex.business.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AnalyticsFragmentArgs implements NavArgs {
  /**
   * Raw, public and mutable; values are read back by casting to boolean.
   */
  public final HashMap arguments = new HashMap();

  private AnalyticsFragmentArgs() {
  }

  /**
   * Copies the entries, so later changes to argumentsMap do not reach this instance.
   */
  public AnalyticsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AnalyticsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AnalyticsFragmentArgs __result = new AnalyticsFragmentArgs();
    // Sets the loader the bundle uses to unparcel its values, before any key is read.
    bundle.setClassLoader(AnalyticsFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("isScore")) {
      boolean isScore;
      isScore = bundle.getBoolean("isScore");
      __result.arguments.put("isScore", isScore);
    } else {
      __result.arguments.put("isScore", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static AnalyticsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    AnalyticsFragmentArgs __result = new AnalyticsFragmentArgs();
    if (savedStateHandle.contains("isScore")) {
      boolean isScore;
      // If the key is present but holds null, unboxing into boolean throws NullPointerException.
      isScore = savedStateHandle.get("isScore");
      __result.arguments.put("isScore", isScore);
    } else {
      __result.arguments.put("isScore", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsScore() {
    // Throws NullPointerException when the map has no isScore entry, which can happen for an
    // instance built from an empty map or a Builder that never called setIsScore.
    return (boolean) arguments.get("isScore");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("isScore")) {
      boolean isScore = (boolean) arguments.get("isScore");
      __result.putBoolean("isScore", isScore);
    } else {
      __result.putBoolean("isScore", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("isScore")) {
      boolean isScore = (boolean) arguments.get("isScore");
      __result.set("isScore", isScore);
    } else {
      __result.set("isScore", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    AnalyticsFragmentArgs that = (AnalyticsFragmentArgs) object;
    // Instances differ when only one of them holds the key; otherwise the stored values decide.
    if (arguments.containsKey("isScore") != that.arguments.containsKey("isScore")) {
      return false;
    }
    if (getIsScore() != that.getIsScore()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 32 for true (31*1+1) and 31 for false.
    result = 31 * result + (getIsScore() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AnalyticsFragmentArgs{"
        + "isScore=" + getIsScore()
        + "}";
  }

  public static final class Builder {
    public final HashMap arguments = new HashMap();

    public Builder(@NonNull AnalyticsFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public AnalyticsFragmentArgs build() {
      // The constructor copies the map, so a Builder can keep changing and building without
      // altering earlier results.
      AnalyticsFragmentArgs result = new AnalyticsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setIsScore(boolean isScore) {
      this.arguments.put("isScore", isScore);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsScore() {
      // Throws NullPointerException when setIsScore has not been called and the map was not copied
      // from an instance that held the key.
      return (boolean) arguments.get("isScore");
    }
  }
}
