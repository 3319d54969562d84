/*
 * Binds the five required child views of the find-command layout, rooted at a ConstraintLayout, to
 * typed final fields. The inflate overloads inflate the layout and delegate to bind, which can
 * also be called on a root inflated elsewhere. bind looks the views up in a fixed order and either
 * constructs the binding or throws a NullPointerException naming the first absent ID.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnovik.midimaestroconfigurator.R;

public final class ActivityFindCommandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton createCommand;

  @NonNull
  public final EditText searchQuery;

  @NonNull
  public final RecyclerView searchResults;

  private ActivityFindCommandBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityTitle, @NonNull ImageButton backButton,
      @NonNull ImageButton createCommand, @NonNull EditText searchQuery,
      @NonNull RecyclerView searchResults) {
    this.rootView = rootView;
    this.activityTitle = activityTitle;
    this.backButton = backButton;
    this.createCommand = createCommand;
    this.searchQuery = searchQuery;
    this.searchResults = searchResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise the addView call fails on it.
   */
  @NonNull
  public static ActivityFindCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root, which bind needs, while a non-null
    // parent still supplies layout params; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_find_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindCommandBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the throw with id holding that view's ID. Example: if search_query
    // is missing, the first three lookups succeed, id is R.id.search_query, and the message names
    // it.
    missingId: {
      id = R.id.activity_title;
      TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.create_command;
      ImageButton createCommand = ViewBindings.findChildViewById(rootView, id);
      if (createCommand == null) {
        break missingId;
      }

      id = R.id.search_query;
      EditText searchQuery = ViewBindings.findChildViewById(rootView, id);
      if (searchQuery == null) {
        break missingId;
      }

      id = R.id.search_results;
      RecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here even after every child was found.
      return new ActivityFindCommandBinding((ConstraintLayout) rootView, activityTitle, backButton,
          createCommand, searchQuery, searchResults);
    }
    // Resolves the ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
