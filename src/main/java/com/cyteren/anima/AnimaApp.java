/*
 * Application class that builds its q_2 component at process start and, through a(Context),
 * assembles a v_2 from an L0.q_2 builder given two wrapped c_2 values and two dispatchers taken
 * from d_2.m.
 */
package com.cyteren.anima;

import E2.c_2;

import N4.b_2;

import android.app.Application;
import android.content.Context;

import g2.v_2;
import g2.w_2;

import p4.D_2;

import u2.e_2;

import w4.d_2;

import y2.q_2;

public final class AnimaApp extends Application implements w_2 {
    public static final int INITIAL_VALUE = 0;
    public q_2 appComponent;
    public boolean initialized;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Runs after super.onCreate() so the component is built from an already initialized
        // application.
        this.appComponent = new q_2(this);
    }

    @Override
    public final v_2 a(Context context) {
        L0.q_2 builder = new L0.q_2(context);
        builder.o = b_2.V(new c_2(11, context));
        builder.p = b_2.V(new c_2(12, this));
        builder.n_3 = e_2.a((e_2) builder.n_3, null, null, null, 16319);
        w4.e_2 dispatcher = D_2.a;
        d_2 scheduler = d_2.m;
        // Dispatchers limited to 3 and 4 parallel tasks
        p4.q_2 limitedDispatcher = scheduler.D(3);
        // Each e_2.a call takes the current builder.n_3 and replaces it, so each call starts from
        // the result of the one before.
        builder.n_3 = e_2.a((e_2) builder.n_3, null, limitedDispatcher, null, 16375);
        p4.q_2 largerDispatcher = scheduler.D(4);
        builder.n_3 = e_2.a((e_2) builder.n_3, largerDispatcher, null, null, 16379);
        return builder.i();
    }
}
