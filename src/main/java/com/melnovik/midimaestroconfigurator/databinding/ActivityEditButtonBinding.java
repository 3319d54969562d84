/*
 * Wraps the views of the activity_edit_button layout, whose root is a ScrollView, in typed public
 * fields: top-line and bottom-line text fields and a command list for each of two states, plus a
 * spinner, a switch, navigation buttons and labels. inflate creates the tree and passes the root
 * to bind. bind looks up twenty-five children by id in a fixed order and either builds the binding
 * or throws, naming the first absent view. The root itself fills two slots, rootView and
 * mainScrollView, so both refer to one object.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnovik.midimaestroconfigurator.R;

public final class ActivityEditButtonBinding implements ViewBinding {
  /**
   * Private and read through getRoot; holds the same ScrollView as the public mainScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addState1Command;

  @NonNull
  public final Button addState2Command;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView buttonPosition;

  @NonNull
  public final TextView configurationName;

  @NonNull
  public final ImageButton informationButton;

  @NonNull
  public final TextView lblState2BottomLine;

  @NonNull
  public final TextView lblState2Command;

  @NonNull
  public final TextView lblState2TopLine;

  /**
   * Not found by id: bind fills it with the root view, so it always refers to the layout's root.
   */
  @NonNull
  public final ScrollView mainScrollView;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final Spinner redirectSpinner;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final EditText state1BottomLine;

  @NonNull
  public final RecyclerView state1CommandList;

  @NonNull
  public final EditText state1TopLine;

  @NonNull
  public final EditText state2BottomLine;

  @NonNull
  public final RecyclerView state2CommandList;

  @NonNull
  public final EditText state2TopLine;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView title;

  @NonNull
  public final Switch toggleState;

  /**
   * Private, so instances come only from bind, which has checked every argument is non-null.
   * Parameter order must match the argument list in bind, since many parameters share the TextView
   * type and a swap would still compile.
   */
  private ActivityEditButtonBinding(@NonNull ScrollView rootView, @NonNull Button addState1Command,
      @NonNull Button addState2Command, @NonNull ImageButton backButton,
      @NonNull ImageView buttonPosition, @NonNull TextView configurationName,
      @NonNull ImageButton informationButton, @NonNull TextView lblState2BottomLine,
      @NonNull TextView lblState2Command, @NonNull TextView lblState2TopLine,
      @NonNull ScrollView mainScrollView, @NonNull TextView pageNumber,
      @NonNull Spinner redirectSpinner, @NonNull Button saveButton,
      @NonNull EditText state1BottomLine, @NonNull RecyclerView state1CommandList,
      @NonNull EditText state1TopLine, @NonNull EditText state2BottomLine,
      @NonNull RecyclerView state2CommandList, @NonNull EditText state2TopLine,
      @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView8, @NonNull TextView title,
      @NonNull Switch toggleState) {
    // Plain assignments; no view is touched or configured here.
    this.rootView = rootView;
    this.addState1Command = addState1Command;
    this.addState2Command = addState2Command;
    this.backButton = backButton;
    this.buttonPosition = buttonPosition;
    this.configurationName = configurationName;
    this.informationButton = informationButton;
    this.lblState2BottomLine = lblState2BottomLine;
    this.lblState2Command = lblState2Command;
    this.lblState2TopLine = lblState2TopLine;
    this.mainScrollView = mainScrollView;
    this.pageNumber = pageNumber;
    this.redirectSpinner = redirectSpinner;
    this.saveButton = saveButton;
    this.state1BottomLine = state1BottomLine;
    this.state1CommandList = state1CommandList;
    this.state1TopLine = state1TopLine;
    this.state2BottomLine = state2BottomLine;
    this.state2CommandList = state2CommandList;
    this.state2TopLine = state2TopLine;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView8 = textView8;
    this.title = title;
    this.toggleState = toggleState;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Narrows the ViewBinding return type to ScrollView so callers need no cast.
    return rootView;
  }

  @NonNull
  public static ActivityEditButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree without a parent, so there are no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. With attachToParent true, the root is added through
    // addView afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditButtonBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Every lookup assigns id before searching and breaks on null, so control reaches the error
    // path only from a failed lookup, and id names that view. If only page_number is absent, the
    // first nine lookups pass, and the break at the tenth leaves id equal to R.id.page_number.
    missingId: {
      id = R.id.addState1Command;
      // findChildViewById is generic, so the declared local type acts as the cast. A view with
      // this id but a different class throws ClassCastException rather than reaching the null
      // check.
      Button addState1Command = ViewBindings.findChildViewById(rootView, id);
      if (addState1Command == null) {
        break missingId;
      }

      id = R.id.addState2Command;
      Button addState2Command = ViewBindings.findChildViewById(rootView, id);
      if (addState2Command == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_position;
      ImageView buttonPosition = ViewBindings.findChildViewById(rootView, id);
      if (buttonPosition == null) {
        break missingId;
      }

      id = R.id.configuration_name;
      TextView configurationName = ViewBindings.findChildViewById(rootView, id);
      if (configurationName == null) {
        break missingId;
      }

      id = R.id.information_button;
      ImageButton informationButton = ViewBindings.findChildViewById(rootView, id);
      if (informationButton == null) {
        break missingId;
      }

      id = R.id.lbl_state2_bottom_line;
      TextView lblState2BottomLine = ViewBindings.findChildViewById(rootView, id);
      if (lblState2BottomLine == null) {
        break missingId;
      }

      id = R.id.lbl_state2_command;
      TextView lblState2Command = ViewBindings.findChildViewById(rootView, id);
      if (lblState2Command == null) {
        break missingId;
      }

      id = R.id.lbl_state2_top_line;
      TextView lblState2TopLine = ViewBindings.findChildViewById(rootView, id);
      if (lblState2TopLine == null) {
        break missingId;
      }

      // The root is reused instead of looked up, so no id is set and no null check is needed. The
      // cast throws ClassCastException if the layout root is not a ScrollView.
      ScrollView mainScrollView = (ScrollView) rootView;

      id = R.id.page_number;
      TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = R.id.redirect_spinner;
      Spinner redirectSpinner = ViewBindings.findChildViewById(rootView, id);
      if (redirectSpinner == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.state1_bottom_line;
      EditText state1BottomLine = ViewBindings.findChildViewById(rootView, id);
      if (state1BottomLine == null) {
        break missingId;
      }

      // This binding only locates the two RecyclerViews; it sets no adapter or layout manager on
      // them.
      id = R.id.state1CommandList;
      RecyclerView state1CommandList = ViewBindings.findChildViewById(rootView, id);
      if (state1CommandList == null) {
        break missingId;
      }

      id = R.id.state1_top_line;
      EditText state1TopLine = ViewBindings.findChildViewById(rootView, id);
      if (state1TopLine == null) {
        break missingId;
      }

      id = R.id.state2_bottom_line;
      EditText state2BottomLine = ViewBindings.findChildViewById(rootView, id);
      if (state2BottomLine == null) {
        break missingId;
      }

      id = R.id.state2CommandList;
      RecyclerView state2CommandList = ViewBindings.findChildViewById(rootView, id);
      if (state2CommandList == null) {
        break missingId;
      }

      id = R.id.state2_top_line;
      EditText state2TopLine = ViewBindings.findChildViewById(rootView, id);
      if (state2TopLine == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Last lookup; once it passes, all twenty-five children have been found.
      id = R.id.toggle_state;
      Switch toggleState = ViewBindings.findChildViewById(rootView, id);
      if (toggleState == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter. mainScrollView holds the same
      // reference, so both fields end up equal.
      return new ActivityEditButtonBinding((ScrollView) rootView, addState1Command,
          addState2Command, backButton, buttonPosition, configurationName, informationButton,
          lblState2BottomLine, lblState2Command, lblState2TopLine, mainScrollView, pageNumber,
          redirectSpinner, saveButton, state1BottomLine, state1CommandList, state1TopLine,
          state2BottomLine, state2CommandList, state2TopLine, textView, textView2, textView3,
          textView4, textView8, title, toggleState);
    }
    // getResourceName turns the failed id into package:type/entry text. The NullPointerException
    // signals that the inflated tree lacks a view this binding requires.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
