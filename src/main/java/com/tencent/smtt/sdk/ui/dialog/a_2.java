/*
 * Converts a size to whole pixels using the screen density, which is loaded once and cached in
 * static fields.
 */
package com.tencent.smtt.sdk.ui.dialog;

import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

import wabt.webview.shell.StringDecoder;


public class a_2 {
   /**
    * A value of -1 means the density has not been loaded yet.
    */
   private static float a = -1.0F;
   private static int b = -1;
   private static int c = -1;

   /**
    * Multiplying by 160 and dividing by 320 halves the value before density scaling; for example 3
    * at density 2.0 gives 1.5, then 3.0 plus 0.5, which truncates to 3.
    */
   public static int a(Context context, float value) {
      float scaled = value * 160.0F;
      return b(context, scaled / 320.0F);
   }

   private static void a(Context context) {
      if(a < 0.0F) {
         // Prefer metrics provided through reflection, fall back to the system display metrics
         try {
            // Metrics are first read from a static customMetrics field by reflection; any
            // exception, such as a missing class or field, falls back to the system display
            // metrics.
            Field declaredField = Class.forName(StringDecoder.decode("")).getDeclaredField("customMetrics");
            declaredField.setAccessible(true);
            Object metricsObject = declaredField.get(null);
            if(metricsObject instanceof DisplayMetrics) {
               DisplayMetrics metrics = (DisplayMetrics)metricsObject;
               a = metrics.density;
               b = metrics.heightPixels;
            }
         } catch (Exception e) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            a = displayMetrics.density;
            b = displayMetrics.heightPixels;
         }
      }

   }

   private static int b(Context context, float value) {
      if(a == -1.0F) {
         a(context);
      }

      // Adding 0.5 before the int cast rounds positive results to the nearest pixel.
      return (int)(value * a + 0.5F);
   }
}
