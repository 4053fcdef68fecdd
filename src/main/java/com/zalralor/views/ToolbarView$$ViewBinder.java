/*
 * Connects a ToolbarView's view fields to the child views of an inflated hierarchy, and later
 * clears them. bind looks up each required view by id through the Finder, casts it to the field's
 * type and stores it on the target. It then reads the search hint string from the context's
 * resources and returns an unbinder that holds the target. That unbinder nulls the view fields on
 * its first unbind call and throws on any later call.
 */
package com.zalralor.views;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalralor.app_31933.R;

public class ToolbarView$$ViewBinder<T extends ToolbarView> implements ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all ten ids. The quoted field text labels
   * the field in Finder's failure message when a view is missing or cannot be cast.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first so the same instance can be returned once every field is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.layout_toolbar, "field 'mLayoutToolbar'");
    target.mLayoutToolbar = finder.castView(view, R.id.layout_toolbar, "field 'mLayoutToolbar'");
    view = finder.findRequiredView(source, R.id.layout_title, "field 'mLayoutTitle'");
    target.mLayoutTitle = finder.castView(view, R.id.layout_title, "field 'mLayoutTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mTextTitle'");
    target.mTextTitle = finder.castView(view, R.id.toolbar_title, "field 'mTextTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_subtitle, "field 'mTextSubtitle'");
    target.mTextSubtitle = finder.castView(view, R.id.toolbar_subtitle, "field 'mTextSubtitle'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.up_button_layout, "field 'mLayoutUpButton'");
    target.mLayoutUpButton = finder.castView(view, R.id.up_button_layout, "field 'mLayoutUpButton'");
    view = finder.findRequiredView(source, R.id.up_button, "field 'mIconUp'");
    target.mIconUp = finder.castView(view, R.id.up_button, "field 'mIconUp'");
    view = finder.findRequiredView(source, R.id.buttons_layout, "field 'mLayoutButtons'");
    target.mLayoutButtons = finder.castView(view, R.id.buttons_layout, "field 'mLayoutButtons'");
    view = finder.findRequiredView(source, R.id.layout_message_error, "field 'mLayoutMessage'");
    target.mLayoutMessage = finder.castView(view, R.id.layout_message_error, "field 'mLayoutMessage'");
    view = finder.findRequiredView(source, R.id.text_message_error, "field 'mTextMessage'");
    target.mTextMessage = finder.castView(view, R.id.text_message_error, "field 'mTextMessage'");
    // The string field is filled from the source's context rather than from a view, because it is
    // a resource and not a child view.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.searchValue = res.getString(R.string.search);
    return unbinder;
  }

  /**
   * Subclasses can override this hook to supply their own InnerUnbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ToolbarView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The null target marks an unbinder that has already been used, so unbinding twice fails
      // loudly.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the view fields are cleared. searchValue is a plain string and keeps its value.
     */
    protected void unbind(T target) {
      target.mLayoutToolbar = null;
      target.mLayoutTitle = null;
      target.mTextTitle = null;
      target.mTextSubtitle = null;
      target.mSearchView = null;
      target.mLayoutUpButton = null;
      target.mIconUp = null;
      target.mLayoutButtons = null;
      target.mLayoutMessage = null;
      target.mTextMessage = null;
    }
  }
}
