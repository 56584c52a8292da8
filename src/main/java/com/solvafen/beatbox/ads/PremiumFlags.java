/*
 * Holds two global switches: enabled starts true, pending starts false.
 */
package com.solvafen.beatbox.ads;

public final class PremiumFlags {
   public static boolean enabled;
   public static boolean pending;

   static {
      enabled = true;
   }
}
