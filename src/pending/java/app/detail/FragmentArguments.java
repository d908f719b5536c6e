/*
 * Supplies a value on demand for one of thirty branches, chosen by kind. Most kinds return the
 * arguments Bundle held in field i of a given fragment class, and throw IllegalStateException
 * naming the fragment when it is null. Kind 24 does the same with an activity's Intent extras.
 * Kinds 10, 13 and 22 look up a navigator entry by resource id, kind 18 unwraps a Boolean, and
 * kind 9 builds a grouped lookup map from a list of entries. The object is cast per kind, so kind
 * and object must be paired correctly.
 */
package app.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrezo.app.ui.auth.social.AddEmailFragment;
import com.obrezo.app.ui.auth.social.ConfirmPasswordFragment;
import com.obrezo.app.ui.channelBrowsing.ChannelCellContextMenu;
import com.obrezo.app.ui.channelBrowsing.FullScreenChannelsFragment;
import com.obrezo.app.ui.channelDetails.ChannelDetailFragment;
import com.obrezo.app.ui.curatorDetail.CuratorDetailFragment;
import com.obrezo.app.ui.dataPreferences.PrivacyDialog;
import com.obrezo.app.ui.notification.GenericNotificationDialogFragment;
import com.obrezo.app.ui.optionalRegistration.RegistrationPromptDialogFragment;
import com.obrezo.app.ui.optionalRegistration.auth.signup.EmailAlreadyInUseDialogFragment;
import com.obrezo.app.ui.optionalRegistration.auth.signup.PostponedRegistrationFragment;
import com.obrezo.app.ui.playback.ParallelStreamingDetectedDialogFragment;
import com.obrezo.app.ui.playlistDetail.PlaylistDetailFragment;
import com.obrezo.app.ui.premium.PaymentFailedFragment;
import com.obrezo.app.ui.premium.PremiumFragment;
import com.obrezo.app.ui.premium.PremiumOnlyAnnouncementDialogFragment;
import com.obrezo.app.ui.premium.PremiumProcessingFragment;
import com.obrezo.app.ui.search.SearchFragment;
import com.obrezo.app.ui.settings.QualitySettingsSelectorFragment;
import com.obrezo.app.ui.showBrowsing.mix.FullScreenFilteredShowsFragment;
import com.obrezo.app.ui.showBrowsing.scheduled.FullScreenRenleRexFragment;
import com.obrezo.app.ui.showBrowsing.scheduled.RenleRexNavigatorFragment;
import com.obrezo.app.ui.showDetails.RadioShowDetailsFragment;
import com.obrezo.app.ui.toastyDialog.ToastyDialogFragment;
import com.obrezo.app.ui.track.TrackDialog;
import com.obrezo.app.ui.web.WebViewActivity;
import com.obrezo.jr.R;

import h1.b1_2;
import h1.j1_2;
import h1.t0_2;
import h1.u0_2;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import u.b0_2;
import u.f0_2;
import u.k0_2;

public final class FragmentArguments implements Function0 {
    /**
     * Branch selector: 0 to 28 have their own case, and any other value reaches the default case.
     */
    public final int kind;
    /**
     * Despite its name, holds whatever the chosen branch casts it to: a fragment, an activity, a
     * j1_2 instance or a b1_2 instance.
     */
    public final Object fragment;

