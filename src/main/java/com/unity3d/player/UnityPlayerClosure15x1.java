/*
 * Runnable that, when run, passes the held UnityPlayer$15's field a to two static UnityPlayer
 * calls, in order.
 */
package com.unity3d.player;

final class UnityPlayerClosure15x1 implements Runnable
{

    UnityPlayerClosure15x1(UnityPlayer$15 outer)
    {
        owner = outer;
    }

    @Override
    public final void run()
    {
        UnityPlayer.c(owner.a).d();
        UnityPlayer.d(owner.a);
    }

    final UnityPlayer$15 owner;
}
