/*
 * Keeps one shared instance that a(Context) wires to its d controller once, registering itself as
 * that controller's listener. When the flag e turns from false to true, d() takes a timestamp from
 * the f_2 field. If that time is newer, d() stores it and pushes it to each session from
 * c_2.c().a(), but only after initialisation.
 */
package com.iab.omid.library.bytedance2.internal;

import android.content.Context;

import java.util.Date;

public class a implements d.a {
   private static a f = new a(new d());
   private d d;
   private boolean e;
   protected com.iab.omid.library.bytedance2.utils.f_2 a = new com.iab.omid.library.bytedance2.utils.f_2();
   private Date b;
   private boolean c;

   private a(d controller) {
      this.d = controller;
   }

   public static a a() {
      return f;
   }

   private void c() {
      if (this.c && this.b != null) {
         for (com.iab.omid.library.bytedance2.adsession.a session : c_2.c().a()) {
            session.getAdSessionStatePublisher().a(this.b());
         }
      }

   }

   /**
    * The c flag makes repeated calls no-ops, so registration happens only on the first call.
    */
   public void a(Context context) {
      if (!this.c) {
         this.d.a(context);
         this.d.a(this);
         this.d.e();
         this.e = this.d.c();
         this.c = true;
      }

   }

   @Override
   public void a(boolean visible) {
      if (!this.e && visible) {
         this.d();
      }

      this.e = visible;
   }

   public Date b() {
      // Returns a clone, so callers cannot alter the stored time.
      return this.b != null ? (Date)this.b.clone() : null;
   }

   public void d() {
      Date timestamp = this.a.a();
      // Keeps the time monotonic: an equal or earlier timestamp is ignored and no session is
      // notified.
      if (this.b == null || timestamp.after(this.b)) {
         this.b = timestamp;
         this.c();
      }

   }
}
