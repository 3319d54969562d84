/*
 * Wraps the views of the activity_change_firmware_url layout, a LinearLayout root with a title,
 * one EditText and three buttons, in typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up each child by id and either returns an instance holding all five or
 * throws, naming the first view it could not find.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnovik.midimaestroconfigurator.R;

public final class ActivityChangeFirmwareUrlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final EditText dialogTextbox;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final Button saveButton;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityChangeFirmwareUrlBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull EditText dialogTextbox,
      @NonNull TextView dialogTitle, @NonNull Button resetButton, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dialogTextbox = dialogTextbox;
    this.dialogTitle = dialogTitle;
    this.resetButton = resetButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeFirmwareUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeFirmwareUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, the root is added by
    // addView instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_change_firmware_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeFirmwareUrlBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Breaking out of this block skips the return, so the code after it runs only when a lookup
    // failed. For example, with dialog_textbox absent, cancel_button passes and id still holds the
    // dialog_textbox id when the second break fires.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialog_textbox;
      EditText dialogTextbox = ViewBindings.findChildViewById(rootView, id);
      if (dialogTextbox == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; another root type throws ClassCastException
      // here.
      return new ActivityChangeFirmwareUrlBinding((LinearLayout) rootView, cancelButton,
          dialogTextbox, dialogTitle, resetButton, saveButton);
    }
    // getResourceName returns the package:type/entry form, so the message ends like
    // :id/dialog_textbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
