/*
 * Holds typed references to the views of the activity_main layout, so callers reach them as fields
 * instead of looking each one up. A caller gets an instance from inflate, which builds
 * R.layout.activity_main and then binds it, or from bind on a view tree that already exists. bind
 * resolves each id below the given root in a fixed order and passes the results to the private
 * constructor, so a returned instance never holds a null view. The root has to be a DrawerLayout:
 * getRoot returns it, and mainLayoutDrawer holds the same object. An id that cannot be found stops
 * binding with a NullPointerException naming that id.
 */
package com.melnovik.midimaestroconfigurator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.melnovik.midimaestroconfigurator.R;

/**
 * All fields are final and set once, so an instance stays tied to the one view tree it was bound
 * to; binding another tree needs a new instance.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it already typed as a DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageButton burgerMenu;

  /**
   * button1 to button6 form six parallel slots, each an ImageButton with a top text, a bottom text
   * and a holder ConstraintLayout; the binding records no link between them beyond the shared
   * number in their names.
   */
  @NonNull
  public final ImageButton button1;

  @NonNull
  public final TextView button1Bottomtext;

  @NonNull
  public final TextView button1Toptext;

  @NonNull
  public final ConstraintLayout button1holder;

  @NonNull
  public final ImageButton button2;

  @NonNull
  public final TextView button2Bottomtext;

  @NonNull
  public final TextView button2Toptext;

  @NonNull
  public final ConstraintLayout button2holder;

  @NonNull
  public final ImageButton button3;

  @NonNull
  public final TextView button3Bottomtext;

  @NonNull
  public final TextView button3Toptext;

  @NonNull
  public final ConstraintLayout button3holder;

  @NonNull
  public final ImageButton button4;

  @NonNull
  public final TextView button4Bottomtext;

  @NonNull
  public final TextView button4Toptext;

  @NonNull
  public final ConstraintLayout button4holder;

  @NonNull
  public final ImageButton button5;

  @NonNull
  public final TextView button5Bottomtext;

  @NonNull
  public final TextView button5Toptext;

  @NonNull
  public final ConstraintLayout button5holder;

  @NonNull
  public final ImageButton button6;

  @NonNull
  public final TextView button6Bottomtext;

  @NonNull
  public final TextView button6Toptext;

  @NonNull
  public final ConstraintLayout button6holder;

  @NonNull
  public final TextView configurationName;

  @NonNull
  public final Button doCancel;

  @NonNull
  public final Button doDone;

  @NonNull
  public final TextView footerVersion;

  @NonNull
  public final ConstraintLayout headerArea;

  /**
   * Six image views bound by id like the rest; nothing here ties each one to a button slot.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  /**
   * The same object as rootView, because bind takes it by casting the root rather than by a
   * lookup.
   */
  @NonNull
  public final DrawerLayout mainLayoutDrawer;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ImageButton nextPage;

  @NonNull
  public final TextView pageNumber;

  @NonNull
  public final ImageButton previousPage;

  @NonNull
  public final TableLayout table;

  /**
   * The rows tr1 to tr6 are found from the root like every other view, not from table, so the
   * binding does not check that they sit inside it.
   */
  @NonNull
  public final TableRow tr1;

  @NonNull
  public final TableRow tr2;

  @NonNull
  public final TableRow tr3;

  @NonNull
  public final TableRow tr4;

  @NonNull
  public final TableRow tr5;

  @NonNull
  public final TableRow tr6;

  @NonNull
  public final ImageButton updateCustomMode;

  @NonNull
  public final ImageButton updateDefaultMode;

  @NonNull
  public final ImageButton updateFirmware;

  /**
   * Private, so bind is the one place that creates instances, after every argument has passed its
   * null check. Many parameters share a type, so swapping two TextViews in the call from bind
   * would still compile and silently bind the wrong views; the argument order there must match
   * this list.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull ImageButton burgerMenu,
      @NonNull ImageButton button1, @NonNull TextView button1Bottomtext,
      @NonNull TextView button1Toptext, @NonNull ConstraintLayout button1holder,
      @NonNull ImageButton button2, @NonNull TextView button2Bottomtext,
      @NonNull TextView button2Toptext, @NonNull ConstraintLayout button2holder,
      @NonNull ImageButton button3, @NonNull TextView button3Bottomtext,
      @NonNull TextView button3Toptext, @NonNull ConstraintLayout button3holder,
      @NonNull ImageButton button4, @NonNull TextView button4Bottomtext,
      @NonNull TextView button4Toptext, @NonNull ConstraintLayout button4holder,
      @NonNull ImageButton button5, @NonNull TextView button5Bottomtext,
      @NonNull TextView button5Toptext, @NonNull ConstraintLayout button5holder,
      @NonNull ImageButton button6, @NonNull TextView button6Bottomtext,
      @NonNull TextView button6Toptext, @NonNull ConstraintLayout button6holder,
      @NonNull TextView configurationName, @NonNull Button doCancel, @NonNull Button doDone,
      @NonNull TextView footerVersion, @NonNull ConstraintLayout headerArea,
      @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull DrawerLayout mainLayoutDrawer, @NonNull NavigationView navView,
      @NonNull ImageButton nextPage, @NonNull TextView pageNumber,
      @NonNull ImageButton previousPage, @NonNull TableLayout table, @NonNull TableRow tr1,
      @NonNull TableRow tr2, @NonNull TableRow tr3, @NonNull TableRow tr4, @NonNull TableRow tr5,
      @NonNull TableRow tr6, @NonNull ImageButton updateCustomMode,
      @NonNull ImageButton updateDefaultMode, @NonNull ImageButton updateFirmware) {
    this.rootView = rootView;
    this.burgerMenu = burgerMenu;
    this.button1 = button1;
    this.button1Bottomtext = button1Bottomtext;
    this.button1Toptext = button1Toptext;
    this.button1holder = button1holder;
    this.button2 = button2;
    this.button2Bottomtext = button2Bottomtext;
    this.button2Toptext = button2Toptext;
    this.button2holder = button2holder;
    this.button3 = button3;
    this.button3Bottomtext = button3Bottomtext;
    this.button3Toptext = button3Toptext;
    this.button3holder = button3holder;
    this.button4 = button4;
    this.button4Bottomtext = button4Bottomtext;
    this.button4Toptext = button4Toptext;
    this.button4holder = button4holder;
    this.button5 = button5;
    this.button5Bottomtext = button5Bottomtext;
    this.button5Toptext = button5Toptext;
    this.button5holder = button5holder;
    this.button6 = button6;
    this.button6Bottomtext = button6Bottomtext;
    this.button6Toptext = button6Toptext;
    this.button6holder = button6holder;
    this.configurationName = configurationName;
    this.doCancel = doCancel;
    this.doDone = doDone;
    this.footerVersion = footerVersion;
    this.headerArea = headerArea;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    // Receives the same reference as rootView; both fields point at one DrawerLayout.
    this.mainLayoutDrawer = mainLayoutDrawer;
    this.navView = navView;
    this.nextPage = nextPage;
    this.pageNumber = pageNumber;
    this.previousPage = previousPage;
    this.table = table;
    this.tr1 = tr1;
    this.tr2 = tr2;
    this.tr3 = tr3;
    this.tr4 = tr4;
    this.tr5 = tr5;
    this.tr6 = tr6;
    this.updateCustomMode = updateCustomMode;
    this.updateDefaultMode = updateDefaultMode;
    this.updateFirmware = updateFirmware;
  }

  /**
   * Narrows the ViewBinding return type to DrawerLayout, so callers can open or close the drawer
   * without a cast.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when a parent is given it still supplies layout params
    // for the root, and attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown while the root
    // stays attached to the parent.
    return bind(root);
  }

  /**
   * Works on an already inflated tree whose root is the DrawerLayout, for example when a caller
   * has inflated the layout some other way.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still in "id" for the error message.
    int id;
    // Every lookup succeeding reaches the return at the end of this block; the first failed lookup
    // jumps past it to the throw, with id still naming the view that was not found.
    missingId: {
      // Lookups run in a fixed order, and that order decides which id the error names when several
      // are missing: with both button1 and tr6 absent, the message names burger_menu if it is also
      // absent, otherwise button1, never tr6.
      id = R.id.burger_menu;
      // findChildViewById returns null when nothing below the root has the id; a view that exists
      // with the id but has another type is not null and fails at this assignment with a
      // ClassCastException instead of the missing-id error.
      ImageButton burgerMenu = ViewBindings.findChildViewById(rootView, id);
      if (burgerMenu == null) {
        break missingId;
      }

      // For each slot the checks go button, bottom text, top text, then holder; the same four
      // steps repeat for slots 2 to 6.
      id = R.id.button1;
      ImageButton button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button1_bottomtext;
      TextView button1Bottomtext = ViewBindings.findChildViewById(rootView, id);
      if (button1Bottomtext == null) {
        break missingId;
      }

      id = R.id.button1_toptext;
      TextView button1Toptext = ViewBindings.findChildViewById(rootView, id);
      if (button1Toptext == null) {
        break missingId;
      }

      id = R.id.button1holder;
      ConstraintLayout button1holder = ViewBindings.findChildViewById(rootView, id);
      if (button1holder == null) {
        break missingId;
      }

      id = R.id.button2;
      ImageButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button2_bottomtext;
      TextView button2Bottomtext = ViewBindings.findChildViewById(rootView, id);
      if (button2Bottomtext == null) {
        break missingId;
      }

      id = R.id.button2_toptext;
      TextView button2Toptext = ViewBindings.findChildViewById(rootView, id);
      if (button2Toptext == null) {
        break missingId;
      }

      id = R.id.button2holder;
      ConstraintLayout button2holder = ViewBindings.findChildViewById(rootView, id);
      if (button2holder == null) {
        break missingId;
      }

      id = R.id.button3;
      ImageButton button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.button3_bottomtext;
      TextView button3Bottomtext = ViewBindings.findChildViewById(rootView, id);
      if (button3Bottomtext == null) {
        break missingId;
      }

      id = R.id.button3_toptext;
      TextView button3Toptext = ViewBindings.findChildViewById(rootView, id);
      if (button3Toptext == null) {
        break missingId;
      }

      id = R.id.button3holder;
      ConstraintLayout button3holder = ViewBindings.findChildViewById(rootView, id);
      if (button3holder == null) {
        break missingId;
      }

      id = R.id.button4;
      ImageButton button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.button4_bottomtext;
      TextView button4Bottomtext = ViewBindings.findChildViewById(rootView, id);
      if (button4Bottomtext == null) {
        break missingId;
      }

      id = R.id.button4_toptext;
      TextView button4Toptext = ViewBindings.findChildViewById(rootView, id);
      if (button4Toptext == null) {
        break missingId;
      }

      id = R.id.button4holder;
      ConstraintLayout button4holder = ViewBindings.findChildViewById(rootView, id);
      if (button4holder == null) {
        break missingId;
      }

      id = R.id.button5;
      ImageButton button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.button5_bottomtext;
      TextView button5Bottomtext = ViewBindings.findChildViewById(rootView, id);
      if (button5Bottomtext == null) {
        break missingId;
      }

      id = R.id.button5_toptext;
      TextView button5Toptext = ViewBindings.findChildViewById(rootView, id);
      if (button5Toptext == null) {
        break missingId;
      }

      id = R.id.button5holder;
      ConstraintLayout button5holder = ViewBindings.findChildViewById(rootView, id);
      if (button5holder == null) {
        break missingId;
      }

      id = R.id.button6;
      ImageButton button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.button6_bottomtext;
      TextView button6Bottomtext = ViewBindings.findChildViewById(rootView, id);
      if (button6Bottomtext == null) {
        break missingId;
      }

      id = R.id.button6_toptext;
      TextView button6Toptext = ViewBindings.findChildViewById(rootView, id);
      if (button6Toptext == null) {
        break missingId;
      }

      id = R.id.button6holder;
      ConstraintLayout button6holder = ViewBindings.findChildViewById(rootView, id);
      if (button6holder == null) {
        break missingId;
      }

      // From here the lookups cover the header, footer and action views, each failing the same way
      // as the slot views.
      id = R.id.configuration_name;
      TextView configurationName = ViewBindings.findChildViewById(rootView, id);
      if (configurationName == null) {
        break missingId;
      }

      id = R.id.do_cancel;
      Button doCancel = ViewBindings.findChildViewById(rootView, id);
      if (doCancel == null) {
        break missingId;
      }

      id = R.id.do_done;
      Button doDone = ViewBindings.findChildViewById(rootView, id);
      if (doDone == null) {
        break missingId;
      }

      id = R.id.footer_version;
      TextView footerVersion = ViewBindings.findChildViewById(rootView, id);
      if (footerVersion == null) {
        break missingId;
      }

      id = R.id.header_area;
      ConstraintLayout headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      // The six image views are checked in order imageView, then imageView2 to imageView6.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // Taken by casting the root, not by a lookup; if the root is not a DrawerLayout this throws
      // ClassCastException here, before the ids after it are checked, so a later missing id would
      // not be reported.
      DrawerLayout mainLayoutDrawer = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.next_page;
      ImageButton nextPage = ViewBindings.findChildViewById(rootView, id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.page_number;
      TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
      if (pageNumber == null) {
        break missingId;
      }

      id = R.id.previous_page;
      ImageButton previousPage = ViewBindings.findChildViewById(rootView, id);
      if (previousPage == null) {
        break missingId;
      }

      // The table and its six rows are all found by id from the root.
      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.tr1;
      TableRow tr1 = ViewBindings.findChildViewById(rootView, id);
      if (tr1 == null) {
        break missingId;
      }

      id = R.id.tr2;
      TableRow tr2 = ViewBindings.findChildViewById(rootView, id);
      if (tr2 == null) {
        break missingId;
      }

      id = R.id.tr3;
      TableRow tr3 = ViewBindings.findChildViewById(rootView, id);
      if (tr3 == null) {
        break missingId;
      }

      id = R.id.tr4;
      TableRow tr4 = ViewBindings.findChildViewById(rootView, id);
      if (tr4 == null) {
        break missingId;
      }

      id = R.id.tr5;
      TableRow tr5 = ViewBindings.findChildViewById(rootView, id);
      if (tr5 == null) {
        break missingId;
      }

      id = R.id.tr6;
      TableRow tr6 = ViewBindings.findChildViewById(rootView, id);
      if (tr6 == null) {
        break missingId;
      }

      // The last three image buttons complete the set; when none of the checks above fail, the
      // return below is reached.
      id = R.id.update_custom_mode;
      ImageButton updateCustomMode = ViewBindings.findChildViewById(rootView, id);
      if (updateCustomMode == null) {
        break missingId;
      }

      id = R.id.update_default_mode;
      ImageButton updateDefaultMode = ViewBindings.findChildViewById(rootView, id);
      if (updateDefaultMode == null) {
        break missingId;
      }

      id = R.id.update_firmware;
      ImageButton updateFirmware = ViewBindings.findChildViewById(rootView, id);
      if (updateFirmware == null) {
        break missingId;
      }

      // The second cast of rootView repeats the one made for mainLayoutDrawer and cannot fail at
      // this point.
      return new ActivityMainBinding((DrawerLayout) rootView, burgerMenu, button1,
          button1Bottomtext, button1Toptext, button1holder, button2, button2Bottomtext,
          button2Toptext, button2holder, button3, button3Bottomtext, button3Toptext, button3holder,
          button4, button4Bottomtext, button4Toptext, button4holder, button5, button5Bottomtext,
          button5Toptext, button5holder, button6, button6Bottomtext, button6Toptext, button6holder,
          configurationName, doCancel, doDone, footerVersion, headerArea, imageView, imageView2,
          imageView3, imageView4, imageView5, imageView6, mainLayoutDrawer, navView, nextPage,
          pageNumber, previousPage, table, tr1, tr2, tr3, tr4, tr5, tr6, updateCustomMode,
          updateDefaultMode, updateFirmware);
    }
    // Turns the int id into its full resource name, so a missing button1 yields a message ending
    // in "<package>:id/button1" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException stands for the missing view here, so callers see the same exception
    // type whichever id is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
