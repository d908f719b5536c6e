/*
 * Sends controller callbacks across a binder. Each method that transacts writes the
 * IMediaControllerCallback interface token and its arguments into a pooled Parcel. It then makes a
 * one-way transaction on the binder held in a, with its own code per method: U 2, D0 3, X 4 and I0
 * 8.
 */
package android.support.v4.media.session;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;

public final class a_2 implements b_2 {
    /**
     * The binder every transaction goes out on and asBinder hands back. It has to be set before
     * any call, because a null value makes each transacting method throw NullPointerException.
     */
    public IBinder a;

    @Override
    public final void y(Bundle bundle) {
        throw null;
    }

    /**
     * A leading int 1 or 0 says whether metadata follows, so the receiver can tell a null argument
     * apart. The metadata itself goes over as its Bundle.
     */
    @Override
    public final void X(MediaMetadataCompat mediaMetadataCompat) throws RemoteException {
        Parcel parcel;
        parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
            if (mediaMetadataCompat != null) {
                parcel.writeInt(1);
                parcel.writeBundle(mediaMetadataCompat.getBundle());
            } else {
                parcel.writeInt(0);
            }
            // Flag 1 makes the call one-way: transact returns without waiting and no reply Parcel
            // is passed, so errors thrown on the far side do not come back here.
            if (!this.a.transact(4, parcel, null, 1)) {
            }
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final void D0(PlaybackStateCompat playbackStateCompat) throws RemoteException {
        Parcel parcel;
        parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
            if (playbackStateCompat != null) {
                parcel.writeInt(1);
                playbackStateCompat.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            if (!this.a.transact(3, parcel, null, 1)) {
            }
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final void z(ArrayList arrayList) {
        throw null;
    }

    @Override
    public final void S(CharSequence charSequence) {
        throw null;
    }

    @Override
    public final void U() throws RemoteException {
        Parcel parcel;
        parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
            if (!this.a.transact(2, parcel, null, 1)) {
            }
        } finally {
            parcel.recycle();
        }
    }

    /**
     * There is no null check here: a null volume info throws NullPointerException after the token
     * is written, before anything is sent.
     */
    @Override
    public final void I0(ParcelableVolumeInfo parcelableVolumeInfo) throws RemoteException {
        Parcel parcel;
        parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("android.support.v4.media.session.IMediaControllerCallback");
            parcel.writeInt(1);
            parcelableVolumeInfo.writeToParcel(parcel, 0);
            if (!this.a.transact(8, parcel, null, 1)) {
            }
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.a;
    }
}
