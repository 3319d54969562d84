/*
 * Binds the views of the edit-pedal-command layout, rooted at a ScrollView, to typed final fields
 * so callers reach them without repeated ID lookups. Either inflate overload inflates the layout
 * and hands its root to bind; bind can also be called on a root inflated elsewhere. bind looks up
 * each required child in a fixed order and either builds the binding from all of them or throws an
 * exception naming the first absent ID, so a constructed binding never holds a null view. The
 * private constructor sets every field once and nothing reassigns them.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnovik.midimaestroconfigurator.R;

public final class ActivityEditPedalCommandBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same object here and to mainScrollView, so both fields
   * refer to one view.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText channelDown;

  @NonNull
  public final EditText channelUp;

  @NonNull
  public final EditText commandDown;

  @NonNull
  public final EditText commandUp;

  @NonNull
  public final TextView configurationName;

  @NonNull
  public final TextView configurationName2;

  @NonNull
  public final TextView configurationName6;

  /**
   * Not found by ID like the other fields: bind takes it from the root view itself.
   */
  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final Button reset;

  @NonNull
  public final Button save;

  @NonNull
  public final AppCompatSpinner spinner;

  @NonNull
  public final TextView textCommand;

  @NonNull
  public final TextView textCommand4;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  /**
   * Private so instances come only from bind, which guarantees every argument is non-null before
   * calling it.
   */
  private ActivityEditPedalCommandBinding(@NonNull ScrollView rootView,
      @NonNull ImageButton backButton, @NonNull Button cancelButton,
      @NonNull EditText channelDown, @NonNull EditText channelUp, @NonNull EditText commandDown,
      @NonNull EditText commandUp, @NonNull TextView configurationName,
      @NonNull TextView configurationName2, @NonNull TextView configurationName6,
      @NonNull ScrollView mainScrollView, @NonNull Button reset, @NonNull Button save,
      @NonNull AppCompatSpinner spinner, @NonNull TextView textCommand,
      @NonNull TextView textCommand4, @NonNull TextView textView11, @NonNull TextView textView12) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.channelDown = channelDown;
    this.channelUp = channelUp;
    this.commandDown = commandDown;
    this.commandUp = commandUp;
    this.configurationName = configurationName;
    this.configurationName2 = configurationName2;
    this.configurationName6 = configurationName6;
    this.mainScrollView = mainScrollView;
    this.reset = reset;
    this.save = save;
    this.spinner = spinner;
    this.textCommand = textCommand;
    this.textCommand4 = textCommand4;
    this.textView11 = textView11;
    this.textView12 = textView12;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPedalCommandBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPedalCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false so the parent only supplies layout params; attaching here would
    // make inflate return the parent rather than the layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_edit_pedal_command, parent, false);
    // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPedalCommandBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below with id still
    // holding the ID that failed; reaching the return means all views were found. Example: if
    // channelUp is absent, back_button, cancelButton and channelDown pass, id becomes
    // R.id.channelUp, and the exception names that resource.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.channelDown;
      EditText channelDown = ViewBindings.findChildViewById(rootView, id);
      if (channelDown == null) {
        break missingId;
      }

      id = R.id.channelUp;
      EditText channelUp = ViewBindings.findChildViewById(rootView, id);
      if (channelUp == null) {
        break missingId;
      }

      id = R.id.commandDown;
      EditText commandDown = ViewBindings.findChildViewById(rootView, id);
      if (commandDown == null) {
        break missingId;
      }

      id = R.id.commandUp;
      EditText commandUp = ViewBindings.findChildViewById(rootView, id);
      if (commandUp == null) {
        break missingId;
      }

      id = R.id.configurationName;
      TextView configurationName = ViewBindings.findChildViewById(rootView, id);
      if (configurationName == null) {
        break missingId;
      }

      id = R.id.configuration_name2;
      TextView configurationName2 = ViewBindings.findChildViewById(rootView, id);
      if (configurationName2 == null) {
        break missingId;
      }

      id = R.id.configurationName6;
      TextView configurationName6 = ViewBindings.findChildViewById(rootView, id);
      if (configurationName6 == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a ScrollView fails here
      // with ClassCastException instead of the missing-view error.
      ScrollView mainScrollView = (ScrollView) rootView;

      id = R.id.reset;
      Button reset = ViewBindings.findChildViewById(rootView, id);
      if (reset == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.spinner;
      AppCompatSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.textCommand;
      TextView textCommand = ViewBindings.findChildViewById(rootView, id);
      if (textCommand == null) {
        break missingId;
      }

      id = R.id.textCommand4;
      TextView textCommand4 = ViewBindings.findChildViewById(rootView, id);
      if (textCommand4 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      // Only reached after every lookup above succeeded, so the non-null contract of the fields
      // holds.
      return new ActivityEditPedalCommandBinding((ScrollView) rootView, backButton, cancelButton,
          channelDown, channelUp, commandDown, commandUp, configurationName, configurationName2,
          configurationName6, mainScrollView, reset, save, spinner, textCommand, textCommand4,
          textView11, textView12);
    }
    // Converts the numeric ID into its package:type/name resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