    public FragmentArguments(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                PlaylistDetailFragment frag = (PlaylistDetailFragment) fragment;
                Bundle args = frag.i;
                // A fragment created without arguments has null here; throwing fails at the point
                // of access with a message that names the fragment.
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 1: {
                // Cases 1 to 8 repeat case 0's check for their own fragment classes; an object of
                // another class fails the cast with ClassCastException before the null check is
                // reached.
                PaymentFailedFragment frag = (PaymentFailedFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 2: {
                PremiumFragment frag = (PremiumFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 3: {
                PremiumOnlyAnnouncementDialogFragment frag = (PremiumOnlyAnnouncementDialogFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 4: {
                PremiumProcessingFragment frag = (PremiumProcessingFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 5: {
                CuratorDetailFragment frag = (CuratorDetailFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 6: {
                SearchFragment frag = (SearchFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 7: {
                PrivacyDialog frag = (PrivacyDialog) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 8: {
                QualitySettingsSelectorFragment frag = (QualitySettingsSelectorFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 9: {
                // Groups the entries into a multi-value map keyed by (hash, key), or by hash alone when there is no key.
                j1_2 state = (j1_2) fragment;
                // Entries come from the state's list field a; an empty list yields an empty map.
                ArrayList entries = state.a;
                int size = entries.size();
                // Capacity is the entry count, the largest number of distinct keys the loop can
                // add.
                f0_2 map = new f0_2(size);
                int count = entries.size();
                for (int i = 0; i < count; i++) {
                    u0_2 entry = (u0_2) entries.get(i);
                    Object value = entry;
                    Object key = entry.b;
                    int hash = entry.a;
                    Object mapKey;
                    // A null key falls back to the boxed hash. Entries with equal hashes and no
                    // key share one group, while a keyed entry with the same hash gets its own.
                    if (key != null) {
                        mapKey = new t0_2(hash, entry.b);
                    } else {
                        mapKey = hash;
                    }
                    // f returns the slot of an existing key, or a negative value whose bitwise
                    // complement is the slot to insert at, as the code below reads it.
                    int index = map.f(mapKey);
                    boolean isNew = index < 0;
                    Object existing = isNew ? null : map.c[index];
                    // The first entry for a key is stored as itself, and grouping starts only at
                    // the second. Example: A and B with hash 5 and no key, then C with hash 5 and
                    // key x. A is stored under 5, B finds A and both move into a new builder of
                    // capacity 2, and C is stored alone under (5, x).
                    if (existing != null) {
                        // A third or later entry for the key is appended to the builder already
                        // stored, so arrival order is kept.
                        if (existing instanceof b0_2) {
                            b0_2 builder = (b0_2) existing;
                            builder.a(value);
                            value = builder;
                        } else {
                            Object[] arr = k0_2.a;
                            b0_2 builder = new b0_2(2);
                            builder.a(existing);
                            builder.a(value);
                            value = builder;
                        }
                    }
                    if (isNew) {
                        // For example, an index of -3 means slot 2.
                        int slot = ~index;
                        map.b[slot] = mapKey;
                        map.c[slot] = value;
                    } else {
                        map.c[index] = value;
                    }
                }
                // The finished map is wrapped before it is returned, so callers receive a j1.a_2
                // rather than the map itself.
                return new j1.a_2(map);
            }

            // Kinds 10, 13 and 22 find the navigator for the given fragment and return the result
            // of calling e on its b field with that screen's navigator fragment id.
            case 10:
                return app.common.ChannelFactory.findNavigator((app.belletix.MixShowsFragment) fragment).b
                        .e(R.id.mixShowsNavigatorFragment);

            case 11: {
                FullScreenFilteredShowsFragment frag = (FullScreenFilteredShowsFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 12: {
                FullScreenRenleRexFragment frag = (FullScreenRenleRexFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 13:
                return app.common.ChannelFactory.findNavigator((RenleRexNavigatorFragment) fragment).b
                        .e(R.id.renleRexNavigatorFragment);

            case 14: {
                RadioShowDetailsFragment frag = (RadioShowDetailsFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 15: {
                GenericNotificationDialogFragment frag = (GenericNotificationDialogFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 16: {
                ToastyDialogFragment frag = (ToastyDialogFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 17: {
                TrackDialog frag = (TrackDialog) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 18: {
                // getValue must give a non-null Boolean; getClass throws NullPointerException on
                // null instead of returning it.
                Boolean value = (Boolean) ((b1_2) fragment).getValue();
                value.getClass();
                return value;
            }

            case 19: {
                AddEmailFragment frag = (AddEmailFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 20: {
                ConfirmPasswordFragment frag = (ConfirmPasswordFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 21: {
                ChannelCellContextMenu frag = (ChannelCellContextMenu) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 22:
                return app.common.ChannelFactory.findNavigator((app.channels2.ChannelsNavigatorFragment2) fragment).b
                        .e(R.id.channelsNavigatorFragment);

            case 23: {
                FullScreenChannelsFragment frag = (FullScreenChannelsFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 24: {
                Activity activity = (WebViewActivity) fragment;
                Intent intent = activity.getIntent();
                // The Intent and its extras can each be null on their own, so each gets its own
                // message, and the second message names the Intent.
                if (intent == null) throw new IllegalStateException("Activity " + activity + " has a null Intent");
                Bundle extras = intent.getExtras();
                if (extras == null) throw new IllegalStateException("Activity " + activity + " has null extras in " + intent);
                return extras;
            }

            case 25: {
                ChannelDetailFragment frag = (ChannelDetailFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 26: {
                RegistrationPromptDialogFragment frag = (RegistrationPromptDialogFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 27: {
                EmailAlreadyInUseDialogFragment frag = (EmailAlreadyInUseDialogFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            case 28: {
                PostponedRegistrationFragment frag = (PostponedRegistrationFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }

            default: {
                // Default case: any kind outside 0 to 28 is treated as this fragment class, so an
                // unknown kind fails the cast unless the object really is one.
                ParallelStreamingDetectedDialogFragment frag = (ParallelStreamingDetectedDialogFragment) fragment;
                Bundle args = frag.i;
                if (args == null) throw new IllegalStateException("Fragment " + frag + " has null arguments");
                return args;
            }
        }
    }
}
