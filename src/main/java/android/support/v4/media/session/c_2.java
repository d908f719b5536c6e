/*
 * Calls a media session in another process through the binder in a, using two-way transactions.
 * Each method that transacts writes the IMediaSession interface token and any argument, then calls
 * transact with flags 0, so the thread blocks until the remote side answers. It then reads the
 * exception header of the reply. The methods that transact are exactly those that d_2 declares
 * with RemoteException. The request and reply Parcels both come from the pool and are both
 * recycled in finally, and only b0 reads a value back from the reply.
 */
package android.support.v4.media.session;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.view.KeyEvent;

public final class c_2 implements d_2 {

    /**
     * The remote binder used by every transaction and returned by asBinder. It must be assigned
     * before the first call.
     */
    public IBinder a;

    @Override
    public final IBinder asBinder() {
        return this.a;
    }

    @Override
    public final void A(int value, int flags) {
        throw null;
    }

    @Override
    public final String A0() {
        throw null;
    }

    @Override
    public final CharSequence B() {
        throw null;
    }

    @Override
    public final void C0(Bundle extras, String value) {
        throw null;
    }

    @Override
    public final void D(Bundle extras, String value) {
        throw null;
    }

    @Override
    public final Bundle E() {
        throw null;
    }

    /**
     * Sends code 4 with the callback's binder as the only argument. A null callback fails at
     * asBinder before anything is sent, and the finally still recycles both parcels.
     */
    @Override
    public final void F(b_2 callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
            // The callback is sent as its binder.
            parcel.writeStrongBinder(callback.asBinder());
            if (!this.a.transact(4, parcel, reply, 0)) {
            }
            // Reads the status the remote side put at the head of the reply. If that status
            // reports an exception, it is rethrown here, so a remote failure reaches the caller
            // instead of being lost.
            reply.readException();
        } finally {
            // Runs on success and on any exception from transact or readException, returning both
            // parcels to the pool. Neither parcel may be touched after this.
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void I(int value, int flags) {
        throw null;
    }

    @Override
    public final void K() {
        throw null;
    }

    @Override
    public final void L(Uri uri, Bundle extras) {
        throw null;
    }

    @Override
    public final void M(long value) {
        throw null;
    }

    @Override
    public final boolean R(KeyEvent keyEvent) {
        throw null;
    }

    @Override
    public final void T(RatingCompat rating, Bundle extras) {
        throw null;
    }

    @Override
    public final void W(MediaDescriptionCompat description, int index) {
        throw null;
    }

    @Override
    public final void Z(boolean enabled) {
        throw null;
    }

    @Override
    public final void b() {
        throw null;
    }

    /**
     * Sends code 28 with an empty request. The reply holds the exception header, then an int flag,
     * then the playback state when the flag is non-zero.
     */
    @Override
    public final PlaybackStateCompat b0() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
            if (!this.a.transact(28, parcel, reply, 0)) {
            }
            reply.readException();
            // Example: a reply of [status 0, flag 0] returns null without reading further, while
            // [status 0, flag 1, state] builds a PlaybackStateCompat through CREATOR. The return
            // value is built before the finally recycles the reply.
            return reply.readInt() != 0 ? PlaybackStateCompat.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    /**
     * Sends code 18 with no arguments. It waits for the remote side and only checks the exception
     * it reports.
     */
    @Override
    public final void c() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
            if (!this.a.transact(18, parcel, reply, 0)) {
            }
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void d(float speed) {
        throw null;
    }

    @Override
    public final void d0() {
        throw null;
    }

    @Override
    public final String e() {
        throw null;
    }

    @Override
    public final long f() {
        throw null;
    }

    @Override
    public final void f0(int mode) {
        throw null;
    }

    @Override
    public final Bundle getExtras() {
        throw null;
    }

    @Override
    public final MediaMetadataCompat getMetadata() {
        throw null;
    }

    /**
     * Uses the same layout as F, a token followed by the callback's binder, but sends it under
     * code 3.
     */
    @Override
    public final void h(b_2 callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
            parcel.writeStrongBinder(callback.asBinder());
            if (!this.a.transact(3, parcel, reply, 0)) {
            }
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void h0() {
        throw null;
    }

    /**
     * Sends code 13 with no arguments and blocks until the reply arrives.
     */
    @Override
    public final void j0() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
            if (!this.a.transact(13, parcel, reply, 0)) {
            }
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void k(RatingCompat rating) {
        throw null;
    }

    @Override
    public final void k0(Bundle extras, String value) {
        throw null;
    }

    @Override
    public final void l(Bundle extras, String value) {
        throw null;
    }

    @Override
    public final void l0(String command, Bundle args, MediaSessionCompat.ResultReceiverWrapper receiver) {
        throw null;
    }

    @Override
    public final void m(Uri uri, Bundle extras) {
        throw null;
    }

    @Override
    public final void n0() {
        throw null;
    }

    @Override
    public final void next() {
        throw null;
    }

    @Override
    public final void o(MediaDescriptionCompat description) {
        throw null;
    }

    @Override
    public final void o0(int mode) {
        throw null;
    }

    @Override
    public final boolean p() {
        throw null;
    }

    @Override
    public final void p0() {
        throw null;
    }

    @Override
    public final void previous() {
        throw null;
    }

    @Override
    public final void q(MediaDescriptionCompat description) {
        throw null;
    }

    @Override
    public final void q0(Bundle extras, String value) {
        throw null;
    }

    @Override
    public final PendingIntent r() {
        throw null;
    }

    /**
     * Sends code 19 with no arguments. Like c and j0, it returns nothing but still throws any
     * exception the remote side reports.
     */
    @Override
    public final void stop() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
            if (!this.a.transact(19, parcel, reply, 0)) {
            }
            reply.readException();
        } finally {
            reply.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final void t() {
        throw null;
    }

    @Override
    public final void u0() {
        throw null;
    }

    @Override
    public final void v0(long value) {
        throw null;
    }

    @Override
    public final ParcelableVolumeInfo w0() {
        throw null;
    }

    @Override
    public final void y0(int mode) {
        throw null;
    }
}
