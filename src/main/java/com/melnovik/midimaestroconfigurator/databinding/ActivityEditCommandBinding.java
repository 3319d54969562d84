/*
 * Wraps the views of the activity_edit_command layout, whose root is a ScrollView, in typed public
 * fields: edit fields for name, device, channel, command, value and description, a type spinner,
 * save, cancel and back buttons, and labels. inflate creates the tree and hands the root to bind.
 * bind looks up seventeen children by id and either builds the binding or throws, naming the first
 * absent one. The root itself also serves as mainScrollView.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnovik.midimaestroconfigurator.R;

public final class ActivityEditCommandBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as mainScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final Button cancel;

  @NonNull
  public final EditText channel;

  @NonNull
  public final EditText command;

  @NonNull
  public final EditText commandName;

  @NonNull
  public final TextView configurationName2;

  @NonNull
  public final EditText description;

  @NonNull
  public final EditText deviceName;

  /**
   * Filled with the root view by bind, not looked up by id.
   */
  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView textCommand;

  @NonNull
  public final TextView textValue;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  /**
   * Holds a Spinner; this binding sets no adapter or selection on it.
   */
  @NonNull
  public final Spinner type;

  @NonNull
  public final EditText value;

  /**
   * Private, so instances come only from bind after every view has been found. Argument order must
   * match, since many parameters share the EditText or TextView type and a swap would compile
   * unnoticed.
   */
  private ActivityEditCommandBinding(@NonNull ScrollView rootView, @NonNull ImageButton backButton,
      @NonNull Button cancel, @NonNull EditText channel, @NonNull EditText command,
      @NonNull EditText commandName, @NonNull TextView configurationName2,
      @NonNull EditText description, @NonNull EditText deviceName, @NonNull ScrollView mainScrollView,
      @NonNull Button save, @NonNull TextView textCommand, @NonNull TextView textValue,
      @NonNull TextView textView11, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull Spinner type, @NonNull EditText value) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancel = cancel;
    this.channel = channel;
    this.command = command;
    this.commandName = commandName;
    this.configurationName2 = configurationName2;
    this.description = description;
    this.deviceName = deviceName;
    this.mainScrollView = mainScrollView;
    this.save = save;
    this.textCommand = textCommand;
    this.textValue = textValue;
    this.textView11 = textView11;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.type = type;
    this.value = value;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCommandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. With attachToParent true, the root is added by
    // addView, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_edit_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCommandBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out with id still set to the view being sought. With channel
    // missing, back_button and cancel pass and the error names the channel id.
    missingId: {
      id = R.id.back_button;
      // The local's declared type fixes the generic result. A view with this id but a different
      // class throws ClassCastException rather than reaching the null check.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.channel;
      EditText channel = ViewBindings.findChildViewById(rootView, id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.command;
      EditText command = ViewBindings.findChildViewById(rootView, id);
      if (command == null) {
        break missingId;
      }

      id = R.id.command_name;
      EditText commandName = ViewBindings.findChildViewById(rootView, id);
      if (commandName == null) {
        break missingId;
      }

      id = R.id.configuration_name2;
      TextView configurationName2 = ViewBindings.findChildViewById(rootView, id);
      if (configurationName2 == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.device_name;
      EditText deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // The root fills this slot directly, so it needs no id. The cast throws ClassCastException
      // for a non-ScrollView root, before the later cast at construction.
      ScrollView mainScrollView = (ScrollView) rootView;

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.textCommand;
      TextView textCommand = ViewBindings.findChildViewById(rootView, id);
      if (textCommand == null) {
        break missingId;
      }

      id = R.id.textValue;
      TextView textValue = ViewBindings.findChildViewById(rootView, id);
      if (textValue == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.type;
      Spinner type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.value;
      EditText value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed.
      return new ActivityEditCommandBinding((ScrollView) rootView, backButton, cancel, channel,
          command, commandName, configurationName2, description, deviceName, mainScrollView, save,
          textCommand, textValue, textView11, textView5, textView6, textView7, type, value);
    }
    // The resource name, in package:type/entry form, lets the error name the exact view missing
    // from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
