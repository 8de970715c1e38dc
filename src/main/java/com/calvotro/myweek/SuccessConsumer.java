/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer so it can be used as a subscribe
 * callback; CalendarHelper.loadReminders passes one built with kind 16 as the success handler of
 * its reminder query. Each accepted value is handed to the stored function, and the function's
 * return value is dropped. The kind number chooses a switch branch, yet every branch, the default
 * included, runs the same steps.
 */
package com.calvotro.myweek;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class SuccessConsumer implements Consumer {
   /**
    * Branch selector for accept; any int works, because values outside 0 to 28 fall to the default
    * branch, which does the same work.
    */
   public final int kind;
   /**
    * Receives every accepted value; set once by the constructor and never replaced.
    */
   public final Function1 function;

   /**
    * The cast to Function1 happens here, so a function of any other arity fails with
    * ClassCastException at construction rather than on the first value.
    */
   public SuccessConsumer(Function function, int kind) {
      this.kind = kind;
      this.function = (Function1) function;
   }

   @Override
   public final void accept(Object value) {
      // For kind 16, as built by CalendarHelper, control lands on case 16 and the value goes
      // straight to the function.
      switch (this.kind) {
         case 0:
            Function1 fn = this.function;
            // Throws if the function is null, so a consumer built with null only fails once the
            // first value arrives, not when it is constructed.
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            // Any exception thrown by the function propagates out of accept to the RxJava code
            // that delivered the value.
            fn.invoke(value);
            break;
         case 1:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 2:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 3:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 4:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 5:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 6:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 7:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 8:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 9:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 10:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 11:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 12:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 13:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 14:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 15:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         // The branch reached from CalendarHelper.loadReminders; it differs from its neighbours
         // only in its case label.
         case 16:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 17:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 18:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 19:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 20:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 21:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 22:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 23:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 24:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 25:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 26:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 27:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         case 28:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
            break;
         // Kinds above 28 or below 0 reach this branch and behave exactly like the numbered cases.
         default:
            fn = this.function;
            Intrinsics.checkNotNullParameter(fn, "$tmp0");
            fn.invoke(value);
      }

   }
}
