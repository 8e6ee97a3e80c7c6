/*
 * Holds a lazily created shared instance that tracks the device volume and forwards each change to
 * every session from c_2.c().a(). a(Context) builds a receiver from the b_2 source and registers
 * it through the e_2 source, storing the result in d. d() and e() then dereference that result, so
 * a(Context) must run first or they throw NullPointerException. d() also registers this instance
 * with b_2.g(), and visibility changes switch the TreeWalker between h() and g().
 */
package com.iab.omid.library.bytedance2.internal;

import android.content.Context;
import android.os.Handler;

import com.iab.omid.library.bytedance2.walking.TreeWalker;

public class i_2 implements com.iab.omid.library.bytedance2.devicevolume.c_2, d.a {
   private static i_2 f;
   private c_2 e;
   private float a = 0.0F;
   private final com.iab.omid.library.bytedance2.devicevolume.b_2 c;
   private final com.iab.omid.library.bytedance2.devicevolume.e_2 b;
   private com.iab.omid.library.bytedance2.devicevolume.d d;

   public i_2(com.iab.omid.library.bytedance2.devicevolume.e_2 volumeSource, com.iab.omid.library.bytedance2.devicevolume.b_2 sessionSource) {
      this.b = volumeSource;
      this.c = sessionSource;
   }

   private c_2 a() {
      if (this.e == null) {
         this.e = c_2.c();
      }

      return this.e;
   }

   public static i_2 c() {
      // Lazy creation: the first call builds both sources and the instance, and later calls return
      // the same object.
      if (f == null) {
         com.iab.omid.library.bytedance2.devicevolume.b_2 sessionSource = new com.iab.omid.library.bytedance2.devicevolume.b_2();
         com.iab.omid.library.bytedance2.devicevolume.e_2 volumeSource = new com.iab.omid.library.bytedance2.devicevolume.e_2();
         f = new i_2(volumeSource, sessionSource);
      }

      return f;
   }

   @Override
   public void a(float volume) {
      // Stored before forwarding, so b() reports the last volume even when there are no sessions.
      this.a = volume;
      for (com.iab.omid.library.bytedance2.adsession.a session : this.a().a()) {
         session.getAdSessionStatePublisher().a(volume);
      }

   }

   public void a(Context context) {
      com.iab.omid.library.bytedance2.devicevolume.a volumeChangedReceiver = this.c.a();
      // The no-argument Handler binds to the calling thread's Looper, so this must be called on a
      // thread that has one.
      this.d = this.b.a(new Handler(), context, volumeChangedReceiver, this);
   }

   @Override
   public void a(boolean visible) {
      if (visible) {
         TreeWalker.getInstance().h();
      } else {
         TreeWalker.getInstance().g();
      }

   }

   public float b() {
      return this.a;
   }

   public void d() {
      b_2.g().a(this);
      b_2.g().e();
      TreeWalker.getInstance().h();
      this.d.c();
   }

   public void e() {
      TreeWalker.getInstance().j();
      b_2.g().f();
      this.d.d();
   }
}
