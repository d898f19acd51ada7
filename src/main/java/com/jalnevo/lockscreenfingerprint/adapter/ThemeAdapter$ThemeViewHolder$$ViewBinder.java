/*
 * Fills the two ImageView fields of a ThemeAdapter.ThemeViewHolder from a view hierarchy and
 * returns an Unbinder that clears them again. bind looks each field up by its resource id. The
 * returned HolderUnbinder keeps the holder until unbind is called.
 */
package com.jalnevo.lockscreenfingerprint.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.jalnevo.lockscreenfingerprint.R;

public class ThemeAdapter$ThemeViewHolder$$ViewBinder<T extends ThemeAdapter.ThemeViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createUnbinder is protected, so a subclass can return an unbinder that clears more fields
    // than the two shown here.
    HolderUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails, with the quoted field description in its message, when the id is
    // absent, so a layout without img_checked or img_item_theme cannot yield a half-bound holder.
    target.imgCheck = finder.castView(finder.findRequiredView(source, R.id.img_checked, "field 'imgCheck'"), R.id.img_checked, "field 'imgCheck'");
    target.imgTheme = finder.castView(finder.findRequiredView(source, R.id.img_item_theme, "field 'imgTheme'"), R.id.img_item_theme, "field 'imgTheme'");

    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder(target);
  }

  public static class HolderUnbinder<T extends ThemeAdapter.ThemeViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    protected void clearViews(T target) {
      target.imgCheck = null;
      target.imgTheme = null;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears its views
      // once only.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }
  }
}
