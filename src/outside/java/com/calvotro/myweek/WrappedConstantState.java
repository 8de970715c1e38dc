/*
 * Wraps another drawable's constant state so that each drawable it creates comes back inside a
 * WrappedDrawable, while theme and configuration queries pass straight through to the wrapped
 * state.
 */
package com.calvotro.myweek;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
   /**
    * Never null-checked, so a null state fails on the first call of any method.
    */
   public final Drawable.ConstantState state;

   public WrappedConstantState(Drawable.ConstantState state) {
      this.state = state;
   }

   @Override
   public final boolean canApplyTheme() {
      return this.state.canApplyTheme();
   }

   @Override
   public final int getChangingConfigurations() {
      return this.state.getChangingConfigurations();
   }

   @Override
   public final Drawable newDrawable() {
      // Each newDrawable variant builds the wrapper empty, fills its drawable from the inner
      // state, then registers the wrapper's callback on that drawable.
      WrappedDrawable wrapped = new WrappedDrawable(null);
      wrapped.drawable = this.state.newDrawable();
      wrapped.drawable.setCallback(wrapped.callback);
      return wrapped;
   }

   @Override
   public final Drawable newDrawable(Resources resources) {
      WrappedDrawable wrapped = new WrappedDrawable(null);
      wrapped.drawable = this.state.newDrawable(resources);
      wrapped.drawable.setCallback(wrapped.callback);
      return wrapped;
   }

   @Override
   public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
      WrappedDrawable wrapped = new WrappedDrawable(null);
      wrapped.drawable = this.state.newDrawable(resources, theme);
      wrapped.drawable.setCallback(wrapped.callback);
      return wrapped;
   }
}
