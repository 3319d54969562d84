/*
 * Holds typed references to the views of one button_state_message_item layout, whose root is a
 * ConstraintLayout. inflate builds the layout and binds it, while bind works on a tree that
 * already exists; either way a returned instance has every field set, since bind throws a
 * NullPointerException naming the first id it cannot find. Because the fields are final and tied
 * to one tree, each inflated item needs its own instance.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnovik.midimaestroconfigurator.R;

/**
 * Instances are immutable, so holding one per inflated item is enough to reach its views again
 * later.
 */
public final class ButtonStateMessageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView commandName;

  @NonNull
  public final ImageButton delete;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView drag;

  @NonNull
  public final LinearLayout items;

  @NonNull
  public final LinearLayout labels;

  /**
   * Four independent ToggleButtons; the binding only exposes them and keeps no checked state of
   * its own.
   */
  @NonNull
  public final ToggleButton sendBle;

  @NonNull
  public final ToggleButton sendMidiPort;

  @NonNull
  public final ToggleButton sendOnPress;

  @NonNull
  public final ToggleButton sendOnRelease;

  @NonNull
  public final LinearLayout toggles;

  /**
   * Private, so bind alone builds instances; several parameters share a type, so the argument
   * order in bind must match this list.
   */
  private ButtonStateMessageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView commandName, @NonNull ImageButton delete, @NonNull TextView deviceName,
      @NonNull ImageView drag, @NonNull LinearLayout items, @NonNull LinearLayout labels,
      @NonNull ToggleButton sendBle, @NonNull ToggleButton sendMidiPort,
      @NonNull ToggleButton sendOnPress, @NonNull ToggleButton sendOnRelease,
      @NonNull LinearLayout toggles) {
    this.rootView = rootView;
    this.commandName = commandName;
    this.delete = delete;
    this.deviceName = deviceName;
    this.drag = drag;
    this.items = items;
    this.labels = labels;
    this.sendBle = sendBle;
    this.sendMidiPort = sendMidiPort;
    this.sendOnPress = sendOnPress;
    this.sendOnRelease = sendOnRelease;
    this.toggles = toggles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonStateMessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonStateMessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a given parent supplies layout params, and attaching happens only
    // through the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.button_state_message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonStateMessageItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    // The first id that fails ends the block with that id kept for the message; with both drag and
    // toggles missing, the error names drag.
    missingId: {
      id = R.id.command_name;
      TextView commandName = ViewBindings.findChildViewById(rootView, id);
      if (commandName == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.drag;
      ImageView drag = ViewBindings.findChildViewById(rootView, id);
      if (drag == null) {
        break missingId;
      }

      id = R.id.items;
      LinearLayout items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.labels;
      LinearLayout labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.send_ble;
      ToggleButton sendBle = ViewBindings.findChildViewById(rootView, id);
      if (sendBle == null) {
        break missingId;
      }

      id = R.id.send_midi_port;
      ToggleButton sendMidiPort = ViewBindings.findChildViewById(rootView, id);
      if (sendMidiPort == null) {
        break missingId;
      }

      id = R.id.send_on_press;
      ToggleButton sendOnPress = ViewBindings.findChildViewById(rootView, id);
      if (sendOnPress == null) {
        break missingId;
      }

      id = R.id.send_on_release;
      ToggleButton sendOnRelease = ViewBindings.findChildViewById(rootView, id);
      if (sendOnRelease == null) {
        break missingId;
      }

      id = R.id.toggles;
      LinearLayout toggles = ViewBindings.findChildViewById(rootView, id);
      if (toggles == null) {
        break missingId;
      }

      // Unlike the other binding, the root is cast only here, after all lookups, so a missing id
      // is reported before a root of the wrong type raises ClassCastException.
      return new ButtonStateMessageItemBinding((ConstraintLayout) rootView, commandName, delete,
          deviceName, drag, items, labels, sendBle, sendMidiPort, sendOnPress, sendOnRelease,
          toggles);
    }
    // Resolves the int id to its full resource name for a readable error, such as one ending in
    // "<package>:id/send_ble".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
