/*
 * Declares the operations a caller can make on a media session, from playback and queue commands
 * to getters for state, metadata, extras and volume info. c_2 implements it as a binder proxy. The
 * six methods that declare RemoteException (F, h, b0, c, j0 and stop) are the ones c_2 sends
 * across the binder, so only their callers need to handle a remote failure.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.view.KeyEvent;

public interface d_2 extends IInterface {
    void A(int value, int flags);

    String A0();

    CharSequence B();

    void C0(Bundle extras, String value);

    void D(Bundle extras, String value);

    Bundle E();

    /**
     * F and h each take a b_2 callback, which c_2 sends as that callback's binder under codes 4
     * and 3.
     */
    void F(b_2 callback) throws RemoteException;

    void I(int value, int flags);

    void K();

    void L(Uri uri, Bundle extras);

    void M(long value);

    boolean R(KeyEvent keyEvent);

    void T(RatingCompat rating, Bundle extras);

    void W(MediaDescriptionCompat description, int index);

    void Z(boolean enabled);

    void b();

    PlaybackStateCompat b0() throws RemoteException;

    void c() throws RemoteException;

    void d(float speed);

    void d0();

    String e();

    long f();

    void f0(int mode);

    Bundle getExtras();

    MediaMetadataCompat getMetadata();

    void h(b_2 callback) throws RemoteException;

    void h0();

    void j0() throws RemoteException;

    void k(RatingCompat rating);

    void k0(Bundle extras, String value);

    void l(Bundle extras, String value);

    void l0(String command, Bundle args, MediaSessionCompat.ResultReceiverWrapper receiver);

    void m(Uri uri, Bundle extras);

    void n0();

    void next();

    void o(MediaDescriptionCompat description);

    void o0(int mode);

    boolean p();

    void p0();

    void previous();

    void q(MediaDescriptionCompat description);

    void q0(Bundle extras, String value);

    PendingIntent r();

    void stop() throws RemoteException;

    void t();

    void u0();

    void v0(long value);

    ParcelableVolumeInfo w0();

    void y0(int mode);
}
