/*
 * Holds typed references to the views of one command row. inflate builds the view tree from
 * command_item and passes it to bind, which finds each required child by id and then calls the
 * private constructor. Every field is therefore non-null once an instance exists. If any child is
 * missing, bind throws and names the first missing id. The root view has to be a LinearLayout.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnovik.midimaestroconfigurator.R;

/**
 * Binds command_item and command_online_item, which share these ids.
 */
public final class CommandItemBinding implements ViewBinding {
  /**
   * The row's root is kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton commandCustomize;

  @NonNull
  public final TextView commandName;

  @NonNull
  public final ImageButton commandReport;

  @NonNull
  public final ImageButton commandUpload;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView iconProtected;

  @NonNull
  public final View separator;

  /**
   * The constructor is private, so bind is the only way to get an instance, and it first checks
   * that each view exists.
   */
  private CommandItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton commandCustomize,
      @NonNull TextView commandName, @NonNull ImageButton commandReport,
      @NonNull ImageButton commandUpload, @NonNull ImageButton delete,
      @NonNull TextView description, @NonNull TextView deviceName,
      @NonNull ImageView iconProtected, @NonNull View separator) {
    this.rootView = rootView;
    this.commandCustomize = commandCustomize;
    this.commandName = commandName;
    this.commandReport = commandReport;
    this.commandUpload = commandUpload;
    this.delete = delete;
    this.description = description;
    this.deviceName = deviceName;
    this.iconProtected = iconProtected;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommandItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommandItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach false and added by hand below. That way inflate
    // returns the row itself rather than the parent, while the parent still supplies layout
    // params.
    View root = inflater.inflate(R.layout.command_item, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommandItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before it checks the result. A break out of this block
    // therefore leaves the id of the first missing view for the error message.
    missingId: {
      id = R.id.command_customize;
      // The view is searched for among rootView's descendants. A null result means the layout
      // lacks this id.
      ImageButton commandCustomize = ViewBindings.findChildViewById(rootView, id);
      if (commandCustomize == null) {
        break missingId;
      }

      id = R.id.command_name;
      TextView commandName = ViewBindings.findChildViewById(rootView, id);
      if (commandName == null) {
        break missingId;
      }

      id = R.id.command_report;
      ImageButton commandReport = ViewBindings.findChildViewById(rootView, id);
      if (commandReport == null) {
        break missingId;
      }

      id = R.id.command_upload;
      ImageButton commandUpload = ViewBindings.findChildViewById(rootView, id);
      if (commandUpload == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.icon_protected;
      ImageView iconProtected = ViewBindings.findChildViewById(rootView, id);
      if (iconProtected == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new CommandItemBinding((LinearLayout) rootView, commandCustomize, commandName,
          commandReport, commandUpload, delete, description, deviceName, iconProtected, separator);
    }
    // getResourceName returns the package:type/name form of the missing id, so the message names
    // the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
