/*
 * Callback interface for controller updates. a_2 implements it by turning each transacting call
 * into a one-way binder transaction under the IMediaControllerCallback token.
 */
package android.support.v4.media.session;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;

public interface b_2 extends IInterface {
    void y(Bundle bundle);

    void X(MediaMetadataCompat mediaMetadataCompat) throws RemoteException;

    void D0(PlaybackStateCompat playbackStateCompat) throws RemoteException;

    void z(ArrayList arrayList);

    void S(CharSequence charSequence);

    void U() throws RemoteException;

    void I0(ParcelableVolumeInfo parcelableVolumeInfo) throws RemoteException;
}
