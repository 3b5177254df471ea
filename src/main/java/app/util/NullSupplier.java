/*
 * Shared supplier that always yields null; ValueUtils uses it as the fallback when no default
 * supplier is given.
 */
package app.util;

import app.function.ValueSupplier;

public final class NullSupplier implements ValueSupplier {
   public static final NullSupplier INSTANCE = new NullSupplier();

   @Override
   public final Object invoke() {
      ValueUtils.nullValue();
      return null;
   }
}
